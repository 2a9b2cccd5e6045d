/*
 * Server side of EventAPI. Almost every call goes straight to the EventMgr given at construction.
 * Each remote observer is wrapped in a local Observer, which is added to the static
 * EventMgr.eventforwarder. The remote observer is mapped to its wrapper so that deregistering can
 * remove that same wrapper. A wrapper whose remote update throws RemoteException deregisters
 * itself.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.fault.FaultUtil;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

/**
 * EventAPI: each call done by the EventMgr; observers get each processed event through EventMgr.eventforwarder
 * and are dropped when they can't be reached.
 */
public class EventAPIImpl implements EventAPI {
	private final EventMgr emgr;
	/**
	 * Keyed by the remote observer, so its equals decides what counts as a duplicate registration.
	 */
	private final Hashtable<EventObserver, Observer> observers = new Hashtable<EventObserver, Observer>();

	public EventAPIImpl(EventMgr emgr) {
		this.emgr = emgr;
	}

	public void addEvent(Event event) {
		emgr.addEvent(event);
	}

	public void addEvents(Vector events) {
		emgr.addEvents(events);
	}

	public Event getEvent(String id) {
		return emgr.getEvent(id);
	}

	public int[] getTrapPort() {
		return new int[] {TrapUtil.getInstance().getTrapPort()};
	}

	public int getCleanEventInterval() {
		return emgr.getLogInterval();
	}

	public void setCleanEventInterval(int days) {
		emgr.setLogInterval(days);
	}

	public int getTotalEventCount() {
		// Counts only the rows whose id is at least the log's startId. For example, with startId
		// 501, ids 501 and up are counted. Any failure is logged and reported as 0.
		try (Statement st = emgr.query("select count(*) from " + FaultUtil.getActiveEventTableName() + " where " + RelationalUtil.getAlias("id") + " >= "
				+ emgr.logger.startId, true)) {
			ResultSet rs = st.getResultSet();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (Exception e) {
			NmsLogMgr.EVENTERR.fail(NmsUtil.GetString("Unable to count the events"), e);
			return 0;
		}
	}

	public int getEventWindowSize() {
		return emgr.getEventWindowSize();
	}

	public Vector getObjects(String className, Properties match) throws NmsStorageException {
		return emgr.getObjects(className, match);
	}

	public Properties getPropertiesOfObject(String id) {
		return emgr.getPropertiesOfEvent(id);
	}

	public Vector getObjectNamesWithProps(Properties match) {
		return emgr.getObjectNamesWithProps(match);
	}

	/**
	 * Same as getObjectNamesWithProps with no criteria.
	 */
	public Vector getCompleteList() {
		return emgr.getObjectNamesWithProps(new Properties());
	}

	public void purgeEventDB() throws NmsStorageException, UserTransactionException {
		emgr.purgeEventDB();
	}

	public boolean registerForEvents(final EventObserver observer) {
		if (observers.containsKey(observer)) {
			return false;
		}
		Observer o = new Observer() {
			public void update(Observable src, Object evt) {
				try {
					observer.update((Event) evt);
				} catch (RemoteException e) {
					// One failed delivery is enough to drop the observer; it would have to
					// register again.
					deRegisterForEvents(observer);
				}
			}
		};
		observers.put(observer, o);
		EventMgr.eventforwarder.addObserver(o);
		return true;
	}

	public boolean deRegisterForEvents(EventObserver observer) {
		// remove gives null for an observer that is not registered, so the result is false and
		// eventforwarder is left alone.
		Observer o = observers.remove(observer);
		if (o != null) {
			EventMgr.eventforwarder.deleteObserver(o);
		}
		return o != null;
	}
}
