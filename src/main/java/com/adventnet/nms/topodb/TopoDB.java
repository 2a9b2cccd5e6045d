/*
 * Must be set up by calling setDBConn, then initializeTransientFields, then setDBStore. The
 * notifier, lock table and ping exist only after initializeTransientFields, and setDBStore seeds
 * interface status and starts polling. Changes are written through comapi and most are then
 * announced through notify(); observer callbacks run later on one daemon thread, so callers do not
 * wait for them. A lock is an in-memory entry key → [random token, lock type], and an object
 * carrying that token as its lock id may update or delete. Status polling uses a scheduler thread
 * and a four-thread pool, with a set of queued keys so a key already waiting is not queued again.
 */
package com.adventnet.nms.topodb;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.store.DBVector;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.AccessDeniedException;
import com.adventnet.nms.util.NetWatchUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.TimeoutException;

import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The topology API of the server (RMI "TopoAPI"): managed objects, nodes, networks and interfaces kept in the
 * store (CommonTopoAPI), checked out under locks, and every change told to the observers through Dispatcher.
 * A node's interfaces are IpAddress objects named "IF-" + address, linked to the node and its network.
 */
public class TopoDB extends UnicastRemoteObject implements TopoAPI {

	/**
	 * Lock types are kept with each lock; getCurrentLockType reports 0 for an unlocked object.
	 */
	public static final int READ_LOCK = 1;
	public static final int WRITE_LOCK = 2;

	/**
	 * In minutes; checkOut waits at most this long for another holder to release.
	 */
	public static int LOCK_TIMEOUT = 2;
	/**
	 * Static and shared: noteStatus overwrites it with the status of whatever object was stored
	 * last, interface or not.
	 */
	public static int childStatus = SeverityInfo.getInstance().getClear();

	/**
	 * Needed by registerTopoSubscriber and deregisterTopoSubscriber; it must be set before they
	 * are called.
	 */
	DBServer dbsvr = null;
	String lockClassName = null;
	public Hashtable specialKeyTable = new Hashtable();
	public boolean initialized = false;
	public CommonTopoAPI comapi = null;
	public transient SnmpPing sping = null;
	/**
	 * Interface name → status as a decimal string, seeded by setDBStore, updated by noteStatus and
	 * pruned on delete.
	 */
	public Properties childrenStatus = new Properties();
	public Object topo2FaultIfc = null;

	private transient Observable notifier;
	private transient ExecutorService notifyThread;
	/**
	 * Listener → its Dispatcher, so unregister can find the Observer that was added to notifier.
	 */
	private transient Hashtable observers;
	/**
	 * Object key → Object[] {token, Integer lock type}; also the monitor that lock waiters wait
	 * on.
	 */
	private transient Hashtable locks;
	private Vector topoListeners = new Vector();
	private Vector notificationFilters = new Vector();
	private boolean disTopoLogging = false;
	private transient ExecutorService pollers;
	/**
	 * Keys queued or being polled; a key stays here from statusPollNow until its poll task ends.
	 */
	private transient Set polling;

	public TopoDB() throws RemoteException {
		super();
	}

	void setDBConn(CommonTopoAPI comapi) {
		this.comapi = comapi;
	}

