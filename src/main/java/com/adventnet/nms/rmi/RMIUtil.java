/*
 * Makes server objects reachable over RMI through one registry per JVM, created on first use or
 * found on its port. bindObjectInRegistry exports the object if needed and then binds it.
 * unbindObjectFromRegistry reverses both steps. getRMIBindStatus answers by a lookup.
 */
package com.adventnet.nms.rmi;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;

/**
 * Exports the server's APIs and binds them in the RMI registry (created when there is none).
 */
public class RMIUtil {

	/**
	 * Cached by getRegistry, so every bind, unbind and lookup goes through the same registry.
	 */
	private static Registry registry = null;

	public static synchronized Registry getRegistry() throws RemoteException {
		if (registry == null) {
			int port = NmsUtil.getRegistryPort();
			// A port of -1 means none is configured, so the standard registry port 1099 is used.
			if (port == -1) {
				port = java.rmi.registry.Registry.REGISTRY_PORT;
			}
			try {
				registry = LocateRegistry.createRegistry(port);
			} catch (RemoteException re) {
				registry = LocateRegistry.getRegistry(port);
			}
		}
		return registry;
	}

	public static void bindObjectInRegistry(Remote obj, String name, boolean rebind) throws RemoteException {
		if (!(obj instanceof RemoteObject)) {
			// Objects that extend RemoteObject are left as they are; any other object is exported
			// on an anonymous port (0), and an object that is already exported is accepted as it
			// is.
			try {
				UnicastRemoteObject.exportObject(obj, 0);
			} catch (java.rmi.server.ExportException alreadyExported) {
			}
		}
		try {
			if (rebind) {
				getRegistry().rebind(name, obj);
			} else {
				getRegistry().bind(name, obj);
			}
		} catch (java.rmi.AlreadyBoundException abe) {
			// Only bind (rebind false) can get here; it refuses a name that is already taken.
			throw new RemoteException(name + " is already bound", abe);
		}
		NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Bound in the RMI registry: ") + name, 3);
	}

	public static void unbindObjectFromRegistry(String name, Remote obj) {
		try {
			// Unbind errors, such as a name that is not bound, are ignored so that the object is
			// still unexported.
			getRegistry().unbind(name);
		} catch (Exception e) {
		}
		try {
			// Passing true unexports the object even while calls are in progress.
			UnicastRemoteObject.unexportObject(obj, true);
		} catch (NoSuchObjectException e) {
		}
	}

	/** 1 if the name is bound in the registry, 0 if not, -1 if the registry cannot be reached. */
	public static int getRMIBindStatus(String name) {
		try {
			getRegistry().lookup(name);
			return 1;
		} catch (java.rmi.NotBoundException e) {
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}
}
