package com.adventnet.nms.poll;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** A client told of collected data: a whole poll cycle, or one key's value at a time. */
public interface PollObserver extends Remote {

	void dataUpdate(CollectedInfo info) throws RemoteException;

	void dataUpdate(String key, long time, String value) throws RemoteException;

	void dataUpdate(String key, long time, double value) throws RemoteException;

	void dataUpdate(String key, long time, long value) throws RemoteException;
}
