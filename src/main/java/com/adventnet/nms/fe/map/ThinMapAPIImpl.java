/*
 * Adapts the server's MapAPI to the front end's ThinMapAPI: each method runs one MapAPI call
 * inside call, which turns any checked failure of the store into a RemoteException, so callers
 * handle a single exception type. The leading String t of every method is not passed on to the
 * MapAPI. getObjects is the one method that does more than forward: it narrows the server's result
 * by class name on this side.
 */
package com.adventnet.nms.fe.map;

import com.adventnet.nms.mapdb.MapAPI;

import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

/**
 * The front end's map API: each call made on the server's MapAPI; store failures come back as RemoteException.
 */
public class ThinMapAPIImpl implements ThinMapAPI {

	/**
	 * The server's map API that every method forwards to; set once in the constructor.
	 */
	private MapAPI api;

	public ThinMapAPIImpl(MapAPI api) {
		this.api = api;
	}

	/**
	 * Lets call take a lambda that throws checked exceptions, such as the store's
	 * NmsStorageException, which a Supplier could not.
	 */
	interface Call<T> {
		T run() throws Exception;
	}

	private static <T> T call(Call<T> c) throws RemoteException {
		try {
			return c.run();
		} catch (RemoteException re) {
			throw re;
		} catch (Exception e) {
			// Any other exception becomes a RemoteException that keeps its message and has the
			// original as cause; for example, an NmsStorageException from addMap reaches the
			// client wrapped this way.
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public boolean addMap(String t, String m, Properties p) throws RemoteException {
		return call(() -> api.addMap(m, p));
	}

	public boolean addMap(String t, String m, Properties p, int index) throws RemoteException {
		// index is passed as the MapAPI's int argument of addMap.
		return call(() -> api.addMap(m, p, index));
	}

	public boolean addCustomMap(String t, String m, Properties p, Properties f) throws RemoteException {
		return call(() -> api.addCustomMap(m, p, f));
	}

	public boolean addCustomMap(String t, String m, Properties p, Properties f, int index) throws RemoteException {
		return call(() -> api.addCustomMap(m, p, f, index));
	}

	public boolean deleteMap(String t, String m) throws RemoteException {
		return call(() -> api.deleteMap(m));
	}

	public boolean updateMap(String t, String m, Properties p) throws RemoteException {
		return call(() -> api.updateMap(m, p));
	}

	public boolean updateMap(String t, String m, Properties p, Properties f) throws RemoteException {
		return call(() -> api.updateMap(m, p, f));
	}

	public boolean addSymbol(String t, String m, Properties p) throws RemoteException {
		return call(() -> api.addSymbol(m, p));
	}

	public boolean addContainer(String t, String m, Properties p) throws RemoteException {
		return call(() -> api.addContainer(m, p));
	}

	public boolean addLink(String t, String m, Properties p) throws RemoteException {
		return call(() -> api.addLink(m, p));
	}

	public boolean addGroup(String t, String m, Properties p) throws RemoteException {
		return call(() -> api.addGroup(m, p));
	}

	public boolean updateSymbol(String t, String m, Properties p) throws RemoteException {
		return call(() -> api.updateSymbol(m, p));
	}

	public boolean updateContainer(String t, String m, Properties p) throws RemoteException {
		return call(() -> api.updateContainer(m, p));
	}

	public boolean updateLink(String t, String m, Properties p) throws RemoteException {
		return call(() -> api.updateLink(m, p));
	}

	public boolean updateGroup(String t, String m, Properties p) throws RemoteException {
		return call(() -> api.updateGroup(m, p));
	}

	public boolean deleteSymbol(String t, String m, String n) throws RemoteException {
		return call(() -> api.deleteSymbol(m, n));
	}

	public boolean deleteContainer(String t, String m, String n) throws RemoteException {
		return call(() -> api.deleteContainer(m, n));
	}

	public boolean deleteLink(String t, String m, String n) throws RemoteException {
		return call(() -> api.deleteLink(m, n));
	}

	public boolean deleteGroup(String t, String m, String n) throws RemoteException {
		return call(() -> api.deleteGroup(m, n));
	}

	public Properties getLinkProperties(String t, String m, String n) throws RemoteException {
		return call(() -> api.getLinkProperties(m, n));
	}

	/** The names of the symbols of the object, in the map when one is given. */
	public Vector getSymbolNamesAssociatedWithObject(String t, String m, String objName) throws RemoteException {
		// With no map, the object's symbols in every map are returned; otherwise the two-argument
		// form limits them to map m.
		return call(() -> m == null ? api.getSymbolNamesAssociatedWithObject(objName) : api.getSymbolNamesAssociatedWithObject(objName, m));
	}

	public Object getObject(String t, String key) throws RemoteException {
		return call(() -> api.getObject(key));
	}

	/** The objects of the class (simple or full name) in the map named by match's mapName that match the rest. */
	public Vector getObjects(String t, String className, Properties match) throws RemoteException {
		// The map comes from the mapName entry of match, and match itself goes to the server
		// unchanged, so mapName is also one of the properties that must match.
		Vector v = call(() -> api.getObjects(match.getProperty("mapName"), match));
		Vector result = new Vector();
		// A null result from the server gives an empty Vector, not null.
		for (int i = 0; v != null && i < v.size(); i++) {
			Class c = v.elementAt(i).getClass();
			// A null className keeps every object; otherwise both the full and the simple class
			// name are accepted, so both com.adventnet.nms.mapdb.MapLink and MapLink keep the
			// links.
			if (className == null || className.equals(c.getName()) || className.equals(c.getSimpleName())) {
				result.addElement(v.elementAt(i));
			}
		}
		return result;
	}

	public Properties getPropertiesOfObject(String t, String key) throws RemoteException {
		return call(() -> api.getPropertiesOfObject(key));
	}

	public Vector getObjectNamesWithProps(String t, Properties match) throws RemoteException {
		return call(() -> api.getObjectNamesWithProps(match));
	}

	public Vector getCompleteList(String t) throws RemoteException {
		return call(() -> api.getCompleteList());
	}

	public Vector getCompleteList() throws RemoteException {
		// The no-argument form forwards with a null t.
		return getCompleteList(null);
	}
}
