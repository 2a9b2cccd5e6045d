/*
 * Ends one poll cycle in a fixed order: threshold checks of the collected values, then saving
 * through the poll manager, then each polled data's last values, then the observers. Without a
 * CollectedInfo or a poll manager it does nothing. The one-argument constructor runs it at once,
 * while the empty one waits for setColinfo and a storeData call.
 */
package com.adventnet.nms.poll;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Finishes one poll cycle: checks each collected value against the thresholds of its polled data, stores the values
 * (through the poll manager), writes the polled data's last values and tells the poll observers.
 */
class StoreData {

	private CollectedInfo colinfo;

	StoreData() {
	}

	StoreData(CollectedInfo colinfo) {
		this.colinfo = colinfo;
		storeData();
	}

	void setColinfo(CollectedInfo colinfo) {
		this.colinfo = colinfo;
	}

	void storeData() {
		PollMgr mgr = Collector.pollmgr;
		if (colinfo == null || mgr == null) {
			return;
		}
		for (Object o : colinfo.getAllPolledData()) {
			PolledData pd = (PolledData) o;
			Hashtable values = colinfo.getInstanceValuePair(pd.getKey());
			// A polled data with no values this cycle gets no threshold check, but its last values
			// are still written below.
			if (values == null) {
				continue;
			}
			try {
				for (Enumeration e = values.keys(); e.hasMoreElements();) {
					String instance = (String) e.nextElement();
					Object v = values.get(instance);
					// Table columns are checked per instance, and scalars against the cycle's
					// time; any value that is neither a String nor a Double is read as a Number's
					// long.
					if (pd instanceof MultiplePolledData) {
						MultiplePolledData mpd = (MultiplePolledData) pd;
						if (v instanceof String) {
							mpd.checkAgainstThresholds((String) v, instance);
						} else if (v instanceof Double) {
							mpd.checkAgainstThresholds(((Double) v).doubleValue(), instance);
						} else {
							mpd.checkAgainstThresholds(((Number) v).longValue(), instance);
						}
					} else if (v instanceof String) {
						pd.checkAgainstThresholds(colinfo.getTime(), (String) v);
					} else if (v instanceof Double) {
						pd.checkAgainstThresholds(colinfo.getTime(), ((Double) v).doubleValue());
					} else {
						pd.checkAgainstThresholds(colinfo.getTime(), ((Number) v).longValue());
					}
				}
			} catch (Exception ex) {
				// A failed check ends only this polled data's remaining instances; the other
				// polled data, the saving and the notices still go on.
				NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Threshold check failed for ") + pd.getKey(), ex);
			}
		}
		mgr.saveData(colinfo);
		for (Object o : colinfo.getAllPolledData()) {
			mgr.updateLastValues((PolledData) o);
		}
		mgr.notifyPollObservers(colinfo);
	}
}
