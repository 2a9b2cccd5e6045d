package com.adventnet.nms.topodb;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.DBVector;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.AccessDeniedException;
import com.adventnet.nms.util.CommonAPI;
import com.adventnet.nms.util.TimeoutException;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * An interface that must be implemented by all NetManageDB classes. This
 * interface defines API functions that manipulate network data. A client can
 * maintain network objects, retrieve the object they are looking for, perform
 * action on the selected objects, get a snapshot of the network topology and
 * also make changes to the network.
 */

public interface TopoAPI extends CommonAPI {

  /**
   * Status codes from CRITICAL as 1 up to UNKNOWN as 6. Fields in an interface are implicitly
   * public static final, so these are compile-time constants copied into callers; changing a value
   * means recompiling every class that uses it.
   */
  public static final int CRITICAL = 1;

  public static final int MAJOR = 2;

  public static final int MINOR = 3;

  public static final int WARNING = 4;

  public static final int CLEAR = 5;

  public static final int UNKNOWN = 6;

  /**
   * Gets the object identified by the name and checks it out. 
   * @param objectName The name of the object to be checked out.
   * @return Topology Object corresponding to the object name and checks it
   *           out.
   * @exception TimeoutException Thrown if unable to obtain writer locks.
   */
  public ManagedObject checkOut(String objectName) throws RemoteException, TimeoutException,
      NmsStorageException, UserTransactionException;

  /**
   * Checks out the supplied object for the requested type of lock (READER or
   * WRITER).
   * @return the object identified by the supplied name, for the type lock
   *         obtained.
   */
  public ManagedObject checkOut(String name, int lockType) throws RemoteException, TimeoutException,
      NmsStorageException, UserTransactionException;

  /**
   * <p>
   * Check out the ManagedObject from the System based on priority of the
   * object.
   * <p>
   * If any application has the write lock for the object, which has a lesser
   * or equal priority value than the current object, then, the lock is
   * stolen and given to this application.
   * <p>
   * Whenever the other application is trying to do any operation on the locked
   * object, it might get a VetoedException, which tells that this object has
   * been confiscated for this application. When it encounters VetoedException,
   * then it has to check it out again by invoking this method and by
   * specifying the timeout to be waited for this object.
   * <p>
   * This will check out the object at the first instance. If it fails to get
   * the object, then it will wait for the timeout and too it fails, it will
   * return null.
   * @param name
   *          Name of the object that has to be checked out.
   * @return Successfully checked out the object.
   * @throws TimeoutException
   *           would be thrown if unable to obtain the locks before the
   *           specified timeout has been reached.
   */
  public ManagedObject checkOutIfAvailable(String name) throws RemoteException, TimeoutException,
      NmsStorageException, UserTransactionException;

  /**
   * Add the object to the store.
   * @param node The Node to be added.
   * @return true if successful.
   */

  public boolean addObject(ManagedObject node) throws RemoteException, NmsStorageException,
      UserTransactionException;

  /**
   * Adds the supplied object to the topology.
   * @param node
   *          The node to be added.
   * @param statusPoll
   *          Indicates whether status polling is to be performed for the object
   */

  public String addObject(ManagedObject node, boolean statusPoll) throws RemoteException, NmsStorageException,
      UserTransactionException;

  /**
   * Adds the supplied object to the topology.
   * @param node
   *          The node to be added.
   * @param statusPoll
   *          Indicates whether status polling is to be performed for the object
   * @param checkDuplicates
   *          Indicates if a check for the occurrence of duplicate should be
   *          performed.
   */

  public String addObject(ManagedObject node, boolean statusPoll, boolean checkDuplicates) throws RemoteException,
      NmsStorageException, UserTransactionException;

  /**
   * Adds the supplied node to the topology.
   * @param node
   *          The node to be added.
   */
  public boolean addNode(ManagedObject node) throws RemoteException, NmsStorageException, UserTransactionException;

