package com.adventnet.nms.poll;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.rmi.RMIUtil;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.CommonPollToRelational;
import com.adventnet.nms.store.relational.PollToRelationalAPI;
import com.adventnet.nms.store.relational.PollerToRelational;
import com.adventnet.nms.store.relational.RelationalPollFilter;
import com.adventnet.nms.store.relational.RelationalPollingObject;
import com.adventnet.nms.store.relational.RelationalReportObject;
import com.adventnet.nms.store.relational.RelationalThresholdObject;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.ReadWriteLock;
import com.adventnet.nms.util.RunProcessInterface;
import com.adventnet.nms.util.XMLNode;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Observable;
import java.util.Properties;
import java.util.Vector;

/**
 * The poll module (process list): the poll storage (CommonPollToRelational, daily stats tables), the report schedules
 * of reports.conf, the polling policies (PollInitializer, told of the topology's changes) and the data poll scheduler
 * (PollNameScheduler "datapoll", running RunPoll) that works on this manager; "PollAPI" for the clients.
 * In remote-poller mode (licensed only) the scheduler works on PollerToRelational, which hands its data back here.
 */
public class PollMgr implements RunProcessInterface, CommonMgrInterface, PollAPI {

	/** Placeholders of an insertString of Polling.conf: a value is stored with that SQL, the placeholders filled in. */
	public static final String POLLID = "$POLLID", VAL = "$VAL", VALUE = "$VALUE", OIDINDEX = "$INSTANCE", TIME = "$TIME";
	/** Rows go through the BulkDataSaver (server parameter BULK_SAVE_DATA). */
	public static boolean bulkSaveData = false;
	public static int cliMaxPollQueueSize = 1000, cliPollDropThresholdLimit = 100;
	public static boolean cliPollQueueAlarmNeeded = false;
	/** Fill in made-up values when a request fails (server parameter SIMULATE_SNMP, for tests without agents). */
	public static boolean simulateSnmp = false, simulateInterfaceValue = false;
	/** SNMP data collection is on: SNMP results are stored in the thread that got them. */
	public static boolean isSNMPPoll = true;
	/** Polls of these protocols go to their own thread pools (set by PollNameScheduler from the thread counts given). */
	public static boolean isURLPoll, isCLIPoll, isVIWebservicePoll, isVIWMIPoll, isSMPoll, isWMIPoll, isSPOLL, isINTF;
	/** The CLI poll queue is past cliMaxPollQueueSize: new CLI polls are dropped while it stays so. */
	public static boolean cliPollQueueCheck = false;
	/** poll id -> PolledDataCache (LEE mode). */
	public static Map lastPolledValuesCache = new HashMap();
	/**
	 * One lock for the whole JVM, handed out by getPdCacheLock.
	 */
	private static final ReadWriteLock pdCacheLock = new ReadWriteLock();

	private boolean initialized = false;
	RelationalReportObject relRepObj = null;
	CommonPollToRelational pollStore = null;
	/** The database copies of the policies, providers, filters and thresholds. */
	RelationalPollingObject relPollObj = null;
	RelationalPollFilter relPollFlt = null;
	RelationalThresholdObject relThreshObj = null;
	/** policy name + data name -> insertString (placeholders filled at storing). */
	Hashtable insertHash = new Hashtable();
	PollInitializer pollInit = null;
	PollNameScheduler scheduler = null;
	private long nextId = 0;

	public static ReadWriteLock getPdCacheLock() {
		return pdCacheLock;
	}

