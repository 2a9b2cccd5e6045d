package com.adventnet.nms.authentication;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Told of user changes by UserConfigAPI; type 1 add, 2 password changed, 3 delete, 4 groups changed.
 */
public interface UserConfigListener extends Remote {

	public void update(Properties userProperties, int type) throws RemoteException;
}
