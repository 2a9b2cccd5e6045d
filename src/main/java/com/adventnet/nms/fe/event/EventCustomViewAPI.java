package com.adventnet.nms.fe.event;

import java.rmi.Remote;

/**
 * The event custom views as bound in the RMI registry ("EventCustomViewAPI").
 */
public interface EventCustomViewAPI extends Remote {
}
