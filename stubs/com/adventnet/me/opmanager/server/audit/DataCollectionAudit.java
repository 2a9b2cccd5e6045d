// Stand-in for OpManager DataCollectionAudit: counts polls and failures in memory and logs each failure to POLLERR
// (OpManager's audit tables are not part of this back end).
package com.adventnet.me.opmanager.server.audit;

import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.util.NmsLogMgr;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class DataCollectionAudit {
	private static final DataCollectionAudit INSTANCE = new DataCollectionAudit();
	private final ConcurrentHashMap<String, AtomicLong> counts = new ConcurrentHashMap<>();

	public static DataCollectionAudit getInstance() {
		return INSTANCE;
	}

	private void inc(String name) {
		counts.computeIfAbsent(name, k -> new AtomicLong()).incrementAndGet();
	}

	public long getCount(String name) {
		AtomicLong c = counts.get(name);
		return c == null ? 0 : c.get();
	}

	public void incrementSnmpPollCount() { inc("snmpPoll"); }
	public void incrementRealTimeSnmpPollCount() { inc("realTimeSnmpPoll"); }
	public void incrementIntfPollCount() { inc("intfPoll"); }
	public void incrementScriptFailureCount() { inc("scriptFailure"); }
	public void incrementUrlFailureCount() { inc("urlFailure"); }

	public String getCurrentTable(String table) {
		return table;
	}

	public void logFailure(PolledData pd, String reason) {
		inc("failure");
		NmsLogMgr.POLLERR.log("Data collection failed for " + pd.getKey() + ": " + reason, 2);
	}

	public void logFailure(Vector pds, String reason) {
		for (Object pd : pds) {
			logFailure((PolledData) pd, reason);
		}
	}

	public void logFailure(com.me.opmanager.server.cache.InterfaceCache intf, String reason) {
		inc("intfFailure");
		NmsLogMgr.POLLERR.log("Data collection failed for the interface " + intf.getName() + ": " + reason, 2);
	}

	/** The failure, with the interface's failure handling (whether, and the code). */
	public void logFailure(com.me.opmanager.server.cache.InterfaceCache intf, String reason, boolean handleFailure, int code) {
		logFailure(intf, reason + " (" + code + ")");
	}

	public void logFailure(com.me.opmanager.server.cache.InterfaceCache intf, String reason, Integer code) {
		logFailure(intf, reason + " (" + code + ")");
	}

	/** Logs the polled data of the cycle that have an error message. */
	public void logFailure(CollectedInfo info) {
		for (Object k : info.getKeys()) {
			String err = info.getErrorMessage((String) k);
			if (err != null) {
				inc("failure");
				NmsLogMgr.POLLERR.log("Data collection failed for " + k + ": " + err, 2);
			}
		}
	}

	public void addPollIdVsInstanceCount(long pollId, int count) {
	}

	public void addMaxInstancedMonitors(String key) {
		NmsLogMgr.POLLUSER.log("Monitor with many instances: " + key, 3);
	}
}
