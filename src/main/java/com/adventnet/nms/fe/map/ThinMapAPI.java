/*
 * Remote map contract for front-end users, where the first argument is the caller's ticket. MapFE
 * wraps the server's MapAPI in ThinMapAPIImpl and registers it under ThinMapAPI. Every change call
 * answers with a boolean, and every call can throw RemoteException.
 */
package com.adventnet.nms.fe.map;

import com.adventnet.nms.util.CommonAPI;

import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

/**
 * The map API for the front end: the calls of MapAPI made for a user (ticket).
 */
public interface ThinMapAPI extends CommonAPI {

	boolean addMap(String ticket, String mapName, Properties p) throws RemoteException;

	/**
	 * Same as the three-argument addMap with an extra int index; addCustomMap has the same pair.
	 */
	boolean addMap(String ticket, String mapName, Properties p, int index) throws RemoteException;

	/**
	 * A custom map takes a second Properties, filter, besides the map's own properties; updateMap
	 * offers the same split.
	 */
	boolean addCustomMap(String ticket, String mapName, Properties p, Properties filter) throws RemoteException;

	boolean addCustomMap(String ticket, String mapName, Properties p, Properties filter, int index) throws RemoteException;

	boolean deleteMap(String ticket, String mapName) throws RemoteException;

	boolean updateMap(String ticket, String mapName, Properties p) throws RemoteException;

	boolean updateMap(String ticket, String mapName, Properties p, Properties filter) throws RemoteException;

	/**
	 * Symbols, containers, links and groups each have add and update calls taking Properties, and
	 * a delete call taking only the element's name, all within mapName.
	 */
	boolean addSymbol(String ticket, String mapName, Properties p) throws RemoteException;

	boolean addContainer(String ticket, String mapName, Properties p) throws RemoteException;

	boolean addLink(String ticket, String mapName, Properties p) throws RemoteException;

	boolean addGroup(String ticket, String mapName, Properties p) throws RemoteException;

	boolean updateSymbol(String ticket, String mapName, Properties p) throws RemoteException;

	boolean updateContainer(String ticket, String mapName, Properties p) throws RemoteException;

	boolean updateLink(String ticket, String mapName, Properties p) throws RemoteException;

	boolean updateGroup(String ticket, String mapName, Properties p) throws RemoteException;

	boolean deleteSymbol(String ticket, String mapName, String name) throws RemoteException;

	boolean deleteContainer(String ticket, String mapName, String name) throws RemoteException;

	boolean deleteLink(String ticket, String mapName, String name) throws RemoteException;

	boolean deleteGroup(String ticket, String mapName, String name) throws RemoteException;

	/**
	 * Links are the only map element with a property read call here.
	 */
	Properties getLinkProperties(String ticket, String mapName, String name) throws RemoteException;

	Vector getSymbolNamesAssociatedWithObject(String ticket, String mapName, String objName) throws RemoteException;

	/**
	 * The object queries below take a key or match Properties instead of a map name.
	 */
	Object getObject(String ticket, String key) throws RemoteException;

	Vector getObjects(String ticket, String className, Properties match) throws RemoteException;

	Properties getPropertiesOfObject(String ticket, String key) throws RemoteException;

	Vector getObjectNamesWithProps(String ticket, Properties match) throws RemoteException;

	Vector getCompleteList(String ticket) throws RemoteException;
}