	/**
	 * The order matters: Collector and the store are set up first, the scheduler starts only after
	 * everything it uses is set, and initialized is set last.
	 */
	public void callMain(String[] args) {
		NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Main called : PollMgr"), 1);
		bulkSaveData = "true".equalsIgnoreCase(NmsUtil.getParameter("BULK_SAVE_DATA"));
		simulateSnmp = "true".equalsIgnoreCase(NmsUtil.getParameter("SIMULATE_SNMP"));
		// The value is trimmed; one that is not a number throws NumberFormatException out of
		// callMain.
		if (NmsUtil.getParameter("BULK_INSERT_INTERVAL") != null) {
			Collector.BULK_INSERT_INTERVAL = Integer.parseInt(NmsUtil.getParameter("BULK_INSERT_INTERVAL").trim());
		}
		Collector.pollmgr = this;
		Collector.porelapi = new PollToRelationalAPI();
		ThresholdUtil.pfIfc = new ThresholdEvents();
		try {
			pollStore = new CommonPollToRelational();
			pollStore.createStatsDataTable();
			pollStore.startScheduler();
			// Seeds the ids that nextId() hands out from the store.
			nextId = pollStore.getMaxId();
		} catch (Exception e) {
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to start the poll storage"), e);
			// no scheduler on a broken store, but the start (NmsMainBE waits for every module) goes on
			initialized = true;
			return;
		}
		relRepObj = new RelationalReportObject(NmsUtil.relapi);
		new ConvertReportToXML(relRepObj).readFile();
		relPollObj = new RelationalPollingObject(NmsUtil.relapi);
		relPollFlt = new RelationalPollFilter(NmsUtil.relapi);
		relThreshObj = new RelationalThresholdObject(NmsUtil.relapi);
		PolledData.setPollApi(this);
		NmsUtil.setAPI("PollAPI", this);
		try {
			// A failure to bind is only logged: the module still works inside this JVM through
			// NmsUtil.setAPI.
			RMIUtil.bindObjectInRegistry(this, "PollAPI", true);
		} catch (Exception e) {
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to bind PollAPI"), e);
		}
		scheduler = PollNameScheduler.createScheduler("datapoll", RunPoll.class.getName());
		// In remote-poller mode the scheduler works on PollerToRelational instead of this manager.
		if (NmsUtil.isRemotePoller) {
			Poller.pollmgr = this;
			scheduler.comifc = new PollerToRelational();
		} else {
			scheduler.comifc = this;
		}
		scheduler.start();
		Collector.setInitialized(true);
		initialized = true;
		NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Poll module initialized"), 1);
		// the policies register with the topology once it is initialized, which it is after the modules are
		pollInit = new PollInitializer();
	}

	public void begin() throws UserTransactionException {
		pollStore.txnBegin();
	}

	public void begin(int timeout) throws UserTransactionException {
		pollStore.txnBegin(timeout);
	}

	public void commit() throws UserTransactionException {
		pollStore.txnCommit();
	}

	public void rollback(String reason) throws UserTransactionException {
		pollStore.txnRollback(reason);
	}

	/**
	 * Synchronized, so two concurrent addPoll calls never get the same id.
	 */
	private synchronized long nextId() {
		return nextId++;
	}

	/**
	 * Stores the polled data under a new id (with overwrite, one of the same key is replaced, keeping its id); with
	 * kickOff the scheduler polls it at its time even if that is before the next one it knows.
	 */
	public void addPoll(PolledData pd, boolean kickOff, boolean overwrite) throws NmsPollException, UserTransactionException {
		try {
			PolledData old = (PolledData) pollStore.getObject(pd.getKey());
			// Without overwrite an existing key throws; with it the old id is kept, so the values
			// stored under that id stay with the polled data.
			if (old != null && !overwrite) {
				throw new NmsPollException(NmsUtil.GetString("PolledData already exists: ") + pd.getKey(), null);
			}
			pd.setId(old != null ? old.getId() : nextId());
			if (old != null) {
				pollStore.updateObject(pd);
			} else {
				pollStore.addObject(pd);
			}
		} catch (NmsStorageException e) {
			throw new NmsPollException(e.getMessage(), e);
		}
		// scheduler is null until callMain gets that far, or when the store failed to start;
		// inactive data is not kicked off.
		if (kickOff && pd.getActive() && scheduler != null) {
			scheduler.updateMinIFRequired(pd.getTimeVal());
		}
	}

	/**
	 * Each item is added with overwrite and kickOff; a failure stops the loop, and the items
	 * before it stay stored.
	 */
	public void addBulkPolledData(Vector pds) throws NmsPollException {
		try {
			for (int i = 0; i < pds.size(); i++) {
				addPoll((PolledData) pds.elementAt(i), true, true);
			}
		} catch (UserTransactionException e) {
			throw new NmsPollException(e.getMessage(), e);
		}
	}

	public void removePoll(PolledData pd, boolean force) throws NmsStorageException, UserTransactionException {
		pollStore.deleteObject(pd);
	}

	/** Deletes the polled data of the managed object (key "name[TAB owner]"), with their user properties. */
	public void deletePollForMO(String key) {
		try {
			Vector pds = pollStore.deletePDForMO(key);
			for (int i = 0; pds != null && i < pds.size(); i++) {
				pollStore.deleteObject(pds.elementAt(i));
			}
		} catch (Exception e) {
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to delete the polled data of ") + key, e);
		}
	}

	public Vector getObjectNamesWithProps(Properties p) throws NmsStorageException, UserTransactionException {
		return pollStore.getObjectNamesWithProps(p);
	}

