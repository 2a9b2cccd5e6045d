/*
 * Receives events from any caller through addEvent, queues them, and on a scheduled worker thread
 * runs each one through the loaded parser chain and then the filter chain. Each surviving event
 * gets the next sequence id, and the batch is written through EventLog and handed to registered
 * observers and the event notifier. callMain collects start-up options from argv or configured
 * parameters into fields, then initialize wires storage, remote APIs, the fault manager, parsers,
 * filters and trap input in a fixed order before scheduling run. An hourly Timer keeps per-hour
 * alert and event counts in the CurrentFaultRate table and rolls them into daily minimum, maximum
 * and average rows. The static emgr, fmgr, comapi and API references are shared by all instances,
 * and shutDown unbinds the APIs, optionally drains pending events and clears those references.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.server.dynamictables.DynamicTableHandler;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.admin.ServerConfig;
import com.adventnet.nms.alertdb.FaultMgr;
import com.adventnet.nms.fault.FaultUtil;
import com.adventnet.nms.rmi.RMIUtil;
import com.adventnet.nms.startnms.NmsCorbaMain;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.Notifier;
import com.adventnet.nms.store.relational.RelationalEventFilter;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.CorbaNamingServiceUtil;
import com.adventnet.nms.util.EventDynamicTableIfc;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.ParseOptions;
import com.adventnet.nms.util.PureServerUtilsBE;
import com.adventnet.nms.util.RunProcessInterface;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.rmi.Remote;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * This class captures events from all the sources, filters them and pushes them
 * to the corresponding listeners.
 */
