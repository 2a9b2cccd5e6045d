/*
 * Implements the server's map operations over the relational store comapi: maps are MapDB objects
 * stored under their key, and each symbol, container, group or link is stored under its name, a
 * TAB and the key of its map. Most methods that change the store are synchronized on this object.
 * addMap and deleteMap run their writes, including those to the CUSTOMMAPS and DEFAULTMAPS tables,
 * within one inTransaction call of comapi.relapi. The add, update and delete methods of each kind
 * share one generic method each, given the class, and report an absent map, object or name by
 * returning false rather than throwing.
 */
package com.adventnet.nms.mapdb;

import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.CommonMapToRelational;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * The map API of the server: maps and their symbols, containers, groups and links kept in the relational store
 * (CommonMapToRelational). A map key is its name, or name TAB ownerName; an object of a map is named by its name
 * in the map.
 */
public class MapAPIImpl extends UnicastRemoteObject implements MapAPI {

	/**
	 * The classes getObjects queries, in this order, so its result lists symbols first, then
	 * containers, groups and links.
	 */
	static final Class[] CLASSES = {MapSymbol.class, MapContainer.class, MapGroup.class, MapLink.class};

	CommonMapToRelational comapi;

	public MapAPIImpl(CommonMapToRelational comapi) throws RemoteException {
		this.comapi = comapi;
	}


	/**
	 * Runs one update statement with its single parameter bound to arg on the store's connection;
	 * the statement is closed afterwards, even on failure.
	 */
	private void execute(String sql, String arg) throws SQLException {
		try (PreparedStatement ps = comapi.relapi.getConnection().prepareStatement(sql)) {
			ps.setString(1, arg);
			ps.executeUpdate();
		}
	}

	public MapDB getMap(String mapName) throws NmsStorageException, UserTransactionException {
		// A null name, or any object under the key that is not a MapDB (a symbol, for example),
		// gives null.
		Object o = mapName == null ? null : comapi.getObject(mapName);
		return o instanceof MapDB ? (MapDB) o : null;
	}

	public boolean doesTheMapExist(String mapName) throws NmsStorageException, UserTransactionException {
		return getMap(mapName) != null;
	}

	public boolean addMap(String mapName, Properties props) throws NmsStorageException, UserTransactionException {
		return addMap(mapName, props, null);
	}

	public boolean addMap(String mapName, Properties props, int mapType) throws NmsStorageException, UserTransactionException {
		return addMap(mapName, props, null);
	}

	public boolean addCustomMap(String mapName, Properties props, Properties filter) throws NmsStorageException, UserTransactionException {
		return addMap(mapName, props, filter == null ? new Properties() : filter);
	}

	public boolean addCustomMap(String mapName, Properties props, Properties filter, int index) throws NmsStorageException, UserTransactionException {
		return addCustomMap(mapName, props, filter);
	}

	/**
	 * Adds the map unless there is one of the name; a custom map (filter not null) is listed in CUSTOMMAPS and keeps
	 * its filter as user properties.
	 */
	synchronized boolean addMap(String mapName, Properties props, Properties filter) throws NmsStorageException, UserTransactionException {
		// A null name or an existing map gives false, so a second add under the same key changes
		// nothing.
		if (mapName == null || doesTheMapExist(mapName)) {
			return false;
		}
		final MapDB map = new MapDB();
		if (props != null) {
			map.setProperties(props);
		}
		// The key is split at its first TAB: Ops TAB joe gives name Ops and ownerName joe, so
		// getKey of the new map returns the key it was added under.
		int tab = mapName.indexOf('\t');
		map.setName(tab < 0 ? mapName : mapName.substring(0, tab));
		if (tab >= 0) {
			map.set("ownerName", mapName.substring(tab + 1));
		}
		// Called after setProperties, so the filter entries are written last and win over user
		// properties of the same name in props.
		setFilter(map, filter);
		// The map object and, for a custom map, its CUSTOMMAPS row are written within one
		// inTransaction call.
		comapi.relapi.inTransaction(() -> {
			comapi.addObject(map);
			if (filter != null) {
				execute("insert into CUSTOMMAPS values (?)", map.getName());
			}
		});
		NmsLogMgr.MAPUSER.log(NmsUtil.GetString("Map added: ") + mapName, 2);
		return true;
	}

