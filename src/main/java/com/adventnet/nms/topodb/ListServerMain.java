/*
 * Keeps each topology subscriber with the container name it follows. A null subscriber, or one
 * already present, is refused with false, and its stored container is left unchanged.
 */
package com.adventnet.nms.topodb;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * The subscribers of the topology and the container whose object lists each follows.
 */
public class ListServerMain {

	private Hashtable subscribers = new Hashtable();

	public boolean addTopoSubscriber(TopoSubscriber subscriber, String containerObjectName) throws RemoteException {
		if (subscriber == null || subscribers.containsKey(subscriber)) {
			return false;
		}
		// Hashtable accepts no null value, so a null container is stored as the empty string.
		subscribers.put(subscriber, containerObjectName == null ? "" : containerObjectName);
		return true;
	}

	public boolean removeTopoSubscriber(TopoSubscriber subscriber) throws RemoteException {
		return subscriber != null && subscribers.remove(subscriber) != null;
	}
}