  /**
   * Adds the supplied node to the topology.
   * @param node
   *          The node to be added.
   * @param statusPoll
   *          Indicates whether status polling is to be performed for the object
   * @param checkDuplicates
   *          Indicates if a check for the occurrence of duplicate should be
   *          performed.
   */
  public String addNode(ManagedObject node, boolean statusPoll, boolean checkDuplicates) throws RemoteException,
      NmsStorageException, UserTransactionException;

  /**
   * Adds the supplied node to the topology.
   * @param node
   *          The node to be added.
   * @param statusPoll
   *          Indicates whether status polling is to be performed for the object
   * @param checkDuplicates
   *          Indicates if a check for the occurrence of duplicate should be
   *          performed.
   * @param discover
   *          Indicates whether discovery is to be performed on the object
   */
  public String addNode(ManagedObject node, boolean statusPoll, boolean checkDuplicates, boolean discover)
      throws RemoteException, NmsStorageException, UserTransactionException;

  /**
   * Update the object status either to one from the network or the status of
   * interest for user. The object is locked at checkout time, and is unlocked
   * at the time of check in.
   * @param node
   *          The object to be updated.
   */

  public boolean refreshObject(ManagedObject node) throws RemoteException, NmsStorageException,
      UserTransactionException;

  /**
   * Deleted the object from the store. The object might be physically deleted
   * or can be marked as deleted(depending on the strategy chosen by the
   * vendors).
   * @param obj
   *          The object to be deleted.
   * @return true if successful.
   */

  public boolean deleteObject(ManagedObject obj) throws RemoteException, NmsStorageException,
      UserTransactionException;

  /**
   * Removes the object from the store.
   * @param name
   *          The object that is to be deleted.
   * @param discover
   *          Force delete state info if true
   * @return If the operation succeeded
   */
  public boolean deleteObject(ManagedObject name, boolean discover) throws RemoteException, NmsStorageException,
      UserTransactionException;

  /**
   * Removes the object from the store. If <code>deleteInterfaces</code> is
   * true, interfaces are also deleted from the ObjectRepository.
   * @param name
   *          The object that is to be removed.
   * @param discover
   *          If true, discover flag is checked before removing interface info
   *          from ObjectRepository
   * @param deleteInterfaces
   *          If true, interfaces are also deleted from ObjectRepository
   * @return If the operation succeeded
   */
  public boolean deleteObject(ManagedObject name, boolean discover, boolean deleteInterfaces) throws RemoteException,
      NmsStorageException, UserTransactionException, AccessDeniedException;

  /**
   * @return True if the initialization is complete.
   */
  public boolean isInitialized() throws RemoteException;

  /**
   * Gets the managed object with the given name.
   * @param name
   *          The name of the object.
   * @return The managed object of that name
   */
  public ManagedObject getByName(String name) throws RemoteException, NmsStorageException, UserTransactionException;

  /**
   * Typed lookups by name. Like every method here they can fail with RemoteException as well as
   * with NmsStorageException or UserTransactionException, so callers must handle all three.
   */
  public Node getNode(String name) throws RemoteException, NmsStorageException, UserTransactionException;

  public IpAddress getInterface(String name) throws RemoteException, NmsStorageException, UserTransactionException;

  /**
   * Takes an address and returns a String key, not the object; getInterface is the lookup that
   * returns an IpAddress.
   */
  public String getInterfaceObjectKey(String address) throws RemoteException, NmsStorageException,
      UserTransactionException;

  public String getNodeNameByIP(String name) throws RemoteException, NmsStorageException, UserTransactionException;

  public Network getNet(String name) throws RemoteException, NmsStorageException, UserTransactionException;

  /**
   * The base form of updateObject; the overloads below add statusPoll and duplicateCheck. All
   * three declare AccessDeniedException, which no addObject or addNode overload declares.
   */
  public boolean updateObject(ManagedObject obj) throws RemoteException, AccessDeniedException, NmsStorageException,
      UserTransactionException;