	private static void setFilter(MapDB map, Properties filter) {
		// A null filter yields a null enumeration and no work, so plain maps get no filter
		// entries.
		for (Enumeration e = filter == null ? null : filter.propertyNames(); e != null && e.hasMoreElements();) {
			String name = (String) e.nextElement();
			map.setUserProperty(name, filter.getProperty(name));
		}
	}

	public boolean updateMap(String mapName, Properties props) throws NmsStorageException, UserTransactionException {
		return updateMap(mapName, props, null);
	}

	public synchronized boolean updateMap(String mapName, Properties props, Properties filter) throws NmsStorageException, UserTransactionException {
		final MapDB map = getMap(mapName);
		if (map == null) {
			return false;
		}
		// The name is kept and set again after setProperties, so a name entry in props cannot
		// rename the map.
		String name = map.getName();
		if (props != null) {
			map.setProperties(props);
		}
		map.setName(name);
		// Filter entries are only added or overwritten as user properties; entries of an earlier
		// filter that are absent now are kept.
		setFilter(map, filter);
		comapi.updateObject(map);
		return true;
	}

	/**
	 * Deletes the map with all its objects; containers, groups and links one by one, so that the store forgets
	 * their class (ObjectTypes), which deleteMap of the store leaves behind.
	 */
	public synchronized boolean deleteMap(String mapName) throws NmsStorageException, UserTransactionException {
		final MapDB map = getMap(mapName);
		if (map == null) {
			return false;
		}
		comapi.relapi.inTransaction(() -> {
			// Only objects other than plain MapSymbols are deleted here one by one; the plain
			// symbols are left to comapi.deleteMap.
			Vector keys = comapi.getSymbolNamesOfMap(map.getKey());
			for (int i = 0; keys != null && i < keys.size(); i++) {
				Object o = comapi.getObject((String) keys.elementAt(i));
				if (o != null && o.getClass() != MapSymbol.class) {
					comapi.deleteObject(o);
				}
			}
			comapi.deleteMap(map.getKey());
			comapi.deleteObject(map);
			// The CUSTOMMAPS and DEFAULTMAPS rows are matched by the map's name without its owner.
			execute("delete from CUSTOMMAPS where VALUESTRING = ?", map.getName());
			execute("delete from DEFAULTMAPS where VALUESTRING = ?", map.getName());
		});
		NmsLogMgr.MAPUSER.log(NmsUtil.GetString("Map deleted: ") + mapName, 2);
		return true;
	}

	public Vector getMapNames() throws NmsStorageException, UserTransactionException {
		return comapi.getMapNames();
	}

	public Vector getCustomMapNames() throws NmsStorageException, UserTransactionException {
		return comapi.getCustomMapNames();
	}

	public Vector getDefaultMapNames() throws NmsStorageException, UserTransactionException {
		return comapi.getDefaultMapNames();
	}

	public Vector getCompleteList() throws NmsStorageException, UserTransactionException {
		return getMapNames();
	}

	/** The object of the map by its name, if it is of the class. */
	MapSymbol get(Class cls, String mapName, String name) throws NmsStorageException, UserTransactionException {
		// Objects of a map are stored under name TAB map key, so name r1 in map Ops TAB joe gives
		// r1 TAB Ops TAB joe; a null map or name gives null without a lookup.
		Object o = mapName == null || name == null ? null : comapi.getObject(name + "\t" + mapName);
		// isInstance accepts subclasses, so MapSymbol.class also finds containers, groups and
		// links, while MapLink.class finds only links.
		return cls.isInstance(o) ? (MapSymbol) o : null;
	}

