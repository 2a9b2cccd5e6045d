/*
 * Accumulates one poll cycle. Every setter that takes a PolledData registers it first, so keys
 * lists each polled data once in the order it first appeared. Values, errors and infos are then
 * all looked up by that key. Values are kept per instance, a null instance being stored under
 * "-1".
 */
package com.adventnet.nms.poll;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The results of one poll cycle: for each polled data key its instance -> value (Long, Double or String) pairs,
 * error and info messages, the agent, the poll and store times and the polling statistics.
 */
public class CollectedInfo implements java.io.Serializable {

	private String agent;
	/**
	 * Defaults to the moment the object was built until setTime changes it.
	 */
	private long time = System.currentTimeMillis();
	private long storeTime;
	/**
	 * Key order of first arrival; pds holds the latest PolledData given for each key.
	 */
	private final Vector keys = new Vector();
	private final Hashtable<String, PolledData> pds = new Hashtable<String, PolledData>();
	private final Hashtable<String, Hashtable> values = new Hashtable<String, Hashtable>();
	private final Hashtable<String, String> errors = new Hashtable<String, String>();
	private final Hashtable<String, String> infos = new Hashtable<String, String>();
	private final Vector pollingInfos = new Vector();

	public void setAgent(String agent) { this.agent = agent; }
	public String getAgent() { return agent; }
	public void setTime(long time) { this.time = time; }
	public long getTime() { return time; }
	public void setStoreTime(long t) { storeTime = t; }
	public long getStoreTime() { return storeTime; }
	public void addPollingInfo(PollingInfo info) { pollingInfos.addElement(info); }

	public synchronized void addPolledData(PolledData pd) {
		String key = pd.getKey();
		if (!pds.containsKey(key)) {
			// A repeated key keeps its first position, but its PolledData is replaced.
			keys.addElement(key);
		}
		pds.put(key, pd);
	}

	public PolledData getPolledData(String key) {
		return pds.get(key);
	}

	public synchronized Vector getAllPolledData() {
		Vector v = new Vector();
		for (Object k : keys) {
			v.addElement(pds.get(k));
		}
		return v;
	}

	public Vector getKeys() {
		// A copy, so callers cannot change the order kept here.
		return (Vector) keys.clone();
	}

	private synchronized void put(PolledData pd, Object val, String instance) {
		addPolledData(pd);
		Hashtable h = values.get(pd.getKey());
		if (h == null) {
			values.put(pd.getKey(), h = new Hashtable());
		}
		// E.g. setValue(pd, 5L, null) stores "-1" -> 5; setting the same instance again overwrites
		// it.
		h.put(instance == null ? "-1" : instance, val);
	}

	public void setValue(PolledData pd, long val, String instance) { put(pd, Long.valueOf(val), instance); }
	public void setValue(PolledData pd, double val, String instance) { put(pd, Double.valueOf(val), instance); }
	public void setValue(PolledData pd, String val, String instance) { put(pd, val, instance); }

	/** instance -> value of the key, or null when nothing was collected. */
	public Hashtable getInstanceValuePair(String key) {
		return values.get(key);
	}

	public void setInstanceValuePair(String key, Hashtable h) {
		// Replaces the whole instance map for the key and does not add the key to keys.
		values.put(key, h);
	}

	public void setErrorMessage(PolledData pd, String msg) {
		addPolledData(pd);
		// A null message is stored as "", so getErrorMessage returns non-null for any pd passed
		// here.
		errors.put(pd.getKey(), msg == null ? "" : msg);
	}

	public String getErrorMessage(String key) {
		return errors.get(key);
	}

	public void setInfoMessage(PolledData pd, String msg) {
		addPolledData(pd);
		infos.put(pd.getKey(), msg == null ? "" : msg);
	}

	public String getInfoMessage(String key) {
		return infos.get(key);
	}
}