	public void bulkDelete(String parentObjKey, String sql, XMLNode props) throws NmsStorageException, UserTransactionException {
		pollStore.bulkDelete(parentObjKey, sql);
	}

	/** Activates or deactivates the polled data of the managed object (managed or unmanaged), due now. */
	public void changeTheStatusForPollObject(ManagedObject mo, Properties moProp, boolean active) {
		Properties match = new Properties();
		match.setProperty("parentObj", mo.getName());
		// A null owner is matched with the text "NULL".
		match.setProperty("ownerName", mo.getOwnerName() == null ? "NULL" : mo.getOwnerName());
		try {
			Vector keys = getObjectNamesWithProps(match);
			for (int i = 0; keys != null && i < keys.size(); i++) {
				PolledData pd = getPolledData((String) keys.elementAt(i));
				if (pd != null) {
					pollStore.updateStatus(pd.getKey(), active, System.currentTimeMillis(), pd.getDnsName());
				}
			}
		} catch (Exception e) {
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to change the status of the polled data of ") + mo.getKey(), e);
		}
		// Telling the scheduler that something is due now makes reactivated data get polled
		// without waiting for the next time it knew of.
		if (active && scheduler != null) {
			scheduler.updateMinIFRequired(System.currentTimeMillis());
		}
	}

	/** Remote pollers are told of the policy, threshold and deletion changes; none runs without the licence. */
	void intimatePollerAboutPolicyDeletion(String policy) {
	}

	void updatePollerAboutPollingPolicies(Hashtable policyThresholds) {
	}

	void updatePollerAboutThresholdObjects(Vector thresholds) {
	}

	public long getPdCount() {
		// The try-with-resources closes both the statement and the result set; any failure gives
		// 0.
		try (Statement st = Collector.porelapi.query("select count(*) from PolledData", true); ResultSet rs = st.getResultSet()) {
			return rs.next() ? rs.getLong(1) : 0;
		} catch (Exception e) {
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to count the polled data"), e);
			return 0;
		}
	}

	public long getMinElement(long min) {
		return pollStore.getMinElement(min);
	}

	public Vector getScheduledObjects(long min, int range, int maxSize) throws NmsStorageException, UserTransactionException {
		return pollStore.getScheduledObjects(min, range, maxSize);
	}

	public void reduceTimeVal(long diff) {
		pollStore.reduceTimeVal(diff);
	}

	public boolean canUpdateMin() {
		return pollStore.canUpdateMin();
	}

	public String GetString(String s) {
		return NmsUtil.GetString(s);
	}

	public long getLastPdTime() {
		return pollStore.getLastPdTime();
	}

	public void updateTimeValForPd(PolledData pd) throws UserTransactionException, NmsStorageException {
		pollStore.updateTimeValForPd(pd);
	}

	public PolledData getPolledData(String key) {
		try {
			return (PolledData) pollStore.getObject(key);
		} catch (Exception e) {
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to read the polled data ") + key, e);
			return null;
		}
	}

	/** The values stored for the key on the date's day: times and values. */
	public Vector getCollectedData(String key, String date) {
		PolledData pd = getPolledData(key);
		try {
			// Numeric type 2 is read from STRINGDATA%, any other type from the polled data's stats
			// table; a missing key or an error gives null.
			return pd == null ? null : pollStore.getData(pd.getId(), pd.getInstance(), date, pd.getNumericType() == 2 ? "STRINGDATA%" : pd.getStatsDataTableName());
		} catch (Exception e) {
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to read the collected data of ") + key, e);
			return null;
		}
	}

	public CollectedData getCollectedData(String key, Date date) {
		PolledData pd = getPolledData(key);
		try {
			Vector v = pd == null ? null : pollStore.getData(pd.getId(), pd.getInstance(), date, pd.getNumericType() == 2 ? "STRINGDATA%" : pd.getStatsDataTableName());
			return v == null ? null : new CollectedData(v);
		} catch (Exception e) {
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to read the collected data of ") + key, e);
			return null;
		}
	}

	public void updateNumericTypeOfPd(String key, int numericType) {
		PolledData pd = getPolledData(key);
		if (pd != null) {
			// The new type is stored with the last values, so that the change is kept.
			pd.setNumericType(numericType);
			updateLastValues(pd);
		}
	}

