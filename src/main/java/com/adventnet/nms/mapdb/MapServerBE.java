/*
 * Starts the map module of the server: callMain builds the MapAPI on a new relational store and
 * registers it as MapAPI in the API table and the RMI registry. shutDown unbinds it from the
 * registry and unexports it.
 */
package com.adventnet.nms.mapdb;

import com.adventnet.nms.rmi.RMIUtil;
import com.adventnet.nms.store.relational.CommonMapToRelational;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.RunProcessInterface;

import java.rmi.server.UnicastRemoteObject;

/**
 * The map module of the back end: opens the map store and binds MapAPI (API table and RMI registry).
 */
public class MapServerBE implements RunProcessInterface {

	private static MapAPIImpl mapapi = null;
	private boolean initialized = false;

	public void callMain(String[] args) {
		try {
			mapapi = new MapAPIImpl(new CommonMapToRelational());
			NmsUtil.setAPI("MapAPI", mapapi);
			RMIUtil.bindObjectInRegistry(mapapi, "MapAPI", true);
			// Set only after both registrations succeed; any failure is logged and leaves the
			// module uninitialized.
			initialized = true;
			NmsLogMgr.MAPUSER.log(NmsUtil.GetString("Map module initialized"), 1);
		} catch (Exception e) {
			NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Map module initialization failed"), e);
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void shutDown() {
		if (mapapi != null) {
			try {
				// Failures in unbinding or unexporting are ignored, and the reference is cleared
				// either way.
				NmsUtil.unbindObjectFromRegistry("MapAPI");
				UnicastRemoteObject.unexportObject(mapapi, true);
			} catch (Exception e) {
			}
			mapapi = null;
		}
		initialized = false;
	}

	public static void main(String[] args) {
		new MapServerBE().callMain(args);
	}
}
