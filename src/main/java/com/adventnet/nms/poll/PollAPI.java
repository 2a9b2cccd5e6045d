package com.adventnet.nms.poll;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

/** The poll module's client API (RMI "PollAPI"). */
public interface PollAPI extends Remote {

	PolledData getPolledData(String key) throws RemoteException;

	/** The values stored for the key from the given date on. */
	CollectedData getCollectedData(String key, Date date) throws RemoteException;

	/** The values stored for the key on the date (M_D_YYYY): times and values. */
	Vector getCollectedData(String key, String date) throws RemoteException;

	void updateNumericTypeOfPd(String key, int numericType) throws RemoteException;

	/** Tells the observer of every poll cycle's values. */
	void addPollObserver(PollObserver observer) throws RemoteException;

	/** Polls the key's agent now; what came back (the values are stored as a scheduled poll's). */
	CollectedInfo getRealTimeData(String key) throws RemoteException;
}
