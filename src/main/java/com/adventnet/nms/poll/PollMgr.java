package com.adventnet.nms.poll;

import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.store.relational.CommonPollToRelational;
import com.adventnet.nms.store.relational.PollToRelationalAPI;
import com.adventnet.nms.store.relational.RelationalReportObject;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.ReadWriteLock;
import com.adventnet.nms.util.RunProcessInterface;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Observable;
import java.util.Vector;

/**
 * The poll module (process list): the poll storage (CommonPollToRelational, daily stats tables) and the report
 * schedules of reports.conf.
 */
public class PollMgr implements RunProcessInterface {

	/** Rows go through the BulkDataSaver (server parameter BULK_SAVE_DATA). */
	public static boolean bulkSaveData = false;
	public static int cliMaxPollQueueSize = 1000, cliPollDropThresholdLimit = 100;
	public static boolean cliPollQueueAlarmNeeded = false;
	/** Fill in made-up values when a request fails (server parameter SIMULATE_SNMP, for tests without agents). */
	public static boolean simulateSnmp = false;
	/** SNMP data collection is on: SNMP results are stored in the thread that got them. */
	public static boolean isSNMPPoll = true;
	/** Polls of these protocols go to their own thread pools (set by PollNameScheduler from the thread counts given). */
	public static boolean isURLPoll, isCLIPoll, isVIWebservicePoll, isVIWMIPoll, isSMPoll, isWMIPoll, isSPOLL, isINTF;
	/** The CLI poll queue is past cliMaxPollQueueSize: new CLI polls are dropped while it stays so. */
	public static boolean cliPollQueueCheck = false;
	/** poll id -> PolledDataCache (LEE mode). */
	public static Map lastPolledValuesCache = new HashMap();
	private static final ReadWriteLock pdCacheLock = new ReadWriteLock();

	private boolean initialized = false;
	RelationalReportObject relRepObj = null;
	CommonPollToRelational pollStore = null;

	public static ReadWriteLock getPdCacheLock() {
		return pdCacheLock;
	}

	public void callMain(String[] args) {
		NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Main called : PollMgr"), 1);
		bulkSaveData = "true".equalsIgnoreCase(NmsUtil.getParameter("BULK_SAVE_DATA"));
		Collector.pollmgr = this;
		Collector.porelapi = new PollToRelationalAPI();
		ThresholdUtil.pfIfc = new ThresholdEvents();
		try {
			pollStore = new CommonPollToRelational();
			pollStore.createStatsDataTable();
		} catch (Exception e) {
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to start the poll storage"), e);
		}
		relRepObj = new RelationalReportObject(NmsUtil.relapi);
		new ConvertReportToXML(relRepObj).readFile();
		Collector.setInitialized(true);
		initialized = true;
		NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Poll module initialized"), 1);
	}

	public PolledData getPolledData(String key) {
		try {
			return (PolledData) pollStore.getObject(key);
		} catch (Exception e) {
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to read the polled data ") + key, e);
			return null;
		}
	}

	/**
	 * Stores the values of the polled data that save and are due (every savePollCount-th poll) in their table:
	 * STATSDATA for numbers, STRINGDATA for text.
	 */
	public void saveData(CollectedInfo info) {
		for (Object o : info.getAllPolledData()) {
			PolledData pd = (PolledData) o;
			Hashtable values = info.getInstanceValuePair(pd.getKey());
			boolean due = pd.getSavePollCount() <= 1 || pd.getCurrentSaveCount() + 1 >= pd.getSavePollCount();
			pd.setCurrentSaveCount(due ? 0 : pd.getCurrentSaveCount() + 1);
			if (values == null || !pd.getSave() || !due) {
				continue;
			}
			for (Enumeration e = values.keys(); e.hasMoreElements();) {
				String instance = (String) e.nextElement();
				Object v = values.get(instance);
				try {
					if (v instanceof String) {
						pollStore.saveData(info.getTime(), (String) v, pd.getId(), instance, "STRINGDATA%", null, false, false);
					} else if (v instanceof Double) {
						pollStore.saveData(info.getTime(), ((Double) v).doubleValue(), pd.getId(), instance, pd.getStatsDataTableName(), null, false, false);
					} else {
						pollStore.saveData(info.getTime(), ((Number) v).longValue(), pd.getId(), instance, pd.getStatsDataTableName(), null, false, false);
					}
				} catch (Exception ex) {
					NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to store the value of ") + pd.getKey(), ex);
				}
			}
		}
	}

	void updateLastValues(PolledData pd) {
		try {
			pollStore.updateLastValues(pd);
		} catch (Exception e) {
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to store the last values of ") + pd.getKey(), e);
		}
	}

	private final Observable pollObservers = new Observable() {
		public void notifyObservers(Object arg) {
			setChanged();
			super.notifyObservers(arg);
		}
	};

	/** Tells the observer (through a CollectedDataDispatcher) of every poll cycle. */
	public void addPollObserver(PollObserver observer) {
		pollObservers.addObserver(new CollectedDataDispatcher(observer));
	}

	void notifyPollObservers(CollectedInfo info) {
		pollObservers.notifyObservers(info);
	}

	/** The polled data this server polls itself (all of them: there is no remote poller without its licence). */
	public Vector checkForPollerForPd(Vector pdatas) {
		return pdatas;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void shutDown() {
		initialized = false;
		Collector.setInitialized(false);
	}

	/**
	 * Threshold events go to the event module: source the agent, entity agent_pollname[_instance] (so the clear event
	 * meets the raised one), node the polled data's parent object.
	 */
	static class ThresholdEvents implements PollToFaultIfc {

		public void genInputEvent(int severity, String message, String category, PolledData pd) {
			EventAPI api = (EventAPI) NmsUtil.getAPI("EventAPI");
			if (api == null) {
				NmsLogMgr.POLLERR.log(NmsUtil.GetString("No event module for the threshold event: ") + message, 2);
				return;
			}
			String inst = pd.getInstance() == null ? "" : pd.getInstance().trim();
			Event e = new Event();
			e.setSource(pd.getAgent());
			e.setEntity(pd.getAgent() + "_" + pd.getName() + (inst.equals("") || inst.equals("-1") ? "" : "_" + inst));
			e.setNode(pd.getParentObj() != null ? pd.getParentObj() : pd.getAgent());
			e.setCategory(category);
			e.setSeverity(severity);
			e.setText(message);
			e.setTime(System.currentTimeMillis());
			try {
				api.addEvent(e);
			} catch (Exception ex) {
				NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to add the threshold event: ") + message, ex);
			}
		}

		/** ThresholdUtil tells each event twice; the event is added once, by the method given the polled data. */
		public void genInputEvent(int severity, String message, String agent, String oid, String category, String instance) {
		}
	}
}