	synchronized boolean add(Class cls, String mapName, Properties props) throws NmsStorageException, UserTransactionException {
		String name = props == null ? null : props.getProperty("name");
		// The check uses MapSymbol.class, so a name already taken in the map by an object of any
		// kind is refused, not only one of class cls.
		if (name == null || !doesTheMapExist(mapName) || get(MapSymbol.class, mapName, name) != null) {
			return false;
		}
		try {
			// cls needs an accessible no-argument constructor; a reflection failure becomes an
			// NmsStorageException that keeps the cause.
			MapSymbol obj = (MapSymbol) cls.getDeclaredConstructor().newInstance();
			obj.setProperties(props);
			// setMap runs after setProperties, so the map name comes from mapName rather than
			// props, and so does the owner when mapName has one.
			setMap(obj, mapName);
			comapi.addObject(obj);
			return true;
		} catch (ReflectiveOperationException e) {
			throw new NmsStorageException(e.toString(), e);
		}
	}

	/** The map name of the object, and its owner when the map key has one. */
	private static void setMap(MapSymbol obj, String mapKey) {
		// Splits at the first TAB as addMap does: Ops TAB joe gives map name Ops and owner joe;
		// without a TAB, any owner already set is kept.
		int tab = mapKey.indexOf('\t');
		obj.setMapName(tab < 0 ? mapKey : mapKey.substring(0, tab));
		if (tab >= 0) {
			obj.set("ownerName", mapKey.substring(tab + 1));
		}
	}

	synchronized boolean update(Class cls, String mapName, Properties props) throws NmsStorageException, UserTransactionException {
		// The object is found by the name in props and by class, so updateSymbol finds a link but
		// updateLink returns false for a plain symbol.
		MapSymbol obj = props == null ? null : get(cls, mapName, props.getProperty("name"));
		if (obj == null) {
			return false;
		}
		obj.setProperties(props);
		setMap(obj, mapName);
		comapi.updateObject(obj);
		return true;
	}

	synchronized boolean delete(Class cls, String mapName, String name) throws NmsStorageException, UserTransactionException {
		// An object of another class under the name gives false and is not deleted.
		MapSymbol obj = get(cls, mapName, name);
		if (obj == null) {
			return false;
		}
		comapi.deleteObject(obj);
		return true;
	}

	public boolean addSymbol(String mapName, Properties p) throws NmsStorageException, UserTransactionException {
		return add(MapSymbol.class, mapName, p);
	}

	public boolean addContainer(String mapName, Properties p) throws NmsStorageException, UserTransactionException {
		return add(MapContainer.class, mapName, p);
	}

	public boolean addLink(String mapName, Properties p) throws NmsStorageException, UserTransactionException {
		return add(MapLink.class, mapName, p);
	}

	public boolean addGroup(String mapName, Properties p) throws NmsStorageException, UserTransactionException {
		return add(MapGroup.class, mapName, p);
	}

	public boolean updateSymbol(String mapName, Properties p) throws NmsStorageException, UserTransactionException {
		return update(MapSymbol.class, mapName, p);
	}

	public boolean updateContainer(String mapName, Properties p) throws NmsStorageException, UserTransactionException {
		return update(MapContainer.class, mapName, p);
	}

	public boolean updateLink(String mapName, Properties p) throws NmsStorageException, UserTransactionException {
		return update(MapLink.class, mapName, p);
	}

	public boolean updateGroup(String mapName, Properties p) throws NmsStorageException, UserTransactionException {
		return update(MapGroup.class, mapName, p);
	}

	public boolean deleteSymbol(String mapName, String name) throws NmsStorageException, UserTransactionException {
		return delete(MapSymbol.class, mapName, name);
	}