	/**
	 * Polls the key's agent now (RealTimeSnmpPoll, a table column with RealTimeMultipleSnmpPoll) and gives what came
	 * back when all has; the values are then stored and checked as those of a scheduled poll.
	 */
	public CollectedInfo getRealTimeData(String key) {
		PolledData pd = getPolledData(key);
		if (pd == null) {
			return null;
		}
		CollectedInfo info = new CollectedInfo();
		Vector polls = new Vector();
		if (pd.getIsMultiplePolledData()) {
			polls.addElement(RunPoll.asMultiple(pd));
			new DataCollector(info, pd.getOid(), polls, true);
		} else {
			polls.addElement(new RealTimeSnmpPoll(pd, info.getTime(), RunPoll.requestType(pd), pd.getUserProperty("FUNCTION_NAME"), pd.getUserProperty("FUNCTION_OID")));
			new DataCollector(info, polls, true);
		}
		// The wait covers every SNMP try plus 5 seconds: with a timeout of 5 and 1 retry that is
		// (5*2+5)*1000 = 15000 ms.
		long end = System.currentTimeMillis() + (pd.getSnmpTimeout() * (pd.getSnmpRetries() + 1) + 5) * 1000L;
		// The check runs every 50 ms until a store time is set. A timeout or an interrupt returns
		// info as it is, which may be incomplete.
		while (info.getStoreTime() == 0 && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		return info;
	}

	/**
	 * Stores the values of the polled data that save and are due (every savePollCount-th poll) in their table:
	 * STATSDATA for numbers, STRINGDATA for text; or with the insertString of their policy's entry.
	 */
	public void saveData(CollectedInfo info) {
		for (Object o : info.getAllPolledData()) {
			PolledData pd = (PolledData) o;
			Hashtable values = info.getInstanceValuePair(pd.getKey());
			// With savePollCount 3 the counter goes 0, 1, 2, and the third poll is saved and
			// resets it to 0. The counter moves even when the data is not saved.
			boolean due = pd.getSavePollCount() <= 1 || pd.getCurrentSaveCount() + 1 >= pd.getSavePollCount();
			pd.setCurrentSaveCount(due ? 0 : pd.getCurrentSaveCount() + 1);
			if (values == null || !pd.getSave() || !due) {
				continue;
			}
			// The key is the policy name and the data name joined with no separator.
			String insert = (String) insertHash.get(pd.getPolicyName() + pd.getName());
			for (Enumeration e = values.keys(); e.hasMoreElements();) {
				String instance = (String) e.nextElement();
				Object v = values.get(instance);
				try {
					if (insert != null) {
						String val = v instanceof String ? "'" + ((String) v).replace("'", "''") + "'" : String.valueOf(v);
						// VALUE is replaced before VAL, because "$VAL" is a prefix of "$VALUE";
						// the other order would leave "UE" after the value.
						Collector.porelapi.executeUpdateStmt(insert.replace(VALUE, val).replace(VAL, val).replace(POLLID, String.valueOf(pd.getId()))
								.replace(OIDINDEX, "'" + instance.replace("'", "''") + "'").replace(TIME, String.valueOf(info.getTime())));
					} else if (v instanceof String) {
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

	public void updateLastValues(PolledData pd) {
		try {
			pollStore.updateLastValues(pd);
		} catch (Exception e) {
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Unable to store the last values of ") + pd.getKey(), e);
		}
	}

	private final Observable pollObservers = new Observable() {
		// setChanged is called first, because Observable notifies nobody unless it has been marked
		// as changed.
		public void notifyObservers(Object arg) {
			setChanged();
			super.notifyObservers(arg);
		}
	};

	/** Tells the observer (through a CollectedDataDispatcher) of every poll cycle. */
	public void addPollObserver(PollObserver observer) {
		// Each call wraps the observer in a new dispatcher.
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
		// The flags are cleared before the scheduler's threads are stopped.
		initialized = false;
		Collector.setInitialized(false);
		if (scheduler != null) {
			scheduler.stopProtocolBasedThread();
		}
	}

	/**
	 * Threshold events go to the event module: source the agent, entity agent_pollname[_instance] (so the clear event
	 * meets the raised one), node the polled data's parent object.
	 */
	static class ThresholdEvents implements PollToFaultIfc {

		public void genInputEvent(int severity, String message, String category, PolledData pd) {
			// With no event module the event is logged and dropped.
			EventAPI api = (EventAPI) NmsUtil.getAPI("EventAPI");
			if (api == null) {
				NmsLogMgr.POLLERR.log(NmsUtil.GetString("No event module for the threshold event: ") + message, 2);
				return;
			}
			String inst = pd.getInstance() == null ? "" : pd.getInstance().trim();
			Event e = new Event();
			e.setSource(pd.getAgent());
			// An empty instance or "-1" adds no suffix: agent "a1", name "cpu" and instance "2"
			// give "a1_cpu_2".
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
