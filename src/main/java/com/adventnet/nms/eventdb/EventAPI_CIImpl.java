/*
 * Serves the event API over CORBA by passing each call to the EventAPIImpl given at construction
 * and converting the result: Vectors of names become String arrays, and Properties become
 * Property_CT arrays. Each CORBA event observer is wrapped in a local Observer that is added to
 * EventMgr.eventforwarder. The observers list pairs each remote reference with its wrapper, so
 * deregistration removes the same wrapper that was added.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.nms.common.corba.Property_CT;
import com.adventnet.nms.eventdb.corba.EventObserver_CI;
import com.adventnet.nms.eventdb.corba._EventAPI_CIOperations;
import com.adventnet.nms.eventdb.corba._EventAPI_CITie;
import com.adventnet.nms.eventdb.corba._Event_CITie;
import com.adventnet.nms.startnms.NmsCorbaMain;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.util.NVProperties;

import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

/**
 * The CORBA face of EventAPI (published as "EventAPI" when EnableCORBA): each operation done by EventAPIImpl.
 */
public class EventAPI_CIImpl implements _EventAPI_CIOperations {
	private final EventAPIImpl api;
	private _EventAPI_CITie tie = null;
	/**
	 * Each entry is {EventObserver_CI, Observer}: the remote observer and the wrapper registered
	 * for it with the forwarder.
	 */
	private final Vector<Object[]> observers = new Vector<Object[]>();

	public EventAPI_CIImpl(EventAPIImpl api) {
		this.api = api;
	}

	/**
	 * The tie is created and connected to the ORB on the first call and reused after that; the
	 * lock stops two first calls from making two ties.
	 */
	public synchronized org.omg.CORBA.Object getTieRef() {
		if (tie == null) {
			tie = new _EventAPI_CITie(this);
			NmsCorbaMain.getInstance().getOrb().connect(tie);
		}
		return tie;
	}

	/**
	 * A null Vector yields an empty array, so the CORBA result is never null.
	 */
	private static String[] strings(Vector v) {
		return v == null ? new String[0] : (String[]) v.toArray(new String[0]);
	}

	public String[] getCompleteList_CT() {
		return strings(api.getCompleteList());
	}

	public String[] getObjectNamesWithProps_CT(Property_CT[] props) {
		return strings(api.getObjectNamesWithProps(new NVProperties(props)));
	}

	public Property_CT[] getPropertiesOfObject_CT(String id) {
		Properties p = api.getPropertiesOfObject(id);
		NVProperties nv = new NVProperties();
		// A null from the API yields an empty property array.
		if (p != null) {
			nv.putAll(p);
		}
		return nv.getPropertyArray();
	}

	/**
	 * Matches with _is_equivalent, because two references to the same remote object need not be
	 * equal Java objects.
	 */
	private Object[] find(EventObserver_CI observer) {
		for (Object[] o : observers) {
			if (((EventObserver_CI) o[0])._is_equivalent(observer)) {
				return o;
			}
		}
		return null;
	}

	/** Each processed event goes to the observer as the tie of the event; an observer that can't be reached is dropped. */
	public synchronized boolean registerForEvents_CT(final EventObserver_CI observer) {
		// Rejects null and an observer already registered, returning false.
		if (observer == null || find(observer) != null) {
			return false;
		}
		Observer o = new Observer() {
			public void update(Observable src, Object evt) {
				try {
					// A new tie is made for each event and is connected only for this call; the
					// finally disconnects it even when update_CT throws.
					_Event_CITie tie = new _Event_CITie((Event) evt);
					NmsCorbaMain.getInstance().getOrb().connect(tie);
					try {
						observer.update_CT(tie);
					} finally {
						NmsCorbaMain.getInstance().getOrb().disconnect(tie);
					}
				} catch (org.omg.CORBA.SystemException e) {
					NmsLogMgr.EVENTERR.fail(NmsUtil.GetString("CORBA event observer dropped: ") + e, null);
					deRegisterForEvents_CT(observer);
				}
			}
		};
		observers.add(new Object[] {observer, o});
		EventMgr.eventforwarder.addObserver(o);
		return true;
	}

	public synchronized boolean deRegisterForEvents_CT(EventObserver_CI observer) {
		Object[] o = find(observer);
		if (o != null) {
			observers.remove(o);
			EventMgr.eventforwarder.deleteObserver((Observer) o[1]);
		}
		return o != null;
	}

	public void saveEventState() {
	}

	public boolean setAutoCommit(boolean value) {
		return false;
	}

	public int getTotalEventCount() {
		return api.getTotalEventCount();
	}

	public int getEventQueueSize() {
		return EventMgr.emgr.getEventQueueSize();
	}

	public int[] getTrapPort() {
		return api.getTrapPort();
	}

	public boolean is_inQ_SizeBeyondLimit() {
		return EventMgr.emgr.is_inQ_SizeBeyondLimit();
	}
}
