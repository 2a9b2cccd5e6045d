package com.adventnet.nms.topodb;

import java.rmi.Remote;

/**
 * A client that subscribes to the object lists of a container (ListServerMain).
 */
public interface TopoSubscriber extends Remote {
}
