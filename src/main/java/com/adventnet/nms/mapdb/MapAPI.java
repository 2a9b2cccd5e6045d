/*
 * Declares the operations on network maps and the entities on them: whole maps, symbols,
 * containers, links and groups, plus lookups of objects by display name or search properties.
 * Every method declares RemoteException, so callers must handle remote failure on each call. All
 * but saveMapManagerState and setAutoCommit also declare NmsStorageException and
 * UserTransactionException for storage and transaction failures. Entity methods take the map name
 * first, so the map must be named on each call; adds and updates pass the entity's data as
 * Properties, while deletes and property lookups name the entity by string.
 */
package com.adventnet.nms.mapdb;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;

import java.util.Properties;

/**
 * The interface definition for Map related APIs.
 */

public interface MapAPI extends com.adventnet.nms.util.CommonAPI
{
    /**
     * The boolean results of the add, update and delete methods report success; failures that are
     * not exceptions surface only as false.
     */
    public boolean addMap(String mapName, Properties mapProperties)
                          throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    /**
     * A second Properties argument rides beside the map's own properties; the four-argument
     * overload further down adds an int index.
     */
    public boolean addCustomMap(String mapName, Properties mapProperties, Properties props)
                          throws java.rmi.RemoteException,NmsStorageException,UserTransactionException ;
    public boolean deleteMap(String mapName)
                             throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    /**
     * Returns the map as a MapDB object, whereas the name-list methods below return untyped
     * Vectors whose element type the interface does not fix.
     */
    public MapDB getMap(String mapName)
                             throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public boolean doesTheMapExist(String mapName)
                             throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public java.util.Vector getMapNames()
                             throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public java.util.Vector getCustomMapNames()
                             throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public java.util.Vector getDefaultMapNames()
                             throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;

    /**
     * The four add methods share one shape, differing only in the kind of entity the Properties
     * describe.
     */
    public boolean addSymbol(String mapName, Properties propObj)
                             throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public boolean addContainer(String mapName, Properties propObj)
                             throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public boolean addLink(String mapName, Properties propObj)
                             throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public boolean addGroup(String mapName, Properties propObj)
                             throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;

    /**
     * Each update method mirrors an add method with the same arguments.
     */
    public boolean updateSymbol(String mapName, Properties propObj)
                        throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public boolean updateContainer(String mapName, Properties propObj)
                        throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public boolean updateLink(String mapName, Properties propObj)
                        throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public boolean updateGroup(String mapName, Properties propObj)
                        throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;

    /**
     * Entities are deleted by name, not by Properties.
     */
    public boolean deleteSymbol(String mapName, String entityName)
                         throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public boolean deleteContainer(String mapName, String entityName)
                         throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public boolean deleteLink(String mapName, String entityName)
                         throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public boolean deleteGroup(String mapName, String entityName)
                         throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;

    /**
     * Only symbols and links have per-entity property lookups here; containers and groups do not.
     */
    public Properties getSymbolProperties(String mapName, String entityName)
                        throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public Properties getLinkProperties(String mapName, String entityName)
                        throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public boolean updateMap(String mapName, Properties propObj)
                            throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    /**
     * Overload of updateMap with an extra Properties argument beside the map properties.
     */
    public boolean updateMap(String mapName, Properties propObj, Properties infoProps)
                            throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    /**
     * The only method declaring nothing but RemoteException.
     */
    public void saveMapManagerState()
                        throws java.rmi.RemoteException;

    /**
     * The one-argument form takes no map name; the two-argument form adds one.
     */
    public java.util.Vector getSymbolNamesAssociatedWithObject(String dn)
                        throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public java.util.Vector getSymbolNamesAssociatedWithObject(String dn, String mapName)
                        throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public Object getObject(String displayName)
                        throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public java.util.Vector getObjects(String mapName, Properties searchProps)
                        throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public java.util.Vector getSymbolNames(String mapName)
                        throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    /**
     * The only method declaring java.sql.SQLException, and it declares no storage or transaction
     * exceptions.
     */
    public boolean setAutoCommit(boolean flag)
                            throws java.rmi.RemoteException,java.sql.SQLException;
    /**
     * Overload of addMap that also takes an int map type.
     */
    public boolean addMap(String mapName, Properties map, int mapType)
                        throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public boolean addCustomMap(String mapName, Properties mapProps, Properties mapFilter, int index)
                        throws java.rmi.RemoteException,NmsStorageException,UserTransactionException ;

    public Properties getPropertiesOfObject(String displayName)
                             throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public java.util.Vector getObjectNamesWithProps(Properties searchProps)
                             throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public java.util.Vector getCompleteList()
                             throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    public java.util.Vector getAllSymbolProperties(String mapName)
                             throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;
    /**
     * The only add that takes a Vector, with void instead of a boolean result.
     */
    public void addObjects(String mapName, java.util.Vector vector)
                        throws java.rmi.RemoteException,NmsStorageException,UserTransactionException;

}
