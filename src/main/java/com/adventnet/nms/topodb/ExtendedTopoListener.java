package com.adventnet.nms.topodb;

import com.adventnet.nms.util.NmsException;
import com.adventnet.nms.util.XMLNode;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * A topology listener told of bulk changes: objects deleted together (BULK_DELETE_INFO node) and objects added together.
 */
public interface ExtendedTopoListener extends TopoListener {

	boolean deleteObject(XMLNode bulkDeleteInfo) throws RemoteException, NmsException;

	boolean addObjects(Vector managedObjects) throws RemoteException, NmsException;
}
