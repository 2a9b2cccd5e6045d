package com.adventnet.nms.eventdb;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The remote API of the event parsers in use.
 */
public interface EventParserAPI extends Remote {
	Vector getEventParsers() throws RemoteException;
}
