package com.adventnet.nms.fe.event;

import java.rmi.Remote;

/**
 * The front end's RMI handle for the back end's EventAPI when the front end runs in a JVM of its own.
 */
public class EventAPIProxyImpl implements Remote {
}