	public boolean deleteContainer(String mapName, String name) throws NmsStorageException, UserTransactionException {
		return delete(MapContainer.class, mapName, name);
	}

	public boolean deleteLink(String mapName, String name) throws NmsStorageException, UserTransactionException {
		return delete(MapLink.class, mapName, name);
	}

	public boolean deleteGroup(String mapName, String name) throws NmsStorageException, UserTransactionException {
		return delete(MapGroup.class, mapName, name);
	}

	public Properties getSymbolProperties(String mapName, String name) throws NmsStorageException, UserTransactionException {
		MapSymbol obj = get(MapSymbol.class, mapName, name);
		return obj == null ? null : obj.getProperties();
	}

	public Properties getLinkProperties(String mapName, String name) throws NmsStorageException, UserTransactionException {
		MapSymbol obj = get(MapLink.class, mapName, name);
		return obj == null ? null : obj.getProperties();
	}

	/** Nothing is held in memory: every change is stored when made. */
	public void saveMapManagerState() {
	}

	public Vector getSymbolNamesAssociatedWithObject(String objName) throws NmsStorageException, UserTransactionException {
		return getSymbolNamesAssociatedWithObject(objName, null);
	}

	/** The names of the objects (in the map, if given) standing for the managed object. */
	public Vector getSymbolNamesAssociatedWithObject(String objName, String mapName) throws NmsStorageException, UserTransactionException {
		// Matches on objName, and also on mapName when one is given: objName router1 with map Ops
		// returns only names in Ops.
		Properties p = new Properties();
		p.setProperty("objName", objName);
		if (mapName != null) {
			p.setProperty("mapName", mapName);
		}
		return comapi.getObjectNamesWithProps(p);
	}

	public Object getObject(String key) throws NmsStorageException, UserTransactionException {
		return key == null ? null : comapi.getObject(key);
	}

	public Properties getPropertiesOfObject(String key) throws NmsStorageException, UserTransactionException {
		Object o = getObject(key);
		return o instanceof DBInterface ? ((DBInterface) o).getProperties() : null;
	}

	/** The objects (of the map, if given) of every class whose columns match the properties. */
	public Vector getObjects(String mapName, Properties match) throws NmsStorageException, UserTransactionException {
		// The caller's match is cloned, so adding mapName does not change it.
		Properties p = match == null ? new Properties() : (Properties) match.clone();
		if (mapName != null) {
			p.setProperty("mapName", mapName);
		}
		Vector v = new Vector();
		for (int i = 0; i < CLASSES.length; i++) {
			// Each class is queried by its simple name, for example MapLink.
			Vector objs = comapi.getObjects(CLASSES[i].getSimpleName(), p);
			if (objs != null) {
				v.addAll(objs);
			}
		}
		return v;
	}

	public Vector getSymbolNames(String mapName) throws NmsStorageException, UserTransactionException {
		return comapi.getSymbolNamesOfMap(mapName);
	}

	public Vector getObjectNamesWithProps(Properties match) throws NmsStorageException, UserTransactionException {
		return comapi.getObjectNamesWithProps(match);
	}

	public Vector getAllSymbolProperties(String mapName) throws NmsStorageException, UserTransactionException {
		return comapi.getAllSymbols(mapName);
	}

	public void addObjects(String mapName, Vector objs) throws NmsStorageException, UserTransactionException {
		// Each element must be a MapSymbol, or the cast fails before anything is stored; each
		// element takes its map name, and its owner, from mapName before the bulk add.
		for (int i = 0; i < objs.size(); i++) {
			setMap((MapSymbol) objs.elementAt(i), mapName);
		}
		comapi.addObjects(null, objs);
	}

	public boolean setAutoCommit(boolean flag) throws SQLException {
		comapi.relapi.getConnection().setAutoCommit(flag);
		// Returns true whenever the connection accepts the setting; a failure comes back as
		// SQLException.
		return true;
	}
}