  /**
   * This method will update the object in the database and also notify to
   * other registered observers if statusPoll is true.
   */
  public boolean updateObject(ManagedObject obj, boolean statusPoll) throws RemoteException, AccessDeniedException,
      NmsStorageException, UserTransactionException;

  /**
   * This method will update the object in the database and also notify to the
   * other registered observers if statusPoll is true. Checks for
   * duplicate IP address if it is duplicated then it doesn't update.
   */

  public boolean updateObject(ManagedObject obj, boolean statusPoll, boolean duplicateCheck) throws RemoteException,
      AccessDeniedException, NmsStorageException, UserTransactionException;

  /**
   * Update the status for the Node, Network or interface of the given name.
   * @return true if successful.
   */
  public boolean updateStatus(String name, int status) throws RemoteException, NmsStorageException,
      UserTransactionException;

  /**
   * Sets the discoverable flag for the specified <code>name</code>. If true,
   * indicates that the particular object is to be discovered. Else discovery
   * will not be performed on the object.
   */
  public boolean setDiscover(String name, boolean value) throws RemoteException, NmsStorageException,
      UserTransactionException;

  /**
   * Update the managed flag to the supplied value for the object having the
   * name <code>name</code> when updating only the managed flag.
   */
  public void setManaged(String name, boolean managed) throws RemoteException, NmsStorageException,
      UserTransactionException;

  /**
   * Update the Node, associated interfaces and the Network that is managed by
   * it depending on the supplied value. For the Network entry, only the
   * managed flag is updated.
   */
  public void setManagedAll(Node node, boolean status) throws RemoteException, NmsStorageException,
      UserTransactionException;

  /**
   * Update the Network, associated nodes and the interfaces that belong to the
   * nodes depending on the supplied value.
   */
  public void setManagedAll(Network mo, boolean status) throws RemoteException, NmsStorageException,
      UserTransactionException;

  /**
   * @return All networks in Networks table.
   */
  public Vector getNetworks() throws RemoteException, NmsStorageException, UserTransactionException;

  /**
   * @return All nodes in Nodes table.
   */
  public Vector getNodes() throws RemoteException, NmsStorageException, UserTransactionException;

  /**
   * returns Vector of ManagedObject Returns all FQ-class-Names for both
   * Interface and Node
   */
  public Vector getList() throws RemoteException, NmsStorageException, UserTransactionException;

  /**
   * @return All the interfaces in Interfaces table.
   */
  public Vector getInterfaces() throws RemoteException, NmsStorageException, UserTransactionException;

  public String getLocalNetworkAddrs() throws RemoteException;

  /**
   * register and unregister are overloaded on TopoObserver and TopoActionListener, and the static
   * type of the argument picks the overload. An object implementing both interfaces must be cast
   * to one of them, or the call is ambiguous and does not compile.
   */
  public boolean register(TopoObserver observer) throws RemoteException;

  public boolean unregister(TopoObserver observer) throws RemoteException;

  public boolean register(TopoActionListener listener) throws RemoteException;

  public boolean unregister(TopoActionListener listener) throws RemoteException;

  /**
   * Creates a status poll event for this node of name <code>name</code>.
   * @param name
   *          The name of the node to be polled.
   */
  public void doStatusPoll(String name) throws RemoteException, NmsStorageException, UserTransactionException;

  public void saveTopoDBState() throws RemoteException;

  /**
   * locks an object based on the specified lockType.
   */
  public ManagedObject lock(ManagedObject mo, int lockType, int timeoutmins) throws RemoteException, TimeoutException;

  /**
   * unlocks an object
   */
  public void unlock(ManagedObject obj) throws RemoteException;

  /**
   * Checks for the write permission of this object for the current
   * application.
   */
  public boolean checkWritePermission(ManagedObject obj) throws RemoteException;

