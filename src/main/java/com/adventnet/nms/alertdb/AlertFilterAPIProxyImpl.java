package com.adventnet.nms.alertdb;

import java.rmi.Remote;

/**
 * The front end's RMI handle for the back end's alert filters when the front end runs in a JVM of its own.
 */
public class AlertFilterAPIProxyImpl implements Remote {
}
