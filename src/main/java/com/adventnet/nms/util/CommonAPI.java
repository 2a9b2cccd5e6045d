package com.adventnet.nms.util;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * What every module API of the server offers: the keys of all its objects.
 */
public interface CommonAPI extends Remote {

	Vector getCompleteList() throws RemoteException, NmsStorageException, UserTransactionException;
}
