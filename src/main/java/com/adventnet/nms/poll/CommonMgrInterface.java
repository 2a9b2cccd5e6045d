package com.adventnet.nms.poll;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;
import java.util.Vector;

/** The storage the poll scheduler works on: due polled data, their next times and last values, collected data. */
public interface CommonMgrInterface {

	long getPdCount();

	long getMinElement(long min);

	/** The active polled data due in (min, min+range], grouped by parent object, protocol and period. */
	Vector getScheduledObjects(long min, int range, int maxSize) throws NmsStorageException, UserTransactionException;

	void reduceTimeVal(long diff);

	boolean canUpdateMin();

	void updateLastValues(PolledData pd) throws NmsStorageException, UserTransactionException;

	Vector checkForPollerForPd(Vector pdatas);

	String GetString(String s);

	long getLastPdTime();

	void saveData(CollectedInfo info);

	void updateTimeValForPd(PolledData pd) throws UserTransactionException, NmsStorageException;
}
