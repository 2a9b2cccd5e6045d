package com.adventnet.nms.fe.alert;

import java.rmi.Remote;

/**
 * The alert custom views as bound in the RMI registry ("AlertCustomViewAPI").
 */
public interface AlertCustomViewAPI extends Remote {
}
