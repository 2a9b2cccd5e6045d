package com.adventnet.nms.topodb;

import java.rmi.Remote;

/**
 * A listener of the topology added with TopoAPI.addTopoListener.
 */
public interface TopoListener extends Remote {
}