  /**
   * Returns the lock type as an int, the same kind of value taken by lock, checkOut(String, int)
   * and clearLockForObject.
   */
  public int getCurrentLockType(ManagedObject obj) throws RemoteException;

  /**
   * Takes the object's name as a String, while lock and unlock take the ManagedObject itself.
   */
  public void clearLockForObject(String obj, int lockType) throws RemoteException;

  /**
   * Declared without public, but interface methods are implicitly public, so this belongs to the
   * same contract as the public overload that adds includeSubset.
   */
  Vector getObjectNamesWithProps(Properties props) throws RemoteException, NmsStorageException,
      UserTransactionException;

  /**
   * Also implicitly public even though the modifier is absent.
   */
  Vector getObjects(String classname, Properties props) throws RemoteException, NmsStorageException,
      UserTransactionException;

  public void pollStatus(Properties props) throws RemoteException, NmsStorageException, UserTransactionException;

  public DBVector getDbObjects() throws RemoteException;

  /**
   * The only method here that declares SQLException, so callers must catch it in addition to
   * RemoteException.
   */
  public boolean setAutoCommit(boolean enable) throws RemoteException, SQLException;

  /**
   * getNumObjects is declared apart from the network, node and interface counts, so this interface
   * does not promise that it equals their sum.
   */
  public int getNumObjects() throws RemoteException, NmsStorageException, UserTransactionException;

  public int getNumNetworks() throws RemoteException, NmsStorageException, UserTransactionException;

  public int getNumNodes() throws RemoteException, NmsStorageException, UserTransactionException;

  public int getNumInterfaces() throws RemoteException, NmsStorageException, UserTransactionException;

  public Properties getNodeProperties(String name) throws RemoteException, NmsStorageException,
      UserTransactionException;

  public Vector getNodesOfNetwork(String name) throws RemoteException, NmsStorageException, UserTransactionException;

  public Vector getInterfacesOfNode(String name) throws RemoteException, NmsStorageException, UserTransactionException;

  public Vector getInterfacesOfNetwork(String name) throws RemoteException, NmsStorageException,
      UserTransactionException;

  /**
   * The four-argument overload adds protocol and port; this form leaves both to the
   * implementation.
   */
  public boolean addNodeToTopoDB(String name, String ipAddress) throws RemoteException, NmsStorageException,
      UserTransactionException;

  public boolean addNodeToTopoDB(String nodeName, String ipAddress, String protocol, int port) throws RemoteException,
      NmsStorageException, UserTransactionException;

  /**
   * A single String carries the plural ipAddresses; how several addresses are packed into it is
   * left to the implementation.
   */
  public boolean addNodesToTopoDB(String name, String ipAddresses, String protocol) throws RemoteException,
      NmsStorageException, UserTransactionException;

  public boolean addNodesToTopoDB(String names[], String protocol) throws RemoteException, NmsStorageException,
      UserTransactionException;

  public boolean removeNodeFromTopoDB(String name) throws RemoteException, NmsStorageException,
      UserTransactionException;

  public boolean removeNodesFromTopoDB(String[] names) throws RemoteException, NmsStorageException,
      UserTransactionException;

  public Vector getGroupNames() throws RemoteException, NmsStorageException, UserTransactionException;

  public Vector getMembersOfGroup(String groupName) throws RemoteException, NmsStorageException,
      UserTransactionException;

  /**
   * mo is a single name here, while removeMOFromGroup and setGroupForMembers take arrays of names.
   */
  public boolean setGroupsForMO(String mo, String[] listOfGroups, boolean changefromremote) throws RemoteException,
      NmsStorageException, UserTransactionException;

  public String[] getGroupNamesOfMO(String name) throws RemoteException, NmsStorageException,
      UserTransactionException;

  public boolean removeMOFromGroup(String[] mo, String groupName) throws RemoteException, NmsStorageException,
      UserTransactionException;

  public boolean setGroupForMembers(String[] mOs, String groupName) throws RemoteException, NmsStorageException,
      UserTransactionException;

