/*
 * Turns the Event batches that EventMgr publishes into stored alerts and passes each change to the
 * alert observers. initialize() builds the storage, logger, filters and optional FaultToTopoIfc,
 * binds AlertAPI, and only then subscribes to EventMgr and schedules the cleanup of cleared
 * alerts. processEvent() creates or changes the alert keyed by entity and owner, locks that key,
 * stores it through logger.update and notifies. A deletion is the alert with the special-purpose
 * severity, stored through update(Object, Alert) like any other change.
 */
package com.adventnet.nms.alertdb;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.eventdb.AlertFilter;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventMgr;
import com.adventnet.nms.rmi.RMIUtil;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.Notifier;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

/**
 * The alert engine: observes the processed events of EventMgr; an event with an entity becomes the alert of that
 * entity (added, or updated with the new severity, message and time), stored through AlertLog / CommonAlertAPI,
 * run through the alert filters (conf/OpManager/alert.filters) and passed to the alert observers; the status of the
 * alert's source follows (ALERT_TO_MANAGEDOBJECT_PROPOGATION max/latest/none) through FaultToTopoIfc.
 */
public class FaultMgr extends Observable implements Observer {
	final EventMgr emgr;
	int alertsInMemory, alertWindowSize, batchSize, eventQueSize;
	boolean useJDBC, debug, securityFlag, createAlertHistory, alertLock, gracefulShutDown, batchUpdate, clearDelete;
	String saveDir, alertUserProperties = "none", printCommand, onDeletingAlert = "both", onDeletingMO = "delete";
	public CommonAlertAPI comapi;
	public AlertLog logger;
	public Notifier notifi;
	AlertObservable observable = new AlertObservable();
	FaultToTopoIfc faultToTopo;
	Vector filters = new Vector();
	AlertAPIImpl alertAPI;
	/**
	 * Maps an alert key to the type of its lock; waiters wait and are woken on this table itself.
	 */
	private final Hashtable locks = new Hashtable();
	/**
	 * Read by the scheduled cleanup task, which stops rescheduling once cleanUp() sets it.
	 */
	private volatile boolean stopped;
	/**
	 * Fetched once at construction and used to mark a deleted alert or a new alert's missing
	 * previous severity.
	 */
	private final int special = SeverityInfo.getInstance().getSpecialPurposeSeverity();

	public FaultMgr(EventMgr emgr, int alertsInMemory, boolean useJDBC) throws NmsStorageException {
		this.emgr = emgr;
		this.alertsInMemory = alertsInMemory;
		this.useJDBC = useJDBC;
	}

	public void setSaveDirectory(String dir) {
		saveDir = dir;
	}

	public void setAlertWindowSize(int size) {
		alertWindowSize = size;
	}

	public int getAlertWindowSize() {
		return alertWindowSize;
	}

	public void setDebug(boolean flag) {
		debug = flag;
	}

	public void setSecurityFlag(boolean flag) {
		securityFlag = flag;
	}

	public void setAlertUserProperties(String mode) {
		alertUserProperties = mode;
	}

	public void setPrintCommand(String cmd) {
		printCommand = cmd;
	}

	public void setCreateAlertHistory(boolean flag) {
		createAlertHistory = flag;
	}

	public void setOnDeletingAlert(String mode) {
		onDeletingAlert = mode;
	}

	public void setOnDeletingMO(String mode) {
		onDeletingMO = mode;
	}

	public void setAlertLock(boolean flag) {
		alertLock = flag;
	}

	public void setGracefulShutDown(boolean flag) {
		gracefulShutDown = flag;
	}

	public void setBatchUpdate(boolean flag) {
		batchUpdate = flag;
	}

	public boolean isBatchUpdate() {
		return batchUpdate;
	}

	public void setClearDelete(boolean flag) {
		clearDelete = flag;
	}

	public void setBatchSize(int size) {
		batchSize = size;
	}

	public void setEventQueSize(int size) {
		eventQueSize = size;
	}