public class EventMgr extends Observable implements Runnable,
		RunProcessInterface {
	/**
	 * Unbounded handoff between addEvent, which any thread may call, and the run loop, which takes
	 * one event at a time. Its size, not inQ's, is what is_inQ_SizeBeyondLimit compares against
	 * EVENT_PROCESSING_QUEUE.
	 */
	final private BlockingQueue<Event> eventQueue = new LinkedBlockingQueue<Event>();
	private RelationalEventFilter relationalFilter;
	/**
	 * Loaded by class name in setEventToTopoImpl; getObjectNamesWithProps uses it to turn source
	 * group names into object names.
	 */
	private static EventToTopoIfc eventToTopoImpl;
	/**
	 * Storage access for events, created in setUpLogger. Every query, execute, getObjects,
	 * deleteEvent and manualClear call goes through it, so none of them work before that step of
	 * initialize.
	 */
	static transient EventDataSourceProvider comapi = null;
	public static TrapObservable trapforwarder = new TrapObservable();
	public static EventObservable eventforwarder = new EventObservable();
	private Notifier eventNotifier;
	/**
	 * Set by the constructor, so it refers to the most recently constructed instance; callMain
	 * writes many options through it and shutDown sets it back to null.
	 */
	public static EventMgr emgr = null;
	/**
	 * Next id handed to a processed event. setUpLogger sets it to one past the highest stored id,
	 * and moveToOutQ and manualClear each use it and then increment it.
	 */
	public int seqNum = 1;
	/**
	 * eventCnt counts events accepted by addEvent; both counters are sampled and reset to zero on
	 * each hourly tick of updateHourlyCnt.
	 */
	public AtomicInteger eventCnt = new AtomicInteger(0);
	public AtomicInteger alertCnt = new AtomicInteger(0);
	
	/**
	 * Number of hourly samples held in the timer task's lists; it is the divisor for the daily
	 * averages and is reset once a day's figures are written.
	 */
	public AtomicInteger currentFaultRateCounter = new AtomicInteger(0); 
	private boolean securityFlag = false;
	public static int SAVE_FREQ = 120;
	private boolean alertLock = false;
	public static long LOG_INTERVAL = 7 * 24 * 60 * 60 * 1L * 1000; // 7 days in
																	// milliseconds
	long lastLogCheck = 0;
	public static long ALERT_DELETE_INTERVAL = 24 * 60 * 60 * 1L * 1000; // 24
																			// hrs
																			// in
																			// milliseconds
	private boolean clearDelete = false; // If true than the cleared alert is
											// directly deleted
	private int eventLogsSize = 500; // how many events to be kept in memory
	private int alertLogsSize = 500; // how many alerts to be kept in memory
	public static EventAPIImpl eventapi;
	private boolean eventUseJDBC = true;
	private boolean alertUseJDBC = true;
	private boolean batchUpdate = false;
	private boolean createAlertHistory = true;
	private String onDeletingAlert = "both";
	private String onDeletingMO = "delete";
	boolean shutDownFlag = false;
	private String alertToManagedObjectPropogation = "max";
	private String groupAlertsMode = "none";
	private String alertsUserProperty = "none";
	/**
	 * Events taken from eventQueue wait in inQ until moveToOutQ swaps it for a fresh vector under
	 * its monitor; outQ holds the processed batch only until runAlertProcess clears it.
	 */
	private Vector inQ = new Vector();
	private Vector outQ = new Vector();
	/**
	 * Replaced by the lists loaded in initializeParsersAndFilters; moveToOutQ applies each element
	 * in vector order.
	 */
	public Vector parsers = new Vector();
	public Vector filters = new Vector();
	EventLog logger = null; // the actual log handler
	private TrapInput tinput;
	static FaultMgr fmgr;
	private int eventsPerFile = 100;
	private int EVENTS_IN_MEMORY = 0;
	/**
	 * Defaults that callMain may override: ALERTS_IN_MEMORY goes to FaultMgr's constructor, and
	 * EVENT_PROCESSING_QUEUE becomes both FaultMgr's event queue size and the limit in
	 * is_inQ_SizeBeyondLimit.
	 */
	private int ALERTS_IN_MEMORY = 250;
	private int EVENT_PROCESSING_QUEUE = 500;
	private boolean gracefulShutDown = false;
	/**
	 * Alerts per batch, passed to FaultMgr; callMain replaces it only with a positive
	 * MAX_ALERTS_PER_BATCH.
	 */
	private int batchSize = 60;
	private boolean eventPersistence = true;
    /**
     * Registers the new instance as the shared emgr before building its EventLog, so code reaching
     * the manager through emgr during start-up sees this object.
     */
    public EventMgr()
    {
	emgr = this;
	logger = new EventLog(this);
    }

	/**
	 * saveDir goes to both FaultMgr and EAServerBE, printcmd to FaultMgr; both stay null unless
	 * callMain receives a value.
	 */
	private String saveDir = null;
	private String printcmd = null;
	private boolean DEBUG = false;
	private boolean NO_FILE_OUTPUT = false; 

	/**
	 * Resolves each option from argv, then from the configured parameters, and applies the ones it
	 * recognises before calling initialize. values is positional, so values[i] belongs to
	 * options[i] and a new option must be added to both arrays at the same index. Bad numbers or
	 * out-of-range values are logged and the field keeps its default; any other exception in the
	 * block is logged once and initialize still runs.
	 */
	public void callMain(String argv[]) {
		NmsLogMgr.eventAudit.log(NmsUtil.GetString("Main called:EventMgr"), 1); //No I18N
		String usage = "java com.adventnet.nms.eventdb.EventMgr [EVENT_DEBUG true/false]\n" //No I18N
				+ "[EAS_PORT eas_port] [SAVE_DIR save_dir] [EVENT_PASSWORD password]\n" //No I18N
				+ "[PRINT_COMMAND print_command] [CLEAN_EVENT_INTERVAL num_days] \n" //No I18N
				+ "[ALERT_DELETE_INTERVAL num_hours] [EVENT_WINDOW_SIZE logsize] [EVENTS_PER_FILE num_events] \n" //No I18N
				+ "[EVENT_OBJECTS_IN_MEMORY num] [MAX_EVENT_PROCESS_QUEUE num] [ALERT_OBJECTS_IN_MEMORY num] \n" //No I18N
				+ "[EVENT_JDBC true/false] [ALERT_JDBC true/false] [ALERT_TO_MANAGEDOBJECT_PROPOGATION max/latest]" //No I18N
				+ " [GROUP_ALERTS_MODE none/max/latest] [ALERT_WINDOW_SIZE alertLogsSize]" //No I18N
				+ " [ALERTS_USER_PROPERTY none/latest/append] [CREATE_ALERT_HISTORY true/false]" //No I18N
				+ " [ON_DELETING_ALERT_DELETE none/history/annotation/both]" //No I18N
				+ " [ACTION_ON_DELETING_MO delete/clear/none]" //No I18N
				+ " [ANNOTATION_TABLE_SIZE num][AUTHORIZATION true/false]" //No I18N
				+ "[V3_AUTH true/false] [NEED_INFORM_ACK true/false]" //No I18N
				+ "[ALERT_LOCK true/false] [GRACEFUL_SHUT_DOWN true/false] [BATCH_UPDATE true/false]" //No I18N
				+ " [MAX_ALERTS_PER_BATCH num] [EVENT_PERSISTENCE true/false]" //No I18N
				+ " [TRANSIENT_TRAP_PDU_IN_EVENT true/false]" //No I18N
				+ " [DROP_TRAP_WHILE_UNMANAGED true/false]"; //No I18N

		// The order here fixes every index used below; for example SAVE_DIR is values[2],
		// PRINT_COMMAND values[4] and MAX_ALERTS_PER_BATCH values[28].
		String[] options = { "EVENT_DEBUG", "EAS_PORT", "SAVE_DIR", //No I18N
				"EVENT_PASSWORD", "PRINT_COMMAND", "CLEAN_EVENT_INTERVAL", //No I18N
				"ALERT_DELETE_INTERVAL", "EVENT_WINDOW_SIZE", "EVENTS_PER_FILE", //No I18N
				"EVENT_OBJECTS_IN_MEMORY", "MAX_EVENT_PROCESS_QUEUE", //No I18N
				"ALERT_OBJECTS_IN_MEMORY", "EVENT_JDBC", "ALERT_JDBC", //No I18N
				"ALERT_TO_MANAGEDOBJECT_PROPOGATION", "GROUP_ALERTS_MODE", //No I18N
				"ALERT_WINDOW_SIZE", "ALERTS_USER_PROPERTY", //No I18N
				"CREATE_ALERT_HISTORY", "ON_DELETING_ALERT_DELETE", //No I18N
				"ACTION_ON_DELETING_MO", "ANNOTATION_TABLE_SIZE", "AUTHORIZATION", //No I18N
				"V3_AUTH", "NEED_INFORM_ACK", "ALERT_LOCK", //No I18N
				"GRACEFUL_SHUT_DOWN", "BATCH_UPDATE", //No I18N
				"MAX_ALERTS_PER_BATCH", "EVENT_PERSISTENCE", //No I18N
				"TRANSIENT_TRAP_PDU_IN_EVENT", "DROP_TRAP_WHILE_UNMANAGED" };  //No I18N

		// One null slot per option, 32 in all, matching the length of options.
		String values[] = { null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null,
				null, null, null, null };
		new ParseOptions(argv, options, values, usage);

		for (int i = 0; i < options.length; i++) {
			if (values[i] == null)
				// fall back to the configured parameter
				values[i] = NmsUtil.getParameter(options[i]);
		}

		if (values[2] != null) {
			emgr.saveDir = values[2];
		}
		// The print command is shared with the event sessions
		if (values[4] != null) {
			emgr.printcmd = values[4];
			EventSessionBE.printCommand = values[4];
		}

		try {
			// CLEAN_EVENT_INTERVAL is given in days and kept in milliseconds
			if (values[5] != null) {
				try {
					// Days to milliseconds: "3" gives 3 × 86,400,000 = 259,200,000. On a parse
					// failure LOG_INTERVAL keeps its current value.
					EventMgr.LOG_INTERVAL = Long
							.parseLong((values[5])) * 24 * 60 * 60 * 1L * 1000;
				} catch (NumberFormatException numex) {
					NmsLogMgr.faultErr
					.fail(
							MessageFormat.format(
									NmsUtil.GetString("Exception caught in EventMgr.  Invalid Integer argument for CLEAN_EVENT_INTERVAL : {0} days. Restoring to default 7 days."), new String[]{values[5]}),
							null); //No I18N
				}
			}
			if (values[6] != null) {
				try {
					long interval = Long.parseLong((values[6]));
					// Zero hours also sets clearDelete, which startFaultMgr hands to FaultMgr;
					// otherwise "48" gives 48 × 3,600,000 = 172,800,000 ms.
					if(interval == 0 ) {
						clearDelete = true;							
					}
					EventMgr.ALERT_DELETE_INTERVAL = interval * 60 * 60 * 1L
					* 1000;
				} catch (NumberFormatException numex) {
					NmsLogMgr.faultErr
					.fail(
							MessageFormat.format(
									NmsUtil
									.GetString(
									"Exception caught in EventMgr.  Invalid Integer argument for ALERT_DELETE_INTERVAL : {0} hours. Restoring to default 24 hours."), new String[]{values[6]}),
							null); 
				}
			}

			// The event window size must be positive
			int logsize = 0;
			if (values[7] != null) {
				try {
					// Zero or a negative size is logged and ignored, so eventLogsSize keeps 500;
					// this size later bounds the id window in setIdForEvents.
					logsize = Integer.parseInt(values[7]);
					if (logsize <= 0) {
						NmsLogMgr.faultErr
						.fail(
								MessageFormat
								.format(
										NmsUtil
										.GetString(
										"Invalid Value for EVENT_WINDOW_SIZE : {0}. Restoring Default size of 500"), new String[]{values[7]}),
								null); //No I18N
					} else {
						emgr.eventLogsSize = Integer.parseInt(values[7]);
					}
				} catch (NumberFormatException numex) {
					NmsLogMgr.faultErr.fail(MessageFormat.format(
							NmsUtil
							.GetString("Exception caught in EventMgr.  Invalid Integer argument for EVENT_WINDOW_SIZE : {0}. Restoring to default size of 500."),new String[]{values[7]}),
							null); 
				}
			}

			// Set the events to memory count
			if (values[9] != null) {
				try {
					// Any parsable integer is taken here, with no range check.
					emgr.EVENTS_IN_MEMORY = Integer.parseInt(values[9]);
				} catch (NumberFormatException numex) {
					NmsLogMgr.faultErr
					.fail(
							MessageFormat
							.format(
									NmsUtil
									.GetString(
									"Exception caught in EventMgr.  Invalid Integer argument for EVENT_OBJECTS_IN_MEMORY : {0}. Restoring to default size of 500."),new String[]{values[9]}),
									null); 
				}
			}

			// Set the max event process queue size
			if (values[10] != null) {
				try {

					// Only a positive value replaces the default of 500.
					if (Integer.parseInt(values[10]) <= 0) {
						NmsLogMgr.faultErr
						.fail(
								MessageFormat
								.format(
										NmsUtil
										.GetString(
										"Invalid value for MAX_EVENTS_PROCESS_QUEUE : {0}. Setting default value of 250."),new String[]{values[10]}),
										null); 
					} else {
						emgr.EVENT_PROCESSING_QUEUE = Integer
						.parseInt(values[10]);
					}
				} catch (NumberFormatException numex) {
					NmsLogMgr.faultErr
					.fail(
							MessageFormat
							.format(
									NmsUtil
									.GetString(
									"Exception caught in EventMgr.  Invalid Integer argument for MAX_EVENTS_PROCESS_QUEUE : {0}. Restoring to default size of 250."),new String[]{values[10]}),
									null); 
				}
			}

			// Set the alerts to memory count
			if (values[11] != null) {
				try {
					emgr.ALERTS_IN_MEMORY = Integer.parseInt(values[11]);
				} catch (NumberFormatException numex) {
					NmsLogMgr.faultErr
					.fail(
							MessageFormat
							.format(
									NmsUtil
									.GetString(
									"Exception caught in EventMgr.  Invalid Integer argument for ALERT_OBJECTS_IN_MEMORY : {0}. Restoring to default size of 250."),new String[]{values[11]}),
									null);
				}
			}

			if (values[14] != null) {
				// Accepted in any case and stored lower-cased, so "MAX" is kept as "max"; any
				// other word leaves the default.
				if ((values[14].equalsIgnoreCase("max"))
						|| (values[14].equalsIgnoreCase("latest"))
						|| (values[14].equalsIgnoreCase("none"))) {
					emgr.setAlertToManagedObjectPropogation(values[14]
					                                               .toLowerCase());
				} else {
					NmsLogMgr.faultErr
					.fail(
							NmsUtil
							.GetString(
							"Invalid option for ALERT_TO_MANAGEDOBJECT_PROPAGATION") //No I18N
							+ " in EventMgr Command Line. Defaulting to \"max\"",
							null); 
				}
			}

			if (values[15] != null) {
				// Same rule as the propagation option: max, latest or none in any case, stored
				// lower-cased.
				if ((values[15].equalsIgnoreCase("max"))
						|| (values[15].equalsIgnoreCase("latest"))
						|| (values[15].equalsIgnoreCase("none"))) {
					emgr.setGroupAlertsMode(values[15].toLowerCase());
				} else {
					NmsLogMgr.faultErr
					.fail(
							NmsUtil.GetString("Invalid option for GROUP_ALERTS_MODE") //No I18N
							+ " in EventMgr Command Line. Defaulting to \"none\"",
							null); 
				}
			}

			try {
				// The alert window size is read from the CLEANUPINTERVAL of the
				// DatabaseMaintenance row whose TABLETYPE is ALERTS. getAlertCleanupInterval
				// returns 0 on any failure, and only a positive result replaces alertLogsSize.
				int alertWindowSize = getAlertCleanupInterval("ALERTS"); //No I18N
				if(alertWindowSize > 0) {
					emgr.alertLogsSize = alertWindowSize;
				}
			} catch (NumberFormatException numex) {
				NmsLogMgr.faultErr
				.fail(
						MessageFormat
						.format(
								NmsUtil
								.GetString(
								"Exception caught in EventMgr.  Invalid Integer argument for ALERT_WINDOW_SIZE : {0}. Restoring to default size of 500."),new String[]{values[16]}),
								null);
			}
			if (values[17] != null) {
				// Stored exactly as given, without checking it against none, latest or append.
				emgr.alertsUserProperty = values[17];
			}

			if (values[18] != null) {
				// Only the word false, in any case, turns alert history off; every other value
				// leaves it on.
				if (values[18].equalsIgnoreCase("false")) {
					emgr.createAlertHistory = false;
				}
			}

			if (values[19] != null) {
				// Matched in any case but stored with the case it was given; any other word leaves
				// "both".
				if (values[19].equalsIgnoreCase("none") //No I18N
						|| values[19].equalsIgnoreCase("both") //No I18N
						|| values[19].equalsIgnoreCase("history") //No I18N
						|| values[19].equalsIgnoreCase("annotation")) { //No I18N
					emgr.onDeletingAlert = values[19];
				}
			}

			if (values[20] != null) {
				// Same pattern for the managed-object action: none, delete or clear, stored as
				// given, otherwise "delete" stays.
				if (values[20].equalsIgnoreCase("none") //No I18N
						|| values[20].equalsIgnoreCase("delete") //No I18N
						|| values[20].equalsIgnoreCase("clear")) { //No I18N
					emgr.onDeletingMO = values[20];
				}
			}

			if (values[21] != null) {
				try {
					int tableSize = Integer.parseInt(values[21]);
					// Only a negative or non-numeric value produces a log entry here.
					if (tableSize < 0) {
						NmsLogMgr.faultErr.fail(MessageFormat.format(NmsUtil.GetString("Invalid value for ANNOTATION_TABLE_SIZE : {0}. Setting default size of 500."),new String[]{values[21]}),null); //No I18N
					}
				} catch (NumberFormatException nfe) {
					NmsLogMgr.faultErr.fail(MessageFormat.format(NmsUtil.GetString("Exception caught in EventMgr.  Invalid Integer argument for ANNOTATION_TABLE_SIZE : {0}. Restoring to default size of 500."),new String[]{values[21]}),null); //No I18N
				}
			}

			// Each of these flags turns on only for the word true in any case; a missing or
			// different value leaves the flag as it is.
			if (values[22] != null && values[22].equalsIgnoreCase("true")) { //No I18N
				securityFlag = true;
			}
			if (values[23] != null && values[23].equalsIgnoreCase("true")) { //No I18N
				// These are static TrapInput fields, set before publishTrapAPI creates the
				// TrapInput instance.
				TrapInput.v3Auth = true;
			}
			if (values[24] != null && values[24].equalsIgnoreCase("true")) { //No I18N
				TrapInput.needInformAck = true;
			}
			if (values[25] != null && values[25].equalsIgnoreCase("true")) { //No I18N
				emgr.alertLock = true;
			}
			if (values[26] != null && values[26].equalsIgnoreCase("true")) { //No I18N
				gracefulShutDown = true;
			}
			if (values[27] != null && values[27].equalsIgnoreCase("true")) { //No I18N
				batchUpdate = true;
			}
			if (values[28] != null) {
				try {
					// Only a positive batch size replaces the default of 60.
					if (Integer.parseInt(values[28]) <= 0) {
						NmsLogMgr.faultErr
						.fail(MessageFormat.format(
								NmsUtil
								.GetString("Invalid value for MAX_ALERTS_PER_BATCH : {0}. Setting default size of 60."), new String[]{values[28]}), //No I18N
						null);
					} else {
						emgr.batchSize = Integer.parseInt(values[28]);
					}
				} catch (NumberFormatException nfe) {
					NmsLogMgr.faultErr
					.fail(MessageFormat.format(
							NmsUtil
							.GetString("Exception caught in EventMgr.Invalid Integer argument for MAX_ALERTS_PER_BATCH : {0}. Restoring to default size of 60."), new String[]{values[28]}), //No I18N
					null);
				}
			}
			if (values[29] != null && values[29].equalsIgnoreCase("false")) { //No I18N
				emgr.eventPersistence = false;
			}
			// Only TRANSIENT_TRAP_PDU_IN_EVENT=true and DROP_TRAP_WHILE_UNMANAGED=false are saved
			// through TrapUtil, each as a one-entry settings map.
			if (values[30] != null && values[30].equalsIgnoreCase("true")) { //No I18N
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("transientPDU", values[30]); //No I18N
				TrapUtil.getInstance().saveTrapSettings(map);
			}
			if (values[31] != null && values[31].equalsIgnoreCase("false")) { //No I18N
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("dropTrapWhileUnmanaged", values[31]); //No I18N
				TrapUtil.getInstance().saveTrapSettings(map);
			}
		} catch (Exception e) {
			// Catches anything the option handling above throws, so one bad setting stops the
			// options after it but not start-up.
			NmsLogMgr.faultErr
					.fail(
							NmsUtil
									.GetString(
											"Exception caught in EventMgr.  Invalid Argument for some parameter in the conf file :") //No I18N
									+ e, e); 
			
		}

		// Runs even after the catch above, so start-up proceeds with whatever options were
		// applied.
		emgr.initialize();
	}

	/**
	 * Static, so once any instance finishes initialize, the setup steps guarded by it are skipped
	 * for every instance until shutDown clears it.
	 */
	private static transient boolean isInitialized = false;

	public static EventFilterAPI eventFilterAPI;

	public static EventParserAPI eventParserAPI;

	public static TrapAPI trapAPI;

	public boolean isInitialized() {
		return isInitialized;
	}

	public static void main(String argv[]) {
		// The constructor makes this instance the shared emgr, which callMain then configures.
		EventMgr emgr = new EventMgr();
		emgr.callMain(argv);
	}

	/**
	 * Creates the EventAPI only once, since eventapi is static and a second call returns at once.
	 * It is bound in the RMI registry only when rmiBind is on, and published to the CORBA naming
	 * service only when EnableCORBA is true. If the API is created but publishing fails, the error
	 * is logged and eventapi stays set, so a later call does not retry.
	 */
	private void publishEventAPI() {
		if (eventapi != null) {
			return;
		}

		try {
			eventapi = new EventAPIImpl(this);

			// Set The required EMS Objects Properties
			if (PureServerUtilsBE.rmiBind) {
				NmsUtil.setAPI("EventAPI", eventapi); //No I18N
				RMIUtil.bindObjectInRegistry(eventapi, "EventAPI", true); //No I18N
			}

			if (((ServerConfig) ServerConfig.getInstance())
					.getBool("EnableCORBA") == true) { //No I18N
				EventAPI_CIImpl eventapi_ciimpl = new EventAPI_CIImpl(eventapi);

				CorbaNamingServiceUtil.publishWithNamingService(NmsCorbaMain
						.getInstance().getNmsContext(), "EventAPI",
						((ServerConfig) ServerConfig.getInstance())
								.getString("RootContextName"), eventapi_ciimpl.getTieRef()); //No I18N
			}

		} catch (Exception e) {
			NmsLogMgr.faultErr
					.fail(
							NmsUtil
									.GetString(" Exception publishishing the eventapi ") + e, //No I18N
							e);
		}
	}

	/**
	 * Builds the FaultMgr with the alert options callMain collected, pushing every setting before
	 * fmgr.initialize and the event queue size after it. The EAServerBE created last receives
	 * saveDir and is not kept in a field.
	 */
	private void startFaultMgr() throws NmsStorageException {
		if (isInitialized) {
			return;
		}

		// Start the FaultMgr
		fmgr = new FaultMgr(this, ALERTS_IN_MEMORY, alertUseJDBC);
		fmgr.setSaveDirectory(saveDir);
		fmgr.setAlertWindowSize(alertLogsSize);
		fmgr.setDebug(DEBUG);
		fmgr.setSecurityFlag(securityFlag);
		fmgr.setAlertUserProperties(alertsUserProperty);
		fmgr.setPrintCommand(printcmd);
		fmgr.setCreateAlertHistory(createAlertHistory);
		fmgr.setOnDeletingAlert(onDeletingAlert);
		fmgr.setOnDeletingMO(onDeletingMO);
		fmgr.setAlertLock(alertLock);
		fmgr.setGracefulShutDown(gracefulShutDown);
		fmgr.setBatchUpdate(batchUpdate);
		fmgr.setClearDelete(clearDelete);
		fmgr.setBatchSize(batchSize);
		fmgr.initialize();
        fmgr.setEventQueSize(EVENT_PROCESSING_QUEUE);
//      Start the EAServerBE
        EAServerBE easerver = new EAServerBE(this);
        easerver.saveDir = saveDir;

	}
	
	/**
	 * Loads the persisted hourly lists and lastUpdatedTime, seeds the table when none of those
	 * rows exist, and schedules updateHourlyCnt every hour starting one hour from now. The two
	 * lists are captured by the timer task, so they persist across ticks and are shared with the
	 * methods it calls. If the initial read fails, the error is logged and the timer is never
	 * scheduled.
	 */
	private void setUpCurrentFaultRate(){
		Timer timer = new Timer("CurrentFaultRate_Timer");
		Long timePeriod = 60*60*1000L;		
		ArrayList hourlyAlerts = new ArrayList();
		ArrayList hourlyEvents = new ArrayList();
		
		try{
			String[] propertiesToFetch = new String[]{"alertHourlyValues","eventHourlyValues","lastUpdatedTime"};
			// 8 is the IN comparator, 0 the EQUAL comparator
			Criteria condition = new Criteria(new Column("CurrentFaultRate","Name"),propertiesToFetch,8);
			DataObject faultRateDO = DataAccess.get("CurrentFaultRate", condition);
			// An empty result means the table has no rows yet; all nine rows are then created with
			// 0, which populateCurrentFaultRateValues treats as no history.
			if(faultRateDO.isEmpty() || faultRateDO.size("CurrentFaultRate") == 0){
				initializeCurrentFaultRate();
			}
			else{	
				populateCurrentFaultRateValues(faultRateDO, propertiesToFetch, hourlyAlerts, hourlyEvents);
			}
		
			timer.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					updateHourlyCnt(hourlyAlerts, hourlyEvents);
				}
			}, timePeriod, timePeriod);
			OpManagerLogger.printLog(0,"Scheduler initiated to update Current Fault Rate");
		} catch (DataAccessException ex) {
			OpManagerLogger.printLog(1,"Exception occured while setting up CurrentFaultRate. "+ex); //No I18N
		}
	}
	
	/**
	 * Adds one row per property, with column 1 holding the name and column 2 the value: zero for
	 * the rates and lists, and the current time as dd-MM-yyyy HH:mm:ss.SSS for lastUpdatedTime.
	 * Nothing is loaded into the in-memory lists, so the first hourly tick starts from empty
	 * lists.
	 */
	private void initializeCurrentFaultRate(){
		try{
			String[] propertiesToAdd = new String[]{"minAlertRatePerDay", "maxAlertRatePerDay", "avgAlertRatePerDay", "alertHourlyValues",
					"minEventRatePerDay", "maxEventRatePerDay", "avgEventRatePerDay" , "eventHourlyValues", "lastUpdatedTime"};
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
			DataObject faultDO = DataAccess.constructDataObject();
			for(String prop: propertiesToAdd){
				Row row = new Row("CurrentFaultRate");
				row.set(1, prop);
				if(prop == "lastUpdatedTime"){
					row.set(2, dateFormat.format(System.currentTimeMillis()));
				}
				else{
					row.set(2, 0);
				}
				faultDO.addRow(row);
			}
			DataAccess.add(faultDO);
		}catch(DataAccessException ex){
			OpManagerLogger.printLog(1,"Exception occured while initializing CurrentFaultRate Table. "+ex); //No I18N
		}
	}
	
	/**
	 * Parses each fetched comma-separated value such as "3,5,2" into Integers and appends them to
	 * the matching list. A value of "0" marks a freshly seeded table: lastUpdatedTime is restamped
	 * with now and stored, and the method returns, so the daily period begins now. A missing row
	 * also returns early, before the counter is set.
	 */
	private void populateCurrentFaultRateValues(DataObject faultRateDO, String[] propertiesToFetch, ArrayList hourlyAlerts,
			ArrayList hourlyEvents){
		try{
			for(String prop: propertiesToFetch){
				Row row = faultRateDO.getRow("CurrentFaultRate", new Criteria(new Column("CurrentFaultRate","Name"),prop,0));
				if(row == null){
					return;
				}
				// Spaces are stripped so "3, 5" and "3,5" parse alike. The lastUpdatedTime row
				// also passes through this loop but matches neither list name, so it is ignored.
				String values = ((String)row.get(2)).replace(" ", "");
				if(values.equals("0")){
					Row timeRow = faultRateDO.getRow("CurrentFaultRate", new Criteria(new Column("CurrentFaultRate","Name"),"lastUpdatedTime",0));
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
					timeRow.set(2, dateFormat.format(System.currentTimeMillis()));
					faultRateDO.updateRow(timeRow);
					DataAccess.update(faultRateDO);
					return;
				}
				String[] valuesArray = values.split(",");
				if(prop.equals("alertHourlyValues")){
					for(String cnt: valuesArray){
						hourlyAlerts.add(Integer.parseInt(cnt));
					}
				}else if(prop.equals("eventHourlyValues")){
					for(String cnt: valuesArray){
						hourlyEvents.add(Integer.parseInt(cnt));
					}
				}
			}
			// The number of stored alert samples becomes the count of hours already recorded for
			// the current day.
			currentFaultRateCounter.set(hourlyAlerts.size());
		}catch(DataAccessException e){
			OpManagerLogger.printLog(1,"Exception occured while populating CurrentFaultRate values. "+e); //No I18N
		}
	}
	
	/**
	 * On each hourly tick, appends the counts gathered since the previous tick, writes both lists
	 * back and zeroes the counters. Example: alertCnt 4 appended to [3, 5] gives [3, 5, 4], whose
	 * toString "[3, 5, 4]" is stored as "3,5,4". Once 86,400,000 ms (one day) have passed since
	 * lastUpdatedTime, the day's figures are computed and the lists emptied. Any exception is
	 * logged and the rest of that tick is skipped.
	 */
	private void updateHourlyCnt(ArrayList hourlyAlerts, ArrayList hourlyEvents){
		try{
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
			String[] propertiesToFetch = new String[]{"alertHourlyValues","eventHourlyValues","lastUpdatedTime"};
			Criteria condition = new Criteria(new Column("CurrentFaultRate","Name"),propertiesToFetch,8);
			DataObject faultRateDO = DataAccess.get("CurrentFaultRate", condition);
			Row updateTime = faultRateDO.getRow("CurrentFaultRate", new Criteria(new Column("CurrentFaultRate","Name"),"lastUpdatedTime",0));
			// Parsed with the same pattern that wrote it; a value in another form throws and is
			// caught below.
			long lastUpdatedTime = dateFormat.parse((String) updateTime.get("Value")).getTime();
			hourlyAlerts.add(alertCnt.get());
			hourlyEvents.add(eventCnt.get());
			currentFaultRateCounter.getAndIncrement();
			
			String propertiesToUpdate[] = new String[]{"alertHourlyValues","eventHourlyValues"};
			for(String prop: propertiesToUpdate){
				Row row = faultRateDO.getRow("CurrentFaultRate", new Criteria(new Column("CurrentFaultRate","Name"),(Object)prop,0));
				if(row != null){
					if(prop.equals("alertHourlyValues")){
						row.set("Value", hourlyAlerts.toString().replace("[","").replace("]","").replace(" ", ""));
					}else if (prop.equals("eventHourlyValues")){
						row.set("Value", hourlyEvents.toString().replace("[","").replace("]","").replace(" ", ""));
					}
					faultRateDO.updateRow(row);
				}
			}
			DataAccess.update(faultRateDO);
			// The counters are reset only after the table update succeeds.
			alertCnt.set(0);
			eventCnt.set(0);
			if(System.currentTimeMillis() - lastUpdatedTime >= 86400000L){
				calculateCurrentFaultRateValues(hourlyAlerts, hourlyEvents);
			}
		}catch(Exception ex){
			OpManagerLogger.printLog(1,"Exception occured while updating hourly count for CurrentFaultRate. "+ex); //No I18N
		}
	}
	
	/**
	 * Turns the day's hourly samples into daily figures. Example: alerts [3, 5, 2] over 3 samples;
	 * min starts at 3, max rises to 3 then 5, min drops to 2, the sum is 10 and the average is
	 * round(10 / 3.0) = 3. The results go to updatePerDayAvgCnt, then the counter and both lists
	 * are cleared in place so the timer task starts the next day empty. With a zero counter
	 * nothing is done.
	 */
	private void calculateCurrentFaultRateValues(ArrayList hourlyAlerts, ArrayList hourlyEvents){
		if(currentFaultRateCounter.get() == 0){
			return;
		}
		// The minimum is seeded from the first sample, so the lists must hold at least one entry
		// whenever the counter is above zero.
		int minAlertRatePerDay=(int)hourlyAlerts.get(0);
		int maxAlertRatePerDay=0;
		int minEventRatePerDay=(int)hourlyEvents.get(0);
		int maxEventRatePerDay=0,avgEventCnt,avgAlertCnt;
		int alertRateSum=0;
		int eventRateSum=0;
		for(int i=0;i<hourlyAlerts.size();i++){
			if (minAlertRatePerDay > (int)hourlyAlerts.get(i)){
				minAlertRatePerDay = (int)hourlyAlerts.get(i);
			}else if (((int)hourlyAlerts.get(i) > maxAlertRatePerDay)){
				maxAlertRatePerDay = (int)hourlyAlerts.get(i);
			}
			alertRateSum += (int)hourlyAlerts.get(i);
		}
		
		for(int i=0;i<hourlyEvents.size();i++){
			if (minEventRatePerDay > (int)hourlyEvents.get(i)){
				minEventRatePerDay = (int)hourlyEvents.get(i);
			}else if (((int)hourlyEvents.get(i) > maxEventRatePerDay)){
				maxEventRatePerDay = (int)hourlyEvents.get(i);
			}
			eventRateSum += (int)hourlyEvents.get(i);
		}
		
		// Float division then Math.round: 10 / 3 ≈ 3.33 gives 3, and 11 / 2 = 5.5 gives 6.
		avgEventCnt = Math.round((float)eventRateSum/(float)currentFaultRateCounter.get());
		avgAlertCnt = Math.round((float)alertRateSum/(float)currentFaultRateCounter.get());
		
		updatePerDayAvgCnt(minAlertRatePerDay, maxAlertRatePerDay, minEventRatePerDay, maxEventRatePerDay, avgAlertCnt, avgEventCnt);
		currentFaultRateCounter.set(0);
		hourlyAlerts.removeAll(hourlyAlerts);
		hourlyEvents.removeAll(hourlyEvents);
	}
	
	/**
	 * Fetches the seven daily rows and sets each one's Value from the matching argument, with
	 * lastUpdatedTime set to now. That timestamp starts the next 24-hour period checked in
	 * updateHourlyCnt. Rows missing from the table are skipped, not created.
	 */
	private void updatePerDayAvgCnt(int minAlertRatePerDay, int maxAlertRatePerDay, int minEventRatePerDay, int maxEventRatePerDay, int avgAlertCnt, int avgEventCnt){
		try{	
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
			String[] propertiesToUpdate = new String[] {"avgEventRatePerDay", "avgAlertRatePerDay", "lastUpdatedTime",
					"minAlertRatePerDay","maxAlertRatePerDay", "minEventRatePerDay", "maxEventRatePerDay"};
			Criteria condition = new Criteria(new Column("CurrentFaultRate","Name"),propertiesToUpdate,8);
			DataObject faultRateDO = DataAccess.get("CurrentFaultRate", condition);
			for(String prop: propertiesToUpdate){
				Row row = faultRateDO.getRow("CurrentFaultRate", new Criteria(new Column("CurrentFaultRate","Name"),(Object)prop,0));
				if(row != null){
					switch(prop){
						case "avgEventRatePerDay":
							row.set("Value", avgEventCnt);
							break;
						case "avgAlertRatePerDay":
							row.set("Value", avgAlertCnt);
							break;
						case "lastUpdatedTime":
							row.set("Value", dateFormat.format(System.currentTimeMillis()));
							break;
						case "minAlertRatePerDay":
							row.set("Value", minAlertRatePerDay);
							break;
						case "maxAlertRatePerDay":
							row.set("Value", maxAlertRatePerDay);
							break;
						case "minEventRatePerDay":
							row.set("Value", minEventRatePerDay);
							break;
						case "maxEventRatePerDay":
							row.set("Value", maxEventRatePerDay);
							break;
					}
					faultRateDO.updateRow(row);
				}
			}
			DataAccess.update(faultRateDO);
		}catch(DataAccessException ex){
			OpManagerLogger.printLog(1,"Exception occured while updating Daily count for CurrentFaultRate. "+ex); //No I18N
		}
	}
	
	boolean getSecurityFlag() {
		return this.securityFlag;
	}

	/**
	 * Copies the event window size into EventLog and creates the data source. When JDBC storage is
	 * on, it reads the stored id range so new events continue numbering after the highest stored
	 * id. Both branches create the same provider; the flag only decides whether setIdForEvents
	 * runs.
	 */
	private void setUpLogger() throws NmsStorageException {
		if (isInitialized) {
			return;
		}

		logger.EVENT_WINDOW_SIZE = this.eventLogsSize;

		if (eventUseJDBC) {
			comapi = new EventDataSourceProvider();
			// Set the start and end ids from the stored events
			this.setIdForEvents();

		} else {
			comapi = new EventDataSourceProvider();
		}
		// for new EventObjects being created
		seqNum = logger.endId + 1;
		
		logger.setTranscationAPI(comapi.comtorel.relapi.getTransactionAPI());
		// Built on the same relational API as comapi; populateEventParserDB and
		// populateEventFilterDB write through it.
		relationalFilter = new RelationalEventFilter(comapi.comtorel.relapi);
	}

	/**
	 * Loads parsers and filters, then calls init on each filter; parsers get no init call here.
	 */
	private void setUpParsersAndFilters() {
		if (isInitialized) {
			return;
		}
		this.initializeParsersAndFilters();
		Enumeration filterElements = this.filters.elements();
		while (filterElements.hasMoreElements()) {
			EventFilter ef = (EventFilter) filterElements.nextElement();
			ef.init();
		}
	}

	/**
	 * moveToOutQ feeds this notifier one event at a time, and it forwards each event to the shared
	 * eventforwarder.
	 */
	private void setUpNotifier() {
		eventNotifier = new Notifier();
		eventNotifier.addObserver(EventMgr.eventforwarder);
	}

	/**
	 * The parser and filter APIs are created in separate try blocks, so a failure in one still
	 * lets the other be created.
	 */
	private void publishParsersAndFilters() {
		// Publish the parsers
		try {
			eventParserAPI = new EventParserAPIImpl();
		} catch (Exception e) {
			e.printStackTrace();
			NmsLogMgr.faultErr.fail("EventMgr :: Publish Parser failed ", e); //No I18N
		}

		// Publish the filters
		try {
			eventFilterAPI = new EventFilterAPIImpl();

		} catch (Exception e) {
			e.printStackTrace();
			NmsLogMgr.faultErr.fail("EventMgr :: Publish Filter failed ", e); //No I18N
		}
	}

	/**
	 * The TrapInput receives the graceful shut-down setting and is kept in tinput, which shutDown
	 * later cleans up. trapAPI is static, so this assignment sets the shared field.
	 */
	private void publishTrapAPI() {
		try {
			tinput = new TrapInput(gracefulShutDown);
			TrapAPIImpl timpl = new TrapAPIImpl();
			timpl.setTrapParameters(tinput);
			this.trapAPI = timpl;
		} catch (Exception e) {
			e.printStackTrace();
			NmsLogMgr.faultErr.fail("EventMgr :: Publish Trap Api failed ", e); //No I18N
		}
	}

	/**
	 * Steps run in a fixed order: dynamicTableHandle must exist before its archive table name is
	 * read, and comapi is only created in setUpLogger, so storage calls work only from that step
	 * on. isInitialized is set only after every step returns, and only then is run scheduled. An
	 * exception from any step stops the remaining steps and is logged, leaving the manager
	 * uninitialised.
	 */
	void initialize() {
		if (isInitialized) {
			return;
		}
		try {
			initDynamicTableHandler();
			FaultUtil.latestEventTable = dynamicTableHandle.getArchiveTableName();
			updateTheRelationalUtil();
			setUpCurrentFaultRate();
			setUpLogger();
			publishEventAPI();
			startFaultMgr();
			setEventToTopoImpl();
			publishParsersAndFilters();
			setUpParsersAndFilters();
			setUpNotifier();
			publishTrapAPI();
			this.isInitialized = true;
			// start the task which processes the events
			NmsLogMgr.eventAudit.log(NmsUtil.GetString("Fault Module Initialized. "),2 ); //No I18N
			// run is scheduled for the current time on NmsUtil.scheduler, and the loop it starts
			// blocks in eventQueue.take until an event arrives.
			NmsUtil.scheduler.scheduleTask(this, System.currentTimeMillis());
		} catch (NmsStorageException nse) {
			NmsLogMgr.faultErr
					.fail(
							NmsUtil
									.GetString(
											"NmsStorageException thrown on EventMgr initialization - Initialization Aborted"), //No I18N
							nse);
		} catch (Exception anye) {
			NmsLogMgr.faultErr
					.fail(
							MessageFormat
									.format(
											NmsUtil
													.GetString(
															"Exception in initializing Event Manager. Shut down and restart the {0} server. Please report the following StackTrace to {1}"), new String[]{NmsUtil.GetString("Web NMS"), NmsUtil.GetString("nms-support@adventnet.com")}),//No I18N //No I18N
							anye);
		}
	}

	/**
	 * Private function which loads the EventToTopoIfc implementation named in
	 * the interfaces list.
	 */
	private void setEventToTopoImpl() {
		// Instantiates the class named under eventToTopo in the interfaces list and calls init
		// with this manager. Any failure is logged and does not stop initialize.
		try {
			Properties nmsIfcList = NmsUtil.loadInterfacesList();
			String className = null;
			if (nmsIfcList != null) {
				className = (String) nmsIfcList.get("eventToTopo"); //No I18N
			}
			if (className != null) {
				eventToTopoImpl = (EventToTopoIfc) Class.forName(className)
						.newInstance();
			}
			eventToTopoImpl.init(this);
		} catch (Exception e) {
			NmsLogMgr.faultErr
					.fail(
							NmsUtil
									.GetString("Exception caught while creating EventToTopoImpl instance in EventMgr. ") //No I18N
									+ e, null);
		}
	}

	public static EventToTopoIfc getEventToTopoImpl() {
		return eventToTopoImpl;
	}

	transient int save = 0;

	/**
	 * Method which is run as a thread.
	 */
	public void run() {

		// Moves one event per iteration from eventQueue into inQ and processes it at once, so each
		// batch usually holds a single event. take blocks while the queue is empty.
		// runAlertProcess catches its own exceptions, so the loop ends only when take is
		// interrupted or something outside that call throws.
		try {
			while (true) {

				Event e = eventQueue.take();
				synchronized (inQ) {
					inQ.addElement(e);
				}
				runAlertProcess();
				

			}
		} catch (Exception e) {
			NmsLogMgr.faultErr.fail("Exception caught while processing event in EventMgr. ", e);
		}
	}

	/**
	 * Processes everything waiting in inQ, writes the resulting batch to EventLog, then passes the
	 * same vector to the Observable observers. setChanged is needed first, because notifyObservers
	 * does nothing unless the object is marked changed. outQ is emptied afterwards, so observers
	 * must copy anything they want to keep.
	 */
	public void runAlertProcess() {
		try {
				moveToOutQ();
				if (outQ.size() > 0) {
					logger.update(this, outQ);
					NmsLogMgr.eventAudit.log("EventMgr run logger updated with outQ size : "+outQ.size(), 4); //No I18N
					try {
						setChanged();
						notifyObservers(outQ);
						NmsLogMgr.eventAudit.log("EventMgr run notifyObservers completed", 4); //No I18N
					} catch (Exception ee) {
						NmsLogMgr.faultErr
						.fail(
								NmsUtil
								.GetString("Exception while notifying Event Observers. ") //No I18N
								+ ee, null);
					}
				}
				outQ.removeAllElements();
		} catch (Exception anye) {
			NmsLogMgr.faultErr
					.fail(
							NmsUtil.GetString("Exception in EventMgr.run() method Thread ") + anye, //No I18N
							anye);
		}
	}

	/**
	 * Method which adds an event to the EventMgr.
	 * 
	 * @param e
	 *            The event to add.
	 */
	public void addEvent(Event e) {
		// Normalises the event and queues it for the run loop, so the caller's thread never parses
		// or filters. put on this unbounded queue does not wait for space. Per-type counts are
		// kept only when the event has an EVENTTYPE and the server role is not 1, and eventCnt
		// feeds the hourly fault-rate sample.
		try {
			this.trimMessage(e);
			doSplCharEntityhandling(e);
			eventQueue.put(e);
			// The inQ size logged here is the worker's buffer, not the number of events still
			// waiting in eventQueue.
			NmsLogMgr.eventAudit.log("EventMgr addEvent inQ size : "+inQ.size()+" event properties : "+e.getProperties(), 3); //No I18N
			String tempEvtType = e.getProperties().getProperty("EVENTTYPE"); //No I18N
			if (tempEvtType != null && NmsUtil.getServerRole() != 1) {
				incrementEventMap(tempEvtType);
			}
			this.eventCnt.getAndIncrement();
		} catch (InterruptedException ie) {
			ie.printStackTrace();
			NmsLogMgr.faultErr.fail("EventMgr :: add event  failed ", ie);        }
	}
	
	/**
	 * Keeps text within 4000 characters: a 5000-character message becomes its first 3996
	 * characters plus "...", 3999 in all. A null text throws inside the try and is only logged, so
	 * the event still goes on to be queued.
	 */
	public void trimMessage(Event e){
		try {
			String message = e.getText();
			if (message.length() > 4000) {
				message = message.substring(0, 3996) + "...";
				e.setText(message);
				NmsLogMgr.eventAudit.log("EventMgr addEvent message for event " + e.getEntity() + " trimmed to 4000 characters" , 3);
			}
		}
		catch(Exception ex){
			NmsLogMgr.EVENTERR.fail("Exception in trimming event Message " , ex);
		}
	}
	
	/**
	 * For Trap and Eventlog Alarm events only, every '(', ')', '<', '>', ',', '+' and whitespace
	 * character in the entity becomes '_'. The + inside the brackets is a literal, so "if (a,b)"
	 * becomes "if__a_b_".
	 */
	public void doSplCharEntityhandling(Event e){
		if ("Trap".equals(e.getProperties().getProperty("EVENTTYPE")) || "Eventlog Alarm".equals(e.getProperties().getProperty("EVENTTYPE"))) {
			String entity = e.getEntity();
			entity = entity.replaceAll("[()<>,\\s+]", "_");
			e.setEntity(entity);
			NmsLogMgr.eventAudit.log("Spl Char Entity modified "+ e.getProperties(), 4);
		}
	}

	/**
	 * Adds the events one by one in vector order; each goes through the same trimming and queueing
	 * as addEvent.
	 */
	public void addEvents(Vector v) {
		Enumeration elements = v.elements();
		while (elements.hasMoreElements()) {
			Event e = (Event) elements.nextElement();
			addEvent(e);
		}
	}

	/**
	 * Gets the event with specified ID.
	 */
	public Event getEvent(String idstring) {
		return logger.getEvent(idstring);
	}

	/**
	 * Method which moves all the events from inQ to outQ with processing.
	 */
	public void moveToOutQ() {
		// Swaps inQ for an empty vector under its monitor, so producers can keep appending while
		// the old batch is processed without the lock. Events with a UserAction property skip
		// parsing, filtering, renumbering and the notifier. Others pass through every parser and
		// then every filter, each getting the previous output, and a null result after either
		// chain drops the event.
		Vector inQCopy = null;
		synchronized (inQ) {
			inQCopy = inQ;
			inQ = new Vector();
		}
		int count = inQCopy.size();
		for (int i = 0; i < count; i++) {
			Event evt = (Event) inQCopy.elementAt(i);

			if (evt.getUserProperty("UserAction") != null) {
				outQ.addElement(evt);
				continue;
			}
			Enumeration parserElements = this.parsers.elements();
			while (parserElements.hasMoreElements()) {
				EventParser ep = (EventParser) parserElements.nextElement();
				// When an earlier parser returns null, the parsers after it receive null, because
				// the check comes only after the whole chain.
				evt = ep.parseEvent(evt);
			}
			if (evt == null) {
				continue;
			}

			Enumeration filterElements = this.filters.elements();
			while (filterElements.hasMoreElements()) {
				EventFilter ef = (EventFilter) filterElements.nextElement();
				evt = ef.doFilter(evt);
			}
			if (evt == null) {
				continue;
			}

			// Ids rise by one per kept event; dropped events consume none. Example: with seqNum
			// 10001 and three events of which one is filtered out, the two kept get 10001 and
			// 10002.
			evt.setId(seqNum);
			seqNum++;
			outQ.addElement(evt);
			try {
				// A notifier failure is logged and the event stays in outQ, so it is still logged
				// and passed to observers.
				eventNotifier.notify(evt);
			} catch (Exception e) {
				NmsLogMgr.faultErr.fail(NmsUtil.GetString("Exception occured in EventMgr while notifying EventObservers. ") + e, e); //No I18N
			}
		}
		inQCopy = null;
	}

	public void saveMemoryEvents() {
		// do nothing
	}

	void saveState() {
	}

	void recoverState() {

	}

	/**
	 * Loads the event parsers and filters.
	 */

	void initializeParsersAndFilters() {
		// Replaces parsers and filters with lists loaded from the parser file and the filter
		// source. If loading throws, whichever list was not yet replaced stays as it was, and the
		// error is logged.
		try {
			ParserList list = new ParserList();
			list.loadParsers(FileConstants.EVENT_PARSERS);
			this.parsers = list.parsers;
			FilterList filterlst = new FilterList();
			filterlst.loadFilters();
			this.filters = filterlst.filters;
			NmsLogMgr.eventAudit.log("EventMgr initializeParsersAndFilters parsers : "+this.parsers + " filters : "+this.filters, 4); //No I18N
		} catch (Exception exp) {
			NmsLogMgr.faultErr.fail(NmsUtil.GetString("Exception caught in EventMgr. ") + exp, exp); //No I18N
		}
	} // End of initializeParsersAndFilters

	public TrapInput getTrapInput() {
		return this.tinput;
	}

	/**
	 * Collects the Properties of each non-null parser that has at least one property and writes
	 * them through the relational filter in one call. A null vector does nothing, and
	 * relationalFilter exists only after setUpLogger.
	 */
	public void populateEventParserDB(Vector parserVector)
			throws NmsStorageException {
		Vector tempVector = new Vector();

		if (parserVector == null) {
			return;
		}

		try {
			Enumeration enums = parserVector.elements();
			while (enums.hasMoreElements()) {
				EventParser ep = (EventParser) enums.nextElement();
				if (ep == null) {
					continue;
				}

				Properties prop = ep.getProperties();
				if (prop != null && prop.size() != 0) {
					tempVector.addElement(prop);
				}

			}

			relationalFilter.populateEventParserDB(tempVector);
		} catch (NmsStorageException nmse) {
			throw nmse;
		}

	}

	/**
	 * Builds two structures for the relational filter: a vector of filter Properties, and a table
	 * from filter name to the Properties of that filter's actions. A filter is kept only with a
	 * non-empty name and at least one action.
	 */
	public void populateEventFilterDB(Vector filterVector)
			throws NmsStorageException {
		Vector tempVector = new Vector();
		Hashtable tempHash = new Hashtable();

		if (filterVector == null) {
			return;
		}

		try {
			Enumeration enums = filterVector.elements();
			while (enums.hasMoreElements()) {
				EventFilter ef = (EventFilter) enums.nextElement();
				if (ef == null) {
					continue;
				}

				Properties prop = ef.getProperties();
				String filterName = (String) prop.get("name");
				if (prop == null || prop.size() == 0 || filterName == null
						|| filterName.equals("")) {
					continue;
				}

				Vector actionVector = ef.getActionProperties();
				if (actionVector == null || actionVector.size() == 0) {
					continue;
				}

				tempVector.addElement(prop);
				Vector propActionVector = new Vector();

				Enumeration actionElements = actionVector.elements();
				while (actionElements.hasMoreElements()) {

					FilterAction faction = (FilterAction) actionElements
							.nextElement();

					String className = faction.getClass().getName();

					if (className == null) {
						continue;
					}

					Properties prop1 = faction.getProperties();

					// The runtime class name of each action is written into the Properties object
					// its getProperties returned, under the key className.
					prop1.put("className", className);

					propActionVector.addElement(prop1);
				}
				tempHash.put(filterName, propActionVector);

			}

			relationalFilter.populateEventFilterDB(tempVector, tempHash);
		} catch (Exception nmse) {
			throw nmse;
		}

	}

	/**
	 * Method which returns the properties of an event.
	 * 
	 * @param idstring
	 *            ID of the event whose properties are needed.
	 * @return List of properties with their associated values.
	 */
	public Properties getPropertiesOfEvent(String idstring) {
		// Looks the event up through EventLog; null when no event has that id.
		Event evt = logger.getEvent(idstring);
		if (evt == null) {
			return null;
		}
		return evt.getProperties();
	}

	/**
	 * This method is used to get objects that match a given set of properties.
	 * 
	 * @param classname
	 *            the class of the object
	 * @exception NmsStorageException
	 *            Is thrown if reading from the data-source fails.
	 */
	Vector getObjects(String classname, Properties match)
			throws NmsStorageException {
		// Limits results to the current event window, ids from logger.startId upward. Without an
		// id in match, a "<between>" expression starting at startId is written into the caller's
		// Properties before querying. With an id, the query runs as given and events below startId
		// are dropped afterwards. A null or empty result is returned unchanged.
		String id = match.getProperty("id");
		if (id == null) {
			// Restrict the ids to the current event window.
			match.setProperty("id", "<between> " + this.logger.startId
					+ " and ");
			return comapi.getObjects(classname, match);
		}
		Vector result = comapi.getObjects(classname, match);
		Vector windowVector = new Vector();
		if (result == null || result.size() == 0) {
			return result;
		}
		for (int i = 0; i < result.size(); i++) {
			Event evt = (Event) result.elementAt(i);
			if (evt.getId() >= this.logger.startId) {
				windowVector.addElement(evt);
			}
		}
		return windowVector;
	}

	/**
	 * Returns all the Ids of the events in the current window that match the
	 * specified properties.
	 * 
	 * @param p
	 *            Properties to match
	 */
	public Vector getObjectNamesWithProps(Properties p) {
		// Returns event ids as strings for the current window. Null properties give null; empty
		// properties run a direct SQL query over the active event table. Otherwise the data source
		// handles the match if it reports it can do so fast, else null is returned, and ids below
		// startId are removed from the answer.
		if (p == null) {
			return null;
		} else if (p.size() == 0) {
			Vector temp = new Vector();

			Statement stmt = null;
			ResultSet rs = null;
			try {
				// Selects ids between startId and endId inclusive, ordered by time, so the ids
				// come back in time order rather than id order.
				String queryString = "select " //No I18N
				+ RelationalUtil.getAlias("id") + "," //No I18N
				+ RelationalUtil.getAlias("time") //No I18N
				+ " from " + FaultUtil.getActiveEventTableName() + " where " + RelationalUtil.getAlias("id") //No I18N
				+ " >= " + this.logger.startId + " and " //No I18N
				+ RelationalUtil.getAlias("id") + " <= " //No I18N
				+ this.logger.endId + " order by " //No I18N
				+ RelationalUtil.getAlias("time"); //No I18N
				stmt = this.query(queryString, true);

				if (stmt != null) {
					rs = stmt.getResultSet();
				}

				if (rs != null) {
					while (rs.next()) {
						// Only the id column is read; time is selected for the ordering.
						int nextId = rs.getInt(1);
						temp.addElement(String.valueOf(nextId));
					}
				}

			} catch (NmsStorageException nse) {
				NmsLogMgr.faultErr
						.fail(
								NmsUtil
										.GetString("NmsStorageException occured while getting Id's in EventMgr.getObjectNamesWithProps().  ") //No I18N
										+ nse, null);
			} catch (Exception ee) {
				NmsLogMgr.faultErr
						.fail(
								NmsUtil
										.GetString("Exception occured while getting Id's in EventMgr.getObjectNamesWithProps().  ") //No I18N
										+ ee, null);
			}

			finally {
				// The result set and statement are closed here on both the success and the error
				// paths.
				try {
					if (rs != null) {
						rs.close(); //No I18N
					}

					if (stmt != null) {
						stmt.close(); //No I18N
					}

				} catch (Exception e) {
					System.err
							.println(NmsUtil
									.GetString("Exception while closing ResultSet and Statements in EventMgr.getObjectNamesWithProps.  ") //No I18N
									+ e);
				}

			} // finally

			return temp;
		} // else
		else {
			if (p.containsKey("SourceGroup")) { //No I18N
				// SourceGroup is removed from the caller's Properties; a blank value or "*" means
				// no group restriction.
				String sourceGroups = (String) p.remove("SourceGroup"); //No I18N
				if (sourceGroups.trim().equals("")
						|| sourceGroups.trim().equals("*")) {
					// source groups attribute is empty or * . So do nothing.
				} else {
					Properties groupProps = new Properties();
					groupProps.put("groupNames", sourceGroups); //No I18N
					try {
						Vector objects = null;
						if (eventToTopoImpl != null) {
							objects = eventToTopoImpl.getObjectNamesWithProps(groupProps);
						}
						if (objects != null && objects.size() != 0) {
							StringBuffer str = new StringBuffer();
							// Joins the object names with commas: ["r1", "r2"] becomes "r1,r2",
							// which replaces any source the caller gave.
							for (int g = 0; g < objects.size(); g++) {
								String objectName = (String) objects.elementAt(g);
								if (g < objects.size() - 1) {
									str.append(objectName + ","); //No I18N
								} else {
									str.append(objectName);
								}
							}
							p.put("source", str.toString()); //No I18N
						} else {
							// When the groups resolve to no objects and nothing else remains to
							// match, an empty vector is returned; with other properties left,
							// filtering continues without a source restriction.
							if (p.size() == 0) {
								return new Vector(0);
							} else {
								// .. Continue with the filtering
							}
						}
					} catch (Exception ex) {
						NmsLogMgr.faultErr.fail(NmsUtil.GetString("Exception while using TopoAPI from EventMgr : ") + ex, ex); //No I18N
					}
				}
			}

			Vector temp = null;
			// Matches the data source cannot run fast get null, which callers must tell apart from
			// an empty result; storage errors give an empty vector.
			if (comapi.canYouDoThisFilteringFast(p)) {
				try {
					temp = comapi.getObjectNamesWithProps(p);
				} catch (NmsStorageException nse) {
					NmsLogMgr.faultErr
							.fail(
									NmsUtil.GetString("Exception thrown in getObjectNamesWithProp method in RDBMS mode: ") //No I18N
									+ nse, null);
					temp = new Vector(0);
				} catch (Exception ex) {
					NmsLogMgr.faultErr
							.fail(
									NmsUtil.GetString("Exception thrown in getObjectNamesWithProp method in RDBMS mode: "), //No I18N
									ex);
					temp = new Vector(0);
				}
			} else {
				return null;
			}
			// Entries may carry tab-separated fields after the id, so only the part before the
			// first tab is parsed. Removing an entry shifts the next one into slot i, which is why
			// i steps back. Example: startId 9501 and ["9400\tx", "9600"] drop the first entry and
			// keep "9600".
			for (int i = 0; i < temp.size(); i++) {
				String idInString = (String) temp.elementAt(i);
				int tempInteger = idInString.indexOf("\t");
				if (tempInteger != -1) {
					idInString = idInString.substring(0, tempInteger);
				}
				int id = Integer.parseInt(idInString.trim());
				if (id < this.logger.startId) {
					temp.removeElementAt(i);
					i -= 1;
				}
			}
			return temp;
		}
	}

	/**
	 * Purges the entire event database.
	 */
	void purgeEventDB() throws NmsStorageException, UserTransactionException {
		// Delegates to EventLog, which removes all stored logs.
		logger.removeAllLogs();
	} // End of purgeEventDB

	/**
	 * Matches the object value against the property value.
	 */

	private boolean checkProp(String propval, String objval) {
		// Passes the object value first and the property pattern second, the reverse of this
		// method's parameter order.
		return NmsUtil.checkString(objval, propval);
	} // End of checkProp

	// ALERT STUFF

	public static FaultMgr getFaultMgr() {
		return fmgr;
	}

	public boolean is_inQ_SizeBeyondLimit() {
		// Counts only the events still waiting in eventQueue; with the default 500, the 501st
		// waiting event makes this true.
		if (eventQueue.size() > EVENT_PROCESSING_QUEUE) {
			return true;
		} else {
			return false;
		}
	}

	public void setAlertToManagedObjectPropogation(String s) {
		this.alertToManagedObjectPropogation = s;
	}

	public String getAlertToManagedObjectPropogation() {
		return this.alertToManagedObjectPropogation;
	}

	public void setGroupAlertsMode(String groupAlertsModeTemp) {
		this.groupAlertsMode = groupAlertsModeTemp;
	}

	public String getGroupAlertsMode() {
		return this.groupAlertsMode;
	}

	int getEventQueueSize() {
		return eventQueue.size();
	}

	// Re-To-Communication-Handling
	public ResultSet query(String sqlString) throws NmsStorageException {
		// Thin delegates to comapi, which exists only after setUpLogger. The boolean form returns
		// the Statement; callers here read its result set and close both themselves.
		return comapi.query(sqlString);
	}

	public ResultSet[] query(String sqlString, String delimiter)
			throws NmsStorageException {
		return comapi.query(sqlString, delimiter);
	}

	public Statement query(String sqlString, boolean bool)
			throws NmsStorageException {
		return comapi.query(sqlString, bool);
	}

	public void execute(String sqlString) throws NmsStorageException {
		comapi.execute(sqlString);
	}

	// End of RE-To-Comm Handling

	private void unbindObjectFromRegistry(String api) {
		// A failed unbind is logged and does not stop the caller, so shutDown keeps unbinding the
		// other names.
		try {
			NmsUtil.unbindObjectFromRegistry(api);
		} catch (Exception e) {
			NmsLogMgr.faultErr
					.fail(NmsUtil.GetString("Exception in unbinding : ")
							+ api + ". " + e, null); //No I18N
		}
	}

	/**
	 * Unbinds every published name, stops trap input and clears isInitialized so initialize can
	 * run again. With graceful shut-down, pending events are drained from eventQueue into inQ and
	 * processed every 500 ms until eventQueue, inQ and outQ are all empty. FaultMgr and the SNMP
	 * target are then cleaned up and the static emgr, fmgr and eventapi references cleared.
	 */
	public void shutDown() {
		// Cleanup the parsers and filters
		unexportObject(eventapi, true);
		this.unbindObjectFromRegistry("EventAPI");

		unbindObjectFromRegistry("AlertAPI");

		unexportObject(this.trapAPI, true);
		unbindObjectFromRegistry("TrapAPI");

		unexportObject(eventFilterAPI, true);
		unbindObjectFromRegistry("EventFilterAPI");
		unbindObjectFromRegistry("AlertFilterAPI");

		unexportObject(eventParserAPI, true);
		unbindObjectFromRegistry("EventParserAPI");
		shutDownFlag = true;
		// tinput and fmgr are used without null checks, so shutDown expects initialize to have
		// created them.
		this.tinput.cleanUp();
		isInitialized = false;
		while (this.gracefulShutDown && (eventQueue.size() > 0 || inQ.size() > 0 || outQ.size() > 0)) {
			synchronized (inQ) {
				eventQueue.drainTo(inQ);
			}
			runAlertProcess();
			try {
				Thread.sleep(500);
			} catch (Exception e) {
				NmsLogMgr.faultErr.fail(NmsUtil.GetString("Exception  while  shut down the  Server"), e);
			}
		}
		fmgr.cleanUp();
		tinput.cleanSnmpTarget();

		// Set every thing to be null and eligible for Garbage collection
		emgr = null;
		fmgr = null;
		eventapi = null;
		NmsLogMgr.eventAudit.log(NmsUtil.GetString("Event Manager has been gracefully Shut Down"),1); //No I18N
	}

	public void unexportObject(Remote obj, boolean force) {
	}

	/**
	 * Reads the highest and lowest stored ids of the active event table and sets EventLog's window
	 * to at most eventLogsSize ids ending at the highest. Example: max 10000, min 1 and a window
	 * of 500 give endId 10000 and startId max(1, 9501) = 9501; with min 9800, startId stays 9800.
	 * Nothing happens while the isDataPrePopulationStart system property is "true", and any
	 * failure resets both ids to 0.
	 */
	void setIdForEvents() {
		if ("true".equals(System.getProperty("isDataPrePopulationStart"))) {
			return;
		}
		if (eventUseJDBC) {
			Statement stmt = null;
			ResultSet rsId = null;
			try {
				int id = 0;
				String queryString = "select max(" + RelationalUtil.getAlias("id") + ") from " + FaultUtil.getActiveEventTableName(); //No I18N
				stmt = this.query(queryString, true);
				if (stmt != null) {
					rsId = stmt.getResultSet();
				}
				if (rsId != null) {
					if (rsId.next()) {
						id = rsId.getInt(1);
					}
					// An empty table returns SQL NULL for max, which getInt reads as 0.
					logger.endId = id;
					rsId.close();
					stmt.close();
				}
				queryString = "select min(" + RelationalUtil.getAlias("id") + ") from " + FaultUtil.getActiveEventTableName(); //No I18N
				stmt = this.query(queryString, true);
				if (stmt != null) {
					rsId = stmt.getResultSet();
				}
				if (rsId != null) {
					if (rsId.next()) {
						id = rsId.getInt(1);
					}
					logger.startId = id;
				}
				// Keeps the larger of the stored minimum and endId - eventLogsSize + 1, so the
				// window never holds more than eventLogsSize ids.
				logger.startId = (logger.startId >= logger.endId
						- this.eventLogsSize + 1) ? logger.startId
						: (logger.endId - this.eventLogsSize + 1);

			} catch (NmsStorageException nse) {
				NmsLogMgr.faultErr
						.fail(
								NmsUtil
										.GetString("NmsStorageException thrown in retrieving Id for Events; setting ids to default value"), nse); //No I18N
				logger.endId = logger.startId = 0;
			} catch (Exception sqle) {
				NmsLogMgr.faultErr
						.fail(
								NmsUtil
										.GetString("Exception in retrieving Id ") //No I18N
										+ NmsUtil.GetString("for Events setting ids to default value"), sqle); //No I18N
				logger.endId = logger.startId = 0;

			}

			finally {
				try {
					if (rsId != null) {
						rsId.close(); //No I18N
					}

					if (stmt != null) {
						stmt.close(); //No I18N
					}

				} catch (Exception ee) {
					NmsLogMgr.faultErr
							.fail(
									NmsUtil
											.GetString("Exception in closing java.sql.ResultSet / java.sql.Statment ") //No I18N
											+ NmsUtil
													.GetString("for Events in EventMgr.setIdForEvents().  "), //No I18N
									ee);
				}
			}
		}// Re-To-Comm

	} // End of setIdForEvents

	/**
	 * Removes the event through comapi; storage and runtime failures are logged, not thrown.
	 */
	public void deleteEvent(Event evt) {
		try {
			comapi.deleteObject(evt);
		} catch (NmsStorageException nse) {
			NmsLogMgr.faultErr
					.fail(
							NmsUtil
									.GetString("NmsStorageException thrown while deleting event object in Event Manager "), //No I18N
							nse);
		} catch (Exception ex) {
			NmsLogMgr.faultErr
					.fail(
							NmsUtil
									.GetString("Run time Exception while deleting event object in Event Manager"), //No I18N
							ex);
		}

	}

	/**
	 * Converts LOG_INTERVAL back to whole days, truncating: 604,800,000 ms gives 7.
	 */
	public int getLogInterval() {
		return ((int) (EventMgr.LOG_INTERVAL / (24 * 60 * 60 * 1L * 1000)));
	}

	public void setLogInterval(int CLEAN_EVENT_INTERVAL) {
		// 24L makes the product long before it grows, so large day counts do not overflow int: 30
		// days gives 2,592,000,000 ms, above Integer.MAX_VALUE.
		EventMgr.LOG_INTERVAL = (CLEAN_EVENT_INTERVAL * 24L) * 60 * 60 * 1L
				* 1000;
	}

	int getEventWindowSize() {
		return this.eventLogsSize;
	}

	boolean isEventPersistence() {
		return this.eventPersistence;
	}

	boolean isBatchUpdate() {
		return this.batchUpdate;
	}

	/**
	 * Points every eventdb class whose name ends in Event at the active event table and registers
	 * that table's definition. It then refreshes relational metadata for the table and rebuilds
	 * the eventdb hierarchy. synchronized keeps concurrent callers on this instance from
	 * interleaving these updates, and errors are printed and logged.
	 */
	public synchronized void updateTheRelationalUtil() {
		try {
			String latestEventTable = FaultUtil.getActiveEventTableName();
			System.out.println(" latestEventTable : "+latestEventTable);

			Vector classNames = (Vector) RelationalUtil.moduleWiseClasses.get("eventdb"); //No I18N
			if (classNames.size() > 0) {
				for (int i = 0; i < classNames.size(); i++) {
					String className = (String) classNames.elementAt(i);
					if (className.endsWith("Event")) {
						RelationalUtil.objVersusTableName.put(className,
								latestEventTable);
						// Called once per matching class, each time with the same table name.
						addTableDef(latestEventTable);
					}
				}

			}
			RelationalUtil.initMetaInfo(new String[] { latestEventTable });
			RelationalUtil.fillTableHierarchy("eventdb"); //No I18N
		} catch (Exception exp) {
			exp.printStackTrace();
			NmsLogMgr.faultErr.fail("EventMgr :: Update the relational util failed ", exp); //No I18N
		}

	}

	/**
	 * Looks up the build number recorded for the table in metatable, with the last returned row
	 * winning. If it is below a fixed build number, or no row exists so it stays 0, a copy of the
	 * Event table definition under the new name is added to the metadata. Failures are only
	 * printed, and both JDBC objects are closed in the finally block.
	 */
	private void addTableDef(String currentEventTable) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String queryString = "select buildnumber from metatable where archivetablename=?"; //No I18N
			ps = NmsUtil.relapi.getPreparedStatement(queryString);
			ps.setString(1, currentEventTable);
			rs = NmsUtil.relapi.executeQuery(ps);
			int latestEventTableBuildNumber = 0;
			while (rs.next()) {
				latestEventTableBuildNumber = Integer.parseInt(rs.getString(1));
			}
			if (latestEventTableBuildNumber < 125664) {
				TableDefinition tbleDef = DynamicTableHandler
						.getInstance().copyTableDefinition("Event",
								currentEventTable);
				MetaDataUtil.addTableDefinition("OpManager", tbleDef);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (ps != null)
					ps.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void updateEventArchiveTable() {
		// Takes the write side of the shared rwl for the rebuild, so holders of its read lock are
		// kept out while the table mapping and SQL query generator are reset.
		Lock writeLock = rwl.writeLock();
		writeLock.lock();
		try {
			this.updateTheRelationalUtil();
			this.comapi.comtorel.resetSQLQueryGenerator();

		} catch (Exception exp) {
			exp.printStackTrace();
			NmsLogMgr.faultErr.fail("EventMgr :: Update Event Archive Table failed", exp); //No I18N
		}
		writeLock.unlock();
		return;
	}

	/**
	 * The true argument makes the lock fair, so waiting threads acquire it roughly in arrival
	 * order; updateEventArchiveTable takes its write side.
	 */
	public static final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock(
			true);

	EventDynamicTableIfc dynamicTableHandle = null;

	/**
	 * Instantiates the class named under dynamicEventTableIfc in the interfaces list and calls its
	 * init. Failures are logged, and initialize then reads the archive table name from
	 * dynamicTableHandle.
	 */
	private void initDynamicTableHandler() {
		try {
			Properties nmsIfcList = NmsUtil.loadInterfacesList();
			String className = null;
			if (nmsIfcList != null) {
				className = (String) nmsIfcList.get("dynamicEventTableIfc"); //No I18N
			}
			if (className != null) {
				dynamicTableHandle = (EventDynamicTableIfc) Class.forName(className)
				.newInstance();
			}
			dynamicTableHandle.init();
		} catch (Exception e) {
			NmsLogMgr.faultErr
			.fail(
					NmsUtil
					.GetString(" Exception caught while creating EventDynamicTableIfc instance in EventMgr. ") //No I18N
					+ e, null);
		}
	}

	/**
	 * Reads CLEANUPINTERVAL from the DatabaseMaintenance row whose TABLETYPE equals tableType. Any
	 * failure, including no row or a null value, is printed and logged and gives 0, which callMain
	 * treats as keeping the default.
	 */
	private int getAlertCleanupInterval(String tableType) {
		try {
			SelectQueryImpl sqi = new SelectQueryImpl(new Table(
					"DatabaseMaintenance"));
			sqi.addSelectColumn(new Column("DatabaseMaintenance", "*")); //No I18N
			Criteria selCrit = new Criteria(new Column("DatabaseMaintenance",
					"TABLETYPE"), tableType, 0);
			sqi.setCriteria(selCrit);
			DataObject catDO = DataAccess.get(sqi);
			Row catRow = catDO.getRow("DatabaseMaintenance");
			return ((Integer) catRow.get("CLEANUPINTERVAL")).intValue();
		} catch (Exception e) {
			e.printStackTrace();
			NmsLogMgr.faultErr.fail("EventMgr :: Get Alert Cleanup Interval failed", e); //No I18N
			return 0;
		}
	}

	/**
	 * Stores a clearing event directly through comapi, bypassing the queue, parsers, filters,
	 * EventLog and observers. It needs a non-null event with a non-empty key and a non-null
	 * entity. The event takes the next seqNum before being stored, and storage exceptions are only
	 * printed.
	 */
	public void manualClear(Event evt) {
		if (evt == null) {
			return;
		}
		String entity = evt.getKey();

		if (entity == null || entity.equals("")) {
			return;
		}
		if (evt.getEntity() == null) {
			NmsLogMgr.faultErr
					.fail(
							NmsUtil
									.GetString("Alert : Tried to Clear a non Existing Alert with key : ") //No I18N
									+ entity, null);
			return;
		}

		try {
			evt.setId(seqNum);
			seqNum++;
			EventMgr emgr = EventMgr.emgr;
			comapi.addObject(evt);
		} catch (UserTransactionException e) {
			e.printStackTrace();
		} catch (NmsStorageException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Per-type counts since the last getAndClearEventCount; setEventsCountMap replaces it with a
	 * new map rather than clearing it.
	 */
	private static HashMap<String, Long> eventMap = new HashMap<String, Long>();
	/**
	 * Returned to every caller of getAndClearEventCount; it is the same instance each time, filled
	 * by putAll rather than rebuilt.
	 */
	private HashMap<String, Long> copyEventMap = new HashMap<String, Long>();
	
    /**
     * Copies the current counts into copyEventMap and then swaps in an empty eventMap, so counts
     * added after the swap belong to the next call.
     */
    public HashMap<String,Long> getAndClearEventCount() {
    	synchronized (this) {
    		copyEventMap.putAll(eventMap);
    		setEventsCountMap();
    	}
    	return copyEventMap;
    }

    /**
     * Returns the inQ vector current at the time of the call; moveToOutQ replaces it with a new
     * vector on each pass.
     */
    public Vector getQueue() {
		return inQ;
    }
    
    /**
     * Starts a type at 1 and adds one for each later event: the first "Trap" stores 1, the second
     * 2.
     */
    private void incrementEventMap(String tempEvtType) {
		Long prevCount;
		if ((prevCount = (Long) eventMap.get(tempEvtType)) == null) {
			eventMap.put(tempEvtType, 1L);
		} else {
			eventMap.put(tempEvtType, prevCount.longValue() + 1);
		}
    }
    
    static {
    	// Creates the count map when the class loads, before any instance can call
    	// incrementEventMap.
    	setEventsCountMap();	
    }
    
    static void setEventsCountMap() {
    	EventMgr.eventMap = new HashMap<String, Long>();
    }
}
