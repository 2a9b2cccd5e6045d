package com.adventnet.nms.eventdb;

import java.rmi.Remote;

/**
 * The front end's RMI handle for the back end's EventFilterAPI when the front end runs in a JVM of its own.
 */
public class EventFilterAPIProxyImpl implements Remote {
}