  public boolean setAddressRangeToDiscover(String startAdd, String endAdd, String netMask, String protocol)
      throws RemoteException, NmsStorageException, UserTransactionException;

  public boolean removeAddressRangeToDiscover(String startAdd, String endAdd, String netMask, String protocol)
      throws RemoteException, NmsStorageException, UserTransactionException;

  public boolean addNetwork(String hostName, String netMask) throws RemoteException, NmsStorageException,
      UserTransactionException;

  /**
   * These change methods declare only RemoteException and report failure through their boolean
   * result.
   */
  public boolean changePollInterval(String hostName, int intval) throws RemoteException;

  public boolean changeDiscInterval(String hostName, int intval) throws RemoteException;

  public boolean changePingRetries(String hostName, int intval) throws RemoteException;

  public boolean changeSnmpRetries(String hostName, int intval) throws RemoteException;

  public boolean setDiscoveryParameters(Properties props) throws RemoteException, NmsStorageException,
      UserTransactionException;

  public Properties getDiscoveryParameters() throws RemoteException;

  public boolean dontDiscoverNetwork(String networkAddress, String networkMask) throws RemoteException;

  public boolean dontDiscoverNode(String nodeName, String ipAddress) throws RemoteException;

  public Hashtable getSeedFileParameters() throws RemoteException;

  public void setDisTopoLoggingMode(boolean flag) throws RemoteException;

  public void clearRouterBusyFlag() throws RemoteException;

  /**
   * A subscriber is registered together with a String key, but deregistration takes only the
   * subscriber.
   */
  public boolean registerTopoSubscriber(TopoSubscriber subscriber, String awtKey) throws RemoteException;

  public boolean deregisterTopoSubscriber(TopoSubscriber subscriber) throws RemoteException;

  public void addTopoListener(TopoListener ml) throws RemoteException;

  public void removeTopoListener(TopoListener ml) throws RemoteException;

  /**
   * Returns boolean, while the overload taking includeLvlSubSet returns void and can report
   * failure only by throwing.
   */
  public boolean deleteObjectAndSubElements(String name) throws RemoteException, NmsStorageException,
      UserTransactionException;

  public Vector getObjectNamesWithProps(Properties props, boolean includeSubset) throws RemoteException,
      NmsStorageException, UserTransactionException;

  public void suppressInfoEvents(boolean suppressInfoEvents) throws RemoteException;

  public boolean registerNotificationFilter(TopoNotificationFilter filter) throws RemoteException;

  public boolean unregisterNotificationFilter(TopoNotificationFilter filter) throws RemoteException;
  
  public boolean isManagedObjectPresent(String key) throws RemoteException, NmsStorageException, UserTransactionException ;

  /**
   * Takes an object key; getMOHierarchyForClass below takes a type name instead and declares
   * ClassNotFoundException for a name that cannot be resolved.
   */
  public String[] getMOClassHierarchy                       (String key) throws RemoteException, NmsStorageException, UserTransactionException ;

  public String[] getMOHierarchyForClass(String moType) throws RemoteException, ClassNotFoundException;
  
  public String[] getLockedObjectKeys() throws RemoteException;
  
  /**
   * deleteObjects and addObjects return void, so failure shows up only as an exception.
   */
  public void deleteObjects( String classname, Properties props ) throws RemoteException, NmsStorageException, UserTransactionException;
  
  public void addObjects( String classname, Vector objs ) throws RemoteException, NmsStorageException, UserTransactionException;

  /**
   * The subset level is an int here, unlike the boolean includeSubset taken by
   * getObjectNamesWithProps.
   */
  public void deleteObjectAndSubElements(String name, int includeLvlSubSet) throws RemoteException, NmsStorageException, UserTransactionException; 

  public void deleteObjects( String classname, Properties props, int includeLvlSubSet ) throws RemoteException, NmsStorageException, UserTransactionException;
}