	/**
	 * These fields are transient, so they are built here rather than in the constructor; register,
	 * notify and lock fail until this has run.
	 */
	void initializeTransientFields() {
		notifier = new Observable() {
			public void notifyObservers(Object arg) {
				// Observable delivers nothing unless changed is set, so setting it on every call
				// makes each notify reach the observers.
				setChanged();
				super.notifyObservers(arg);
			}
		};
		// A single thread delivers notifications in the order notify() queued them; daemon, so it
		// does not keep the JVM alive.
		notifyThread = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "TopoNotifier");
			t.setDaemon(true);
			return t;
		});
		observers = new Hashtable();
		locks = new Hashtable();
		sping = new SnmpPing();
	}

	/**
	 * Reads the status of the interfaces into childrenStatus and starts the status poll.
	 */
	void setDBStore() throws NmsStorageException, UserTransactionException {
		// Reads every stored interface so childrenStatus holds its status before polling can
		// change it.
		Vector ifs = comapi.getKeysOfTable("IpAddress");
		for (int i = 0; i < ifs.size(); i++) {
			ManagedObject ifc = (ManagedObject) comapi.getObject((String) ifs.elementAt(i));
			if (ifc != null) {
				childrenStatus.setProperty(ifc.getName(), String.valueOf(ifc.getStatus()));
			}
		}
		// Polling starts only after the seed, so the first poll results land on a filled table.
		startStatusPoll();
	}

	/**
	 * Each second, polls the status of the objects whose poll interval has passed (a few at a time), while this is
	 * the server's topology; not when the server parameter STATUS_POLLING is false.
	 */
	private void startStatusPoll() {
		// Only the value "false", in any case, turns polling off; pollers then stays null and
		// statusPollNow does nothing.
		if ("false".equalsIgnoreCase(NmsUtil.getParameter("STATUS_POLLING"))) {
			NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Status polling is off (STATUS_POLLING false)"), 2);
			return;
		}
		polling = Collections.synchronizedSet(new HashSet());
		// Up to four objects are polled at once; the daemon threads do not hold the JVM open.
		pollers = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "StatusPoll");
			t.setDaemon(true);
			return t;
		});
		Thread t = new Thread(() -> {
			// The loop ends once DBServer.topodb points at another instance; shutdown then lets
			// polls already queued finish.
			while (DBServer.topodb == this) {
				try {
					// comapi returns the keys whose poll interval has passed at this time.
					Vector keys = comapi.getKeysToPoll(System.currentTimeMillis());
					for (int i = 0; i < keys.size(); i++) {
						statusPollNow((String) keys.elementAt(i));
					}
				} catch (Exception e) {
					NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Status poll failed: ") + e, e);
				}
				try {
					// One-second pause between rounds, also after a failed round, so errors do not
					// spin the loop.
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					break;
				}
			}
			pollers.shutdown();
		}, "StatusPollScheduler");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Polls the object's status soon, unless its poll is under way.
	 */
	void statusPollNow(final String key) {
		// add returns false when the key is already queued or running, which drops the duplicate
		// request.
		if (pollers == null || pollers.isShutdown() || !polling.add(key)) {
			return;
		}
		try {
			pollers.execute(() -> {
				try {
					doStatusPoll(key);
				} catch (Exception e) {
					NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Status poll failed for ") + key, e);
				} finally {
					// Cleared in finally so the key can be queued again even after a failed poll.
					polling.remove(key);
				}
			});
		} catch (java.util.concurrent.RejectedExecutionException ree) {
			// After shutdown the pool rejects tasks; the key is released so it is not left marked
			// as polling.
			polling.remove(key);
		}
	}

	private void statusPollNow(ManagedObject mo, boolean statusPoll) {
		// A poll is queued only when the caller asked for one and the object is managed with
		// status polling enabled.
		if (statusPoll && mo.getManaged() && mo.getStatusPollEnabled()) {
			statusPollNow(mo.getKey());
		}
	}

	public int getLockTimeout() {
		return LOCK_TIMEOUT;
	}

	// --- notification

	private Observer dispatcher(Class type, Object listener) {
		try {
			// Loads Dispatcher from this package and calls its constructor taking the listener's
			// interface type, e.g. Dispatcher(TopoObserver).
			return (Observer) Class.forName(getClass().getPackage().getName() + ".Dispatcher").getDeclaredConstructor(type).newInstance(listener);
		} catch (Exception e) {
			NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Unable to create the Dispatcher of an observer"), e);
			return null;
		}
	}

	private boolean addObserver(Object listener, Class type) {
		// A listener already registered is refused, so each one has exactly one Dispatcher in
		// notifier.
		if (listener == null || observers.containsKey(listener)) {
			return false;
		}
		Observer d = dispatcher(type, listener);
		if (d == null) {
			return false;
		}
		// The map entry and the observer are added together so removeObserver can undo both.
		observers.put(listener, d);
		notifier.addObserver(d);
		return true;
	}

	private boolean removeObserver(Object listener) {
		Observer d = listener == null ? null : (Observer) observers.remove(listener);
		if (d != null) {
			notifier.deleteObserver(d);
		}
		return d != null;
	}

	public boolean register(TopoObserver observer) throws RemoteException {
		return addObserver(observer, TopoObserver.class);
	}

	public boolean unregister(TopoObserver observer) throws RemoteException {
		return removeObserver(observer);
	}

	public boolean register(TopoActionListener listener) throws RemoteException {
		return addObserver(listener, TopoActionListener.class);
	}

	public boolean unregister(TopoActionListener listener) throws RemoteException {
		return removeObserver(listener);
	}

	public boolean register(com.adventnet.nms.topodb.corba.TopoObserver_CI observer) {
		return addObserver(observer, com.adventnet.nms.topodb.corba.TopoObserver_CI.class);
	}

	/**
	 * Tells the observers, in order and off the caller's thread: [type, [object, old object]].
	 */
	void notify(String type, ManagedObject mo, ManagedObject old) {
		// The argument is [type, [object, old]], e.g. ["Property Update", [new, old]] from
		// updateObject, or ["Added", [mo]] with no old object.
		final Vector objs = new Vector();
		objs.addElement(mo);
		if (old != null) {
			objs.addElement(old);
		}
		final Vector arg = new Vector(Arrays.asList(type, objs));
		if (disTopoLogging) {
			NmsLogMgr.TOPOUSER.log(type + ": " + mo.getKey(), 3);
		}
		// Runs later on the notifier thread; the caller returns before any observer sees the
		// change.
		notifyThread.execute(() -> notifier.notifyObservers(arg));
	}

	/**
	 * Stores the object's new status, tells the observers and adds the status event (from the status poll); with
	 * ENABLE_SP_FOR_IFC_PARENTS an interface's node is polled next.
	 */
	public void genEvent(String type, ManagedObject mo) throws RemoteException {
		try {
			// The change time is set before storing, so the stored object and the event carry the
			// same time.
			mo.setStatusChangeTime(System.currentTimeMillis());
			comapi.updateObject(mo);
			noteStatus(mo);
			notify(type, mo, null);
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
		// The event is added only after store and notify succeeded; with no EventAPI registered no
		// event is made.
		EventAPI eapi = (EventAPI) NmsUtil.getAPI("EventAPI");
		if (eapi != null) {
			eapi.addEvent(statusEvent(mo));
		}
		// With enableParentSP, an interface's status change queues a poll of its parent node by
		// name.
		if (DBServer.enableParentSP && mo instanceof IpAddress && ((IpAddress) mo).getParentNode() != null) {
			statusPollNow(((IpAddress) mo).getParentNode());
		}
	}

	/**
	 * The event of the object's status: entity name + "_status", of its node and network.
	 */
	Event statusEvent(ManagedObject mo) {
		Event e = new Event();
		e.setSource(mo.getName());
		e.setEntity(mo.getName() + "_status");
		e.setCategory(mo.getType() == null ? "Topology" : mo.getType());
		e.setSeverity(mo.getStatus());
		e.setTime(mo.getStatusChangeTime());
		e.setOwnerName(mo.getOwnerName());
		// An interface reports its parent node, a Node reports itself, and other objects get no
		// node.
		String node = mo instanceof IpAddress ? ((IpAddress) mo).getParentNode() : mo instanceof Node ? mo.getName() : null;
		if (node != null) {
			e.setNode(node);
		}
		// The network is set only when address and netmask are both known; a Network names itself
		// instead of deriving its net address.
		if (mo instanceof TopoObject && ((TopoObject) mo).getIpAddress() != null && ((TopoObject) mo).getNetmask() != null) {
			e.setNetwork(mo instanceof Network ? mo.getName() : NetWatchUtil.getNetAddr(((TopoObject) mo).getIpAddress(), ((TopoObject) mo).getNetmask(), ((TopoObject) mo).getDomainName()));
		}
		String sev = SeverityInfo.getInstance().getName(mo.getStatus());
		e.setText(MessageFormat.format(NmsUtil.GetString("Status of {0} {1} is {2}"), mo.getType(), mo.getName(), sev));
		return e;
	}

	private void noteStatus(ManagedObject mo) {
		if (mo instanceof IpAddress) {
			childrenStatus.setProperty(mo.getName(), String.valueOf(mo.getStatus()));
		}
		// childStatus takes the status of every stored object, while childrenStatus records
		// interfaces only.
		childStatus = mo.getStatus();
	}

	// --- locks

	public ManagedObject lock(ManagedObject mo, int lockType, int timeoutmins) throws RemoteException, TimeoutException {
		String key = mo.getKey();
		// Minutes become milliseconds: a timeout of 2 gives an end 120000 ms away.
		long end = System.currentTimeMillis() + timeoutmins * 60000L;
		synchronized (locks) {
			// Waits while another token holds the key; the holder itself passes straight through
			// and re-locks.
			while (locks.containsKey(key) && !holdsLock(mo)) {
				long wait = end - System.currentTimeMillis();
				// A negative timeout never expires; a timeout of 0 throws at once when another
				// holds the lock, since wait is already ≤ 0.
				if (timeoutmins >= 0 && wait <= 0) {
					throw new TimeoutException(NmsUtil.GetString("Unable to lock ") + key);
				}
				try {
					// wait(0) waits until notifyAll from unlock, clearLockForObject or remove.
					locks.wait(timeoutmins < 0 ? 0 : wait);
				} catch (InterruptedException ie) {
					throw new TimeoutException(NmsUtil.GetString("Interrupted while locking ") + key);
				}
			}
			// The holder keeps its token and only the lock type is replaced; a new lock gets a
			// random UUID.
			String token = holdsLock(mo) ? (String) mo.getLockId() : UUID.randomUUID().toString();
			locks.put(key, new Object[] {token, Integer.valueOf(lockType)});
			mo.setLockId(token);
		}
		return mo;
	}

	private boolean holdsLock(ManagedObject mo) {
		Object[] lock = (Object[]) locks.get(mo.getKey());
		// A null lock id on the object never matches a stored token.
		return lock != null && lock[0].equals(mo.getLockId());
	}

	public void unlock(ManagedObject obj) throws RemoteException {
		synchronized (locks) {
			if (holdsLock(obj)) {
				locks.remove(obj.getKey());
				locks.notifyAll();
			}
			// The object's lock id is cleared even when it did not hold the lock, so a stale token
			// is dropped.
			obj.setLockId(null);
		}
	}

	public boolean checkWritePermission(ManagedObject obj) throws RemoteException {
		synchronized (locks) {
			// Writable when the key is unlocked or the object carries the current token.
			return !locks.containsKey(obj.getKey()) || holdsLock(obj);
		}
	}

	public int getCurrentLockType(ManagedObject obj) throws RemoteException {
		Object[] lock = (Object[]) locks.get(obj.getKey());
		return lock == null ? 0 : ((Integer) lock[1]).intValue();
	}

	public void clearLockForObject(String name, int lockType) throws RemoteException {
		synchronized (locks) {
			// Removes the lock whatever its token; lockType is not checked.
			locks.remove(name);
			locks.notifyAll();
		}
	}

	public String[] getLockedObjectKeys() throws RemoteException {
		// A copy of the keys at this moment; later locks do not change it.
		return (String[]) new Vector(locks.keySet()).toArray(new String[0]);
	}

	public ManagedObject checkOut(String name) throws RemoteException, TimeoutException, NmsStorageException, UserTransactionException {
		return checkOut(name, WRITE_LOCK);
	}

	public ManagedObject checkOut(String name, int lockType) throws RemoteException, TimeoutException, NmsStorageException, UserTransactionException {
		ManagedObject mo = getByName(name);
		// A missing object returns null without locking.
		return mo == null ? null : lock(mo, lockType, LOCK_TIMEOUT);
	}

	public ManagedObject checkOutIfAvailable(String name) throws RemoteException, TimeoutException, NmsStorageException, UserTransactionException {
		ManagedObject mo = getByName(name);
		// Returns null instead of waiting; another caller can still lock between this check and
		// lock(..., 0), which then throws TimeoutException.
		if (mo == null || !checkWritePermission(mo)) {
			return null;
		}
		return lock(mo, WRITE_LOCK, 0);
	}

	// --- add

	public boolean addObject(ManagedObject mo) throws RemoteException, NmsStorageException, UserTransactionException {
		return addObject(mo, true, true) != null;
	}

	public String addObject(ManagedObject mo, boolean statusPoll) throws RemoteException, NmsStorageException, UserTransactionException {
		return addObject(mo, statusPoll, true);
	}

	/**
	 * Adds the object (a Node with its interfaces); null when it has no name, is there already, or (checkDuplicates)
	 * another object of its class has its address.
	 */
	public String addObject(ManagedObject mo, boolean statusPoll, boolean checkDuplicates) throws RemoteException, NmsStorageException, UserTransactionException {
		// A null name or "unnamed_object" is refused with only a log entry.
		if (mo == null || mo.getName() == null || mo.getName().equals("unnamed_object")) {
			NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("An object without a name is not added"), 2);
			return null;
		}
		if (mo instanceof Node) {
			// Nodes go through addNode so their interfaces and network links are created too.
			return addNode(mo, statusPoll, checkDuplicates, true);
		}
		if (!canAdd(mo, checkDuplicates)) {
			return null;
		}
		comapi.addObject(mo);
		// A network added after its interfaces gets its node and address lists filled from them.
		if (mo instanceof Network) {
			linkNetwork((Network) mo);
		}
		notify("Added", mo, null);
		// The poll is queued after the Added notification.
		statusPollNow(mo, statusPoll);
		return mo.getName();
	}

	private boolean canAdd(ManagedObject mo, boolean checkDuplicates) throws NmsStorageException, UserTransactionException {
		if (comapi.getObject(mo.getKey()) != null) {
			NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Object already present: ") + mo.getKey(), 2);
			return false;
		}
		// Networks are exempt from the duplicate-address check.
		if (checkDuplicates && mo instanceof TopoObject && !(mo instanceof Network) && duplicateOf((TopoObject) mo) != null) {
			NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Another object has the address ") + ((TopoObject) mo).getIpAddress(), 2);
			return false;
		}
		return true;
	}

	/**
	 * Another object of the same class with the same address.
	 */
	private String duplicateOf(TopoObject to) throws NmsStorageException, UserTransactionException {
		// Candidates are all TopoObject keys stored with the same ipAddress.
		Vector keys = comapi.getKeysWhere("TopoObject", "ipAddress", to.getIpAddress());
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.elementAt(i);
			Object other = key.equals(to.getKey()) ? null : comapi.getObject(key);
			if (other != null && other.getClass() == to.getClass() && !"0.0.0.0".equals(to.getIpAddress())) {
				return key;
			}
		}
		return null;
	}

	/**
	 * Fills a new network's node and interface lists from the interfaces already in it.
	 */
	private void linkNetwork(Network net) throws NmsStorageException, UserTransactionException {
		Vector ifs = comapi.getKeysWhere("IpAddress", "parentNet", net.getName());
		// No interfaces in the network means nothing to link, and the network is not rewritten.
		if (ifs.isEmpty()) {
			return;
		}
		for (int i = 0; i < ifs.size(); i++) {
			IpAddress ifc = (IpAddress) comapi.getObject((String) ifs.elementAt(i));
			if (ifc != null) {
				addOnce(net.getIpaddrs(), ifc.getIpAddress());
				addOnce(net.getNodes(), ifc.getParentNode());
			}
		}
		comapi.updateObject(net);
	}

	/**
	 * True only when o was added; null and values already present are ignored, which callers use
	 * to decide whether to store.
	 */
	private static boolean addOnce(Vector v, Object o) {
		if (o == null || v.contains(o)) {
			return false;
		}
		v.addElement(o);
		return true;
	}

	public boolean addNode(ManagedObject node) throws RemoteException, NmsStorageException, UserTransactionException {
		return addNode(node, true, true) != null;
	}

	public String addNode(ManagedObject node, boolean statusPoll, boolean checkDuplicates) throws RemoteException, NmsStorageException, UserTransactionException {
		return addNode(node, statusPoll, checkDuplicates, true);
	}

	/**
	 * Adds the node, an interface "IF-" + address for each of its addresses, and links them to their networks.
	 */
	public String addNode(ManagedObject mo, boolean statusPoll, boolean checkDuplicates, boolean discover) throws RemoteException, NmsStorageException, UserTransactionException {
		if (!(mo instanceof Node)) {
			return addObject(mo, statusPoll, checkDuplicates);
		}
		Node node = (Node) mo;
		if (node.getName() == null || node.getName().equals("unnamed_object") || !canAdd(node, checkDuplicates)) {
			return null;
		}
		// A node with no address list gets its main address, if that parses as an address.
		if (node.getIpaddrs().isEmpty() && NetWatchUtil.getAddrArray(node.getIpAddress()) != null) {
			node.getIpaddrs().addElement(node.getIpAddress());
		}
		Vector addrs = node.getInterfacesList();
		for (int i = 0; i < addrs.size(); i++) {
			// parentNets is filled before the node is stored, so the stored node already lists its
			// networks.
			addOnce(node.getParentNets(), NetWatchUtil.getNetAddr((String) addrs.elementAt(i), node.getNetmask(), node.getDomainName()));
		}
		comapi.addObject(node);
		notify("Added", node, null);
		for (int i = 0; i < addrs.size(); i++) {
			String ip = (String) addrs.elementAt(i);
			String netName = NetWatchUtil.getNetAddr(ip, node.getNetmask(), node.getDomainName());
			IpAddress ifc = new IpAddress();
			ifc.setName("IF-" + ip);
			ifc.setOwnerName(node.getOwnerName());
			ifc.setIpAddress(ip);
			ifc.setNetmask(node.getNetmask());
			ifc.setDomainName(node.getDomainName());
			ifc.setCommunity(node.getCommunity());
			ifc.setSnmpport(node.getSnmpport());
			ifc.setManaged(node.getManaged());
			ifc.setParentNode(node.getName());
			ifc.setParentNet(netName);
			ifc.setParentKey(node.getKey());
			// An interface already stored under that key is kept as is, neither re-added nor
			// notified, but the network links below still run.
			if (comapi.getObject(ifc.getKey()) == null) {
				comapi.addObject(ifc);
				notify("Added", ifc, null);
				statusPollNow(ifc, statusPoll);
			}
			Network net = netName == null ? null : getNet(netName);
			// The non-short-circuit | updates both lists; the network is stored only when either
			// changed, e.g. a second address of a node already listed.
			if (net != null && (addOnce(net.getIpaddrs(), ip) | addOnce(net.getNodes(), node.getName()))) {
				comapi.updateObject(net);
			}
		}
		statusPollNow(node, statusPoll);
		return node.getName();
	}

	public boolean addNetwork(String name, String netmask) throws RemoteException, NmsStorageException, UserTransactionException {
		// Both the network address and mask must parse as addresses.
		if (NetWatchUtil.getAddrArray(name) == null || NetWatchUtil.getAddrArray(netmask) == null) {
			return false;
		}
		// Networks skip the duplicate check that other adds use.
		return addObject(new Network(name, netmask), true, false) != null;
	}

	public void addObjects(String classname, Vector objs) throws RemoteException, NmsStorageException, UserTransactionException {
		for (int i = 0; objs != null && i < objs.size(); i++) {
			addObject((ManagedObject) objs.elementAt(i), true, true);
		}
	}

	public boolean addNodeToTopoDB(String name, String ipAddress) throws RemoteException, NmsStorageException, UserTransactionException {
		return addNodeToTopoDB(name, ipAddress, null, 161);
	}

	public boolean addNodeToTopoDB(String name, String ipAddress, String protocol, int port) throws RemoteException, NmsStorageException, UserTransactionException {
		return addNodesToTopoDB(name, ipAddress, protocol, port);
	}

	public boolean addNodesToTopoDB(String name, String ipAddresses, String protocol) throws RemoteException, NmsStorageException, UserTransactionException {
		return addNodesToTopoDB(name, ipAddresses, protocol, 161);
	}

	private boolean addNodesToTopoDB(String name, String ipAddresses, String protocol, int port) throws RemoteException, NmsStorageException, UserTransactionException {
		StringTokenizer st = new StringTokenizer(ipAddresses == null ? "" : ipAddresses, " ,");
		Node node = new Node();
		while (st.hasMoreTokens()) {
			String ip = st.nextToken();
			// One address that does not parse rejects the whole call before anything is stored.
			if (NetWatchUtil.getAddrArray(ip) == null) {
				return false;
			}
			node.getIpaddrs().addElement(ip);
		}
		if (node.getIpaddrs().isEmpty()) {
			return false;
		}
		node.setName(name == null ? (String) node.getIpaddrs().elementAt(0) : name);
		node.setIpAddress((String) node.getIpaddrs().elementAt(0));
		// Only protocol "snmp" marks the node SNMP and applies the port; otherwise the port is
		// ignored.
		if ("snmp".equalsIgnoreCase(protocol)) {
			node.setIsSNMP(true);
			node.setSnmpport(port);
		}
		return addNode(node, true, true, true) != null;
	}

	public boolean addNodesToTopoDB(String[] names, String protocol) throws RemoteException, NmsStorageException, UserTransactionException {
		boolean all = true;
		for (int i = 0; names != null && i < names.length; i++) {
			String ip;
			try {
				// Each name is resolved; one that does not resolve makes the result false, but the
				// others are still added.
				ip = java.net.InetAddress.getByName(names[i]).getHostAddress();
			} catch (java.net.UnknownHostException uhe) {
				all = false;
				continue;
			}
			// &= keeps the loop going after a failure, so the result is true only when every node
			// was added.
			all &= addNodeToTopoDB(names[i], ip, protocol, 161);
		}
		return all;
	}

	// --- update

	public boolean updateObject(ManagedObject obj) throws RemoteException, AccessDeniedException, NmsStorageException, UserTransactionException {
		return updateObject(obj, true, false);
	}

	public boolean updateObject(ManagedObject obj, boolean statusPoll) throws RemoteException, AccessDeniedException, NmsStorageException, UserTransactionException {
		return updateObject(obj, statusPoll, false);
	}

	/**
	 * Stores the object (checking it in: a lock it holds is released) and, with statusPoll, tells the observers.
	 * Refused when another holds its lock; false when it is not there or (duplicateCheck) its address is taken.
	 */
	public boolean updateObject(ManagedObject obj, boolean statusPoll, boolean duplicateCheck) throws RemoteException, AccessDeniedException, NmsStorageException, UserTransactionException {
		if (obj == null) {
			return false;
		}
		// Permission is checked before the stored copy is read, so a lock held by another is
		// refused with an exception rather than false.
		if (!checkWritePermission(obj)) {
			throw new AccessDeniedException(NmsUtil.GetString("The object is locked by another: ") + obj.getKey());
		}
		ManagedObject old = (ManagedObject) comapi.getObject(obj.getKey());
		// An object whose class differs from the stored one is refused.
		if (old == null || old.getClass() != obj.getClass()) {
			return false;
		}
		if (duplicateCheck && obj instanceof TopoObject && duplicateOf((TopoObject) obj) != null) {
			return false;
		}
		comapi.updateObject(obj);
		// Unlocks only after the store succeeded; this is the check-in that ends a checkOut.
		unlock(obj);
		noteStatus(obj);
		if (statusPoll) {
			// The type favours the managed flag, then status: when both changed the observers get
			// "Manage Update".
			notify(old.getManaged() != obj.getManaged() ? "Manage Update" : old.getStatus() != obj.getStatus() ? "Status Update" : "Property Update", obj, old);
		}
		return true;
	}

	/**
	 * Stores without a lock check and announces the change; callers have already decided the
	 * change is allowed.
	 */
	private boolean store(ManagedObject mo, String type) throws NmsStorageException, UserTransactionException {
		comapi.updateObject(mo);
		noteStatus(mo);
		notify(type, mo, null);
		return true;
	}

	public boolean refreshObject(ManagedObject node) throws RemoteException, NmsStorageException, UserTransactionException {
		// Looks up by the object's key and polls the stored copy, not the one passed in.
		ManagedObject mo = node == null ? null : getByName(node.getKey());
		if (mo == null) {
			return false;
		}
		mo.pollStatus();
		return true;
	}

	public boolean updateStatus(String name, int status) throws RemoteException, NmsStorageException, UserTransactionException {
		ManagedObject mo = getByName(name);
		if (mo == null) {
			return false;
		}
		int old = mo.getStatus();
		mo.setStatus(status);
		// setStatus may refuse the value; reading it back detects that and reports false.
		if (mo.getStatus() != status) {
			return false;
		}
		// An unchanged status stores nothing but still returns true.
		if (old != status) {
			mo.setStatusChangeTime(System.currentTimeMillis());
			store(mo, "Status Update");
		}
		return true;
	}

	public boolean setDiscover(String name, boolean value) throws RemoteException, NmsStorageException, UserTransactionException {
		Network net = getNet(name);
		if (net == null) {
			return false;
		}
		net.setDiscover(value);
		return store(net, "Property Update");
	}

	public void setManaged(String name, boolean managed) throws RemoteException, NmsStorageException, UserTransactionException {
		ManagedObject mo = getByName(name);
		// Nothing is stored or announced when the flag already has that value.
		if (mo != null && mo.getManaged() != managed) {
			mo.setManaged(managed);
			store(mo, "Manage Update");
		}
	}

	public void setManagedAll(Node node, boolean status) throws RemoteException, NmsStorageException, UserTransactionException {
		if (node == null) {
			return;
		}
		// The node is looked up by key and its interfaces by node name through parentNode.
		setManaged(node.getKey(), status);
		Vector ifs = getInterfacesOfNode(node.getName());
		for (int i = 0; i < ifs.size(); i++) {
			setManaged((String) ifs.elementAt(i), status);
		}
	}

	public void setManagedAll(Network net, boolean status) throws RemoteException, NmsStorageException, UserTransactionException {
		if (net == null) {
			return;
		}
		setManaged(net.getKey(), status);
		// Nodes come from the network's interfaces, and each one is then set with its own
		// interfaces.
		Vector nodes = getNodesOfNetwork(net.getName());
		for (int i = 0; i < nodes.size(); i++) {
			setManagedAll(getNode((String) nodes.elementAt(i)), status);
		}
	}

	private boolean change(String name, String what, int value) throws RemoteException {
		try {
			ManagedObject mo = getByName(name);
			// Negative values and unknown objects are refused without storing.
			if (mo == null || value < 0) {
				return false;
			}
			// Only pollInterval, snmpRetries on a TopoObject, and discInterval on a Network are
			// applied; any other name, such as pingRetries, returns false.
			if (what.equals("pollInterval")) {
				mo.setPollInterval(value);
			} else if (mo instanceof TopoObject && what.equals("snmpRetries")) {
				((TopoObject) mo).setSnmpRetries(value);
			} else if (mo instanceof Network && what.equals("discInterval")) {
				// Kept as a user property string, e.g. 300 is stored as "300".
				mo.setUserProperty("discInterval", String.valueOf(value));
			} else {
				return false;
			}
			return store(mo, "Property Update");
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public boolean changePollInterval(String name, int intval) throws RemoteException {
		return change(name, "pollInterval", intval);
	}

	public boolean changeDiscInterval(String name, int intval) throws RemoteException {
		return change(name, "discInterval", intval);
	}

	public boolean changePingRetries(String name, int intval) throws RemoteException {
		return change(name, "pingRetries", intval);
	}

	public boolean changeSnmpRetries(String name, int intval) throws RemoteException {
		return change(name, "snmpRetries", intval);
	}

	// --- delete

	public boolean deleteObject(ManagedObject obj) throws RemoteException, NmsStorageException, UserTransactionException {
		return deleteObject(obj, false);
	}

	public boolean deleteObject(ManagedObject obj, boolean discover) throws RemoteException, NmsStorageException, UserTransactionException {
		try {
			return deleteObject(obj, discover, true);
		} catch (AccessDeniedException ade) {
			NmsLogMgr.TOPOUSER.log(ade.getMessage(), 2);
			return false;
		}
	}

	/**
	 * Deletes the object; a node's interfaces too when deleteInterfaces; the node or interface leaves the lists of
	 * its networks (and an interface that of its node). Refused when another holds its lock.
	 */
	public boolean deleteObject(ManagedObject obj, boolean discover, boolean deleteInterfaces) throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException {
		if (obj == null) {
			return false;
		}
		if (!checkWritePermission(obj)) {
			throw new AccessDeniedException(NmsUtil.GetString("The object is locked by another: ") + obj.getKey());
		}
		ManagedObject mo = (ManagedObject) comapi.getObject(obj.getKey());
		if (mo == null) {
			return false;
		}
		// A node's interfaces are found by its name in their parentNode and removed before the
		// node.
		if (mo instanceof Node && deleteInterfaces) {
			Vector ifs = getInterfacesOfNode(mo.getName());
			for (int i = 0; i < ifs.size(); i++) {
				ManagedObject ifc = getByName((String) ifs.elementAt(i));
				if (ifc != null) {
					remove(ifc);
				}
			}
		}
		remove(mo);
		return true;
	}

	private void remove(ManagedObject mo) throws RemoteException, NmsStorageException, UserTransactionException {
		if (mo instanceof Node || mo instanceof IpAddress) {
			// A node leaves every network in parentNets; an interface leaves only its single
			// parentNet.
			Vector nets = mo instanceof Node ? ((Node) mo).getParentNets() : new Vector(Arrays.asList(((IpAddress) mo).getParentNet()));
			for (int i = 0; i < nets.size(); i++) {
				Network net = nets.elementAt(i) == null ? null : getNet((String) nets.elementAt(i));
				// The non-short-circuit | removes both the name and the address; the network is
				// stored only if either was present.
				if (net != null && (net.getNodes().remove(mo.getName()) | net.getIpaddrs().remove(((TopoObject) mo).getIpAddress()))) {
					comapi.updateObject(net);
				}
			}
			Node node = mo instanceof IpAddress && ((IpAddress) mo).getParentNode() != null ? getNode(((IpAddress) mo).getParentNode()) : null;
			// An interface's address also leaves its parent node's address list.
			if (node != null && node.getIpaddrs().remove(((IpAddress) mo).getIpAddress())) {
				comapi.updateObject(node);
			}
		}
		// The links are undone before the object itself is deleted.
		comapi.deleteObject(mo);
		childrenStatus.remove(mo.getName());
		synchronized (locks) {
			// Any lock on the deleted key is dropped and its waiters are woken so they can stop
			// waiting.
			locks.remove(mo.getKey());
			locks.notifyAll();
		}
		notify("Deleted", mo, null);
	}

	public boolean deleteObjectAndSubElements(String name) throws RemoteException, NmsStorageException, UserTransactionException {
		ManagedObject mo = getByName(name);
		if (mo == null) {
			return false;
		}
		// A network's nodes are deleted with their interfaces; other non-node objects lose their
		// parentKey children recursively first.
		if (mo instanceof Network) {
			Vector nodes = getNodesOfNetwork(mo.getName());
			for (int i = 0; i < nodes.size(); i++) {
				deleteObject(getNode((String) nodes.elementAt(i)), false);
			}
		} else if (!(mo instanceof Node)) {
			Vector children = comapi.getKeysWhere("ManagedObject", "parentKey", mo.getKey());
			for (int i = 0; i < children.size(); i++) {
				deleteObjectAndSubElements((String) children.elementAt(i));
			}
		}
		// The object itself goes last; a lock held by another makes this false.
		return deleteObject(mo, false);
	}

	public void deleteObjectAndSubElements(String name, int includeLvlSubSet) throws RemoteException, NmsStorageException, UserTransactionException {
		// The level is not read; the whole subtree is deleted.
		deleteObjectAndSubElements(name);
	}

	public void deleteObjects(String classname, Properties props) throws RemoteException, NmsStorageException, UserTransactionException {
		Vector objs = getObjects(classname, props);
		for (int i = 0; i < objs.size(); i++) {
			deleteObject((ManagedObject) objs.elementAt(i), false);
		}
	}

	public void deleteObjects(String classname, Properties props, int includeLvlSubSet) throws RemoteException, NmsStorageException, UserTransactionException {
		deleteObjects(classname, props);
	}

	public boolean removeNodeFromTopoDB(String name) throws RemoteException, NmsStorageException, UserTransactionException {
		return deleteObject(getNode(name), false);
	}

	public boolean removeNodesFromTopoDB(String[] names) throws RemoteException, NmsStorageException, UserTransactionException {
		boolean all = true;
		for (int i = 0; names != null && i < names.length; i++) {
			all &= removeNodeFromTopoDB(names[i]);
		}
		return all;
	}

	/**
	 * Removes the node and its interfaces with the usual lock check.
	 */
	void doDHCPCleanup(Node node) throws RemoteException, NmsStorageException, UserTransactionException {
		deleteObject(node, false);
	}

	// --- queries

	public boolean isInitialized() throws RemoteException {
		return initialized;
	}

	public ManagedObject getByName(String name) throws RemoteException, NmsStorageException, UserTransactionException {
		return (ManagedObject) comapi.getObject(name);
	}

	public Node getNode(String name) throws RemoteException, NmsStorageException, UserTransactionException {
		ManagedObject mo = getByName(name);
		return mo instanceof Node ? (Node) mo : null;
	}

	public Network getNet(String name) throws RemoteException, NmsStorageException, UserTransactionException {
		ManagedObject mo = getByName(name);
		return mo instanceof Network ? (Network) mo : null;
	}

	/**
	 * The interface of the name, of "IF-" + the address, or with the address.
	 */
	public IpAddress getInterface(String name) throws RemoteException, NmsStorageException, UserTransactionException {
		ManagedObject mo = getByName(name);
		if (!(mo instanceof IpAddress)) {
			mo = getByName("IF-" + name);
		}
		if (!(mo instanceof IpAddress)) {
			String key = getInterfaceObjectKey(name);
			mo = key == null ? null : getByName(key);
		}
		return mo instanceof IpAddress ? (IpAddress) mo : null;
	}

	public String getInterfaceObjectKey(String address) throws RemoteException, NmsStorageException, UserTransactionException {
		Properties p = new Properties();
		p.setProperty("ipAddress", address);
		p.setProperty("isInterface", "true");
		Vector keys = comapi.getObjectNamesWithProps(p);
		// When several interfaces share the address, the first key returned is used.
		return keys.isEmpty() ? null : (String) keys.elementAt(0);
	}

	public String getNodeNameByIP(String ip) throws RemoteException, NmsStorageException, UserTransactionException {
		Properties p = new Properties();
		p.setProperty("ipAddress", ip);
		p.setProperty("isNode", "true");
		Vector keys = comapi.getObjectNamesWithProps(p);
		// A node with that main address is preferred; otherwise the address's interface gives its
		// parent node.
		if (!keys.isEmpty()) {
			return (String) keys.elementAt(0);
		}
		IpAddress ifc = getInterface(ip);
		return ifc == null ? null : ifc.getParentNode();
	}

	public Vector getCompleteList() throws RemoteException, NmsStorageException, UserTransactionException {
		return comapi.getCompleteList();
	}

	public Vector getList() throws RemoteException, NmsStorageException, UserTransactionException {
		return comapi.getCompleteList();
	}

	public Vector getNetworks() throws RemoteException, NmsStorageException, UserTransactionException {
		return comapi.getKeysOfTable("OPMNetwork");
	}

	public Vector getNodes() throws RemoteException, NmsStorageException, UserTransactionException {
		return comapi.getKeysOfTable("Node");
	}

	public Vector getInterfaces() throws RemoteException, NmsStorageException, UserTransactionException {
		return comapi.getKeysOfTable("IpAddress");
	}

	public int getNumObjects() throws RemoteException, NmsStorageException, UserTransactionException {
		// Counts every stored object, of any class.
		return getList().size();
	}

	public int getNumNetworks() throws RemoteException, NmsStorageException, UserTransactionException {
		return getNetworks().size();
	}

	public int getNumNodes() throws RemoteException, NmsStorageException, UserTransactionException {
		return getNodes().size();
	}

	public int getNumInterfaces() throws RemoteException, NmsStorageException, UserTransactionException {
		return getInterfaces().size();
	}

	public Properties getNodeProperties(String name) throws RemoteException, NmsStorageException, UserTransactionException {
		Node node = getNode(name);
		return node == null ? null : node.getProperties();
	}

	public Vector getNodesOfNetwork(String name) throws RemoteException, NmsStorageException, UserTransactionException {
		// Nodes are derived from the network's interfaces, each parent node listed once.
		Vector ifs = getInterfacesOfNetwork(name);
		Vector nodes = new Vector();
		for (int i = 0; i < ifs.size(); i++) {
			IpAddress ifc = (IpAddress) getByName((String) ifs.elementAt(i));
			if (ifc != null) {
				addOnce(nodes, ifc.getParentNode());
			}
		}
		return nodes;
	}

	public Vector getInterfacesOfNode(String name) throws RemoteException, NmsStorageException, UserTransactionException {
		return comapi.getKeysWhere("IpAddress", "parentNode", name);
	}

	public Vector getInterfacesOfNetwork(String name) throws RemoteException, NmsStorageException, UserTransactionException {
		return comapi.getKeysWhere("IpAddress", "parentNet", name);
	}

	public Vector getObjectNamesWithProps(Properties props) throws RemoteException, NmsStorageException, UserTransactionException {
		return comapi.getObjectNamesWithProps(props == null ? new Properties() : props);
	}

	public Vector getObjectNamesWithProps(Properties props, boolean includeSubset) throws RemoteException, NmsStorageException, UserTransactionException {
		return getObjectNamesWithProps(props);
	}

	/**
	 * The objects with the properties that are of the class (full or simple name) or one of its subclasses.
	 */
	public Vector getObjects(String classname, Properties props) throws RemoteException, NmsStorageException, UserTransactionException {
		Vector keys = getObjectNamesWithProps(props);
		Vector objs = new Vector();
		for (int i = 0; i < keys.size(); i++) {
			ManagedObject mo = getByName((String) keys.elementAt(i));
			// Walks from the object's class up to Object, so an object matches the name of any
			// superclass; a null classname matches nothing.
			for (Class c = mo == null ? Object.class : mo.getClass(); classname != null && c != Object.class; c = c.getSuperclass()) {
				if (c.getName().equals(classname) || c.getSimpleName().equals(classname)) {
					objs.addElement(mo);
					break;
				}
			}
		}
		return objs;
	}

	public boolean isManagedObjectPresent(String key) throws RemoteException, NmsStorageException, UserTransactionException {
		return getByName(key) != null;
	}

	public String[] getMOClassHierarchy(String key) throws RemoteException, NmsStorageException, UserTransactionException {
		ManagedObject mo = getByName(key);
		return mo == null ? null : hierarchy(mo.getClass());
	}

	public String[] getMOHierarchyForClass(String moType) throws RemoteException, ClassNotFoundException {
		// An unknown class name throws ClassNotFoundException to the caller.
		return hierarchy(Class.forName(moType));
	}

	private String[] hierarchy(Class cls) {
		Vector v = new Vector();
		// Lists the class and its superclasses, nearest first, while they are still ManagedObject
		// types.
		for (Class c = cls; c != null && ManagedObject.class.isAssignableFrom(c); c = c.getSuperclass()) {
			v.addElement(c.getName());
		}
		return (String[]) v.toArray(new String[0]);
	}

	public DBVector getDbObjects() throws RemoteException {
		DBVector v = new DBVector();
		try {
			v.addAll(getList());
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
		return v;
	}

	/**
	 * The network addresses of this machine's IPv4 interfaces, space separated.
	 */
	public String getLocalNetworkAddrs() throws RemoteException {
		StringBuffer sb = new StringBuffer();
		try {
			for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e.hasMoreElements();) {
				for (InterfaceAddress ia : ((NetworkInterface) e.nextElement()).getInterfaceAddresses()) {
					byte[] a = ia.getAddress().getAddress();
					if (a.length == 4) {
						int mask = ia.getNetworkPrefixLength() == 0 ? 0 : -1 << (32 - ia.getNetworkPrefixLength());
						int net = (((a[0] & 255) << 24) | ((a[1] & 255) << 16) | ((a[2] & 255) << 8) | (a[3] & 255)) & mask;
						// >>> keeps the top octet positive; the other octets are masked with 255.
						sb.append(sb.length() == 0 ? "" : " ").append((net >>> 24) + "." + ((net >> 16) & 255) + "." + ((net >> 8) & 255) + "." + (net & 255));
					}
				}
			}
		} catch (java.net.SocketException se) {
			throw new RemoteException(se.getMessage(), se);
		}
		return sb.toString();
	}

	// --- status poll

	public void doStatusPoll(String name) throws RemoteException, NmsStorageException, UserTransactionException {
		ManagedObject mo = getByName(name);
		if (mo != null) {
			// An unknown key is ignored.
			mo.pollStatus();
		}
	}

	public void pollStatus(Properties props) throws RemoteException, NmsStorageException, UserTransactionException {
		Vector keys = getObjectNamesWithProps(props);
		for (int i = 0; i < keys.size(); i++) {
			doStatusPoll((String) keys.elementAt(i));
		}
	}

	// --- groups: a group is an object with isGroup true; members keep its name in groupNames

	public Vector getGroupNames() throws RemoteException, NmsStorageException, UserTransactionException {
		return comapi.getKeysWhere("ManagedObject", "isGroup", "true");
	}

	public Vector getMembersOfGroup(String groupName) throws RemoteException, NmsStorageException, UserTransactionException {
		ManagedObject group = getByName(groupName);
		// A missing object or one that is not a group gives an empty list.
		return group == null || !group.getIsGroup() ? new Vector() : new Vector(Arrays.asList(group.getGroupMembers()));
	}

	public String[] getGroupNamesOfMO(String name) throws RemoteException, NmsStorageException, UserTransactionException {
		ManagedObject mo = getByName(name);
		return mo == null ? null : mo.getGroupNames();
	}

	private ManagedObject group(String name) throws RemoteException, NmsStorageException, UserTransactionException {
		ManagedObject group = getByName(name);
		return group != null && group.getIsGroup() ? group : null;
	}

	public boolean setGroupsForMO(String name, String[] groups, boolean changefromremote) throws RemoteException, NmsStorageException, UserTransactionException {
		ManagedObject mo = getByName(name);
		if (mo == null) {
			return false;
		}
		for (int i = 0; groups != null && i < groups.length; i++) {
			// Every target must be an existing group before anything changes.
			if (group(groups[i]) == null) {
				return false;
			}
		}
		String[] old = mo.getGroupNames();
		// Removes the object from all its old groups, then adds it to the new ones.
		removeMOFromGroup(new String[] {name}, null, old);
		return setGroupForMembers(new String[] {name}, groups);
	}

	public boolean removeMOFromGroup(String[] mos, String groupName) throws RemoteException, NmsStorageException, UserTransactionException {
		return group(groupName) != null && removeMOFromGroup(mos, groupName, new String[] {groupName});
	}

	private boolean removeMOFromGroup(String[] mos, String unused, String[] groups) throws RemoteException, NmsStorageException, UserTransactionException {
		for (int g = 0; groups != null && g < groups.length; g++) {
			ManagedObject group = group(groups[g]);
			if (group != null) {
				// The group drops the members and each member drops the group, so both sides stay
				// in step.
				group.removeGroupMembers(mos);
				store(group, "Property Update");
			}
		}
		for (int i = 0; mos != null && i < mos.length; i++) {
			ManagedObject mo = getByName(mos[i]);
			if (mo != null) {
				mo.removeGroupNames(groups);
				store(mo, "Property Update");
			}
		}
		return true;
	}

	public boolean setGroupForMembers(String[] mos, String groupName) throws RemoteException, NmsStorageException, UserTransactionException {
		return group(groupName) != null && setGroupForMembers(mos, new String[] {groupName});
	}

	private boolean setGroupForMembers(String[] mos, String[] groups) throws RemoteException, NmsStorageException, UserTransactionException {
		for (int i = 0; mos != null && i < mos.length; i++) {
			ManagedObject mo = getByName(mos[i]);
			if (mo == null) {
				// Stops at the first missing member; members before it are already stored and no
				// group is updated.
				return false;
			}
			mo.addGroupNames(groups);
			store(mo, "Property Update");
		}
		for (int g = 0; groups != null && g < groups.length; g++) {
			ManagedObject group = group(groups[g]);
			// Each name must be a group, since group() returns null otherwise; both public callers
			// check this first.
			group.addGroupMembers(mos);
			store(group, "Property Update");
		}
		return true;
	}

	// --- discovery settings

	public boolean setAddressRangeToDiscover(String startAdd, String endAdd, String netMask, String protocol) throws RemoteException, NmsStorageException, UserTransactionException {
		NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Discovery of address ranges is not available"), 2);
		return false;
	}

	public boolean removeAddressRangeToDiscover(String startAdd, String endAdd, String netMask, String protocol) throws RemoteException, NmsStorageException, UserTransactionException {
		return false;
	}

	public boolean setDiscoveryParameters(Properties props) throws RemoteException, NmsStorageException, UserTransactionException {
		try {
			// An IOException from saving the parameters becomes an NmsStorageException.
			DBServer.api.setDiscoveryParameters(props);
			return true;
		} catch (java.io.IOException ioe) {
			throw new NmsStorageException(ioe.getMessage(), ioe);
		}
	}

	public Properties getDiscoveryParameters() throws RemoteException {
		return DBServer.api.getDiscoveryParameters();
	}

	public boolean dontDiscoverNetwork(String networkAddress, String networkMask) throws RemoteException {
		return false;
	}

	public boolean dontDiscoverNode(String nodeName, String ipAddress) throws RemoteException {
		return false;
	}

	public Hashtable getSeedFileParameters() throws RemoteException {
		return DBServer.api.getSeedFileParameters();
	}

	public void setDisTopoLoggingMode(boolean flag) throws RemoteException {
		disTopoLogging = flag;
	}

	public void clearRouterBusyFlag() throws RemoteException {
	}

	// --- subscribers, listeners, filters

	public boolean registerTopoSubscriber(TopoSubscriber subscriber, String awtKey) throws RemoteException {
		return dbsvr.addTopoSubscriber(subscriber, awtKey);
	}

	public boolean deregisterTopoSubscriber(TopoSubscriber subscriber) throws RemoteException {
		return dbsvr.removeTopoSubscriber(subscriber);
	}

	public void addTopoListener(TopoListener ml) throws RemoteException {
		// A listener already present is not added again.
		addOnce(topoListeners, ml);
	}

	public void removeTopoListener(TopoListener ml) throws RemoteException {
		topoListeners.removeElement(ml);
	}

	public boolean registerNotificationFilter(TopoNotificationFilter filter) {
		return addOnce(notificationFilters, filter);
	}

	public boolean unregisterNotificationFilter(TopoNotificationFilter filter) throws RemoteException {
		return notificationFilters.removeElement(filter);
	}

	public void suppressInfoEvents(boolean suppress) throws RemoteException {
		// Static flag on DBServer, so it affects every user of that class.
		DBServer.suppressInfoEvents = suppress;
	}

	// --- state

	public void saveTopoDBState() throws RemoteException {
		NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Topology state is kept in the database"), 3);
	}

	public boolean setAutoCommit(boolean enable) throws RemoteException, SQLException {
		// Changes auto-commit on the shared connection of NmsUtil.relapi, not on a connection of
		// its own.
		NmsUtil.relapi.getConnection().setAutoCommit(enable);
		return true;
	}
}