	public void initialize() throws NmsStorageException {
		// Storage and logger exist before emgr.addObserver(this) at the end of this method, so no
		// event arrives before they are ready.
		comapi = new CommonAlertAPI(alertsInMemory, useJDBC);
		notifi = new Notifier();
		notifi.addObserver(observable);
		// The Notifier and this FaultMgr both feed the same AlertObservable, so its observers hear
		// changes from either.
		addObserver(observable);
		logger = new AlertLog(this);
		try {
			logger.loadAlerts(onDeletingAlert);
		} catch (UserTransactionException e) {
			// Callers see a transaction failure while loading only as NmsStorageException.
			throw new NmsStorageException(e.getMessage(), e);
		}
		filters = AlertFilter.loadFilters();
		String cls = NmsUtil.loadInterfacesList().getProperty("faultToTopo");
		if (cls != null) {
			try {
				faultToTopo = (FaultToTopoIfc) Class.forName(cls.trim()).getDeclaredConstructor().newInstance();
				// init runs on a daemon thread so initialize() does not wait for it; until it
				// yields a TopoAPI, updateStatus() does nothing.
				Thread t = new Thread(() -> faultToTopo.init(this), "FaultToTopo-init");
				t.setDaemon(true);
				t.start();
			} catch (Exception e) {
				// A load failure is logged and alerts go on without status propagation.
				NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to load the alert to topology class ") + cls, e);
			}
		}
		alertAPI = new AlertAPIImpl(this);
		// Registered with NmsUtil before the RMI bind, so a failed bind still leaves the API
		// reachable in process.
		NmsUtil.setAPI("AlertAPI", alertAPI);
		try {
			RMIUtil.bindObjectInRegistry(alertAPI, "AlertAPI", true);
		} catch (RemoteException e) {
			NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to bind AlertAPI"), e);
		}
		emgr.addObserver(this);
		NmsUtil.scheduler.scheduleTask(new Runnable() {
			public void run() {
				if (stopped) {
					return;
				}
				try {
					logger.cleanAlerts(EventMgr.ALERT_DELETE_INTERVAL);
				} catch (Exception e) {
					NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to delete the cleared alerts"), e);
				}
				// The next cleanup is clamped between one minute and one hour: an interval of 10 s
				// gives 60000 ms, one of 2 h gives 3600000 ms.
				NmsUtil.scheduler.scheduleTask(this, System.currentTimeMillis() + Math.max(60000L, Math.min(EventMgr.ALERT_DELETE_INTERVAL, 3600000L)));
			}
		}, System.currentTimeMillis() + 60000L);
		NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("Alert module initialized."), 1);
	}

	public void cleanUp() {
		// Unsubscribed first so no new event arrives while the rest is torn down.
		emgr.deleteObserver(this);
		stopped = true;
		deleteObservers();
		try {
			java.rmi.server.UnicastRemoteObject.unexportObject(alertAPI, true);
		} catch (Exception e) {
		}
	}

	/** The processed events of EventMgr (a Vector of Event). */
	public void update(Observable o, Object arg) {
		if (!(arg instanceof Vector)) {
			return;
		}
		// A copy is walked so the publisher's Vector is not affected; one failing event is logged
		// and the others still go through.
		Vector events = (Vector) ((Vector) arg).clone();
		for (int i = 0; i < events.size(); i++) {
			if (events.elementAt(i) instanceof Event) {
				try {
					processEvent((Event) events.elementAt(i));
				} catch (Exception e) {
					NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to make an alert of the event ") + events.elementAt(i), e);
				}
			}
		}
	}

	Alert getAlert(String key) throws NmsStorageException, UserTransactionException {
		Alert a = (Alert) comapi.getObject(key);
		// Returns a clone, so callers may change it and keep it as the old copy without touching
		// the stored alert.
		return a == null ? null : (Alert) a.clone();
	}

	synchronized void processEvent(Event evt) throws Exception {
		// Events without an entity, or with a blank one, make no alert.
		if (evt.getEntity() == null || evt.getEntity().trim().equals("")) {
			return;
		}
		String key = NmsUtil.getKey(evt.getEntity(), evt.getOwnerName());
		Alert old = getAlert(key);
		SeverityInfo si = SeverityInfo.getInstance();
		// A Clear event for an entity without an alert creates nothing.
		if (old == null && si.isClear(evt.getSeverity())) {
			return;
		}
		// The stored alert is left as it was, so old can travel in the update entry.
		Alert alt = old == null ? new Alert() : (Alert) old.clone();
		if (old == null) {
			alt.setEntity(evt.getEntity());
			alt.setOwnerName(evt.getOwnerName());
			alt.setCreateTime(evt.getTime());
			alt.setPreviousSeverity(special);
		} else {
			alt.setPreviousSeverity(old.getSeverity());
		}
		alt.setId(evt.getId());
		alt.setEvent(evt);
		alt.setSource(evt.getSource());
		alt.setCategory(evt.getCategory());
		alt.setGroupName(evt.getGroupName());
		alt.setWebNMS(evt.getWebNMS());
		alt.setSeverity(evt.getSeverity());
		alt.setMessage(evt.getText());
		alt.setModTime(evt.getTime());
		copyUserProperties(evt, alt);
		Vector entry = new Vector();
		entry.addElement(alt);
		// With clearDelete set, a Clear event for an existing alert deletes it instead; the
		// previous severity was already taken from old.
		if (old != null && si.isClear(alt.getSeverity()) && clearDelete) {
			alt.setSeverity(special);
			entry = new Vector();
			entry.addElement(alt);
			update(entry.elementAt(0), old);
			return;
		}
		// Each entry for the logger is the new alert alone, or the alert, "update" and its old
		// copy.
		if (old != null) {
			entry.addElement("update");
			entry.addElement(old);
		}
		Vector v = new Vector();
		v.addElement(entry);
		// Waits at most 50 tries of 100 ms, about 5 s, for another holder of this key.
		lock(alt, 1, 50);
		logger.update(this, v, true);
		// The EventMgr alert counter grows only for alerts that did not exist before.
		if (old == null) {
			emgr.alertCnt.incrementAndGet();
		}
		if (createAlertHistory) {
			addHistory(alt);
		}
		// Filters run in load order, each on the previous one's result; alt is reassigned, but v
		// still holds the alert as it was stored.
		for (int i = 0; i < filters.size(); i++) {
			alt = ((AlertFilter) filters.elementAt(i)).doFilter(alt);
		}
		setChanged();
		notifyObservers(v);
	}

	private void copyUserProperties(Event evt, Alert alt) {
		Properties up = evt.getUserProperties();
		// Mode "none", the default, copies nothing; "append" joins onto a non-empty earlier value
		// with a comma, "a" and "b" giving "a,b"; any other mode overwrites.
		if (up == null || "none".equalsIgnoreCase(alertUserProperties)) {
			return;
		}
		for (Enumeration e = up.propertyNames(); e.hasMoreElements();) {
			String k = (String) e.nextElement(), old = alt.getUserProperty(k), v = up.getProperty(k);
			alt.setUserProperty(k, "append".equalsIgnoreCase(alertUserProperties) && old != null && !old.equals("") ? old + "," + v : v);
		}
	}

	void addHistory(Alert alt) {
		// History is written only when a relational store is present.
		if (comapi.comtorel == null) {
			return;
		}
		AlertAnnotation an = new AlertAnnotation();
		an.setEntity(alt.getEntity());
		an.setOwnerName(alt.getOwnerName());
		an.setModTime(alt.getModTime());
		// The note is the severity's name, a colon and the message.
		an.setNotes(SeverityInfo.getInstance().getName(alt.getSeverity()) + ": " + alt.getMessage());
		try {
			comapi.comtorel.addAnnotation(an);
		} catch (NmsStorageException e) {
			NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to add the history of alert ") + alt.getKey(), e);
		}
	}

	/** Stores a changed alert (a deleted one: special-purpose severity) and tells the observers. */
	void update(Object alt, Alert old) throws Exception {
		Alert a = (Alert) alt;
		lock(a, 1, 50);
		logger.update(this, a, true);
		// Notes and history are removed only for deletions, as onDeletingAlert says.
		if (a.getSeverity() == special) {
			deleteNotes(a.getKey());
		}
		setChanged();
		// Observers receive a single Alert here but a Vector of entries from processEvent,
		// clearAlert and updateAlert.
		notifyObservers(a);
	}

	private void deleteNotes(String key) throws Exception {
		if (comapi.comtorel == null) {
			return;
		}
		// Any value other than these three keeps both history and annotations.
		if ("both".equals(onDeletingAlert)) {
			comapi.deleteAlertHistoryAndAnnotation(key);
		} else if ("history".equals(onDeletingAlert)) {
			comapi.deleteAlertHistory(key);
		} else if ("annotation".equals(onDeletingAlert)) {
			comapi.deleteAlertAnnotation(key);
		}
	}

	/** Deletes the alert(s): an Alert, a key, or a Vector of either. */
	public void deleteAlert(Object target, Object unused, boolean removeLock) throws UserTransactionException, RemoteException {
		// A single Alert or key is wrapped so one loop handles every form.
		Vector v = target instanceof Vector ? (Vector) target : new Vector(java.util.Collections.singletonList(target));
		for (int i = 0; i < v.size(); i++) {
			try {
				Object o = v.elementAt(i);
				// A given Alert is cloned and a key looked up; keys without an alert are skipped.
				Alert a = o instanceof Alert ? (Alert) ((Alert) o).clone() : getAlert((String) o);
				if (a == null) {
					continue;
				}
				// The current severity becomes the previous one, and the special-purpose severity
				// marks the deletion.
				a.setPreviousSeverity(a.getSeverity());
				a.setSeverity(special);
				update(a, null);
			} catch (UserTransactionException e) {
				// A transaction failure ends the loop, leaving later targets undeleted; other
				// failures are logged and the loop goes on.
				throw e;
			} catch (Exception e) {
				NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to delete alert ") + v.elementAt(i), e);
			}
		}
	}

	/** Clears the alert of the key: its severity becomes Clear (deleted at once when cleared alerts are). */
	synchronized boolean clearAlert(String key) throws Exception {
		Alert a = getAlert(key);
		if (a == null) {
			return false;
		}
		// With clearDelete set, clearing deletes the alert instead of setting Clear.
		if (clearDelete) {
			deleteAlert(a, null, true);
			return true;
		}
		Alert old = (Alert) a.clone();
		a.setPreviousSeverity(a.getSeverity());
		a.setSeverity(SeverityInfo.getInstance().getClear());
		a.setModTime(System.currentTimeMillis());
		Vector entry = new Vector(), v = new Vector();
		entry.addElement(a);
		entry.addElement("update");
		entry.addElement(old);
		v.addElement(entry);
		lock(a, 1, 50);
		logger.update(this, v, true);
		setChanged();
		notifyObservers(v);
		return true;
	}

	/** Stores a changed alert (pick up, notes) with its old copy, and tells the observers. */
	synchronized void updateAlert(Alert a, Alert old) throws Exception {
		Vector entry = new Vector(), v = new Vector();
		entry.addElement(a);
		entry.addElement("update");
		entry.addElement(old);
		v.addElement(entry);
		lock(a, 1, 50);
		logger.update(this, v, true);
		setChanged();
		notifyObservers(v);
	}

	public Statement query(String sql) throws NmsStorageException, UserTransactionException {
		return comapi.query(sql);
	}

	public ResultSet bulkQuery(String sql) throws NmsStorageException, UserTransactionException {
		return comapi.bulkQuery(sql);
	}

	public int bulkDeleteQuery(String sql) throws NmsStorageException, UserTransactionException {
		return comapi.bulkDeleteQuery(sql);
	}

	/** Locks the alert's key for a change; waits up to tries * 100 ms for another holder. */
	public boolean lock(Alert a, int type, int tries) {
		String key = a.getKey();
		synchronized (locks) {
			// Each wait lasts at most 100 ms and ends early when unlock or clearLockForObject
			// wakes the waiters.
			for (int i = 0; locks.containsKey(key) && i < tries; i++) {
				try {
					locks.wait(100);
				} catch (InterruptedException e) {
					// An interrupt gives up the lock attempt and answers false.
					return false;
				}
			}
			// Still held after all tries means false, and the caller's key stays with its holder.
			if (locks.containsKey(key)) {
				return false;
			}
			locks.put(key, Integer.valueOf(type));
			return true;
		}
	}

	public void unlock(Alert a) {
		synchronized (locks) {
			locks.remove(a.getKey());
			locks.notifyAll();
		}
	}

	public boolean isLocked(String key) {
		// Reads without the locks monitor, relying on the Hashtable's own synchronisation.
		return locks.containsKey(key);
	}

	public void clearLockForObject(String key, int type) {
		// Removes the key whatever its lock type, and wakes any waiter.
		synchronized (locks) {
			locks.remove(key);
			locks.notifyAll();
		}
	}

	/** The status of the alert's source follows its alerts. */
	public void updateManagedObject(Alert a) {
		// In batch mode per-alert status updates are skipped; updateMOAsBatch does them instead.
		if (a.getSource() != null && !batchUpdate) {
			updateStatus(a.getSource());
		}
	}

	public void updateMOAsBatch(Vector sources, Hashtable alerts) {
		Vector done = new Vector();
		for (int i = 0; i < sources.size(); i++) {
			// A source listed several times is updated once.
			if (!done.contains(sources.elementAt(i))) {
				done.addElement(sources.elementAt(i));
				updateStatus((String) sources.elementAt(i));
			}
		}
	}

	/** The severity of the source's alerts (the most critical: lowest value, as the max group view orders them;
	 * or the latest one); Clear when it has none. */
	int getSourceSeverity(String source) throws Exception {
		SeverityInfo si = SeverityInfo.getInstance();
		int sev = -1;
		// "latest" takes the severity of the newest alert from comapi; otherwise every alert of
		// the source is scanned.
		if ("latest".equals(emgr.getAlertToManagedObjectPropogation())) {
			sev = comapi.getLatestAlertSeverity(source);
		} else {
			// Single quotes in the source are doubled to keep the SQL literal intact; the
			// statement is closed when the block ends.
			try (Statement st = query("select SEVERITY from Alert where SOURCE = '" + source.replace("'", "''") + "'")) {
				ResultSet rs = st.getResultSet();
				while (rs.next()) {
					int s = rs.getInt(1);
					// No-criticality severities are ignored; the lowest value wins, so severities
					// 4, 1 and 3 give 1.
					if (!si.isNoCriticality(s) && (sev == -1 || s < sev)) {
						sev = s;
					}
				}
			}
		}
		// No alerts leave -1, which, like 0, reports Clear.
		return sev <= 0 ? si.getClear() : sev;
	}

	void updateStatus(String source) {
		// without a topology module (TopoAPI not yet obtained by init) FaultToTopoImpl would wait for it forever
		if (faultToTopo == null || faultToTopo.getTopoAPI() == null || "none".equals(emgr.getAlertToManagedObjectPropogation())) {
			return;
		}
		try {
			faultToTopo.updateStatus(source, getSourceSeverity(source));
		} catch (Exception e) {
			NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to update the status of ") + source, e);
		}
	}

	/** A managed object was deleted: its alerts are deleted or cleared (ACTION_ON_DELETING_MO). */
	public void addOnDeletingMOVector(String moName) {
		// "none" keeps the alerts; "clear" clears each, and any other value deletes each.
		if ("none".equals(onDeletingMO)) {
			return;
		}
		try {
			Properties p = new Properties();
			p.put("source", moName);
			// Without a relational store no keys are found and nothing changes.
			Vector keys = comapi.comtorel == null ? new Vector() : comapi.comtorel.getObjectNamesWithProps(p);
			for (int i = 0; i < keys.size(); i++) {
				if ("clear".equals(onDeletingMO)) {
					clearAlert((String) keys.elementAt(i));
				} else {
					deleteAlert(keys.elementAt(i), null, true);
				}
			}
		} catch (Exception e) {
			NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("Unable to remove the alerts of ") + moName, e);
		}
	}

	void addObserver(AlertObserver o) {
		// Each remote observer is wrapped in a new AlertDispatcher before joining the shared
		// AlertObservable.
		observable.addObserver(new AlertDispatcher(o));
	}

	void deleteObserver(AlertObserver o) {
		observable.deleteObserver(new AlertDispatcher(o));
	}
}
