/*
 * Polls traffic, error and status counters for one network interface at a time over SNMP, turns
 * raw counter readings into per-interval deltas and hands the result to IntfDataStore. A single
 * shared instance reads its configuration once at construction and keeps static caches: last raw
 * readings per interface, recent ping results per device, and devices whose replies must be
 * requested in two halves. Each collectData call creates an IntfDataCollector that builds the OID
 * list and sends an asynchronous GET, registering itself for the reply. processResponse stores the
 * reply and queues run on an executor or scheduler. run sorts out errors, retries and splits, then
 * getValues computes and saves the deltas.
 */
package com.adventnet.nms.poll;

import com.adventnet.me.opmanager.server.OpmRemotePoller;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.apminteg.IT360Util;
import com.adventnet.me.opmanager.server.audit.DataCollectionAudit;
import com.adventnet.me.opmanager.server.snmp.OPMSNMPUtils;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.watchdog.dc.FailedPDConstants;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.SnmpInterface;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.ResultEvent;
import com.adventnet.snmp.beans.SnmpRequestServer;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.server.cache.DeviceCache;
import com.me.opmanager.server.cache.InterfaceCache;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class StartIntfPoll {
	/**
	 * Upper bound for an accepted 64-bit delta in findCounter64Diff; any difference outside zero
	 * to Long.MAX_VALUE is replaced by 0.
	 */
	private long negatelastBit = Long.MAX_VALUE;
	private static StartIntfPoll startIntfPoll;
	/**
	 * Last raw counter readings and their poll time, keyed by interface MoID; created only when
	 * NmsUtil.leeEnabled is false, otherwise the interface cache holds the baseline.
	 */
	private static Map<Long, SnmpCounterData> lastCounterValues;
	/**
	 * Maps a column OID without its trailing ifIndex to the key used in the saved data;
	 * manipulateSnmpVar strips the index before looking it up.
	 */
	private Map oidsMap;
	private SnmpPollUtil commToPoll;
	private OpmSnmpRequestServer reqSvr;
	private SaveDataScheduler scheduler;
	private static ThreadPoolExecutor intfExecutor;
	private DataCollectionAudit audit = null;
	private boolean isRemotePollerEnabled;
	/**
	 * Created only when the remote poller is enabled; values have the form "true:millis" or
	 * "false:millis", written by addPingResult and split on ':' in doRetryInternally.
	 */
	private static Map<String, String> devicePingMap;
	private static boolean updateIfSpeedOnPoll = false;
	private static TopoAPI tApi = null;
	private static boolean excludeCounterReset;
	/**
	 * Names of interfaces whose next computed sample must be dropped because a counter went
	 * backwards shortly after the device restarted; only created when EXCLUDE_COUNTER_RESET is
	 * "true".
	 */
	private static Set<String> counterReset;
	/**
	 * Threshold in seconds compared against device uptime in checkSysUpTime; 21600 seconds is six
	 * hours.
	 */
	private static int sysResetTime=21600;
	/**
	 * Device names whose earlier reply was too large; every later poll of any interface on these
	 * devices starts with the first half of the OID list.
	 */
	private static Map<String,String> asaDevices = new ConcurrentHashMap();
	
	/**
	 * Lazily creates the single instance; synchronized so concurrent first callers cannot build
	 * two.
	 */
	public static synchronized StartIntfPoll getInstance() {
		if (startIntfPoll == null) {
			startIntfPoll = new StartIntfPoll();
		}
		return startIntfPoll;
	}

	/**
	 * Any exception is only printed, so fields set after the failing step stay null.
	 */
	private StartIntfPoll() {
		try {
			OpManagerLogger.INTF_OUT.log("StartIntfPoll initialized.", 3);
			commToPoll = new SnmpPollUtil();
			String updateFlag = NmsUtil.getParameter("UPDATE_IFSPEED_ON_POLL");
			String excludeCounterResetStr = NmsUtil.getParameter("EXCLUDE_COUNTER_RESET");
			if(excludeCounterResetStr != null && excludeCounterResetStr.equals("true")){
				excludeCounterReset = true;
				counterReset = new HashSet<String>();
			}
			// Must run before getOidsMap below so that the IFSPEED column is mapped when speed
			// updates are on.
			if(updateFlag != null && updateFlag.equalsIgnoreCase("true")){
				updateIfSpeedOnPoll = true;
				tApi = (TopoAPI) OpManagerServerUtil.getAPI("TopoAPI");
			}
			oidsMap = getOidsMap();
			reqSvr = OpmSnmpRequestServer.getInstance();
			// processResponse checks the same flag, so only the executor or only the scheduler is
			// ever set by this constructor.
			if (PollMgr.isINTF) {
				intfExecutor = PollNameScheduler.getIntfExecutor();
			} else {
				scheduler = SaveDataScheduler.getInstance();
			}
			audit = DataCollectionAudit.getInstance();
			isRemotePollerEnabled = OpmRemotePoller.getInstance().isRemotePollerEnabled();
			if (isRemotePollerEnabled) {
				devicePingMap = new ConcurrentHashMap<String, String>();
			}
			if (!NmsUtil.leeEnabled) {
				lastCounterValues = new Hashtable<Long, SnmpCounterData>();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Replaces the shared executor used by every collector created afterwards.
	 */
	public static void setIntfExecutor(ThreadPoolExecutor intfExe) {
		intfExecutor = intfExe;
	}

	/**
	 * The collector sends its request from its constructor; it stays reachable through the request
	 * server's registration until its reply arrives.
	 */
	public void collectData(InterfaceCache intf) {
		new IntfDataCollector(intf);
	}

	/**
	 * Several column OIDs map to the same key (both 32-bit and HC unicast columns give INUCAST and
	 * OUTUCAST), so whichever varbind is processed last sets that key. IFSPEED may be put twice
	 * with the same value, which leaves one entry.
	 */
	public Map getOidsMap() {
		Map oidsMap = new HashMap();
		oidsMap.put(".1.3.6.1.2.1.2.2.1.7", "ADMINSTATUS");
		oidsMap.put(".1.3.6.1.2.1.2.2.1.8", "OPERSTATUS");
		oidsMap.put(".1.3.6.1.2.1.2.2.1.10", "INOCTETS");
		oidsMap.put(".1.3.6.1.2.1.2.2.1.16", "OUTOCTETS");
		oidsMap.put(".1.3.6.1.2.1.31.1.1.1.6", "HCINOCTETS");
		oidsMap.put(".1.3.6.1.2.1.31.1.1.1.10", "HCOUTOCTETS");
		oidsMap.put(".1.3.6.1.2.1.31.1.1.1.7", "INUCAST");
		oidsMap.put(".1.3.6.1.2.1.31.1.1.1.8", "HCINMCAST");
		oidsMap.put(".1.3.6.1.2.1.31.1.1.1.9", "HCINBCAST");
		oidsMap.put(".1.3.6.1.2.1.31.1.1.1.11", "OUTUCAST");
		oidsMap.put(".1.3.6.1.2.1.31.1.1.1.12", "HCOUTMCAST");
		oidsMap.put(".1.3.6.1.2.1.31.1.1.1.13", "HCOUTBCAST");
		if (IT360Util.isIT360) {
			oidsMap.put(".1.3.6.1.2.1.31.1.1.1.1", "IFNAME");
			oidsMap.put(".1.3.6.1.2.1.31.1.1.1.18", "IFALIAS");
		}
		oidsMap.put(".1.3.6.1.2.1.2.2.1.11", "INUCAST");
		oidsMap.put(".1.3.6.1.2.1.2.2.1.12", "INNUCAST");
		oidsMap.put(".1.3.6.1.2.1.2.2.1.17", "OUTUCAST");
		oidsMap.put(".1.3.6.1.2.1.2.2.1.18", "OUTNUCAST");
		oidsMap.put(".1.3.6.1.2.1.2.2.1.13", "INDISCARDS");
		oidsMap.put(".1.3.6.1.2.1.2.2.1.14", "INERRORS");
		oidsMap.put(".1.3.6.1.2.1.2.2.1.15", "INUNKNOWNPROTOS");
		oidsMap.put(".1.3.6.1.2.1.2.2.1.19", "OUTDISCARDS");
		oidsMap.put(".1.3.6.1.2.1.2.2.1.20", "OUTERRORS");
		if (IT360Util.isIT360) {
			oidsMap.put(".1.3.6.1.2.1.2.2.1.2", "IFDESCRIPTION");
			oidsMap.put(".1.3.6.1.2.1.2.2.1.5", "IFSPEED");
		}
		if (updateIfSpeedOnPoll) {
			oidsMap.put(".1.3.6.1.2.1.2.2.1.5", "IFSPEED");
		}
		return oidsMap;
	}

	/**
	 * One instance per poll of one interface. It may send several requests in turn (split halves,
	 * resends without a failing OID, one-OID resends, timeout retries), and all their replies add
	 * to the same intfData.
	 */
	private class IntfDataCollector extends AbstractOpmSnmpRespHandler
			implements Runnable {
		/**
		 * Retry count per request, keyed by the first OID of the list sent.
		 */
		private Map retriesMap;
		private long thisTime;
		private List<String> oidList;
		/**
		 * Accumulates values across every reply of this poll, so both halves of a split request
		 * end up in one saved record.
		 */
		private Map intfData;
		/**
		 * Position in oidList for one-OID-at-a-time resends; starts at -1 so the first increment
		 * selects index 0.
		 */
		private int currentIndex = -1;
		/**
		 * Set once every varbind in a reply came back as an error; while set, each reply sends the
		 * next single OID and no data is saved.
		 */
		private boolean resendFlag;
		private InterfaceCache intf;
		private DeviceCache device;
		private ResultEvent evt;
		/**
		 * Speed read from the device in this poll, or null if none was read.
		 */
		private Long newSpeed = null;
		private String hostName = "";
		long reqSentTime = 0;
		long respRecTime = 0;
		PollingInfo pinfo = null;
		/**
		 * True while the first half of a split request is outstanding; it blocks saving the
		 * baseline and the data until the second half is handled.
		 */
		private boolean pdSplited = false;

		/**
		 * Records the poll time before sending; thisTime is the end point of the delta interval.
		 */
		public IntfDataCollector(InterfaceCache intf) {
			this.intf = intf;
			pinfo = intf.getPollInfo();
			device = intf.getDevice();
			OpManagerLogger.INTF_OUT.log("INTF: Polling started for "
					+ intf.getName(), 4);
			intfData = new Properties();
			thisTime = System.currentTimeMillis();
			intf.setPollTime(thisTime);

			if (isRemotePollerEnabled) {
				retriesMap = new HashMap();
			}
			hostName = APIUtil.getInstance().getPollUsing(device.getName(),true);
			OpManagerLogger.INTF_OUT.log("HADebug :: IntfDataCollector :: address for "+device.getName()+" is "+hostName, 4);
			pollData();
		}

		/**
		 * When no OIDs are to be polled, the schedule time is set to -1 and no request is sent.
		 * For a device in asaDevices only the first half goes out, for example 10 of 19 OIDs since
		 * (19+1)/2 is 10; getValues sends the rest.
		 */
		private void pollData() {
			try {
				oidList = getOidsToPoll();
				if (oidList.isEmpty()) {
					if (pinfo != null) {
						pinfo.setScheduleTime(-1);
					}
					return;
				}
				String deviceName = intf.getDevice().getName();
				if (asaDevices.containsKey(deviceName)) {
					pdSplited = true;
					int size = oidList.size();
					doCollect(oidList.subList(0, (size + 1) / 2));
				} else {
					doCollect(oidList);
				}
			} catch (Exception ex) {
				OpManagerLogger.INTF_OUT
						.log("Exception occurred while polling data for "
								+ intf.getName(), 3);
				OpManagerLogger.INTF_OUT.logException(ex, 3);
			}
		}

		/**
		 * v3 adds the principal and a context name, using "" when none is set. Versions starting
		 * with "v2" are sent as version 1 and anything else as version 0.
		 */
		private void fillDetails(SnmpRequestServer requestSvr) {
			requestSvr.setTargetHost(hostName);
			requestSvr.setTimeout(device.getSnmpTimeout());
			requestSvr.setRetries(device.getSnmpRetries());
			requestSvr.setTargetPort(device.getSnmpport());
			requestSvr.setCommunity(device.getCommunity());
			requestSvr.setSendTimeoutEvents(true);
			String version = device.getVersion();
			if (version.equals("v3")) {
				requestSvr.setSnmpVersion(3);
				requestSvr.setPrincipal(device.getUserName());
				String contextName = device.getContextName();
				requestSvr.setContextName(contextName == null ? "" : contextName);
			} else if (version.startsWith("v2")) {// NO I18N
				requestSvr.setSnmpVersion(1);
			} else {
				requestSvr.setSnmpVersion(0);
			}

		}

		/**
		 * Borrows a request server from the pool, returns it in finally whether or not the send
		 * worked, and registers this collector under the request id so that processResponse
		 * receives the reply.
		 */
		private void doCollect(List<String> oidList) {
			SnmpOID[] snmpoidList = new SnmpOID[oidList.size()];
			for (int i = 0; i < oidList.size(); i++) {
				snmpoidList[i] = new SnmpOID(oidList.get(i));
			}

			SnmpRequestServer requestSvr = null;
			int reqID = -1;
			try {
				requestSvr = reqSvr.getForSnmpInterface();
				fillDetails(requestSvr);
				requestSvr.setSnmpOIDList(snmpoidList);
				reqSentTime = System.currentTimeMillis();
				reqID = requestSvr.sendGetRequestList();
				if (pinfo != null) {
					pinfo.incrementReqSent();
					if (pinfo.getReqToDevTime() == 0) {
						pinfo.setReqToDevTime(reqSentTime);
					}
					// Records how many OIDs were sent in this request.
					pinfo.setMaxID(snmpoidList.length);
				}
				audit.incrementIntfPollCount();
				if (isRemotePollerEnabled) {
					// The retry count starts at 0 for this request; doRetryInternally reads it
					// back on a timeout.
					retriesMap.put(oidList.get(0), 0);
				}
			} catch (Exception ex) {
				OpManagerLogger.INTF_OUT
						.log("Exception occurred while polling data for "
								+ intf.getName(), 3);
				OpManagerLogger.INTF_OUT.logException(ex, 3);
			} finally {
				if (requestSvr != null) {
					reqSvr.returnRequestServerForInterface(requestSvr);
				}
			}
			// A request id of -1 means the send failed. For error codes 52 and 43 the v3 tables
			// for the device's resolved IP are rebuilt, then the failure is audited.
			if (reqID == -1) {
				int errorCode = requestSvr.getErrorCode();
				String errorString = requestSvr.getErrorString();
				String msg = "Snmp Request send failed. Invalid request ID obtained for interface "
						+ intf.getName()
						+ " | ErrorCode : "
						+ errorCode
						+ " | ErrorString : " + errorString;
				if (errorCode == 52
						|| errorCode == 43) {
					String deviceIPAddress = OPMSNMPUtils.getIPForDns(hostName);
					long moid = device.getMoID();
					OPMSNMPUtils.reCreateV3Tables(deviceIPAddress, Long.valueOf(moid));
				}
				audit.logFailure(intf, msg, FailedPDConstants.handleInterfaceFailures,
						31);
				OpManagerLogger.INTF_OUT.log(msg, 3);
			} else {
				reqSvr.put(reqID, this);
			}
		}

		/**
		 * Builds the OID list in a fixed order: admin and oper status (only in LEE mode with
		 * status polling), 32-bit octets, the HC block, the packet, error and discard columns,
		 * IT360 extras, then speed. For example, an HC interface without status polling gets 2 + 8
		 * + 9 = 19 OIDs.
		 */
		private List<String> getOidsToPoll() {
			List<String> oidList = new ArrayList<String>();
			// State 6 on the interface or state 2 on the device is treated as down; the audit then
			// gets "Device Down" and an empty list is returned.
			boolean deviceDown = (intf.getState().intValue() == 6)
					|| (device.getState().intValue() == 2);
			if (!intf.getManaged() || deviceDown) {
				String msg = "Data Collection stopped for "
						+ intf.getName()
						+ ". Reason - "
						+ (!intf.getManaged() ? "Not in Managed State."
								: "Device Down.");
				if (deviceDown) {
					audit.logFailure(intf, "Device Down", Integer.valueOf(1));
				} else {
					audit.logFailure(intf, "Interface not in managed state");
				}
				OpManagerLogger.INTF_OUT.log(msg, 3);
				return oidList;
			}
			int ifIndex = intf.getIfIndex().intValue();
			if (NmsUtil.leeEnabled && intf.getStatusPollEnabled()) {
				oidList.add(".1.3.6.1.2.1.2.2.1.7." + ifIndex);
				oidList.add(".1.3.6.1.2.1.2.2.1.8." + ifIndex);
			}

			oidList.add(".1.3.6.1.2.1.2.2.1.10." + ifIndex);

			oidList.add(".1.3.6.1.2.1.2.2.1.16." + ifIndex);
			if (intf.getHcTraffic()) {
				oidList.add(".1.3.6.1.2.1.31.1.1.1.6." + ifIndex);
				oidList.add(".1.3.6.1.2.1.31.1.1.1.10." + ifIndex);

				oidList.add(".1.3.6.1.2.1.31.1.1.1.7." + ifIndex);
				oidList.add(".1.3.6.1.2.1.31.1.1.1.8." + ifIndex);
				oidList.add(".1.3.6.1.2.1.31.1.1.1.9." + ifIndex);
				oidList.add(".1.3.6.1.2.1.31.1.1.1.11." + ifIndex);
				oidList.add(".1.3.6.1.2.1.31.1.1.1.12." + ifIndex);
				oidList.add(".1.3.6.1.2.1.31.1.1.1.13." + ifIndex);
			}

			oidList.add(".1.3.6.1.2.1.2.2.1.11." + ifIndex);
			oidList.add(".1.3.6.1.2.1.2.2.1.12." + ifIndex);
			oidList.add(".1.3.6.1.2.1.2.2.1.17." + ifIndex);
			oidList.add(".1.3.6.1.2.1.2.2.1.18." + ifIndex);
			oidList.add(".1.3.6.1.2.1.2.2.1.13." + ifIndex);
			oidList.add(".1.3.6.1.2.1.2.2.1.14." + ifIndex);
			oidList.add(".1.3.6.1.2.1.2.2.1.15." + ifIndex);
			oidList.add(".1.3.6.1.2.1.2.2.1.19." + ifIndex);
			oidList.add(".1.3.6.1.2.1.2.2.1.20." + ifIndex);

			if (IT360Util.isIT360) {
				oidList.add(".1.3.6.1.2.1.2.2.1.2." + ifIndex);
				oidList.add(".1.3.6.1.2.1.2.2.1.5." + ifIndex);
				oidList.add(".1.3.6.1.2.1.31.1.1.1.1." + ifIndex);
				oidList.add(".1.3.6.1.2.1.31.1.1.1.18." + ifIndex);
			}
			if (StartIntfPoll.updateIfSpeedOnPoll) {
				oidList.add(".1.3.6.1.2.1.2.2.1.5." + ifIndex);
			}
			return oidList;
		}

		/**
		 * Builds fake values: random in-discards from 650 to 675, in-octets from 300000 to 300300,
		 * in-errors from 670 to 690, and 1000 for the other counters. The map is keyed by the
		 * interface MoID and passed to IntfDataStore.
		 */
		private void simulateValues(long thisTime) {
			Properties properties = new Properties();
			Map data = new Hashtable();
			int inDiscMin = 650;
			int inDiscMax = 675;
			int inOctetsMin = 300000;
			int inOctetsMax = 300300;
			int inErrMin = 670;
			int inErrMax = 690;

			Random ran = new Random();
			int count = 0;
			if (count++ < 50) {
				Long inDisc = new Long(ran.nextInt(inDiscMax
						- inDiscMin + 1)
						+ inDiscMin);
				Long inOctets = new Long(ran.nextInt(inOctetsMax
						- inOctetsMin + 1)
						+ inOctetsMin);
				Long inErrors = new Long(ran.nextInt(inErrMax - inErrMin + 1)
						+ inErrMin);
				Properties intfData = new Properties();
				intfData.put("INOCTETS", inOctets);
				intfData.put("OUTOCTETS", new Long(1000));
				intfData.put("INUCAST", new Long(1000));
				intfData.put("OUTUCAST", new Long(1000));
				intfData.put("INDISCARDS", inDisc);
				intfData.put("OUTDISCARDS", new Long(1000));
				intfData.put("INERRORS", inErrors);
				intfData.put("OUTERRORS", new Long(1000));
				intfData.put("INUNKNOWNPROTOS", new Long(1000));
				intfData.put("HCINMCAST", new Long(1000));
				intfData.put("HCOUTMCAST", new Long(1000));
				intfData.put("HCINBCAST", new Long(1000));
				intfData.put("HCOUTBCAST", new Long(1000));
				intfData.put("ADMINSTATUS", 1);
				intfData.put("OPERSTATUS", 1);
				data.put(intf.getMoID(), intfData);
			} else {
				Properties intfData = new Properties();
				intfData.put("INOCTETS", new Long(1000));
				intfData.put("OUTOCTETS", new Long(1000));
				intfData.put("INUCAST", new Long(1000));
				intfData.put("OUTUCAST", new Long(1000));
				intfData.put("INDISCARDS", new Long(1000));
				intfData.put("OUTDISCARDS", new Long(1000));
				intfData.put("INERRORS", new Long(1000));
				intfData.put("OUTERRORS", new Long(1000));
				intfData.put("INUNKNOWNPROTOS", new Long(1000));
				intfData.put("HCINMCAST", new Long(1000));
				intfData.put("HCOUTMCAST", new Long(1000));
				intfData.put("HCINBCAST", new Long(1000));
				intfData.put("HCOUTBCAST", new Long(1000));
				intfData.put("ADMINSTATUS", 1);
				intfData.put("OPERSTATUS", 1);
				data.put(intf.getMoID(), intfData);
			}
			new IntfDataStore(data, intf);

		}

		/**
		 * Runs on a worker thread after processResponse. The finally block audits a failure unless
		 * data was saved or a resend without the failing OID was issued, and may then simulate
		 * values.
		 */
		public void run() {
			boolean resend = false;
			String errorMsg = null;
			boolean isDataCollectionSuccess = false;
			try {
				Thread.currentThread()
						.setName(
								"SAVE_POLL: " + intf.getName() + " - "
										+ new Date());
				OpManagerLogger.INTF_OUT.log("Time to finish polling for interface " + intf.getName() + " is " 
						+ (System.currentTimeMillis() - thisTime)+" msecs. "+"Polled oids : "+oidList,4);
				// For v3 with error handling enabled, a single-varbind reply carrying one of the
				// two report OIDs leads to manageV3Tables or reCreateV3Tables instead of normal
				// handling. errorMsg is set first, so finally still audits the failure.
				if (!evt.isSuccess()) {
					String version = device.getVersion();
					if (version.equals("v3") && OpManagerServerUtil.snmpV3ErrorHandling && evt.getResponse() != null) // NO I18N
					{
						SnmpPDU pdu = (SnmpPDU) evt.getResponse();
						Vector varbinds = pdu.getVariableBindings();
						if (varbinds.size() == 1) {
							SnmpVarBind bind = (SnmpVarBind) varbinds.get(0);
							if (bind.getObjectID().equals(
									new SnmpOID(".1.3.6.1.6.3.15.1.1.2.0"))) {
								errorMsg = evt.getErrorString();

								OpManagerLogger.INTF_OUT.log("StartIntfPoll: usmStatsNotInTimeWindows. during data collection for "
										+ intf.getName()
										+ ":"
										+ oidList
										+ " "
										+ errorMsg + ":", 4);
								OPMSNMPUtils.manageV3Tables(device,
										pdu.getRemoteHost());
								return;
							} else {
								OpManagerLogger.INTF_OUT.log("StartIntfPoll : Agent Addresss : " + pdu.getAgentAddr() + ", Remote Host : " + pdu.getRemoteHost() + ".Error object iD : " + bind.getObjectID(), 4);
							}
							if (bind.getObjectID().equals(
									new SnmpOID(".1.3.6.1.6.3.15.1.1.4.0"))) {
								errorMsg = evt.getErrorString();
								OpManagerLogger.INTF_OUT.log("StartIntfPoll: usmStatsUnknownEngineIDs. during data collection for "
										+ intf.getName()
										+ ":"
										+ oidList
										+ " "
										+ errorMsg + ":", 4);
								OPMSNMPUtils.reCreateV3Tables(device,
										pdu.getRemoteHost());
								return;
							}
						}
					}
					// Any failure other than a timeout with the remote poller on ends here. A "too
					// large" reply marks the device for split polling and re-sends the first half
					// now, but this attempt is still audited as failed because resend stays false.
					if (!isRemotePollerEnabled
							|| !evt.getErrorString().contains(
									"Request Timed Out")) {
						SnmpPDU pdu = (SnmpPDU) evt.getResponse();
						if (pdu != null && pdu.getError().contains("Response message would have been too large")) {
							String deviceName = intf.getDevice().getName();
							asaDevices.put(deviceName, deviceName);
							pdSplited = true;
							int size = oidList.size();
							doCollect(oidList.subList(0, (size + 1) / 2));
							OpManagerLogger.INTF_OUT.log("Intf Poll:PD Splited 1st attempt " + intf.getName() + " for the oids " + oidList.subList(0, 10), 3);
						}						
						errorMsg = evt.getErrorString();
						OpManagerLogger.INTF_OUT.log("ResultEvent failure: Could not get proper response from the device for the interface "
								+ intf.getName()
								+ " for the oids "
								+ oidList
								+ " " + evt.getErrorString(), 3);
						return;
					}
					// Timeouts with the remote poller on may resend; execution then continues to
					// inspect the event's response below.
					doRetryInternally(evt, oidList);
				}

				SnmpPDU pdu = (SnmpPDU) evt.getResponse();
				if (pdu != null) {
					if (pdu.getErrstat() != 0) {// error in response
						Vector varbinds = pdu.getVariableBindings();
						// For error status 2 or 5 with more than one varbind, the OID at the
						// 1-based error index is removed and the rest re-sent. Setting resend
						// suppresses the failure audit. A single-varbind reply skips this and
						// falls through to the generic error log.
						if (((pdu.getErrstat() == 2) || (pdu.getErrstat() == 5))
								&& (varbinds.size() > 1)) { // drop the failing oid and ask again for the rest
							String oid = pdu
									.getObjectID(pdu.getErrindex() - 1)
									.toString();
							oidList.remove(oid);
							if (!NmsUtil.leeEnabled && !oidList.isEmpty()) {
								OpManagerLogger.INTF_OUT.log("Resending request after removing error oid for "
										+ intf.getName()
										+ " for the oids "
										+ oidList
										+ ". Error -  "
										+ pdu.getError()
										+ ", Errstat - " + pdu.getErrstat(),
										4);
								resend = true;
								try {
									doCollect(oidList);
								} catch (Exception ex) {
									errorMsg = ex.getMessage();
									OpManagerLogger.INTF_OUT.log("Exception while obtaining values for oids"
											+ oidList
											+ " for the interface "
											+ intf.getName()
											+ ""
											+ ex.getMessage(), 3);
								}
							} else {
								errorMsg = pdu.getError();
								OpManagerLogger.INTF_OUT.log("ResultEvent failure: Error in response for "
										+ intf.getName()
										+ " for the oids "
										+ oidList
										+ ". Error -  "
										+ pdu.getError()
										+ ", Errstat - " + pdu.getErrstat(), 3);
							}
							return;
						}
						errorMsg = pdu.getError();
						OpManagerLogger.INTF_OUT.log("Intf Poll:Error occured while getting response from "
								+ intf.getName()
								+ " for the oids "
								+ oidList
								+ " "
								+ pdu.getError()
								+ " and snmp version is :"
								+ device.getVersion(), 3);
					} else {
						// Error status 0: values are parsed, and success is recorded only if
						// getValues throws nothing.
						Vector varbinds = pdu.getVariableBindings();
						if (varbinds != null) {
							try {
								getValues(varbinds, oidList);
								isDataCollectionSuccess = true;
								errorMsg = null;
							} catch (Exception ex) {
								errorMsg = ex.getMessage();
								OpManagerLogger.INTF_OUT.logException(ex, 3);
								OpManagerLogger.INTF_OUT.log("Exception while obtaining values for oids"
										+ oidList
										+ " for the interface "
										+ intf.getName() + "" + ex.getMessage(), 3);
							}
						} else {
							errorMsg = pdu.getError();
							OpManagerLogger.INTF_OUT.log("Intf Poll:Varbinds null while getting response for the interface "
									+ intf.getName()
									+ " for the oids "
									+ oidList
									+ " " + pdu.getError(), 3);
						}
					}
				} else {
					errorMsg = evt.getErrorString();
					OpManagerLogger.INTF_OUT.log("During Data Collection:Could not get proper response for the interface "
							+ intf.getName()
							+ "  for the oids "
							+ oidList
							+ " " + evt.getErrorString(), 3);
				}
			} finally {
				if(!isDataCollectionSuccess && !resend) {
					if(errorMsg != null) {
						audit.logFailure(intf, errorMsg,
								FailedPDConstants.handleInterfaceFailures,
								31);
					}
					if (PollMgr.simulateInterfaceValue) {
						simulateValues(thisTime);
					}
				}
			}
		}

		public void pdVectorCleanUp() {
		}

		/**
		 * Called with the reply; it only records timing and queues run, so reply handling happens
		 * on the chosen pool rather than the caller's thread.
		 */
		public void processResponse(ResultEvent evt) {
			this.evt = evt;
			respRecTime = System.currentTimeMillis();
			if (pinfo != null) {
				pinfo.setReqProcessOffset(reqSentTime, respRecTime);
				if (pinfo.getReqToDevTime() == 0) {
					pinfo.setReqToDevTime(reqSentTime);
				}
			}
			if (PollMgr.isINTF) {
				intfExecutor.submit(this);
			} else {
				scheduler.submit(this);
			}
		}

		/**
		 * Picks the baseline from the interface cache in LEE mode, otherwise from
		 * lastCounterValues. On a first poll the map is empty and lastPollTime equals thisTime, so
		 * counters only seed the map and no record is saved.
		 */
		private void getValues(Vector varbinds, List<String> oidList) throws Exception {
			List<String> errorOidsList = new ArrayList();
			String type = device.getVersion();
			int varbindCount = varbinds.size();

			Long lastPollTime = -1L;
			Map lastCollectedMap = null;
			if (NmsUtil.leeEnabled) {
				lastPollTime = intf.getLastPollTime() == null ? thisTime : intf
						.getLastPollTime();
				intf.setLastPollTime(thisTime);
				lastCollectedMap = intf.getLastCollectedValue();
			} else {
				SnmpCounterData counterData = lastCounterValues
						.get(intf.getMoID());
				if (counterData != null) {
					lastCollectedMap = counterData.lastPolledValues;
					lastPollTime = counterData.pollTime;
				} else {
					lastCollectedMap = new Hashtable();
					lastPollTime = thisTime;
				}
			}
			Enumeration e = varbinds.elements();
			while (e.hasMoreElements()) {
				SnmpVarBind bind = (SnmpVarBind) e.nextElement();
				String oid = bind.getObjectID().toString();
				// For v2 and v3 replies, a varbind carrying an error index is collected as an
				// error OID and skipped.
				if ((type.startsWith("v2") || type.startsWith("v3"))
						&& ((bind.getErrindex() != 0) || (bind.getErrindex() == 129))) {
					errorOidsList.add(oid);
					continue;
				}
				SnmpVar var = bind.getVariable();
				if (var == null) {
					continue;
				}

				manipulateSnmpVar(var, oid, intfData, lastCollectedMap);
			}
			if (!errorOidsList.isEmpty()) {
				OpManagerLogger.INTF_OUT.log("Interface oids not implemented properly for the interface :::"
						+ intf.getName() + " :: error oids are :" + errorOidsList, 3);
			}

			// The baseline is stored with this poll's time except while the first half of a split
			// is outstanding.
			if (!NmsUtil.leeEnabled && !pdSplited) {
				lastCounterValues.put(intf.getMoID(), new SnmpCounterData(
						thisTime, lastCollectedMap));
				OpManagerLogger.INTF_OUT.log("Intf Poll: Lastcollected map update : " + thisTime + ", Last collected map : " + lastCollectedMap,
						4);
			}
			// If every varbind failed, the collector switches to sending one OID per request. Each
			// reply advances currentIndex until it passes the end of oidList, which clears the
			// mode.
			if (!NmsUtil.leeEnabled) {
				resendFlag = resendFlag
						|| (errorOidsList.size() == varbindCount);
				if (resendFlag) {
					boolean loopover = ++currentIndex >= oidList.size();
					if (!loopover) {
						List tempList = new ArrayList();
						tempList.add(oidList.get(currentIndex));
						doCollect(tempList);
					} else {
						resendFlag = false;
					}
				}
			}
			// remove returns true only once per name, so a counter reset drops exactly one sample.
			if (excludeCounterReset && counterReset.remove(intf.getName())) {
				OpManagerLogger.INTF_OUT.log("COUNTER HAS BEEN RESETTED FOR INTERFACE " + intf.getName() + ". EXCLUDING THIS POLL", 3);
				return;
			}
			// deltaTime is the gap since the baseline, for example 1000300000 - 1000000000 =
			// 300000 ms; a zero or negative gap is only logged.
			if (!intfData.isEmpty() && !resendFlag && !pdSplited) {
				if ((thisTime - lastPollTime) > 0) {
					intfData.put("deltaTime", thisTime - lastPollTime);
					intfData.put("collectionTime", new Timestamp(thisTime));
					updateIfSpeed(intfData, intf);

					OpManagerLogger.INTF_OUT.log("Intf Poll: Completed. " + intf.getName() + ". Data to be saved : " + intfData, 4);
					new IntfDataStore(intfData, intf);
				} else {
					OpManagerLogger.INTF_OUT.log("DELTATIME is 0 for the interface ::: "
							+ intf.getName()
							+ " :: thisTime :"
							+ thisTime + " :: lastPollTime :" + lastPollTime, 3);
				}
			}
			// pdSplited is cleared before the second half is sent, so the reply to that half saves
			// the baseline and the combined intfData. For 19 OIDs the second half is indices 10 to
			// 18.
			if (pdSplited) {
				pdSplited = false;
				OpManagerLogger.INTF_OUT.log("Intf Poll:PD Splited 2nd attempt " + intf.getName() + " for the oids "
						+ this.oidList.subList(varbinds.size(), this.oidList.size()), 3);
				int size = this.oidList.size();
				doCollect(this.oidList.subList((size + 1) / 2, size));
			}
		}

		/**
		 * When the polled speed differs from either cached direction, the topology object is
		 * updated and the cache is changed only if that update is saved. Otherwise the cache is
		 * refreshed from the topology object. It does nothing unless tApi was set, which happens
		 * only when speed updates are enabled.
		 */
		private void updateIfSpeed(Map polledData, InterfaceCache interfaceCache) {
			String intfName = interfaceCache.getName();
			try {
				if (tApi == null) {
					return;
				}
				ManagedObject intfObj = tApi.getByName(intfName);
				if (newSpeed != null
						&& (!newSpeed.equals(interfaceCache.getIfSpeedIn()) || !newSpeed
								.equals(interfaceCache.getIfSpeedOut()))) {
					if (intfObj instanceof SnmpInterface) {
						SnmpInterface snmpIntf = ((SnmpInterface) intfObj);
						snmpIntf.setIfSpeedOut(newSpeed);
						snmpIntf.setIfSpeedIn(newSpeed);
						snmpIntf.setIfSpeed(newSpeed);
						boolean saved = tApi.updateObject(intfObj, true, false);
						if (saved) {
							interfaceCache.updateIfSpeed(newSpeed);
						}
					}
				} else {
					if (intfObj instanceof SnmpInterface) {
						SnmpInterface snmpIntf = ((SnmpInterface) intfObj);
						interfaceCache.setIfSpeedIn(snmpIntf.getIfSpeedIn());
						interfaceCache.setIfSpeedOut(snmpIntf.getIfSpeedOut());
					}
				}
			} catch (Exception e) {
				OpManagerLogger.INTF_OUT.fail(
						"Not able to update speed for interface " + intfName, e);
			}
		}

		/**
		 * Adds one varbind to intfData. IT360 text and speed columns are stored as strings. A
		 * speed varbind with updates on only sets newSpeed and is not otherwise stored. Counter,
		 * Counter64 and INTEGER values are stored only once a previous reading exists in
		 * lastCollectedMap, which put updates in the same step; other types are ignored.
		 */
		private void manipulateSnmpVar(SnmpVar var, String oid, Map intfData,
				Map lastCollectedMap) {
			Long valueNow = null;

			if (IT360Util.isIT360
					&& (oid.startsWith(".1.3.6.1.2.1.2.2.1.2.")
							|| oid.startsWith(".1.3.6.1.2.1.31.1.1.1.1.")
							|| oid.startsWith(".1.3.6.1.2.1.31.1.1.1.18.") || oid
								.startsWith(".1.3.6.1.2.1.2.2.1.5."))) {
				String description = null;
				Long description1 = 0L;
				if (oid.startsWith(".1.3.6.1.2.1.2.2.1.5.")) {
					description1 = (Long) var.toValue();
					description = String.valueOf(description1);
				} else {
					description = (String) var.toValue();
				}

				if (description != null) {

					String tempOID = oid.substring(0, oid.lastIndexOf("."));
					intfData.put(oidsMap.get(tempOID), description);
				}

			}

			if (updateIfSpeedOnPoll && oid.startsWith(".1.3.6.1.2.1.2.2.1.5.")) {
				try {
					newSpeed = (Long) var.toValue();
				} catch (Exception e) {
					OpManagerLogger.INTF_OUT
							.fail("Not able to update speed for interface speed value "
									+ (Long) var.toValue(), e);
				}
				return;
			}

			int len = oid.lastIndexOf(".");
			String intfOid = oid.substring(0, len);
			if (var.getType() == 65) {// 0x41 SnmpAPI.COUNTER
				Long currentValue = (Long) var.toValue();
				Long lastVal = (Long) lastCollectedMap.put(oid, currentValue);
				if (lastVal == null) {
					return;
				}
				valueNow = findCounterDiff(currentValue, lastVal, oid);
				if (valueNow == null) {
					return;
				}

				intfData.put(oidsMap.get(intfOid), valueNow);
			}// 0x46 SnmpAPI.COUNTER64
			else if (var.getType() == 70) {
				BigInteger value = ((SnmpCounter64) var).toBigInteger();

				Long lastVal = (Long) lastCollectedMap.put(oid, value
						.longValue());
				if (lastVal == null) {
					return;
				}
				// Counter64 readings are kept as longs; getLastVal turns the stored long back into
				// a BigInteger for the subtraction.
				BigInteger bg = commToPoll.getLastVal(lastVal);
				valueNow = findCounter64Diff(value, bg, oid);
				if (valueNow == null) {
					return;
				}
				intfData.put(oidsMap.get(intfOid), valueNow);
			}// 0x02 SnmpAPI.INTEGER
			else if (var.getType() == 2) {

				Integer value = (Integer) var.toValue();
				Long lastVal = (Long) lastCollectedMap
						.put(oid, value.longValue());
				if (lastVal == null) {
					return;
				}
				intfData.put(oidsMap.get(intfOid), value);
			}

		}

		 /**
		  * A negative difference is treated as a 32-bit wrap: last 4294967000 and current 200 give
		  * 200 + 4294967295 - 4294967000 + 1 = 496. Any result outside 0 to 0xFFFFFFFF becomes 0.
		  */
		 private Long findCounterDiff(long currentValue, long lastValue,
				String oid) {
			long diff = currentValue - lastValue;
			if (diff < 0) {
				OpManagerLogger.INTF_OUT.log("Counter reset for "+intf.getName()+". Current value is ::"+currentValue+"::last collected value::"+lastValue+":: Oid::"+oid, 3);
				// Flags the interface for exclusion only when the device uptime shows a recent
				// restart.
				if(excludeCounterReset && checkSysUpTime()){
					counterReset.add(intf.getName());
				}
				diff = (currentValue + 0xFFFFFFFFL - lastValue + 1);
			}
			if (!(diff >= 0 && diff <= 0xFFFFFFFFL)) {
				diff = 0L;

			}
			return new Long(diff);
		}

		/**
		 * On a negative difference, the value from commToPoll.getMax() is added to the current
		 * reading before subtracting the previous one; the result is then range-checked against
		 * negatelastBit.
		 */
		private Long findCounter64Diff(BigInteger value, BigInteger bg, String oid) {
			long diff = value.subtract(bg).longValue();
			if (diff < 0) {
				OpManagerLogger.INTF_OUT.log("64BitCounter reset for "+intf.getName()+". Current value is ::"+value.longValue()+"::last collected value::"+bg.longValue()+":: Oid::"+oid, 3);
				if(excludeCounterReset && checkSysUpTime()){
					counterReset.add(intf.getName());
				}
				BigInteger temp = value.add(commToPoll.getMax());
				diff = temp.subtract(bg).longValue();
			}
			if (!(diff >= 0 && diff <= negatelastBit)) {
				diff = 0L;
			}
			return new Long(diff);
		}

		/**
		 * When the stored count for the request's first OID is below 1, it is set to 1 and the
		 * request re-sent. A ping result younger than the poll interval plus two minutes can block
		 * this: a "false" result stops the resend, and with a 300 s interval the window is 420000
		 * ms. Otherwise only a log line is written, using ping results younger than 120000 ms.
		 */
		private void doRetryInternally(ResultEvent evt, List oidList) {
			Integer retriesCount = (Integer) retriesMap.get(oidList.get(0));
			String result = devicePingMap.get(device.getDnsName()); // result = true:System.currentTimeMillis()

			long diff = 0;

			if (retriesCount < 1) {

				retriesMap.put(oidList.get(0), 1);

				boolean retries = true;
				boolean isPingValueObtained = false;

				if (result != null) {
					String[] resultArr = result.split(":");
					Long lastPingTime = Long.parseLong(resultArr[1]);
					diff = System.currentTimeMillis() - lastPingTime;
					if (diff < ((intf.getPollInterval() * 1000) + (2 * 60 * 1000))) {
						retries = Boolean.parseBoolean(resultArr[0]);
						isPingValueObtained = true;
					}
				}
				boolean resending = false;
				if (retries) {
					try {
						resending = true;
						String message = "Request Timed Out for "
								+ intf.getName()
								+ " for the "
								+ "oids "
								+ oidList
								+ ". Resending the request again. isPingValueObtained="
								+ isPingValueObtained + ", diff=" + diff;
						OpManagerLogger.INTF_OUT.log(message, 3);
						doCollect(oidList);

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			} else {
				boolean isPingValueObtained = false;
				boolean isPingSuccess = false;
				if (result != null) {
					String[] resultArr = result.split(":");
					Long lastPingTime = Long.parseLong(resultArr[1]);
					diff = System.currentTimeMillis() - lastPingTime;
					if (diff < (2 * 60 * 1000)) {
						isPingSuccess = Boolean.parseBoolean(resultArr[0]);
						isPingValueObtained = true;
					}
				}

				String message = "Request Timed out for "
						+ intf.getName()
						+ " for the oids "
						+ oidList
						+ ", "
						+ "requestID="
						+ evt.getRequestID()
						+ ", "
						+ "isPingValueObtained="
						+ isPingValueObtained
						+ ", "
						+ "isPingSuccess="
						+ isPingSuccess
						+ ", "
						+ "diff="
						+ diff;
				OpManagerLogger.INTF_OUT.log(message, 3);
			}
		}
		
		/**
		 * sysUpTime is read in hundredths of a second and divided by 100 to give seconds. Returns
		 * true only when the device has been up for less than sysResetTime; any failure returns
		 * false.
		 */
		public boolean checkSysUpTime(){
			try{
				SnmpTarget target = OPMSNMPUtils.getSnmpTarget(device.getName());
				SnmpVar var = target.snmpGet(new SnmpOID(".1.3.6.1.2.1.1.3.0"));
				int sysUpTime = Integer.parseInt(var.getVarObject().toString())/100;
				if(sysUpTime >= sysResetTime){
					return false;
				}
				return true;
			}catch(Exception e){
				e.printStackTrace();
			}
			return false;
		}
	}
	/**
	 * Drops the stored baseline so the next poll of that interface seeds the baseline again
	 * instead of computing deltas.
	 */
	public static void clearLastValueCache(Long moid) {
		lastCounterValues.remove(moid);
	}

	/**
	 * The stored string is "result:currentMillis", the format doRetryInternally splits on ':'.
	 */
	public static void addPingResult(String dnsName, boolean result) {
		devicePingMap.put(dnsName, result + ":" + System.currentTimeMillis()); // result = true/false:time
	}
}
