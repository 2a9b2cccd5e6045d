package com.adventnet.nms.fe.alert;

import java.rmi.Remote;

/**
 * The front end's RMI handle for the back end's AlertAPI when the front end runs in a JVM of its own.
 */
public class AlertAPIProxyImpl implements Remote {
}
