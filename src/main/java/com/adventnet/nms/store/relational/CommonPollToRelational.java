package com.adventnet.nms.store.relational;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.management.transaction.TransactionException;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.itom.framework.ITOMSecurityUtil;
import com.adventnet.me.opmanager.server.DataCollLogger;
import com.adventnet.me.opmanager.server.OpmRemotePoller;
import com.adventnet.me.opmanager.server.audit.AuditUtil;
import com.adventnet.me.opmanager.server.audit.DataCollectionAudit;
import com.adventnet.me.opmanager.server.audit.PollingStatsUtil;
import com.adventnet.me.opmanager.server.hostresource.WMIProvider;
import com.adventnet.me.opmanager.server.poll.OpManagerDataDecoder;
import com.adventnet.me.opmanager.server.util.OIDDataUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.watchdog.dc.FailedPDCacheHandler;
import com.adventnet.me.opmanager.watchdog.dc.FailedPDConstants;
import com.adventnet.me.opmanager.watchdog.dc.FailedPDLogger;
import com.adventnet.nms.db.util.RelationalInterfaceImpl;
import com.adventnet.nms.db.util.SQLQueryGenerator;
import com.adventnet.nms.poll.BulkDataSaver;
import com.adventnet.nms.poll.BulkPollObserver;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.Collector;
import com.adventnet.nms.poll.DataCollectionConstants;
import com.adventnet.nms.poll.PollMgr;
import com.adventnet.nms.poll.PollUtil;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.PolledDataCache;
import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.store.NameToClassName;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.util.CommonUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.nms.util.ReadWriteLock;
import com.adventnet.nms.util.StatsTableCreatorIfc;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.manageengine.opmanager.vservers.util.HyperVLogger;
import com.me.opmanager.itomee.SharedFolderConnectionChecker;
import com.me.opmanager.server.cache.PolledDataCacheHandler;
import com.me.opmanager.server.cache.PolledDataCacheUtil;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;

/**
 * Persists polled data into relational storage.
 */
/**
 * Common service for storing and retrieving polled data objects
 * through their relational objects.
 */
//============================================================================================
//CommonPollToRelational: Commn methods for all the DBs ( Oracle and Mysql etc)..
//This divides the common db-specific calls to a CommonPollToRelational.
//============================================================================================
/**
 * Common functions that clients can use for manipulating the
 * polldata records.
 */
/**
 * This is the generic API for Collector to be connected to DB.
 *
 * This API is used as the relational one.
 *
 */
public class CommonPollToRelational implements PersistenceAPI {

  /**
   * Becomes true the first time the constructor logs that polling is restricted to SM_POLL, so
   * that message appears once per instance.
   */
  private boolean pollRestriction = false;
  /**
   * Source of statements for nearly every query here: the collector's Collector.porelapi when it
   * is set, otherwise a new PollToRelationalAPI made in the constructor.
   */
  private PollToRelationalAPI commonRel = null;
  /**
   * Stats table name pattern. getData, getInstances and the date-based getData overwrite it with
   * the prefix before '%', and the base StatsTableHandler and getReportLastRunTime read that
   * prefix back.
   */
  String statsDataTableName ="STATSDATA%";
  private static String quot = "";

  /**
   * Maps the tab-joined key of each non-PolledData object to its short class name, so getObject
   * can pick the right RelationalObject; addObject and deleteObject keep it in step with the
   * ObjectTypes table.
   */
  NameToClassName objectType;
  /**
   * Date suffix in month_day_year form without zero padding, set by
   * createTableResetPreparedStatement. The saveData variants put it in place of a table name's
   * trailing '%', so a table-creation call has to run before values are saved to '%' names.
   */
  private String currentdate = null;

  // PD Time Val update
  private long lastPdTime = 0;
  RelationalInterfaceImpl relIntf;
  /**
   * Short class name, such as PolledData, to the RelationalObject that does its add, update,
   * delete and fetch; filled by initForClass.
   */
  Hashtable relobjects=new Hashtable(15);
  /**
   * Short class name to the TableProperties of its table; getObjectNamesWithProps and the
   * class-based getObjects build their SQL from it.
   */
  Hashtable tableProps=new Hashtable(15);
  /**
   * Created on first need in getObjectNamesWithProps to search POLLUSERPROPS for properties that
   * are not PolledData columns.
   */
  UserTableProperties userTabProp=null;
  /**
   * Short class name to its fully qualified name, used to create fresh instances by reflection
   * when rows are read back.
   */
  Hashtable fullClassNames = new Hashtable(15);
  /**
   * Used instead of TableProperties whenever its getDatabaseProduct() is not 0.
   */
  SQLQueryGenerator sqlGen;
  /**
   * Static list of table names or patterns shared by all instances. It starts with STATSDATA% and
   * STRINGDATA%, gains 'l_' or 's_' prefixed names from the polling configuration and plain names
   * from StatsTables, and drives both the daily creation loop and deleteOldLogs.
   */
  private static Vector alltablesvect = new Vector();

  /**
   * Each idFor... field holds the id under which commonRel keeps one prepared statement. They are
   * static and set by the constructor, and every borrow through fetchPreparedStatement is paired
   * with returnPreparedStatement, usually in a finally block.
   */
  private static int idForPreparedStatementForLastValueUpdate;

  /**
   * Table name to its stored create text, filled by addCreateSchema and readTablesFromDatabase;
   * only the part after the first '>' is used when a table is created.
   */
  private Hashtable createSchemas = new Hashtable();
  private static int idForPreparedStatementForScheduleUpdate;

  private static int idForStatementForTimeValRev;
  private static int idForPsForUpdatingPDTimeVal;
  private static int idForPreparedStatementForMinRange;
  private static int idForPreparedStatementForMin;
  private static int idForTimevalUpdate;
  private static int idForPreparedStatementForStatus;
  private static int idForPreparedStatementForStatus1;
  private static int idForPreparedStatementForAddKey;
  private static int idForPreparedStatementForDeleteKey;
  private static int idForPreparedStatementForGetForPoll;
  private static int idForPreparedStatementForGetWithAgent;
  private static int idForPreparedStatementToGetAllAgents;
  private static int idForPsForUpdateStatus;
  private static int idForPsForUpdateStatusTrue;
  private static int idForPsToGetDistinctParentObjs;
  private static int idForPsToGetMONames;
  private static int idForPsToGetMONamesForPO;
  private static int idForPsToDeletePDs;
  private static int idForPsToGetPDKeyForOID;
  private static int idForPsToGetPDKeyForPD;
  private static int idForPsToAddRecoveryPD;

  /**
   * Public ids for interface, threshold and managed-object queries; they are prepared here but
   * bound and run by callers outside this class.
   */
  public static int idForInterfaceProps;
  public static int idForInterfaceProps1;
  public static int idForGetThresholds;
  public static int idForGetIntfThresholds;
  public static int idForUpdateThresholds;
  public static int idForGetMo;
  public static int idForGetInterfaceCount;
  public static int idForPdUpdate;

  /**
   * When true, addObject also writes each added object into PollIDToKeyMap through
   * addRecoveryPolledData; set by setRecoverOldData.
   */
  private boolean storeKeys = false;

  /**
   * Lock shared by addObject, addObjects and the read-then-advance step of getScheduledObjects, so
   * an add cannot fall between reading the due rows and moving their TIMEVAL.
   */
  private Integer syncInt = new Integer(1);

  /**
   * Milliseconds between flushes of the last-polled-value cache, set in startScheduler from
   * DataCollectionConstants.pdUpdateInterval in seconds; for example 60 becomes 60000.
   */
  private long pdUpdateInterval;

  /**
   * Present only when PollMgr.bulkSaveData is true; in that mode every saveData call hands its
   * value here and returns before building any SQL.
   */
  private BulkDataSaver bulkDataSaver;

  /**
   * Insert statements queued by saveData calls made with bulkinsert set, instead of being run at
   * once.
   */
  private List<String> bulkinsVect = new ArrayList<>();

  /**
   * Guards additions to bulkinsVect from the numeric saveData variants.
   */
  private Object syncObj = new Object();

  private String databaseName = "";

  private DataCollectionAudit dcAudit = null;

  /**
   * updateTimeValForPDs takes the write side while updateLastValues and updatePdCacheToDB take the
   * read side, so per-row value writes wait while a window's TIMEVAL is being advanced in its
   * transaction.
   */
  private ReadWriteLock rwLock = new ReadWriteLock();

  /**
   * Transaction handle used by txnBegin, txnCommit and txnRollback.
   */
  private TransactionAPI transapi = (NmsUtil.relapi).getTransactionAPI();

  /**
   * Pieces of the numeric insert form, which writes POLLID, INSTANCE, TTIME and VAL in that order.
   */
  static final String TABLEPREFIX="STATSDATA";
  static final String INSSTR = "insert into " ;
  static final String COLSTR = "  (POLLID,INSTANCE,TTIME,VAL) values(" ;
  static final String QUOTESTR1 = ",'";
  static final String QUOTESTR2 = "',";
  static final String QUOTESTR3 = ",";
  static final String CLOSEBRACKET=")";
  /**
   * Suffix appended to numeric stats table names when the server role is 2; the saveData error
   * paths rebuild it when the probe key has changed since construction.
   */
  private String concatProbeKey = "_" + NmsUtil.getProbeKey();
  /**
   * Creates the daily STATSDATA table; its class is read from the interfaces list in the
   * constructor, with CreateStatsTable as the fallback.
   */
  private StatsTableCreatorIfc statsTableCreator = null;
  /**
   * Protocols with collection statistics enabled, each mapped to "true"; static, filled by
   * initProtocolStatsMap and read by isCollStatsEnabled.
   */
  public static HashMap<String, String> protoCollStatsMap = new HashMap<>();

	/**
	 * Set at the end of the constructor from the server role and used by every date-based read to
	 * turn a date string into a physical table name.
	 */
	StatsTableHandler stHandler = null;

	/**
	 * Default handler: the table name is the current statsDataTableName prefix followed by the
	 * date string, so prefix STATSDATA and date M-D-YYYY give STATSDATAM-D-YYYY, whose dashes
	 * extractData later turns into underscores. The pollId argument is not used.
	 */
	class StatsTableHandler
	{
		String lookupTable = "STATSDATA";

		protected String getStatsTableName(long pollId, String dateStr)
		{
			return CommonPollToRelational.this.statsDataTableName + dateStr;
		}

	}

	/**
	 * Handler for server role 2: the base name plus '_' and the probe key, for example
	 * STATSDATAM-D-YYYY_KEY for probe key KEY.
	 */
	class StatsTableHandlerForProbe extends StatsTableHandler
	{
		/**
		 * Read once when the handler is created in the constructor, so a later change of probe key
		 * does not reach it.
		 */
		String tableSufix = "_"+NmsUtil.getProbeKey();

		protected String getStatsTableName(long pollId, String dateStr)
		{
			return super.getStatsTableName(0l, dateStr) + tableSufix;
		}
	}

	// Constructor
	public CommonPollToRelational() throws com.adventnet.nms.store.NmsStorageException
	{
		try
		{
			// Reuses the collector's API when it exists; a new PollToRelationalAPI is created only
			// when Collector.porelapi is null.
			commonRel = Collector.porelapi;
			if (commonRel == null)
			{
				commonRel = new PollToRelationalAPI();
			}

			objectType = new NameToClassName("DBPOLL", null);
			relIntf = new RelationalInterfaceImpl();
			// The SQL generator is bound to the current connection here and re-bound before each
			// later use in getObjectNamesWithProps and getObjects.
			sqlGen = new SQLQueryGenerator(commonRel.relapi.getConnection(), "PollDB", "PolledData", "POLLUSERPROPS", relIntf);

			// alltablesvect is static, so each constructor call checks before adding the two base
			// patterns; on the first construction with an empty list they land at indexes 0 and 1.
			if (!alltablesvect.contains("STATSDATA%"))
			{
				alltablesvect.addElement("STATSDATA%");
			}
			if (!alltablesvect.contains("STRINGDATA%"))
			{
				alltablesvect.addElement("STRINGDATA%");
			}

			//Pre-compile queries
			String prepareSqlStringForAdd = "insert into ObjectTypes values (?,?)";
			// ObjectTypes rows hold an object key and its class name; this insert and the delete
			// prepared next back storeKey and deleteKey.
			idForPreparedStatementForAddKey = commonRel.getPreparedStatementID(prepareSqlStringForAdd);

			// Delete Key
			String prepareSqlStringForDelete = "delete from ObjectTypes  where ( " + quot + RelationalUtil.getAlias("objkey") + quot + " = ? )";
			idForPreparedStatementForDeleteKey = commonRel.getPreparedStatementID(prepareSqlStringForDelete);


			// Set Status
			String sqlStringForStatus = "update PolledData set " + quot + RelationalUtil.getAlias("active") + quot + " = ? , " + quot + RelationalUtil.getAlias("timeVal") + quot + " = ?, " + quot + RelationalUtil.getAlias("dnsName") + quot + " = ? where ( " + quot + RelationalUtil.getAlias("name") + quot + "= ? AND " + quot + RelationalUtil.getAlias("agent") + quot + "= ? AND " + quot + RelationalUtil.getAlias("oid") + quot + "= ? AND " + quot + RelationalUtil.getAlias("ownerName") + quot + "= ?)";
			// Seven parameters bound by the four-argument updateStatus in this order: active,
			// timeVal, dnsName, then name, agent, oid and ownerName taken from the tab-separated
			// key.
			idForPreparedStatementForStatus = commonRel.getPreparedStatementID(sqlStringForStatus);

			// The variant that also sets moStatus is prepared only when Collector.enableActive is
			// set; the five-argument updateStatus borrows it by this id.
			if(Collector.enableActive)
			{
				String sqlStringForStatus1 = "update PolledData set " + quot + RelationalUtil.getAlias("active") + quot + " = ? , " + quot + RelationalUtil.getAlias("timeVal") + quot + " = ? , " + quot + RelationalUtil.getAlias("dnsName") + quot + " = ? , "+ quot + RelationalUtil.getAlias("moStatus") + quot + " = ? where ( " + quot + RelationalUtil.getAlias("name") + quot + "= ? AND " + quot + RelationalUtil.getAlias("agent") + quot + "= ? AND " + quot + RelationalUtil.getAlias("oid") + quot + "= ? AND " + quot + RelationalUtil.getAlias("ownerName") + quot + "= ?)";
				idForPreparedStatementForStatus1 = commonRel.getPreparedStatementID(sqlStringForStatus1);
			}

			// Get Poll 
			String prepareSqlStringForGetPoll = "select * from PolledData  where ( " + quot + RelationalUtil.getAlias("agent") + quot + " = ?  AND " + quot + RelationalUtil.getAlias("period") + quot + " = ?  AND " + quot + RelationalUtil.getAlias("community") + quot + " = ? )";
			// Bound by getObjects(Vector) with agent, period as an int, and community.
			idForPreparedStatementForGetForPoll = commonRel.getPreparedStatementID(prepareSqlStringForGetPoll);

			// Get Poll 
			String preparedSqlStringForGetWithAgent = "select * from PolledData  where ( " + quot + RelationalUtil.getAlias("agent") + quot + " = ? )";
			// Bound by getObjectsForAgent with the agent only.
			idForPreparedStatementForGetWithAgent = commonRel.getPreparedStatementID(preparedSqlStringForGetWithAgent);

			// Update Last Value and Time
			String prepareSqlStringForLastValueUpdate = "update PolledData set " + quot + RelationalUtil.getAlias("lastCounterValue") + quot + " = ? , " + quot;

			// The lastTimeValue column is part of the update only when the PolledData cache is
			// off, so the statement has 8 parameters without the cache and 7 with it;
			// updateLastValues skips the same bind under the same test so the later positions
			// still line up.
			if(!PolledDataCacheUtil.isCacheEnabled())
			{
				prepareSqlStringForLastValueUpdate = prepareSqlStringForLastValueUpdate + RelationalUtil.getAlias("lastTimeValue") + quot + " = ? , " + quot;
			}

			prepareSqlStringForLastValueUpdate = prepareSqlStringForLastValueUpdate + RelationalUtil.getAlias("statsDataTableName") + quot + " = ?, " + quot + RelationalUtil.getAlias("numericType") + quot + " = ? , " + quot + RelationalUtil.getAlias("failureCount") + quot + " = ? , " + quot + RelationalUtil.getAlias("previousSeverity") + quot + " = ? , " + quot + RelationalUtil.getAlias("currentSaveCount") + quot + " = ?  where (" + quot + RelationalUtil.getAlias("id") + quot + "= ?)";

			idForPreparedStatementForLastValueUpdate = commonRel.getPreparedStatementID(prepareSqlStringForLastValueUpdate);

			// Update Schedule
			String prepareSqlStringForScheduleUpdate = "update PolledData set " + quot + RelationalUtil.getAlias("timeVal") + quot + " = ?  where (" + quot + RelationalUtil.getAlias("agent") + quot + "= ? AND " + quot + RelationalUtil.getAlias("period") + quot + "= ? AND " + quot + RelationalUtil.getAlias("protocol") + quot + "= ?)";
			// Moves the next poll time of every row sharing one agent, period and protocol; bound
			// by updateTimeScheduleForACP.
			idForPreparedStatementForScheduleUpdate = commonRel.getPreparedStatementID(prepareSqlStringForScheduleUpdate);

			// There is no WHERE clause: reduceTimeVal subtracts its argument from the TIMEVAL of
			// every PolledData row.
			String prepareSqlStringForTimeValRev = "update PolledData set " + quot + RelationalUtil.getAlias("timeVal") + quot + " = " + quot + RelationalUtil.getAlias("timeVal") + quot + " - ? ";
			idForStatementForTimeValRev = commonRel.getPreparedStatementID(prepareSqlStringForTimeValRev);

			String prepareSqlStringForTimeValUpdate = "update PolledData set " + quot + RelationalUtil.getAlias("timeVal") + quot + " = ?  where (" + quot + RelationalUtil.getAlias("name") + quot + "= ? AND " + quot + RelationalUtil.getAlias("agent") + quot + "= ? AND " + quot + RelationalUtil.getAlias("oid") + quot + "= ? AND " + quot + RelationalUtil.getAlias("ownerName") + quot + "= ?)";
			// Sets the TIMEVAL of one row by its four-part key; bound by updateTimeValForPd.
			idForPsForUpdatingPDTimeVal = commonRel.getPreparedStatementID(prepareSqlStringForTimeValUpdate);

			// Only active polled data are selected
			boolean isRemotePollerEnabled = OpmRemotePoller.getInstance().isRemotePollerEnabled();
			// getMinElement binds the lower bound and gets the earliest active TIMEVAL after it;
			// the poller and protocol filters added next narrow which rows count.
			String selectminstring = "select min(TIMEVAL) from PolledData where (TIMEVAL>?) AND "; 
			// With remote pollers enabled each process looks only at its own rows: a remote poller
			// matches its own POLLERNAME, the central side matches an empty POLLERNAME.
			if(isRemotePollerEnabled)
			{
				//only in distributed setup we have to add this condition
				selectminstring = selectminstring + (NmsUtil.isRemotePoller ? "POLLERNAME='" + NmsUtil.pollerName + "' AND " : "POLLERNAME='' AND ");
			}
			// Server role 1 considers only the three SM_POLL protocol values; isNCM, isOpUtils and
			// isFWA builds take two of them; isNetFlow also admits IPSLA rows polled over SNMP or
			// SNMP_BULK; any other build adds no protocol filter.
			if(NmsUtil.getServerRole() == 1)
			{
				selectminstring = selectminstring + "(PROTOCOL='SM_POLL' OR PROTOCOL='FOSSM_POLL' OR PROTOCOL='EE_SM_POLL') AND ";
			}
			else if(NmsUtil.isNCM || NmsUtil.isOpUtils || NmsUtil.isFWA)
			{
				selectminstring = selectminstring + "(PROTOCOL='SM_POLL' OR PROTOCOL='FOSSM_POLL') AND ";
			}
			else if(NmsUtil.isNetFlow)
			{
			       selectminstring += "(PROTOCOL='SM_POLL' OR PROTOCOL='FOSSM_POLL' OR (POLICYNAME='IPSLA' AND ( PROTOCOL='SNMP' or PROTOCOL='SNMP_BULK') ) ) AND ";
			}
			selectminstring = selectminstring + quot + RelationalUtil.getAlias("active") + quot + "='true'";
            idForPreparedStatementForMin = commonRel.getPreparedStatementID(selectminstring);


            // The schedule query names every PolledData column explicitly instead of using select
            // *.
            Vector vecColns = RelationalUtil.getColumnNamesOfTable("PolledData");
            int colnSize = vecColns.size();
            String[] strTempArray = new String[colnSize] ;

            String[] strColumns = (String[]) (String[]) vecColns.toArray(strTempArray);

            StringBuffer strSelectPdForSchedule = new StringBuffer("select ");
            for(int i = 0; i < colnSize; i++)
            {
             strSelectPdForSchedule.append(strColumns[i]+", ");
            }
            String strTemp = strSelectPdForSchedule.toString();
            // Only the comma of the final ', ' is removed, leaving one space before the FROM text
            // appended next; 'select A, B, ' becomes 'select A, B ' and then 'select A, B from
            // PolledData ...'.
            if(strTemp.endsWith(", "))
            {
				int lght = strTemp.length();
				strSelectPdForSchedule =  strSelectPdForSchedule.delete(lght-2,lght-1);
            }

            // Order by TIMEVAL for bulk polls
			strSelectPdForSchedule.append("from PolledData where (TIMEVAL>? AND TIMEVAL<=?)" + " AND " );

			// Same poller-name filter as the min query; this range query has no protocol filter,
			// unlike the TIMEVAL advance built after it.
			if(isRemotePollerEnabled)
			{
				if(NmsUtil.isRemotePoller)
					strSelectPdForSchedule.append("POLLERNAME='" + NmsUtil.pollerName + "' AND ");
				else
					strSelectPdForSchedule.append("POLLERNAME='' AND ");
			}
            // Rows come back in TIMEVAL order, which getScheduledObjects relies on when it records
            // the last row's TIMEVAL in lastPdTime.
            strSelectPdForSchedule.append( quot + RelationalUtil.getAlias("active") + quot + "='true' order by TIMEVAL");

            String selectminrangestring = strSelectPdForSchedule.toString();
            NmsLogMgr.POLLUSER.log("["+"COMMONPOLLTORELATIONAL] idForPreparedStatementForMinRange query is "+selectminrangestring,1);
            idForPreparedStatementForMinRange = commonRel.getPreparedStatementID(selectminrangestring);

            // The advance sets TIMEVAL to TIMEVAL plus a bound catch-up value plus PERIOD*1000 for
            // rows in the bound window; with TIMEVAL 10000, a bound 500 and PERIOD 300 the row
            // moves to 10000 + 500 + 300000 = 310500.
            String prepareSqlStringForTimevalUpdate = "update PolledData set " + quot + RelationalUtil.getAlias("timeVal") + quot + " = (" + quot + RelationalUtil.getAlias("timeVal") + quot + " + ? + " + quot;
            String dbName = PureServerUtils.getDatabaseName();
            // MySQL and PostgreSQL use PERIOD as it is; other databases cast it to bigint first.
            prepareSqlStringForTimevalUpdate = prepareSqlStringForTimevalUpdate + (dbName.equalsIgnoreCase("mysql") || dbName.equalsIgnoreCase("POSTGRESQL") ? (RelationalUtil.getAlias("period")) + quot : (" cast "+ RelationalUtil.bracopen + (RelationalUtil.getAlias("period")) + " as bigint " + RelationalUtil.bracclose + quot));
            prepareSqlStringForTimevalUpdate = prepareSqlStringForTimevalUpdate + "*1000) where (TIMEVAL>? AND TIMEVAL<=?)" + " AND " ;
			// Same poller-name filter as the schedule query, so the advance is limited to the same
			// poller's rows.
			if(isRemotePollerEnabled)
			{
				prepareSqlStringForTimevalUpdate += (NmsUtil.isRemotePoller ? "POLLERNAME='" + NmsUtil.pollerName + "' AND " : "POLLERNAME='' AND ");
			}
            // Role 1 advances only the three SM_POLL protocol values; roles other than 2 in builds
            // that are neither isOPM nor isOPMPLUS advance only SM_POLL, plus IPSLA SNMP rows
            // under isNetFlow; role 2 and those two builds get no protocol filter.
            if(NmsUtil.getServerRole() == 1)
            {
				prepareSqlStringForTimevalUpdate = prepareSqlStringForTimevalUpdate + "(PROTOCOL='SM_POLL' OR PROTOCOL='FOSSM_POLL' OR PROTOCOL='EE_SM_POLL') AND ";
            }
            else if(NmsUtil.getServerRole() != 2 && !NmsUtil.isOPM && !NmsUtil.isOPMPLUS)
            {
            	if(!pollRestriction){
            		OpManagerLogger.printLog(1, "Polling restricted to SM_POLL only.");
            		pollRestriction = true;
            	}
            	if(NmsUtil.isNetFlow)
            	{
    				prepareSqlStringForTimevalUpdate = prepareSqlStringForTimevalUpdate + "(PROTOCOL='SM_POLL' OR (POLICYNAME='IPSLA' AND ( PROTOCOL='SNMP' or PROTOCOL='SNMP_BULK') ) ) AND ";
            	}
            	else
            	{
            		prepareSqlStringForTimevalUpdate = prepareSqlStringForTimevalUpdate + "PROTOCOL='SM_POLL' AND ";
            	}
            }
			prepareSqlStringForTimevalUpdate = prepareSqlStringForTimevalUpdate + quot + RelationalUtil.getAlias("active") + quot + "='true'";
            idForTimevalUpdate = commonRel.getPreparedStatementID(prepareSqlStringForTimevalUpdate);

            // Distinct agents through GROUP BY, read by getAllAgents.
            String selectAgentString = "select AGENT from PolledData group by AGENT";
            idForPreparedStatementToGetAllAgents = commonRel.getPreparedStatementID(selectAgentString);

            // Registers a RelationalObject and TableProperties for each class configured in the
            // polldb module; a class that fails is logged and skipped by initForClass.
            Vector v = RelationalUtil.getClassnamesBelongingToModule("polldb");
            if(v != null)
            {
            	for(int i=0;i<v.size();i++)
            	{
            		String classnam = (String)v.elementAt(i);
            		initForClass(classnam);
            	}
            }

            String updateStatus = null;
            String updateStatusTrue = null;
			// Sets the active flag of every row whose policy name matches a LIKE pattern; both
			// parameters are bound by updateStatusForPO.
			updateStatus = "update PolledData set " + quot + RelationalUtil.getAlias("active") + quot + "=?  where " + quot + RelationalUtil.getAlias("policyName") + quot + " like ?";
			idForPsForUpdateStatus = commonRel.getPreparedStatementID(updateStatus);

			if(Collector.enableActive)
			{
				// Re-enables a policy's rows only when the row's moStatus, enableActive and
				// agentStatus flags are all 'true', so rows held inactive by one of those flags
				// stay inactive.
				updateStatusTrue = "update PolledData set " + quot + RelationalUtil.getAlias("active") + quot + "='true'  where " + quot + RelationalUtil.getAlias("policyName") + quot + " = ? AND " + quot + RelationalUtil.getAlias("moStatus") + quot + "= 'true' AND " + quot + RelationalUtil.getAlias("enableActive") + quot + "= 'true' AND " + quot + RelationalUtil.getAlias("agentStatus") + quot + "= 'true'";
				idForPsForUpdateStatusTrue = commonRel.getPreparedStatementID(updateStatusTrue);
			}

            // preparedStatement to get Distinct Po from PolledData Table
			String ToGetDistinctParentObjs = "select distinct ("+ RelationalUtil.getAlias("parentObj")+" ),"+ RelationalUtil.getAlias("ownerName")+" from PolledData";
			// Distinct parent object and owner pairs across all rows, used by getParentObjsForPO
			// when oldMOs is true.
			idForPsToGetDistinctParentObjs = commonRel.getPreparedStatementID(ToGetDistinctParentObjs);
			
			// The same pairs limited to one policy-name pattern.
			String ToGetMONamesForPO = "select distinct ("+ RelationalUtil.getAlias("parentObj")+"),"+ RelationalUtil.getAlias("ownerName")+" from PolledData  where ("+ quot + RelationalUtil.getAlias("policyName") + quot + " like ? )";
			idForPsToGetMONamesForPO = commonRel.getPreparedStatementID(ToGetMONamesForPO);

			// Deletes rows by policy-name and name patterns; used by deletePDsForPO.
			String ToDeletePDs = "delete from PolledData where ( " + quot + RelationalUtil.getAlias("policyName") + quot + " like ?  and " + quot + RelationalUtil.getAlias("name") + quot + " like ? )";
			idForPsToDeletePDs = commonRel.getPreparedStatementID(ToDeletePDs);

			// Key columns of rows for a policy and name pattern, read by getPDKeys and
			// handleDeleteUserPropsForTimesTen to find the matching POLLUSERPROPS rows.
			String PDKeyForOID = "select NAME , AGENT , OID , OWNERNAME from PolledData where ( " + quot + RelationalUtil.getAlias("policyName") + quot + " like ? and " + quot + RelationalUtil.getAlias("name") + quot + " like ? )";
			idForPsToGetPDKeyForOID = commonRel.getPreparedStatementID(PDKeyForOID);

			String PDKeyForPD = "select NAME , AGENT , OID , OWNERNAME from PolledData where "+ quot + RelationalUtil.getAlias("policyName") + quot + " like ? ";
			idForPsToGetPDKeyForPD = commonRel.getPreparedStatementID(PDKeyForPD);

			// Six columns bound by addRecoveryPolledData: name, id, agent, oid, stats table name
			// and owner name.
			String addRecoveryPD = "insert into PollIDToKeyMap values(?,?,?,?,?,?)";
			idForPsToAddRecoveryPD = commonRel.getPreparedStatementID(addRecoveryPD);

			databaseName = PureServerUtils.getDatabaseName();
			
			//The stats table creator implementation is configurable, with CreateStatsTable as default
			String statsTableCreatorImplName = NmsUtil.loadInterfacesList().getProperty("createStatsTable");
			// A missing createStatsTable entry falls back to the built-in CreateStatsTable class,
			// which is loaded by name and instantiated through its no-argument constructor.
			if(statsTableCreatorImplName == null)
			{
				statsTableCreatorImplName = "com.adventnet.me.opmanager.server.util.CreateStatsTable";
			}
			if(statsTableCreatorImplName!=null)
			{
				Class tableCreatorImpl = Class.forName(statsTableCreatorImplName);
				statsTableCreator = (StatsTableCreatorIfc) tableCreatorImpl.newInstance();
			}			
			// Interfaces of one parent node, excluding sub-interfaces, in ifIndex order; the four
			// threshold tables are left joined, so an interface without threshold rows still
			// appears with nulls in those columns.
			String interfaceQuery =	"SELECT si.NAME,mo.MOID,IFINDEX,DISPLAYNAME,HCTRAFFIC,IFSPEEDIN,IFSPEEDOUT,IFADMINSTATUS,IFOPERSTATUS,IFCIRCUITID,STATUS," +
					" A.THRESHOLDTYPE,A.THRESHOLDVALUE,A.REARMVALUE,B.THRESHOLDTYPE,B.THRESHOLDVALUE,B.REARMVALUE," +
					"C.THRESHOLDTYPE,C.THRESHOLDVALUE,C.REARMVALUE,D.ID,D.UTILFAILURECOUNT,D.UTILTHSEVERITY," +
					"D.ERRFAILURECOUNT,D.ERRTHSEVERITY,D.DISCFAILURECOUNT,D.DISCTHSEVERITY,MANAGED,STATUSPOLLENABLED,MO.FAILURECOUNT,MO.FAILURETHRESHOLD,MO.STATE FROM SnmpInterface SI" +
					" INNER JOIN ManagedObject MO ON SI.NAME=MO.NAME INNER JOIN IpAddress IPA ON SI.NAME=IPA.NAME LEFT JOIN IntfUtilThreshold AS B ON MO.MOID=B.ID LEFT JOIN IntfDiscThreshold As C" +
					" ON MO.MOID=C.ID LEFT JOIN IntfErrorThreshold As A ON MO.MOID=A.ID LEFT JOIN IntfThresholdSeverity AS D ON MO.MOID=D.ID where si.ISSUBINTERFACE!='true' and IPA.PARENTNODE=? order by si.IFINDEX";
			idForInterfaceProps=commonRel.getPreparedStatementID(interfaceQuery);
			

			// Same joins selected by an interface name pattern instead of parent node, returning
			// name, description, alias and speed in place of the managed and status columns.
			String interfaceQuery1 =	"SELECT si.NAME,mo.MOID,IFINDEX,DISPLAYNAME,HCTRAFFIC,IFSPEEDIN,IFSPEEDOUT,IFADMINSTATUS,IFOPERSTATUS,IFCIRCUITID,STATUS," +
			" A.THRESHOLDTYPE,A.THRESHOLDVALUE,A.REARMVALUE,B.THRESHOLDTYPE,B.THRESHOLDVALUE,B.REARMVALUE," +
			"C.THRESHOLDTYPE,C.THRESHOLDVALUE,C.REARMVALUE,D.ID,D.UTILFAILURECOUNT,D.UTILTHSEVERITY," +
			"D.ERRFAILURECOUNT,D.ERRTHSEVERITY,D.DISCFAILURECOUNT,D.DISCTHSEVERITY,IFNAME,IFDESCR,IFALIAS,IFSPEED FROM SnmpInterface SI" +
			" INNER JOIN ManagedObject MO ON SI.NAME=MO.NAME INNER JOIN IpAddress IPA ON SI.NAME=IPA.NAME LEFT JOIN IntfUtilThreshold AS B ON MO.MOID=B.ID LEFT JOIN IntfDiscThreshold As C" +
			" ON MO.MOID=C.ID LEFT JOIN IntfErrorThreshold As A ON MO.MOID=A.ID LEFT JOIN IntfThresholdSeverity AS D ON MO.MOID=D.ID where si.Name like ?";

			idForInterfaceProps1=commonRel.getPreparedStatementID(interfaceQuery1);
			
			// Threshold columns only, for all non-sub-interfaces under one parent node.
			String thresholQuery =	"SELECT A.THRESHOLDTYPE,A.THRESHOLDVALUE,A.REARMVALUE,B.THRESHOLDTYPE,B.THRESHOLDVALUE,B.REARMVALUE," +
					"C.THRESHOLDTYPE,C.THRESHOLDVALUE,C.REARMVALUE,D.ID,D.UTILFAILURECOUNT,D.UTILTHSEVERITY," +
					"D.ERRFAILURECOUNT,D.ERRTHSEVERITY,D.DISCFAILURECOUNT,D.DISCTHSEVERITY,MO.MOID FROM SnmpInterface SI" +
					" INNER JOIN ManagedObject MO ON SI.NAME=MO.NAME INNER JOIN IpAddress IPA ON SI.NAME=IPA.NAME " +
					"LEFT JOIN IntfUtilThreshold AS B ON MO.MOID=B.ID LEFT JOIN IntfDiscThreshold As C" +
					" ON MO.MOID=C.ID LEFT JOIN IntfErrorThreshold As A ON MO.MOID=A.ID " +
					"LEFT JOIN IntfThresholdSeverity AS D ON MO.MOID=D.ID where si.ISSUBINTERFACE!='true' and IPA.PARENTNODE=?";

			idForGetThresholds=commonRel.getPreparedStatementID(thresholQuery);
			
			// Threshold columns for one interface by exact name.
			String intfThresholdQry =	"SELECT A.THRESHOLDTYPE,A.THRESHOLDVALUE,A.REARMVALUE,B.THRESHOLDTYPE,B.THRESHOLDVALUE,B.REARMVALUE," +
			"C.THRESHOLDTYPE,C.THRESHOLDVALUE,C.REARMVALUE,D.ID,D.UTILFAILURECOUNT,D.UTILTHSEVERITY," +
			"D.ERRFAILURECOUNT,D.ERRTHSEVERITY,D.DISCFAILURECOUNT,D.DISCTHSEVERITY,MO.MOID FROM SnmpInterface SI" +
			" INNER JOIN ManagedObject MO ON SI.NAME=MO.NAME INNER JOIN IpAddress IPA ON SI.NAME=IPA.NAME " +
			"LEFT JOIN IntfUtilThreshold AS B ON MO.MOID=B.ID LEFT JOIN IntfDiscThreshold As C" +
			" ON MO.MOID=C.ID LEFT JOIN IntfErrorThreshold As A ON MO.MOID=A.ID " +
			"LEFT JOIN IntfThresholdSeverity AS D ON MO.MOID=D.ID where si.Name=?";
			
			idForGetIntfThresholds = commonRel.getPreparedStatementID(intfThresholdQry);

			
			// Writes the six failure-count and severity columns of IntfThresholdSeverity for one
			// ID.
			String thUpdateQuery = "update IntfThresholdSeverity set UTILFAILURECOUNT=?,UTILTHSEVERITY=?,ERRFAILURECOUNT=?,ERRTHSEVERITY=?,DISCFAILURECOUNT=?,DISCTHSEVERITY=? where ID=?";
			idForUpdateThresholds=commonRel.getPreparedStatementID(thUpdateQuery);
			
			// Display name and category of one managed object.
			String getMoQry = "SELECT MO.DISPLAYNAME, OO.CATEGORY FROM ManagedObject MO INNER JOIN OpManagerObject OO on MO.NAME=OO.NAME where MO.NAME=?";
			idForGetMo=commonRel.getPreparedStatementID(getMoQry);
			
			// Number of non-sub-interfaces under one parent node.
			String getInterfaceCountQry="SELECT COUNT(*) FROM ManagedObject mo INNER JOIN IpAddress ipa ON mo.NAME=ipa.NAME INNER JOIN SnmpInterface si on ipa.NAME=si.NAME where ipa.PARENTNODE=? and si.ISSUBINTERFACE!='true'";
			idForGetInterfaceCount=commonRel.getPreparedStatementID(getInterfaceCountQry);
			
			// Writes the cached last values of one row; updatePdCacheToDB batches this statement,
			// binding counter, time, severity, failure count and id.
			String getPdUpdateQry="update PolledData set LASTCOUNTERVALUE=?,LASTTIMEVALUE=?,PREVIOUSSEVERITY=?,FAILURECOUNT=? where ID=?";
			idForPdUpdate=commonRel.getPreparedStatementID(getPdUpdateQry);
			
			//initialising the protocol stats map
			initProtocolStatsMap();
			
			//initialising the max poll queue size map
			initMaxPollQueueSizeMap();

		}
		catch(Exception ex){ throw new NmsStorageException(ex.getMessage(), ex); }

		// Reached only when every statement above was prepared. The handler decides how date-based
		// reads name their tables: role 1 asks MetaTable, role 2 adds the probe suffix, and any
		// other role uses the plain prefix and date.
		switch(NmsUtil.getServerRole())
		{
		case 1:
			stHandler = new StatsTableHandlerForCS();
			break;
		case 2:
			stHandler = new StatsTableHandlerForProbe();
			break;
		default:
			stHandler = new StatsTableHandler();
			break;
		}

		// The bulk saver is looked up only in bulk-save mode; the saveData variants use it only
		// under the same flag.
		if(PollMgr.bulkSaveData)
		{
			bulkDataSaver = BulkDataSaver.getInstance();
		}

		dcAudit = DataCollectionAudit.getInstance();
	}

	/**
	 * Reads COLL_STATS_PROTOCOL as a comma list and marks each entry enabled in the static map.
	 * Entries are not trimmed, so 'SNMP, WMI' stores 'SNMP' and ' WMI'; repeated construction only
	 * re-puts the same keys.
	 */
	private static void initProtocolStatsMap() {
		String collStatsProto = PollingStatsUtil.getInstance().getProperty("COLL_STATS_PROTOCOL");
		if(collStatsProto != null && !"".equals(collStatsProto)){
			String[] protoList = collStatsProto.split(",");
			for(int i=0; i<protoList.length; i++){
				protoCollStatsMap.put(protoList[i], "true");
			}
		}
	}
	
	
	/**
	 * True only when the map has entries and the protocol maps to "true"; an empty map, an
	 * unlisted protocol or a null protocol gives false, and any exception is logged and also gives
	 * false.
	 */
	public static boolean isCollStatsEnabled(String protocol) {
		try {
			return ((protoCollStatsMap != null && protoCollStatsMap.size() != 0)
					? ("true").equals(protoCollStatsMap.get(protocol)) : Boolean.FALSE);
		} catch (Exception ex) {
			NmsLogMgr.POLLUSER.log(NmsUtil.GetString(" Protocol Stats Coll Not Enabled for" + protocol),
					3);
			return Boolean.FALSE;
		}
	}
    /**
     * Starts the PolledData update thread and, on a central server with remote pollers,
     * the thread that processes the data files sent by the remote pollers.
     */
    public void startScheduler(){
        // The flush thread starts only when NmsUtil.leeEnabled is set; the interval is fixed here,
        // before the thread first reads it.
        if(NmsUtil.leeEnabled){
            pdUpdateInterval = DataCollectionConstants.pdUpdateInterval * 1000L;
            PolledDataUpdateThread updateThread = new PolledDataUpdateThread();
            updateThread.start();
        }
        // The data-file thread runs only when remote pollers are enabled and this process is not
        // itself a remote poller.
        if(OpmRemotePoller.getInstance().isRemotePollerEnabled() &&  !NmsUtil.isRemotePoller){
        	
            RPDataProcessorThread rpThread = new RPDataProcessorThread();
            rpThread.start();
        }
    }

    /**
     * Picks up value files dropped under state/InstanceData and feeds them into the normal save
     * path. A file's first line holds three key parts and the collection time; each later line
     * holds three #opm# fields, the last one naming the value's type.
     */
    private class RPDataProcessorThread extends Thread{

    	private String column_sep = "#opm#";
    	private String row_sep = "\n";
    	/**
    	 * Names of files that failed once; they are skipped for the rest of this thread's life, so
    	 * such a file is neither retried nor deleted.
    	 */
    	private List errList;    	
    	
		public void run(){			

			errList = new ArrayList();
			File instFile = new File(PureUtils.rootDir+File.separator+"state"+File.separator+"InstanceData");
			// The directory is created when missing so the scans below list an existing directory.
			if(!instFile.exists()){
				instFile.mkdirs();
			}

			while(true){

				try{

					// Waits 20 seconds before each scan; any exception in a scan is printed and
					// the loop goes on.
					Thread.sleep(20000L);//No I18N
					
					for(File f : instFile.listFiles()){
						// Only regular files whose names end with 'dat' and that have not failed
						// before are processed.
						if(f.isFile() && f.getName().endsWith("dat") && !errList.contains(f.getName())){//No I18N
							processDataFromFile(f);
						}
					}

				}catch(Exception ex){

					ex.printStackTrace();
				}
			}
		}

		/**
		 * Reads a whole file under an exclusive lock, turns it into one CollectedInfo, saves it,
		 * and deletes the file only when saving succeeded.
		 */
		private void processDataFromFile(File dataFile){

			FileChannel channel = null;
			FileLock lock = null;
			boolean isSuccess = false;
			try
			{

				channel = new RandomAccessFile(dataFile, "rw").getChannel();//No I18N

				//Try acquiring the lock without blocking. This method returns
				//null if the file is locked by another program.
				lock = channel.tryLock(0L, Long.MAX_VALUE, false);
				// A file held by another process is left alone and not put on the error list, so
				// it is tried again on the next scan.
				if(lock == null){
					NmsLogMgr.POLLUSER.log("File is locked by some other process : "+dataFile.getName(),3);//No I18N
					return;
				}

				// File is now locked
				ByteBuffer buffer = ByteBuffer.allocateDirect(8192);

				// Data is copied out of the direct buffer in chunks of up to 4096 bytes and
				// decoded with the platform default charset.
				int size = 4096;
				byte[] byteArray = new byte[size];
				int readCount = 0;
				StringBuilder sb = new StringBuilder();
				while ( (readCount  = channel.read(buffer))!= -1) {
					// A zero-byte read is skipped and the read repeated until end of file.
					if(readCount == 0){
						continue;
					}

					// After each read the buffer is reset to cover just the bytes read, then
					// cleared for the next read.
					buffer.position(0);
					buffer.limit(readCount);

					while (buffer.hasRemaining()) {
						final int count = Math.min(buffer.remaining(), size);
						buffer.get(byteArray, 0, count);
						sb.append(new String(byteArray, 0,count));
					}

					buffer.clear();
				}

				String[] lines = sb.toString().split(row_sep);

				// A file with at most one line carries no values; it stays in place, is not marked
				// failed, and is read again on the next scan.
				if(lines.length <= 1){
					return;
				}

				CollectedInfo collinfo = null;
				// A first line 'n#opm#a#opm#o#opm#1000' gives the key n, a and o joined by tabs
				// and the time 1000.
				String[] values = lines[0].split(column_sep);

				long time = Long.valueOf(values[3]);

				String key = values[0]+"\t"+values[1]+"\t"+values[2];//No I18N

				PolledData pd = Collector.pollmgr.getPolledData(key);

				// An unknown key leaves collinfo null.
				if(pd == null){
					NmsLogMgr.POLLUSER.log("Unable to get the PD for "+key,3);
				} else {
					collinfo = new CollectedInfo();
					collinfo.setTime(time);
				}			

				for(int i=1;i<lines.length;i++){

					values = lines[i].split(column_sep);

					// Type 'Long' stores the value as a long; any other type stores it as text.
					String type = values[2]; //Type of the value "Long" or "String"

					if(type.equals("Long")){

						collinfo.setValue(pd, Long.valueOf(values[1]).longValue(), values[0]);

					} else {

						collinfo.setValue(pd, values[1], values[0]);
					}					
				}

				if(collinfo != null){					

					// The latest-values cache is refreshed before the data is saved.
					OpManagerDataDecoder.updateCacheWithLatestCollectedValues(collinfo);
					Collector.pollmgr.saveData(collinfo);
					// Only this path marks success; every other exit leaves the file in place.
					isSuccess = true;
				} else {

					NmsLogMgr.POLLUSER.log("Collected info is null for the key : "+key,3);//No I18N
					errList.add(dataFile.getName());
					return;
				}

			}catch(Exception ex){

				NmsLogMgr.POLLERR.fail("Exception while processing data for : "+dataFile.getName(), ex);//No I18N
				errList.add(dataFile.getName());
				return;				
			}finally{
				// The lock and channel are released before the delete so the file is no longer
				// held when it is removed.
				try{
					if(lock !=null) lock.release();
					if(channel != null) channel.close();

					if(isSuccess){
						boolean result = dataFile.delete();
						NmsLogMgr.POLLUSER.log("RemotePoller data file processed successfully - "+dataFile.getName()+". Delete File Status - "+result,3);//No I18N
					} else {
						NmsLogMgr.POLLUSER.log("RemotePoller data file not processed - "+dataFile.getName()+". Reason - Collected info is null.",3);//No I18N
					}
				}catch(Exception ex){

					ex.printStackTrace();
				}
			}
		}    	
    }

    /**
     * Table holding the user-defined properties of polled data, passed to each RelationalObject.
     */
    private String userPropTableName = "POLLUSERPROPS";

    /**
     * Registers one persistent class: finds its RelationalObject class, creates it, initialises it
     * with the relational API and records it with the full class name under the short name; for
     * classes other than PolledData it loads the known object keys from the database. The table
     * properties are registered even when the RelationalObject step fails, as long as a table name
     * is configured.
     */
    private void initForClass(String classname){
        if(classname==null)return;
        String relobjname=RelationalUtil.getRelationalObjectNameForClass(classname);
        if(relobjname==null){
            NmsLogMgr.POLLERR.fail( NmsUtil.GetString("In CommonPollToRelational No relational object found for class ")+classname, null );
            return;
        }
        // The short name is the text after the last dot, so com.x.PolledData becomes PolledData;
        // it is the key used by relobjects, tableProps and fullClassNames.
        String classnameshort=classname.substring(classname.lastIndexOf(".")+1);
        try{
            Class cls=Class.forName(relobjname);
            if(cls==null){
                NmsLogMgr.POLLERR.fail( NmsUtil.GetString("In CommonPollToRelational No such class found:")+classname, null);
                return;
            }
            RelationalObject relobj=(RelationalObject) cls.newInstance();
            if(relobj==null){
                NmsLogMgr.POLLERR.fail( NmsUtil.GetString("In CommonPollToRelational. Error instantiating class ")+classname, null );
                return;
            }
            //Pass the relational API to the RelationalObject
            relobj.init(commonRel.relapi);
            relobj.setUserPropTableName(userPropTableName);
            relobjects.put(classnameshort,relobj);
            fullClassNames.put(classnameshort, classname);
            if(!classname.endsWith(".PolledData"))
                fillObjectTypesFromDatabase(classnameshort);
        }catch(Exception e){
            NmsLogMgr.POLLERR.fail( NmsUtil.GetString("Exception instantiating RelationalObject:")+classname+": "+e,e );
        }
        String tablename=RelationalUtil.getTableNameForClass(classname);
        if(tablename==null){
            NmsLogMgr.POLLERR.fail( NmsUtil.GetString("In CommonPollToRelational No Database Table name specified for class ")+classname, null );
            return;
        }
        TableProperties table=new TableProperties(null,tablename);
        tableProps.put(classnameshort,table);
    }

    /**
     * Adds the given NmsUtil.OBJECT to the underlying storage
     *@param obj DBInterface object that has to be added
     */
    public void addObject(Object obj) throws NmsStorageException, UserTransactionException{
        // Stores an object through the RelationalObject registered for its short class name, with
        // MultiplePolledData stored as PolledData; an unregistered class raises
        // NmsStorageException before anything is written.
        String classname=obj.getClass().getName();
        classname=classname.substring(classname.lastIndexOf(".")+1);
        if(classname.equals("MultiplePolledData"))
            classname="PolledData";
        RelationalObject relobj=(RelationalObject)relobjects.get(classname);
        if(relobj==null)
            throw new NmsStorageException(NmsUtil.GetString("Relational Object class not found : ")+classname,null);
        // The add and the optional recovery row are done together under syncInt.
        synchronized(syncInt){
            relobj.addObject((DBInterface)obj);
            if(storeKeys)
                addRecoveryPolledData(obj);
        }
        // Non-PolledData objects are also recorded in the key-to-class map and the ObjectTypes
        // table so getObject can find their class again.
        if(!classname.equals("PolledData")){
            String objkey=RelationalUtil.convertKeyTabs(((DBInterface)obj).getKey());
            if(objkey==null)return;
            StringTokenizer st = new StringTokenizer(objkey, "\t");//No I18N
            // Three-part keys are padded with a NULL owner to the four-part form getObject looks
            // up, so name, agent and oid become name, agent, oid and NULL.
            if(st.countTokens() == 3){
                objkey += "\tNULL";
            }
            objectType.put(objkey, classname);
            storeKey(objkey,classname);
        }
    }


    /**
     * Adds the given NmsUtil.OBJECTS to the underlying storage
     *@param objects A vector of NmsUtil.OBJECTS to be added
     */
    public void addObjects(String className,Vector objects)throws NmsStorageException{
        // Adds a whole vector through one RelationalObject under syncInt; unlike addObject it
        // records no object types or recovery rows, and exceptions other than NmsStorageException
        // are wrapped in one.
        RelationalObject relobj=(RelationalObject)relobjects.get(className);
        if(relobj == null)
            throw new NmsStorageException(NmsUtil.GetString("Relational Object class not found : ")+className,null);
        synchronized(syncInt){
            try {
                relobj.addObjects(objects);
            } catch (NmsStorageException e) {
                throw e;
            } catch (Exception e) {
                throw new NmsStorageException( e.getMessage(), e );
            }
        }
    }

    /**
     * Updates the given NmsUtil.OBJECT in the underlying storage
     *@param obj NmsUtil.OBJECT that has to be updated
     */
    public void updateObject(Object obj) throws NmsStorageException, UserTransactionException{
        // Updates through the class's RelationalObject; the key-to-class map stays as it is.
        String classname=obj.getClass().getName();
        classname=classname.substring(classname.lastIndexOf(".")+1);
        if(classname.equals("MultiplePolledData"))
            classname="PolledData";
        RelationalObject relobj=(RelationalObject)relobjects.get(classname);
        if(relobj==null)
            throw new NmsStorageException(NmsUtil.GetString("Relational Object class not found : ")+classname,null);
        relobj.updateObject((DBInterface)obj);
    }

    /**
     * Deletes the given NmsUtil.OBJECT in the underlying storage
     *@param obj DBInterface object that has to be deleted
     */
    public void deleteObject(Object obj) throws NmsStorageException, UserTransactionException{
        // Deletes through the class's RelationalObject and, for non-PolledData classes, drops the
        // key from the in-memory map and from ObjectTypes.
        String classname=obj.getClass().getName();
        classname=classname.substring(classname.lastIndexOf(".")+1);
        if(classname.equals("MultiplePolledData"))
            classname="PolledData";
        RelationalObject relobj=(RelationalObject)relobjects.get(classname);
        if(relobj==null)
            throw new NmsStorageException(NmsUtil.GetString("Relational Object class not found : ")+classname,null);
        relobj.deleteObject((DBInterface)obj);
        if(!classname.equals("PolledData")){
            String objkey=RelationalUtil.convertKeyTabs(((DBInterface)obj).getKey());
            if(objkey==null)return;
            objectType.remove(objkey);
            deleteKey(objkey);
        }
    }

    /**
     * Retrieves the object whose key is specified as name, from the
     * underlying storage
     *@param name key of the object to be retrieved
     *@throws NmsStorageException if unable to retrieve requested object
     */
    public Object getObject(String name) throws NmsStorageException, UserTransactionException{
        // Loads one object by its tab-separated key: three-part keys get a NULL owner, keys with
        // no recorded class are treated as PolledData, and a fresh instance of the full class is
        // filled by the RelationalObject. Returns null when PollUtil.getSearchKeys gives no search
        // arguments.
        StringTokenizer st=new StringTokenizer(name,"\t");
        if(st.countTokens()==3){
            name = name+"\tNULL";
        }
        String[] args = PollUtil.getSearchKeys(name);
        if(args == null)return null;
        String classname=(String) objectType.get(RelationalUtil.convertKeyTabs(name));
        if(classname==null)
            classname="PolledData";
        String fullclassname=(String)fullClassNames.get(classname);
        RelationalObject relobj=(RelationalObject)relobjects.get(classname);
        if(relobj==null)
            throw new NmsStorageException(NmsUtil.GetString("Relational Object class not found : ")+classname,null);
        DBInterface obj=null;
        try{
            obj=(DBInterface)Class.forName(fullclassname).newInstance();
        }catch(Exception ce){throw new NmsStorageException(ce.getMessage(),ce);}
        return relobj.getObject(obj,args);
    }

	/**
	 * Returns PolledData objects for the agent, period and community given as the first three
	 * vector elements (String, Integer, String), or null when no row has name, agent and oid. Each
	 * object takes its properties from the row and then passes through
	 * updateLastTimeValueFromCache.
	 */
	public Vector getObjects(Vector args) throws NmsStorageException,
			UserTransactionException {
		PreparedStatementWrapper preSt = null;
		ResultSet rs = null;
		try {
			preSt = commonRel
					.fetchPreparedStatement(idForPreparedStatementForGetForPoll);
		} catch (TransactionException e2) {
			e2.printStackTrace();
			throw new UserTransactionException(e2.getMessage(), e2);
		}
		PreparedStatement preparedStatementForGetForPoll = preSt
				.getPreparedStatement();
		// A missing statement yields null without running a query.
		if (preparedStatementForGetForPoll == null)
			return null;
		Vector v;
		try {
			preparedStatementForGetForPoll.setString(1, (String) args
					.elementAt(0));
			preparedStatementForGetForPoll.setInt(2, ((Integer) args
					.elementAt(1)).intValue());
			preparedStatementForGetForPoll.setString(3, (String) args
					.elementAt(2));
			rs = commonRel.executeQuery(preparedStatementForGetForPoll);
			v = formProperties(rs);
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		} finally {
			// The result set is closed and the statement handed back before the rows are turned
			// into objects.
			close(rs);
			returnPreparedStatement(preSt);
		}
		if (v == null)
			return null;
		Vector polls = new Vector();
		PolledData obj;
		Properties p;
		for (int i = 0; i < v.size(); i++) {
			p = (Properties) v.elementAt(i);
			if (p != null && p.getProperty("name") != null
					&& p.getProperty("agent") != null
					&& p.getProperty("oid") != null) {
				obj = new PolledData();
				obj.setName(p.getProperty("name"));
				obj.setAgent(p.getProperty("agent"));
				obj.setOid(p.getProperty("oid"));
				// An owner stored as the text NULL is treated as no owner.
				if (p.getProperty("ownerName") != null
						&& !p.getProperty("ownerName").equals("NULL"))
					obj.setOwnerName(p.getProperty("ownerName"));
				String s = p.getProperty("id");
				setIdForPoll(obj, s);
				obj.setProperties(p);
				PolledDataCacheHandler.getInstance().updateLastTimeValueFromCache(obj);
				polls.addElement(obj);
			}
		}
		if (polls.size() > 0)
			return polls;
		return null;
	}

	/**
	 * Same as getObjects(Vector) but filtered by agent only; returns null when no usable row is
	 * found.
	 */
	public Vector getObjectsForAgent(String agent)
			throws UserTransactionException, NmsStorageException {
		PreparedStatementWrapper preSt = null;
		ResultSet rs = null;
		try {
			preSt = commonRel
					.fetchPreparedStatement(idForPreparedStatementForGetWithAgent);
		} catch (TransactionException e1) {
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(), e1);
		}
		PreparedStatement preparedStatementForGetWithAgent = preSt
				.getPreparedStatement();
		if (preparedStatementForGetWithAgent == null)
			return null;
		Vector v;
		try {
			preparedStatementForGetWithAgent.setString(1, agent);
			rs = commonRel.executeQuery(preparedStatementForGetWithAgent);
			v = formProperties(rs);
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		} finally {
			close(rs);
			returnPreparedStatement(preSt);
		}
		if (v == null)
			return null;
		Vector polls = new Vector();
		PolledData obj;
		Properties p;
		for (int i = 0; i < v.size(); i++) {
			p = (Properties) v.elementAt(i);
			if (p != null && p.getProperty("name") != null
					&& p.getProperty("agent") != null
					&& p.getProperty("oid") != null) {
				obj = new PolledData();
				obj.setName(p.getProperty("name"));
				obj.setAgent(p.getProperty("agent"));
				obj.setOid(p.getProperty("oid"));
				if (p.getProperty("ownerName") != null
						&& !p.getProperty("ownerName").equals("NULL"))
					obj.setOwnerName(p.getProperty("ownerName"));
				String s = p.getProperty("id");
				setIdForPoll(obj, s);
				obj.setProperties(p);
				PolledDataCacheHandler.getInstance().updateLastTimeValueFromCache(obj);
				polls.addElement(obj);
			}
		}
		if (polls.size() > 0)
			return polls;
		return null;
	}

    /**
     * Set once in the static block to the time the class was loaded; convertToInt measures offsets
     * from it.
     */
    static long referenceTime;

    /**
     * Returns the active rows whose TIMEVAL lies in (time, time + range], grouped into one vector
     * per parent object, protocol and period, and pushes those rows' TIMEVAL forward so the next
     * call does not see them again. Rows without name, agent or oid, suspended polls before their
     * next allowed time, and most rows on a probe whose shared folder is disconnected are left
     * out. An empty vector, never null, is returned when nothing is due.
     */
    public Vector getScheduledObjects(long time,int range,int maxSize) throws NmsStorageException, UserTransactionException{

        PreparedStatementWrapper preSt=null;
        PreparedStatement preparedStatementForMinRange=null;
        ResultSet rs = null;
        try{

            preSt= commonRel.fetchPreparedStatement(idForPreparedStatementForMinRange);
        } catch (TransactionException e1) {
            e1.printStackTrace();
            throw new UserTransactionException(e1.getMessage(),e1);
        }
        preparedStatementForMinRange=preSt.getPreparedStatement();

        Vector v1 = null;
        // The read and the advance run together under syncInt; the statement is handed back in the
        // finally block before the advance borrows its own.
        synchronized (syncInt)
            {

                if (preparedStatementForMinRange != null) {
                    try {
                        preparedStatementForMinRange.setLong(1, time);
                        preparedStatementForMinRange.setLong(2, (time + range));

                        rs = commonRel.executeQuery(preparedStatementForMinRange);

                        v1= formProperties(rs);
                    }catch(SQLException sqle){
                        throw new NmsStorageException(sqle.getMessage(),sqle);
                    }finally{
                        close(rs);
                        returnPreparedStatement(preSt);
                    }
                    // The advance runs even when the query found no rows but is skipped when the
                    // query threw; the properties already read keep the TIMEVAL values from before
                    // the advance.
                    updateTimeValForPDs(time, range);
                }

            }
        if (v1 == null) {
            return new Vector();
        }
        Properties p;
        Vector polls = new Vector();
        PolledData obj;
        String s;
        String key;
        Hashtable ht = new Hashtable();
        int propSize = v1.size();
        Vector tmpV = null;
        for(int i=0;i<propSize;i++){
            p = (Properties)v1.elementAt(i);

            if (p == null) {
                continue;
            }
            s = p.getProperty("name");

            if (s == null) {
                continue;
            }
            s = p.getProperty("agent");

            if (s == null) {
                continue;
            }
            s = p.getProperty("oid");

            if (s == null) {
                continue;
            }

            obj = new PolledData();
            obj.setName(p.getProperty("name"));
            obj.setAgent(p.getProperty("agent"));
            obj.setOid(p.getProperty("oid"));

            if(p.getProperty("ownerName") != null && !p.getProperty("ownerName").equals("NULL")){
                obj.setOwnerName(p.getProperty("ownerName"));
            }
            s = p.getProperty("id");
            // Collection statistics are switched on per object from the protocol list in
            // protoCollStatsMap.
            obj.enableStats(isCollStatsEnabled(p.getProperty("protocol")));

            setIdForPoll(obj, s);
            try{
                // On an isOPMProbe or isMSPProbe setup whose shared folder is disconnected, only
                // SM_POLL, FOSSM_POLL and EE_SM_POLL rows are scheduled; the others are logged as
                // skipped.
                if((NmsUtil.isOPMProbe || NmsUtil.isMSPProbe) && SharedFolderConnectionChecker.isNetworkShareDisconnected() && !("SM_POLL".equals(p.getProperty("protocol")) || "FOSSM_POLL".equals(p.getProperty("protocol")) || "EE_SM_POLL".equals(p.getProperty("protocol"))) ){   // No I18N
                    FailedPDLogger.printAdditionalLog(1,"Poll :: Scheduling::"+obj.getId()+"::skipping due to Shared folder disconnection");   // No I18N
                    dcAudit.logFailure(obj,"Data Collection skipped due to Shared Folder disconnection");   // No I18N
                    continue;
                }
                Long nextPollTime = null;
                // Suspended polls map an id to the time they may run again. Before that time the
                // row is dropped, with INTF ids noted for interface handling and SCRIPT and URL
                // skips counted instead of logged; from that time on the id goes into the updates
                // cache and the row is scheduled.
                if((nextPollTime = (Long)FailedPDCacheHandler.getSuspendedPds().get(obj.getId()))!=null)
                {
                    if(time<nextPollTime)
                    {
                        obj.setTimeVal(Long.parseLong(p.getProperty("timeVal")));
                        if("INTF".equals(p.getProperty("protocol"))){   // No I18N
                            FailedPDCacheHandler.addToTempIntftoMOIDs(obj.getId());
                            continue;
                        }
                        else if("SCRIPT".equals(p.getProperty("protocol"))){   // No I18N
                            dcAudit.incrementScriptFailureCount();
                            continue;
                        }
                        else if("URL".equals(p.getProperty("protocol"))){   // No I18N
                            dcAudit.incrementUrlFailureCount();
                            continue;
                        }
                        dcAudit.logFailure(obj,"Data Collection skipped due to Suspend state");   // No I18N
                        continue;
                    }
                    else
                    {
                        FailedPDCacheHandler.addToUpdatesCache(obj.getId());
                        if(FailedPDConstants.isAdditionalLog!=false)
                        FailedPDLogger.printAdditionalLog(4,"Poll :: Scheduling::"+obj.getId()+"::Proceeding suspended Poll");   // No I18N
                    }
                }
            }catch (Exception e) {
				// A failure in the probe or suspend checks is logged and the row is still
				// scheduled.
				FailedPDLogger.printErr(1, "Poll :: Exception :: Scheduling ::"+obj.getId()+"::"+e.getMessage(), e);   // No I18N
			}
            // The stored community is decrypted with the topology key; text that raises
            // StringIndexOutOfBoundsException is kept as plain text, and any other failure is
            // logged and also keeps the stored value.
            String community = p.getProperty("community");
            if(community!=null){
            try {
                String key1 = ITOMSecurityUtil.getInstance().getModuleSpecificEARKey("TOPOLOGY_COMMUNITY");
                community = ITOMSecurityUtil.getInstance().decryptWithKey(key1, community);

            }
            catch (StringIndexOutOfBoundsException e) {
                //PlainText,Do nothing
            }
            catch (Exception e) {
                OpManagerLogger.printErr(4,"Exception - Decrypting Plain Text Error in CommonPollToRelational : ", e);   // No I18N
            }
            p.setProperty("community", community);
            }
            obj.setProperties(p);

            // With leeEnabled the last counter, time, severity and failure count come from
            // PollMgr's cache, read under its write lock, which the finally block releases.
            if(NmsUtil.leeEnabled){
                try{
                    PollMgr.getPdCacheLock().getWriteLock();
                    PolledDataCache pdCache=(PolledDataCache)PollMgr.lastPolledValuesCache.get(obj.getId());
                    if(pdCache!=null){
                        obj.setFailureCount(pdCache.failureCount);
                        obj.setPreviousSeverity(pdCache.previousSeverity);
                        obj.setLastCounterValue(pdCache.lastCounterValue);
                        obj.setLastTimeValue(pdCache.lastTimeValue);
                    }
                }catch(Exception ex){
                    NmsLogMgr.POLLUSER.log("Exception in Polleddata Cache update. "+ex,3); // NO I18N
                }finally{
                    PollMgr.getPdCacheLock().releaseLock();
                }
            }
            PolledDataCacheHandler.getInstance().updateLastTimeValueFromCache(obj);
            // The grouping key is parent object, protocol and period joined without separators;
            // rows with parentObj r1, protocol SNMP and period 300 share the key 'r1SNMP300' and
            // land in one inner vector in query order.
            key=obj.getParentObj()+obj.getProtocol()+obj.getPeriod();
            if(ht.get(key)==null){
                tmpV = new Vector();
                tmpV.addElement(obj);
                ht.put(key, tmpV);
                polls.addElement(tmpV);
            }else{
                ((Vector)ht.get(key)).addElement(obj);
            }
            // Only the row at the last index sets lastPdTime; if that row was skipped above,
            // lastPdTime keeps its earlier value.
            if (i == propSize - 1) {
                lastPdTime = obj.getTimeVal();
            }

            // WMI and VIWMI schedule times are logged only when WMI debugging is on.
            if(WMIProvider.isWMIDebug() && "WMI".equals(obj.getProtocol())){
                OpManagerLogger.WMI_JNI.log("POLLID :: "+obj.getId()+":"+obj.getKey()+" :: Schedule Started Time   : " +WMIProvider.getWmiDebugDateFormat().format(System.currentTimeMillis()), 3);   // No I18N
            }
            else if(WMIProvider.isWMIDebug() && "VIWMI".equals(obj.getProtocol())){
                HyperVLogger.printLog(1, "POLLID :: "+obj.getId()+":"+obj.getKey()+" :: Schedule Started Time in CPTR   : " +WMIProvider.getWmiDebugDateFormat().format(System.currentTimeMillis()));   // No I18N
            }
        }
        if(polls.size()>0){
            return polls;
        }
        return new Vector();
    }
    /**
     * Accepts the id as whole-number text or as decimal text: '42' and '42.0' both give 42, and a
     * fraction is truncated.
     */
    private void setIdForPoll(PolledData pd, String s){
        if(s.indexOf(".") != -1){
            Double d = new Double(s);
            long id = d.longValue();
            pd.setId(id);
        }else{
            pd.setId(Long.parseLong(s));
        }
    }

    /**
     * Turns every row of the result set into Properties keyed by the names
     * RelationalUtil.getAntiAlias gives for the columns, and returns null when the set has no
     * rows. Text values are trimmed, and SQL NULL or the text 'null' leaves the key out.
     */
    private Vector formProperties(ResultSet rs) throws NmsStorageException{

        // Reset to true on every call; canUpdateMin() reports it.
        canUpdateMin=true;
        int colcount=0;
        String propname="";

        try{
            // The first next() both tests for an empty result and positions on the first row, so
            // the loop below starts by reading that row.
            if (!rs.next()) {

                return null;
            }
        }
        catch(SQLException sqle){
            throw new NmsStorageException(sqle.getMessage(),sqle);
        }
        Vector v = new Vector();
        try{
            ResultSetMetaData rsmd = rs.getMetaData();
            colcount = rsmd.getColumnCount();
            Properties localAntiAliasProp = new Properties();

            // On the first row each column's attribute name is worked out and stored in
            // localAntiAliasProp; later rows reuse it.
            boolean firsttime = true;

            for(;;){

                Properties p = new Properties();

                for(int i=1;i<=colcount;i++){

                    propname = rsmd.getColumnName(i);
                    int typ = rsmd.getColumnType(i);

                    if (firsttime) {
                        String antialias = RelationalUtil.getAntiAlias(propname);
                        localAntiAliasProp.put(propname, antialias);
                        // BIGINT, DECIMAL, INTEGER, NUMERIC, REAL, FLOAT and DOUBLE count as
                        // numeric; every other type is read as text.
                        if ((typ != java.sql.Types.BIGINT)&&(typ!=java.sql.Types.DECIMAL)&&(typ!=java.sql.Types.INTEGER)&&(typ!=java.sql.Types.NUMERIC)&&(typ!=java.sql.Types.REAL)&&(typ!=java.sql.Types.FLOAT)&&(typ!=java.sql.Types.DOUBLE)) {
                            String propval = rs.getString(i);

                            if ((propval != null)&&(!propval.equalsIgnoreCase("null"))) {
                                p.put(antialias,propval.trim());
                            }
                        }
                        else if (PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN")) {
                            // On TimesTen an INTEGER is read with getInt and left out when wasNull
                            // is true, and the other numeric types are read as text.
                            if (typ == java.sql.Types.INTEGER) {
                                int tempProp = rs.getInt(i);
                                if(!rs.wasNull()) {
                                    p.put(antialias,tempProp+"");
                                }
                            }
                            else {
                                String propVal = rs.getString(i);
                                if ((propVal != null)&&(!propVal.equalsIgnoreCase("null"))) {
                                    p.put(antialias, propVal);
                                }
                            }
                        }
                        else {
                            // Elsewhere numbers are read with getLong, so SQL NULL becomes '0' and
                            // a fraction such as 2.7 becomes '2'.
                            long propval = rs.getLong(i);
                            p.put(antialias,propval+"");
                        }
                    }
                    else {
                        // From the second row on, BIT columns are read with getBoolean and stored
                        // as 'true' or 'false'.
                        if(typ == java.sql.Types.BIT){
                            boolean propVal=rs.getBoolean(i);
                            p.put(localAntiAliasProp.get(propname),String.valueOf(propVal));
                            continue;
                        }
                        if ((typ != java.sql.Types.BIGINT)&&(typ!=java.sql.Types.DECIMAL)&&(typ!=java.sql.Types.INTEGER)&&(typ!=java.sql.Types.NUMERIC)&&(typ!=java.sql.Types.REAL)&&(typ!=java.sql.Types.FLOAT)&&(typ!=java.sql.Types.DOUBLE)) {	// No I18N
                            String propval = rs.getString(i);

                            if ((propval != null)&&(!propval.equalsIgnoreCase("null"))) {	// No I18N
                                p.put(localAntiAliasProp.get(propname),propval.trim());
                            }
                        }
                        else if (PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN")) {	// No I18N
                            if (typ == java.sql.Types.INTEGER) {
                                int tempProp = rs.getInt(i);
                                if(!rs.wasNull()) {
                                    p.put(localAntiAliasProp.get(propname),tempProp+"");
                                }
                            }
                            else {
                                String propVal = rs.getString(i);
                                if ((propVal != null)&&(!propVal.equalsIgnoreCase("null"))) {	// No I18N
                                    p.put(localAntiAliasProp.get(propname), propVal);
                                }
                            }
                        }
                        else {
                            long propval = rs.getLong(i);
                            p.put(localAntiAliasProp.get(propname),propval+"");
                        }
                    }

                }
                v.addElement(p);
                // firsttime stays true only for the first row; the loop ends when next() finds no
                // further row.
                if(rs.next()){
                    firsttime = false;
                } else {
                    break;
                }
            }
        }
        catch (SQLException sqle) {
            throw new NmsStorageException(sqle.getMessage(),sqle);
        }
        return v;
    }

    private boolean canUpdateMin=true;

    /**
     * Reports the flag that formProperties sets to true on each call.
     */
    public boolean canUpdateMin(){
        return  canUpdateMin;
    }

    /**
     * Left-pads a non-negative value with zeros to 13 digits, so 42 becomes 0000000000042;
     * negative values are returned unchanged and longer values are not cut.
     */
    private String convertToString(long value)
    {
        String test2 = String.valueOf(value);
        if(test2.startsWith("-")){
            return test2;
        }
        String s1 = "0";
        while(test2.length()<13)
        {
            test2= s1+test2;
        }
        return test2;
    }

    /**
     * Offset from referenceTime as an int, so referenceTime + 5000 gives 5000; a value below
     * referenceTime is cast as it is, and a difference beyond the int range wraps.
     */
    private int convertToInt(long value)
    {
        if (value >= referenceTime)
        {
            int val = (int)(value - referenceTime);
            return val;
        }
        return (int)value;
    }


    /**
     * Reports that property filtering is supported directly here, for every input.
     */
    @Override
    public boolean canYouDoThisFilteringFast(Properties prop) {
        return true;
    }


    /**
     * Returns the tab keys of PolledData rows matching the given properties, or null for null
     * input. When getDatabaseProduct() is 0 the PolledData columns are matched first and any
     * remaining properties are matched in POLLUSERPROPS, keeping keys found in both; otherwise the
     * SQL generator returns name, agent, oid and ownerName for the whole match.
     */
    @Override
    public Vector getObjectNamesWithProps(Properties prop) throws NmsStorageException, UserTransactionException{

        if (prop == null) {
            return null;
        }

        if(sqlGen.getDatabaseProduct()==0){
            // Works on a clone so the caller's Properties are not changed by the removals below.
            Properties p = (Properties)prop.clone();
            // An empty match is replaced by oid set to '*', so the table query always receives a
            // criterion.
            if(p.size()==0){
                p.put("oid","*");
            }
            Vector v;
            TableProperties tab = (TableProperties)tableProps.get("PolledData");
            v = tab.getObjectNamesWithProps(p,commonRel.relapi);
            if(v!=null){
                // Properties that are PolledData columns were already applied, so they are
                // removed; whatever is left is looked up as user properties.
                Enumeration e = p.propertyNames();
                String propName;
                while(e.hasMoreElements()){
                    propName = (String)e.nextElement();
                    if(tab.doYouHaveThisColumn(propName)){
                        p.remove(propName);
                    }
                }
                if (p.isEmpty() || p == null) {
                    return v;
                }else{
                    if (userTabProp == null) {
                        userTabProp = new CommonUserTableProperties(userPropTableName);
                        userTabProp.setRelAPI(commonRel.relapi);
                    }
                    // Matching names from POLLUSERPROPS, with duplicates removed; an empty result
                    // means no key satisfies both parts, so null is returned.
                    Vector v1 = userTabProp.getObjectNamesWithProps(p);
                    v1 = removeDuplicates(v1);
                    if(v1==null || v1.size()==0){
                        return null;
                    }
                    if (v == null || v.isEmpty()) {
                        return v1;
                    }else{
                        // Keeps only the keys present in both the column match and the
                        // user-property match.
                        return RelationalUtil.getIntersectionOfTwoVectors(v, v1);
                    }
                }
            }else{
                return v;
            }

        }
        else{
            // Other database products select the four key columns through the SQL generator, which
            // is first re-bound to the current connection.
            String[] colsToView = {"name","agent","oid","ownerName"};
            try {
                sqlGen.setConnection(commonRel.relapi.getConnection());
                return sqlGen.getData(colsToView,prop,true);
            } catch (TransactionException e2) {
                throw new UserTransactionException(e2.getMessage(),e2);
            } catch(Exception ee) {
                NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Exception while getObjectNamesWithProps "),ee);
                throw new NmsStorageException(ee.getMessage(),ee);
            }
        }

    }

    /**
     * Drops repeated strings while keeping first-seen order, so [a, b, a] becomes [a, b]; null,
     * empty and one-element vectors come back as given.
     */
    private Vector removeDuplicates(Vector v){
        if(v==null || v.size()==0 || v.size()==1){
            return v;
        }
        Vector v1=new Vector();
        Enumeration e = v.elements();
        String val = "";
        while(e.hasMoreElements()){
            val =(String) e.nextElement();
            if(!v1.contains(val)){
                v1.addElement(val);
            }
        }
        return  v1;
    }

    /**
     * Loads the object keys stored for one class into objectType.
     */
    private void fillObjectTypesFromDatabase(String classname)throws UserTransactionException, NmsStorageException{
        objectType . fillObjectTypesFromDatabase(classname, commonRel.relapi );
    }

    /**
     * Writes one key-to-class row to ObjectTypes with the borrowed insert statement, handing it
     * back afterwards even on failure.
     */
    private void storeKey(String objkey, String classnam) throws NmsStorageException, UserTransactionException{

        PreparedStatementWrapper preSt=null;
        PreparedStatement preparedStatementForAddKey=null;
        try {
            preSt=commonRel.fetchPreparedStatement(idForPreparedStatementForAddKey);
            preparedStatementForAddKey=preSt.getPreparedStatement();
            objectType . storeKey (objkey, classnam, preparedStatementForAddKey, commonRel.relapi);
        } catch (TransactionException e1) {
            e1.printStackTrace();
            throw new UserTransactionException(e1.getMessage(),e1);
        }finally{
            returnPreparedStatement(preSt);
        }


    }

    /**
     * Removes one key's row from ObjectTypes with the borrowed delete statement, handing it back
     * afterwards.
     */
    private void deleteKey(String objkey) throws NmsStorageException, UserTransactionException{

        PreparedStatementWrapper preSt=null;
        PreparedStatement preparedStatementForDeleteKey=null;
        try {
            preSt=commonRel.fetchPreparedStatement(idForPreparedStatementForDeleteKey);
            preparedStatementForDeleteKey=preSt.getPreparedStatement();
            objectType . deleteKey(objkey, preparedStatementForDeleteKey, commonRel.relapi);
        } catch (TransactionException e1) {
            e1.printStackTrace();
            throw new UserTransactionException(e1.getMessage(),e1);
        }finally{
            returnPreparedStatement(preSt);
        }

    }

    /**
     * Saves one text value for a poll id and instance, either through the bulk saver, through a
     * caller-given insert, or through a generated insert into the day's string table, run at once
     * or queued in bulkinsVect.
     */
    public void saveData (long time, String stringValue,
                  long pollId,  String oidIndex, String tablename,
                  String insert,boolean bulkinsert, boolean flushData) throws NmsStorageException,UserTransactionException{
        try {
            // Bulk mode hands the value over with '%' removed from the table name, so STRINGDATA%
            // becomes STRINGDATA, and builds no SQL.
            if (PollMgr.bulkSaveData) {
                bulkDataSaver.addToCache(tablename.replace("%", ""), flushData, pollId, oidIndex, time, stringValue);

                return;
            }
            String insert1 = null;
            String indexedValue = null;
            // The last character, taken to be the '%', is replaced by currentdate, so STRINGDATA%
            // with currentdate M_D_YYYY becomes STRINGDATAM_D_YYYY.
            if (tablename.indexOf('%') > -1) {
                tablename = tablename.substring(0, tablename.length() - 1) + currentdate;
            }

            // A caller-given insert keeps only the text after its first '>' and gets 'insert into'
            // and the resolved table name in front.
            if (insert != null) {
                insert = insert.substring(insert.indexOf('>') + 1);
                insert = "insert into " + tablename + insert;
            }
            else {
                String dbName = PureServerUtils.getDatabaseName();
                // With MySQL, when the text before the first backslash is a drive letter and colon
                // such as 'C:', that backslash is doubled, since MySQL string literals treat a
                // backslash as an escape; with no backslash the substring call throws, which is
                // swallowed and skips the change.
                if (dbName != null && dbName.equalsIgnoreCase("mysql")) {   // NO OUTPUTENCODING
                    try {
                        indexedValue = stringValue.substring(0, stringValue.indexOf("\\"));
                    }
                    catch (Exception ex) {
                    }
                    if (indexedValue != null && indexedValue.substring(1).equals(":")) {
                        stringValue = stringValue.substring(0, stringValue.indexOf(":")) + ":\\" + stringValue.substring(2);

                    }
                }
                // Single quotes in the instance and the value are doubled so they stay inside
                // their SQL string literals; the value column name comes from the alias table.
                insert = "(POLLID,INSTANCE,TTIME, "+RelationalUtil.getAlias("value")+") values(" +
                         pollId + ",'" + String.valueOf(oidIndex).replace("'", "''") + "'," + time + ",'" + String.valueOf(stringValue).replace("'", "''") + "')" ;
                insert = "insert into " + tablename + " " + insert;
            }
            if( DataCollectionConstants.DEBUGGING_MODE )
                    {
                        NmsLogMgr.POLLUSER.log( NmsUtil.GetString( "Inserting the collected value " )+ stringValue +
                                                NmsUtil.GetString( " with collected time " +new Date( time ) ) + NmsUtil.GetString( " into the table " ) +
                                                tablename + NmsUtil.GetString( ". This corresponds to PolledData of ID " ) + pollId, 2 );
                    }
            // Queued inserts wait in bulkinsVect; otherwise the insert runs at once.
            if (bulkinsert) {
                bulkinsVect.add(insert);
            }else{
                commonRel.executeUpdateStmt(insert);
            }
        } catch (NmsStorageException e) {
            e.printStackTrace();
            String errorMsg = e.getMessage();
            // A missing STRINGDATA table, reported as 'does not exist' or as 'Invalid object
            // name', triggers creation of the day's tables; the error is still thrown, so this
            // value is not written.
            if (Pattern.compile("STRINGDATA(.*)does(.*)exist", Pattern.CASE_INSENSITIVE).matcher(errorMsg).find() || Pattern.compile("Invalid(.*)object(.*)name(.*)STRINGDATA(.*)", Pattern.CASE_INSENSITIVE).matcher(errorMsg).find()) {
                NmsLogMgr.POLLUSER.log("Going to create STRINGDATA Table from CommonPollToRelational saveData, due to error " + errorMsg, 2);
                createStatsDataTable();
            }
            throw e;
        } catch (UserTransactionException e1) {
            throw e1;
        } catch (Exception sqle) {
            throw new NmsStorageException(sqle.getMessage(), sqle);
        }
    }
    
    
    /**
     * Numeric counterpart of the text saveData: the value goes unquoted into the VAL column, and
     * on server role 2 the table name also gets the probe-key suffix.
     */
    public void saveData (long time, long longValue,long pollId,
              String oidIndex, String tablename,
                String insert,boolean bulkinsert, boolean flushData) throws NmsStorageException,UserTransactionException{
    
    try {
        if (PollMgr.bulkSaveData) {
            bulkDataSaver.addToCache(tablename.replace("%", ""), flushData, pollId, oidIndex, time, longValue);
            return;
        }
    	
    	if(tablename.indexOf('%') > -1){
            tablename = tablename.substring(0,tablename.length()-1)+currentdate;
    	}
    	// Role 2 tables carry the probe key, so STATSDATA% becomes STATSDATAM_D_YYYY_KEY for probe
    	// key KEY.
    	if ( NmsUtil.getServerRole() == 2 ) {
            tablename += concatProbeKey;
    	}
        StringBuilder insertStr = new StringBuilder("insert into ");    	
        insertStr.append(tablename)
                    .append("  ")
                    .append("(POLLID,INSTANCE,TTIME,VAL)")
                    .append(" values(")
                    .append(pollId)
                    .append(",'")
                    .append(oidIndex)
                    .append("',")
                    .append(time)
                    .append(",")
                    .append(longValue)
                    .append(")");
        if( DataCollectionConstants.DEBUGGING_MODE )
        {
            NmsLogMgr.POLLUSER.log( NmsUtil.GetString( "Inserting the collected value " )+ longValue +
                    NmsUtil.GetString( " with collected time " +new Date( time ) ) +
                    NmsUtil.GetString( " into the table " ) +
            tablename + NmsUtil.GetString( ". This corresponds to PolledData of  ID " )+ pollId, 2 );
        }
        // Bulk inserts are queued under syncObj; direct inserts run at once.
        if (bulkinsert) 
        {
        		synchronized (syncObj) {
                    bulkinsVect.add(insertStr.toString());
                }
        	
        }else{
            commonRel.executeUpdateStmt(insertStr.toString());
        }
    } catch (NmsStorageException e) {
        e.printStackTrace();
        String errorMsg = e.getMessage();
        // A missing STATSDATA table makes the day's tables get created and, on role 2, refreshes
        // the suffix when the probe key is now set and differs from the stored one; the error is
        // still rethrown.
        if (Pattern.compile("STATSDATA(.*)does(.*)exist", Pattern.CASE_INSENSITIVE).matcher(errorMsg).find() || Pattern.compile("Invalid(.*)object(.*)name(.*)STATSDATA(.*)", Pattern.CASE_INSENSITIVE).matcher(errorMsg).find()) {
            NmsLogMgr.POLLUSER.log("Going to create STRINGDATA Table from CommonPollToRelational saveData, due to error " + errorMsg, 2);

            createStatsDataTable();
            if ( NmsUtil.getServerRole() == 2 && !NmsUtil.getProbeKey().equals("") && (!concatProbeKey.endsWith(NmsUtil.getProbeKey())) ) {
                concatProbeKey = "_"+NmsUtil.getProbeKey();
            }
        }
        throw e;
    } catch (UserTransactionException e1) {
        throw e1;
    } catch (Exception sqle) {
        throw new NmsStorageException(sqle.getMessage(), sqle);
    }

}
	
	
	/**
	 * Saves a double value; an instance containing a quote or backslash goes through a bound
	 * insert, any other instance through SQL text that is queued or run like the other variants.
	 */
	public void saveData(long time, double value, long pollid ,String instance,String rawLogTable, String polltimeTable,boolean bulkinsert ,boolean flushData) throws NmsStorageException, UserTransactionException
	{		
		try{
		if(PollMgr.bulkSaveData)
		{
			 bulkDataSaver.addToCache(rawLogTable.replace("%", ""), flushData, pollid, instance, time, value);
			 return;
		}
		if(rawLogTable.indexOf('%')>-1)
        {
        		rawLogTable = rawLogTable.substring(0,rawLogTable.length()-1)+currentdate;
        }
		
		if(NmsUtil.getServerRole() == 2)
		{
			rawLogTable = rawLogTable + concatProbeKey;
		}
			StringBuilder insertStr = new StringBuilder();
			insertStr.append("insert into ");
			insertStr.append(rawLogTable).append("  (POLLID,INSTANCE,TTIME,VAL)");
			insertStr.append(" values(").append(pollid);
			insertStr.append(",'").append( instance ).append("',").append( time ); 	
			
			insertStr.append(",").append( value ).append(")");
			
			if (DataCollectionConstants.DEBUGGING_MODE) NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Inserting the collected value ")+value+NmsUtil.GetString(" with collected time "
					+new Date(time ))+NmsUtil.GetString(" into the table ")+rawLogTable+NmsUtil.GetString(". This corresponds to PolledData of  ID ")+pollid,2);
			
			// Instances with a quote or backslash are bound as parameters rather than placed in
			// the SQL text; this path runs the insert at once even when bulkinsert is set.
			if(instance != null && (instance.indexOf('\'') > -1 || instance.indexOf('\\') > -1))
			{
				insertWithBoundInstance(rawLogTable, pollid, instance, time, value);
				return;
			}
			
			if(bulkinsert)
			{
				//Only the bulk inserts are synchronized, since they are queued in a shared list.
				synchronized (syncObj) 
				{					
					bulkinsVect.add(insertStr.toString());
				}
			}
			else {			
				commonRel.executeUpdateStmt( insertStr.toString()) ;
			}
			
			

		}
		catch (NmsStorageException e){
			e.printStackTrace();
			String errorMsg = e.getMessage();
			
			Pattern tableNotExistsPtrn = Pattern.compile("STATSDATA(.*)"+"does(.*)exist", Pattern.CASE_INSENSITIVE); 
			Matcher tableNotExistsMchr = tableNotExistsPtrn.matcher(errorMsg);  //NOCHECKSTYLE This static pattern compiling will occur only while encountering an exception. So its not performance bottleneck.
			// "Invalid object name" - regex pattern to catch sqlserver table not exists error
			Pattern sqlTableNotExistsPtrn = Pattern.compile("Invalid(.*)"+"object(.*)"+"name(.*)"+"STATSDATA(.*)", Pattern.CASE_INSENSITIVE); 
			Matcher sqlTableNotExistsMchr = sqlTableNotExistsPtrn.matcher(errorMsg);
			
			// Same table-missing handling as the long variant: create the day's tables, refresh
			// the probe suffix on role 2, and rethrow.
			if(tableNotExistsMchr.find() || sqlTableNotExistsMchr.find()){
				NmsLogMgr.POLLUSER.log("Going to create STRINGDATA Table from CommonPollToRelational saveData, due to error "+ errorMsg,2);
				createStatsDataTable();
				
				if(NmsUtil.getServerRole() == 2)
				{
					if(!NmsUtil.getProbeKey().equals("") && !concatProbeKey.endsWith(NmsUtil.getProbeKey()))
					{
					concatProbeKey = "_"+NmsUtil.getProbeKey();
					}
				}
			}			
			throw e;
		}
		catch (UserTransactionException e1) {
			throw e1;
			
		}catch(Exception sqle){
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
	}
	
	/**
	 * Inserts one row with all four values bound; the statement is prepared for this call alone
	 * and closed in the finally block, and a failed prepare becomes NmsStorageException.
	 */
	private void insertWithBoundInstance(String rawLogTable, long pollid, String instance, long time, double value) throws NmsStorageException, UserTransactionException
	{
		String insertSql = "insert into " + rawLogTable + "  (POLLID,INSTANCE,TTIME,VAL) values(?,?,?,?)";
		PreparedStatement ps = commonRel.getPreparedStatement(insertSql, false);
		if (ps == null)
		{
			String msg = "Unable to prepare insert into " + rawLogTable;
			throw new NmsStorageException(msg, new SQLException(msg));
		}
		try
		{
			ps.setLong(1, pollid);
			ps.setString(2, instance);
			ps.setLong(3, time);
			ps.setDouble(4, value);
			commonRel.executeUpdate(ps);
		}
		catch (SQLException sqle)
		{
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
		finally
		{
			closePS(ps);
		}
	}
	
	/**
	 * Returns [times, values] for one poll id and instance between two times, reading one table
	 * per day when the table name has a '%'; null for negative times. Synchronized because it
	 * rewrites the statsDataTableName field that the table handler reads.
	 */
	@Override
	public synchronized Vector getData(long pollid ,String index, long timeStart, long timeEnd, String statsDataTableName) throws NmsStorageException, UserTransactionException
	{
		if ((timeStart < 0) || (timeEnd < 0)) return null;
        
		// A null or empty instance becomes '-1'.
		if(index == null || index.equals("")){
			index = "-1";
		}
		String startDayStr = getDateString(timeStart);
		String endDayStr = getDateString(timeEnd);
		this.statsDataTableName=statsDataTableName;
		String tblName = this.statsDataTableName;
		
		// For a '%' name the field keeps only the prefix, and the first table is the one for the
		// start day.
		int idx = statsDataTableName.indexOf('%');
		if (idx != -1)
		{
			this.statsDataTableName = this.statsDataTableName.substring(0, idx);
			tblName = stHandler.getStatsTableName(pollid ,startDayStr);
		}

		
		// A range within one calendar day is a single query; a failure other than a transaction
		// error is logged and null is returned.
		if (startDayStr.equals(endDayStr))
		{			
			Vector v=null;
			try{
				 
				v = extractData(tblName, pollid ,index, timeStart,timeEnd);
			}
	        catch (UserTransactionException e2)
	        {
				throw e2;
			} catch(Exception e)
	        {
				NmsLogMgr.POLLERR.log(NmsUtil.GetString("No data available in ")+tblName+NmsUtil.GetString(" Table while retrieving data "),4);
			}
			return v; 
			
		}
		
		Vector finalVector = null;
		// One day is 86,400,000 ms. The first chunk runs from timeStart to the next local
		// midnight, whole days follow from one millisecond past each boundary to the next, and the
		// last chunk ends at timeEnd; with midnight M0, timeStart M0 + 10 h and timeEnd M0 + 53 h
		// the chunks are [M0+10h, M0+24h], [M0+24h+1ms, M0+48h] and [M0+48h+1ms, M0+53h].
		long oneDay = 24 * 3600 *1000;
		long beginTimeStartDay = getBeginTimeofDay(timeStart);
		long endTimeStartDay = beginTimeStartDay + oneDay;

		try{
			
			finalVector = extractData(tblName, pollid ,index, timeStart, endTimeStartDay );
			
		}
		catch (UserTransactionException e2){
			throw e2;
				
		}catch(Exception sqle){
			NmsLogMgr.POLLERR.log(NmsUtil.GetString("No data available in ")+tblName+NmsUtil.GetString(" Table while retrieving data "),4);
			
		}

		// A failed first chunk leaves an empty vector so later chunks can still be collected.
		if ( finalVector == null ) finalVector = new Vector();
		long tmp = endTimeStartDay + 1;
		
		
		while((tmp + oneDay) < timeEnd)
		{
			// Each middle chunk is read from the table of its own day; for a name without '%'
			// every chunk reads the same table.
			if (idx != -1)
			tblName = stHandler.getStatsTableName(pollid ,getDateString(tmp));
			
			Vector tmpV = null;
			
			
			try{
			
				tmpV = extractData(tblName, pollid ,index, tmp, tmp + oneDay - 1);
			}
	        catch (UserTransactionException e2){
	        	throw e2;
			} catch(Exception sqle){
				NmsLogMgr.POLLERR.log(NmsUtil.GetString("No data available in ")+tblName+NmsUtil.GetString(" Table while retrieving\tdata "),4);
				
			}
			
			
			tmp = tmp + oneDay;
			// A day with no rows or a failed read is skipped.
			if (tmpV == null) continue;
			// The first non-empty chunk is copied element by element, giving the [times, values]
			// pair; later chunks are appended with addToFinalVector.
			if (finalVector.size() == 0)
			{
				for(Enumeration en = tmpV.elements(); en.hasMoreElements();)
				{
					finalVector.addElement(en.nextElement());
				}
				continue;
			}
			
			finalVector = addToFinalVector(finalVector, tmpV);
		}
		
		if (idx != -1)
		tblName = stHandler.getStatsTableName(pollid ,getDateString(tmp));
		
		Vector v = null;
		try{				
			v = extractData(tblName, pollid ,index, tmp, timeEnd);

	                }catch (UserTransactionException e2){
	                		throw e2;
	            }catch(Exception sqle){
	            NmsLogMgr.POLLERR.log(NmsUtil.GetString("No data available in ")+tblName+NmsUtil.GetString(" Table while retrieving data "),4);
				
				}
		
		// With no rows in the last chunk the result gathered so far is returned, which may be an
		// empty vector.
		if (v == null) return finalVector;
		
		if (finalVector.size() == 0)
		{
			for(Enumeration en = v.elements(); en.hasMoreElements();)
			{
				finalVector.addElement(en.nextElement());
			}
			return finalVector;
		}
		finalVector = addToFinalVector(finalVector, v);
		return finalVector;
	}

	/**
	 * Local midnight at the start of the given time's day, found by formatting it as M-D-YYYY and
	 * parsing that back.
	 */
	private long getBeginTimeofDay(long time)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(time));
		String dater = (cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DAY_OF_MONTH)
					+"-"+cal.get(Calendar.YEAR);
		return getBeginTime(dater);
	}
	
	/**
	 * Parses an M-D-YYYY string into local time at 00:00:00 of that day; three tokens are
	 * required, and a wrong count or a non-number logs the error and returns 0.
	 */
	private long getBeginTime(String dater)
	{
		long tim1 = 0;
		StringTokenizer tok = new StringTokenizer(dater, "-");
		if ( tok.countTokens() != 3 )
		{	
			NmsLogMgr.POLLERR.fail( NmsUtil.GetString(" Cannot get StatsData invalid date format ")+dater+NmsUtil.GetString(" .Valid format is MM-DD-YYYY "), null );	
			return 0;
		}
		try
		{
			int mon =  Integer.parseInt(tok.nextToken()) - 1 ;
			int dat =  Integer.parseInt(tok.nextToken());
			int year =  Integer.parseInt(tok.nextToken());
			Calendar cal = Calendar.getInstance();
			cal.set(year, mon, dat, 0, 0, 0 );
			tim1 = cal.getTime().getTime();
		}
		catch( Exception e )
		{	
			NmsLogMgr.POLLERR.fail( NmsUtil.GetString(" Cannot get StatsData invalid date format ")+dater+NmsUtil.GetString(" .Valid format is MM-DD-YYYY "), null );	
			return 0;			
		}
		return tim1;
	}
	
	
	/**
	 * Same as getBeginTime for an M-D-YYYY string, with 'current' meaning today and null logged
	 * and returned as 0.
	 */
	private long getBeginTimeofDay(String date)
	{
		if( date == null )
		{	
			NmsLogMgr.POLLERR.fail( NmsUtil.GetString(" Cannot get statsdata . date is null "), null );	
			return 0;
		}
		String dater = date;
		if (dater.equalsIgnoreCase("current"))
		{	
			java.util.Date now = new Date();	
			Calendar cal = Calendar.getInstance();
			cal.setTime(now);
			dater = (cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DAY_OF_MONTH)
						+"-"+cal.get(Calendar.YEAR);
		}
		
		return getBeginTime(dater);
	}


	/**
	 * Creates the tables for the given date, dashes turned into underscores to form the suffix.
	 * Returns true on success and also when the error message contains ALREADY, DUPLICATE or
	 * 13011; any other failure is logged and gives false.
	 */
	public boolean cleanOldLogs(String newdate){
		
		try
		{
			newdate = newdate.replace('-','_');
			if( !createTableResetPreparedStatement(newdate)) return false;
		}
		catch(Exception ex)
		{
			if(((ex.getMessage().indexOf("ALREADY")==-1))&&((ex.getMessage().indexOf("DUPLICATE")==-1)))
			{
				if(ex.getMessage().indexOf("13011") > -1){//even if the table exists
					return true;
				}
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Exception in cleaning old logs. ")+ex,1);
				return false;
			} 
		}
		return true;
	}



	/**
	 * Drops one day's dated tables for every '%' pattern in alltablesvect: an 'l_' or 's_' prefix
	 * and the '%' are removed and the date added, so 'l_MYDATA%' with date M-D-YYYY drops
	 * MYDATAM_D_YYYY. A failed drop is logged as already deleted and the loop goes on; names
	 * without '%' are left alone.
	 */
	public void deleteOldLogs(String newdate)
	{		
		String tablename = null;
		String dropString = null;
		Statement stmt = null;
		
		try
		{
			newdate = newdate.replace('-','_');
			for(int i = 0; i < alltablesvect.size(); i++)
			{	
				tablename = (String ) alltablesvect.elementAt(i);
				if (tablename.indexOf("%")!=-1)
				{
					if(tablename.startsWith("s_") || tablename.startsWith("l_")){
						tablename=tablename.substring(2,tablename.length()-1);
					}else{
					tablename = tablename.substring(0,(tablename.length()-1));
					}				
					tablename=tablename+newdate;

					dropString = "drop table "+ tablename;
					try
						{
							stmt=commonRel.query(dropString,true);											
						}
					catch (Exception se){
								NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Assuming table is already deleted ")+tablename,1);							
						}
					finally
						{
							try
							{
								if(stmt!=null)
								stmt.close();
							}
							catch(Exception e)
							{
							}
						}
				}
					
			}
		}
		catch (Exception se)
			{
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("CommonPollToRelational   problem in dropping the tables "),1);
				se.printStackTrace();
			}
		finally
		{
			try
			{
				if(stmt!=null)
				stmt.close();
			}
			catch(Exception e)
			{
			}
		}
	}

	@Override
	public Vector getObjects(Properties match) throws NmsStorageException, UserTransactionException
	{
		return getObjects("PolledData", match); //No I18N
	}

	/**
	 * Deletes all rows under one parent object and owner and returns them as PolledData objects
	 * read just before the delete. The key is the parent alone or the parent, a tab and the owner;
	 * without an owner the text NULL is matched, and both statements use LIKE, so '%' or '_' in
	 * the names act as wildcards.
	 */
	@Override
	public Vector deletePDForMO(String key) throws NmsStorageException,UserTransactionException
	{
		StringTokenizer st = new StringTokenizer(key, "\t"); //No I18N
		String pdName = st.nextToken();
		String ownerName = null;
		if(st.countTokens() > 0){
			ownerName = st.nextToken();
		}else{
			ownerName = "NULL";
		}

		PreparedStatement preparedStatementForSelectPDForMO = null;
		PreparedStatement preparedStatementForDeletePDForMO = null;
		ResultSet rs =null;
		Vector pdVect = null;

		String sqlStringForSelectPDForMO = "select * from "+"PolledData"+" "+" where "+"(  ( "+ quot+RelationalUtil.getAlias("parentObj")+ quot+" like ? ) AND ( " +quot+RelationalUtil.getAlias("ownerName")+quot+" like ? ) )";
		preparedStatementForSelectPDForMO = commonRel.getPreparedStatement(sqlStringForSelectPDForMO,false);

		String sqlStringForDeletePDForMO = "delete from "+"PolledData"+" "+" where "+"(  ( "+ quot+RelationalUtil.getAlias("parentObj")+ quot+" like ? ) AND ( " +quot+RelationalUtil.getAlias("ownerName")+quot+" like ? ) )";
		preparedStatementForDeletePDForMO = commonRel.getPreparedStatement(sqlStringForDeletePDForMO,false);
			
		// Both statements are prepared for this call alone; when either cannot be prepared nothing
		// is read or deleted and null is returned.
		if( ! ( preparedStatementForSelectPDForMO == null || preparedStatementForDeletePDForMO == null )) {
			try {
				String retkey = null;

				// Rows are read and converted before the delete runs, so the returned objects are
				// the rows that were removed.
				synchronized (preparedStatementForSelectPDForMO) {
					preparedStatementForSelectPDForMO.setString(1,pdName);
					preparedStatementForSelectPDForMO.setString(2,ownerName);
		 			rs=commonRel.executeQuery(preparedStatementForSelectPDForMO);
					Vector v = formProperties(rs);
					close(rs);
					pdVect = getPdsFromProperties(v);
				}

				synchronized (preparedStatementForDeletePDForMO) {
					preparedStatementForDeletePDForMO.setString(1,pdName);
					preparedStatementForDeletePDForMO.setString(2,ownerName);
					commonRel.executeUpdate(preparedStatementForDeletePDForMO);
				}
			} catch (SQLException sqle) {
				throw new NmsStorageException(sqle.getMessage(), sqle);
			} finally {
				 close(rs);
			 	 closePS(preparedStatementForSelectPDForMO);
			 	 closePS(preparedStatementForDeletePDForMO);
			}
		}
		// Null when nothing matched, since getPdsFromProperties returns null for a null row list.
		return  pdVect;
	}
	
	
	
	
	/**
	 * Returns objects of a registered class whose properties match, or null when the class, its
	 * full name or the match is missing. For database products other than 0 the SQL generator
	 * searches every PollDB table and each row becomes a PolledData with its community decrypted;
	 * otherwise the class's TableProperties builds one SQL query and each row is mapped by column
	 * type as in formProperties.
	 */
	public Vector getObjects(String classname, Properties match) throws NmsStorageException, UserTransactionException
	{
			Vector tablesToQuery=new Vector();	
			Vector objs=new Vector();
			Vector objProps=new Vector();
			
			if ( classname == null ) return null;
			String fullclassname = (String )fullClassNames.get(classname);
			if (fullclassname == null) return null;			
			if( match == null )	return null;

			// Any database product other than 0 goes through the SQL generator over all PollDB
			// tables, and each row's object is created as the class and cast to PolledData.
			if( sqlGen.getDatabaseProduct() != 0 )
			{
				try
				{
					sqlGen.setConnection(commonRel.relapi.getConnection());
					tablesToQuery = RelationalUtil.getTablesBelongingToModule("PollDB");
					objProps = sqlGen.getDataWithAllProps(match,tablesToQuery);
				}
				catch(TransactionException ute)
				{
				  throw new UserTransactionException(ute.getMessage(),ute);
				}
				catch (Exception e)
				{
					NmsLogMgr.POLLERR.fail( NmsUtil.GetString("Exception while doing getObjects"),e );
					throw new NmsStorageException(e.getMessage(), e);
				}
				
				Enumeration e = objProps.elements();
				while (e.hasMoreElements())
				{
					Properties p = (Properties)e.nextElement();
					try
					{
						// A row that fails to become an object is logged and left out; the rest
						// are still returned.
						PolledData obj = (PolledData) Class.forName(fullclassname).newInstance();
						obj.setId( Long.parseLong( p.getProperty("id") ) );								
						// Community decryption follows getScheduledObjects:
						// StringIndexOutOfBoundsException keeps the stored text, and other errors
						// are printed and also keep it.
						if(p.getProperty("community")!=null)
						{
							try
							{
								String key=ITOMSecurityUtil.getInstance().getModuleSpecificEARKey("TOPOLOGY_COMMUNITY");
								p.setProperty("community",ITOMSecurityUtil.getInstance().decryptWithKey( key,p.getProperty("community")));
							}
							catch(java.lang.StringIndexOutOfBoundsException ste){}//community is kept as stored
							catch(Exception ee){
									ee.printStackTrace();								
							}
						}
						obj.setProperties(p);
						
						//Update lastTimeValue from the cache
            PolledDataCacheHandler.getInstance().updateLastTimeValueFromCache(obj);
						objs.addElement(obj);
					}
					catch (Exception ee)
					{
						NmsLogMgr.POLLERR.fail( NmsUtil.GetString("Exception in getObjects"),ee );						
					}
				}
				return objs;
			}
			
			// Product 0 path: the class's TableProperties turns the match into one SQL string, and
			// a null string gives null.
			TableProperties tab=(TableProperties)tableProps.get(classname);
			if ( ( fullclassname == null ) || ( tab == null ) )  return null;
			String sqlstr = tab.getSQLStringForAllProperties(match);
			if ( sqlstr == null ) return null;
			Vector v = new Vector();

			ResultSet rs = null;

			Statement statement=null;

			try {
				statement=commonRel.query(sqlstr,true);
				rs = statement.getResultSet();
				// A statement without a result set gives an empty vector.
				if (rs == null) return v;
				// The first next() positions on the first row; column names and their attribute
				// names are read only when that row exists, and the loop below starts on it.
				boolean nextRowExists = rs.next();// NOPMD - as next() should always be called on ResultSets. This is not to check the condition.
				Vector colNames = new Vector();
				Vector propNames =new Vector();
				ResultSetMetaData rsmd = null ;
				/* Get the column names. Use ResultSetMetaData */
				if ( nextRowExists  )// NOPMD - as next() should always be called on ResultSets. This is not to check the condition.
				{
					rsmd = rs.getMetaData();
					int colcount = rsmd.getColumnCount();
					String propname;
					String colname;
					for ( int i = 1; i <= colcount; i++)
					{
						colname = rsmd.getColumnName(i);
						propname = RelationalUtil.getAntiAlias(colname); 
						colNames.addElement(colname);
						propNames.addElement(propname);
					}
				}

				for (  ; nextRowExists ; nextRowExists = rs.next())
				{
					Properties p = new Properties();
					String propval ;
					for(int i = 0 ; i < colNames.size() ; i++)
					{
						// Same type split as formProperties: non-numeric columns as text with
						// 'null' dropped, TimesTen INTEGER through getInt and wasNull, other
						// numerics through getLong.
						int typ = rsmd.getColumnType(i+1);
						//Java.sql.Types 
						if ((typ != Types.FLOAT ) && (typ != Types.DOUBLE ) && (typ != Types.DECIMAL ) 
								&&(typ != Types.BIGINT )&& ( typ != Types.NUMERIC ) 
								&&(typ != Types.REAL )&&(typ != Types.INTEGER ))
						{ 

							propval = (String) rs.getString((String)colNames.elementAt(i)); 
							/* when ever a table is is updated with a null value the value is inserted with
							 * "null" string. So wrote if for that condition.
							 */
							if ((propval != null ) && ( ! propval.equalsIgnoreCase("null"))){//no String "null"
								p.put(propNames.elementAt(i), propval);
							}							 
							
						}
						else
						{
							if(PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN"))
							{
									
								if(typ == Types.INTEGER){
									int tempProp = rs.getInt((String)colNames.elementAt(i));
									if(!rs.wasNull()){
										p.put(propNames.elementAt(i), String.valueOf(tempProp));
									}		
								}else{
									String propVal = rs.getString((String)colNames.elementAt(i));
									if((propVal != null) && (!propVal.equalsIgnoreCase("null"))) {//no String "null"			
										p.put(propNames.elementAt(i), propVal);
									}
								}								
								
							}
							else
							{
								long propvalLong = rs.getLong((String)colNames.elementAt(i));
								p.put(propNames.elementAt(i), String.valueOf(propvalLong));
							}							
							
						}
					}
					DBInterface obj = null;
					try
					{
						obj = (DBInterface)Class.forName(fullclassname).newInstance();
					} catch (Exception ce){
						throw new NmsStorageException(ce.getMessage(), ce);
					}
					
					// PolledData objects also get their id from the 'id' property, with decimal
					// text accepted.
					if (obj instanceof PolledData)
					{
						final String s = p.getProperty( "id" );						
						setIdForPoll( (PolledData) obj, s );
					}
					obj.setProperties(p);
					v.addElement(obj);
				}
			}
			catch(UserTransactionException ute){throw ute;}
			catch(SQLException sqle){throw new NmsStorageException(sqle.getMessage(), sqle);}
			finally
			{
				close(rs);//our method
				try {  
				statement.close();
				}
				catch(SQLException se){
					NmsLogMgr.POLLUSER.log(NmsUtil.GetString("CommonPollToRelational problem in getting the Objects "),1);
					se.printStackTrace();
				}
			}

			return v;
	}

	/**
	 * Lists each distinct agent in PolledData; returns null only when the borrowed statement is
	 * missing.
	 */
	public Vector getAllAgents() throws NmsStorageException, UserTransactionException {

		PreparedStatementWrapper preSt = null ;
		try 
		{
        
	        preSt = commonRel.fetchPreparedStatement(idForPreparedStatementToGetAllAgents);
        }
        catch(TransactionException e1)
        {
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(),e1);
		}

		PreparedStatement preparedStatementToGetAllAgents = preSt.getPreparedStatement();

		if( preparedStatementToGetAllAgents != null ){
			ResultSet rs = null ;
			try {
				rs = commonRel.executeQuery(preparedStatementToGetAllAgents);
				Vector v = new Vector();
				while (rs.next()) 
					v.addElement(rs.getString(1));
				return v;
			} catch ( SQLException sqle ) {
				throw new NmsStorageException(sqle.getMessage(), sqle);
			}
			finally{
			close(rs) ;
			returnPreparedStatement(preSt);
			}
		}
		return null;
	}

    /**
     * Sets active, next poll time and DNS name for one row whose key is name, agent and oid with
     * an optional fourth owner part, tab separated; any other token count returns without an
     * update. The owner defaults to the text NULL, matching rows stored without an owner.
     */
    public void updateStatus(String key, boolean active, long timeToSchedule, String dnsname) throws NmsStorageException, UserTransactionException 
    {
        PreparedStatementWrapper preSt = null;
        try {
            preSt = commonRel.fetchPreparedStatement(idForPreparedStatementForStatus);
        } catch (TransactionException e1) {
            e1.printStackTrace();
            throw new UserTransactionException(e1.getMessage(),e1);
        }
        PreparedStatement preparedStatementForStatus = preSt.getPreparedStatement();

        StringTokenizer st = new StringTokenizer(key, "\t");
        String ownerName = "NULL";
        int nooftokens = st.countTokens();
        if (nooftokens != 3 && nooftokens != 4) {
            returnPreparedStatement(preSt);
            return;
        }
        String name = st.nextToken();
        String agent = st.nextToken();
        String oid = st.nextToken();

        if (nooftokens == 4) {
            ownerName = st.nextToken();
        }
        try {
            preparedStatementForStatus.setString(1, Boolean.toString(active));
            preparedStatementForStatus.setLong(2, timeToSchedule);
            preparedStatementForStatus.setString(3, dnsname);
            preparedStatementForStatus.setString(4, name);
            preparedStatementForStatus.setString(5, agent);
            preparedStatementForStatus.setString(6, oid);
            preparedStatementForStatus.setString(7, ownerName);
            commonRel.executeUpdate(preparedStatementForStatus);
        } catch (SQLException sqle) {
            throw new NmsStorageException(sqle.getMessage(), sqle);
        } finally {
            returnPreparedStatement(preSt);
        }
    }

    /**
     * Same as the four-argument form but also writes moStatus as 'true' or 'false', using the
     * statement prepared only when Collector.enableActive was set at construction.
     */
    public void updateStatus(String key, boolean active, long timeToSchedule, String dnsname, boolean moStatus) throws NmsStorageException, UserTransactionException 
    { 
        PreparedStatementWrapper preSt = null;
         try {
            preSt = commonRel.fetchPreparedStatement(idForPreparedStatementForStatus1);
        } catch (TransactionException e1) {
            e1.printStackTrace();
            throw new UserTransactionException(e1.getMessage(),e1);
        }
        PreparedStatement preparedStatementForStatus = preSt.getPreparedStatement();
        StringTokenizer st = new StringTokenizer(key, "\t");
        String ownerName = "NULL";
        int nooftokens = st.countTokens();
        if (nooftokens != 3 && nooftokens != 4) {
            returnPreparedStatement(preSt);
            return;
        }
        String name = st.nextToken();
        String agent = st.nextToken();
        String oid = st.nextToken();
        if (nooftokens == 4) {
            ownerName = st.nextToken();
        }
        try {
            preparedStatementForStatus.setString(1, Boolean.toString(active));
            preparedStatementForStatus.setLong(2, timeToSchedule);
            preparedStatementForStatus.setString(3, dnsname);
            preparedStatementForStatus.setString(4, Boolean.toString(moStatus));
            preparedStatementForStatus.setString(5, name);
            preparedStatementForStatus.setString(6, agent);
            preparedStatementForStatus.setString(7, oid);
            preparedStatementForStatus.setString(8, ownerName);
            commonRel.executeUpdate(preparedStatementForStatus);
        } catch (SQLException sqle) {
            throw new NmsStorageException(sqle.getMessage(), sqle);
        } finally {
            returnPreparedStatement(preSt);
        }
    }

    /**
     * Writes one row's last counter value, stats table, numeric type, failure count, previous
     * severity and save count, plus the last time value when the cache is off, by id. Runs under
     * rwLock's read side, so it waits while a window's TIMEVAL advance holds the write side.
     */
    public void updateLastValues(PolledData obj) throws NmsStorageException,
            UserTransactionException {
        PreparedStatementWrapper preStat = null;
        try {
            rwLock.getReadLock();
            preStat = commonRel.fetchPreparedStatement(idForPreparedStatementForLastValueUpdate);
            PreparedStatement preparedStatementForLastValueUpdate = preStat.getPreparedStatement();
            if (preparedStatementForLastValueUpdate != null) {
                // Positions shift with the optional column: with the cache on, the table name is
                // parameter 2 and the id 7; with it off they are 3 and 8.
                int colIndex = 1;
                preparedStatementForLastValueUpdate.setLong(colIndex++, obj.getLastCounterValue());
                if (!PolledDataCacheUtil.isCacheEnabled()) {
                    preparedStatementForLastValueUpdate.setLong(colIndex++, obj.getLastTimeValue());
                }
                preparedStatementForLastValueUpdate.setString(colIndex++,obj.getStatsDataTableName()); //No I18N
                preparedStatementForLastValueUpdate.setInt(colIndex++, obj.getNumericType());
                preparedStatementForLastValueUpdate.setInt(colIndex++, obj.getFailureCount());
                preparedStatementForLastValueUpdate.setInt(colIndex++, obj.getPreviousSeverity());
	            preparedStatementForLastValueUpdate.setInt(colIndex++, obj.getCurrentSaveCount());
                preparedStatementForLastValueUpdate.setLong(colIndex++, obj.getId());
                commonRel.executeUpdate(preparedStatementForLastValueUpdate);
            }
        } catch (TransactionException e1) {
            throw new UserTransactionException(e1.getMessage(), e1);
        } catch (UserTransactionException e2) {
            throw e2;
        } catch (Exception sqle) {
            throw new NmsStorageException(sqle.getMessage(), sqle);
        } finally {
            rwLock.releaseLock();
            returnPreparedStatement(preStat);
        }

    }

    /**
     * Writes many rows' last values: with batch updates supported they go in one batch on the
     * shared statement, locked against concurrent binding, otherwise one updateLastValues call per
     * row. Null or empty input does nothing.
     */
    public void updateLastValues(Vector pdVec) throws NmsStorageException,
            UserTransactionException {
        if ((pdVec == null) || (pdVec.size() < 1)) {
            return;
        }
        if (NmsUtil.isBatchUpdateSupported()) {
            PreparedStatementWrapper preStat = null;
            try {
                rwLock.getReadLock();
                preStat = commonRel.fetchPreparedStatement(idForPreparedStatementForLastValueUpdate);
                PreparedStatement preparedStatementForLastValueUpdate = preStat.getPreparedStatement();
                if (preparedStatementForLastValueUpdate != null) {
                    synchronized (preparedStatementForLastValueUpdate) {
                        PolledData obj;
                        int colIndex;
                        for (Enumeration e = pdVec.elements(); e.hasMoreElements();) {
                            obj = (PolledData) e.nextElement();
                            colIndex = 1;
                            preparedStatementForLastValueUpdate.setLong(colIndex++, obj.getLastCounterValue());
                            if (!PolledDataCacheUtil.isCacheEnabled()) {
                                preparedStatementForLastValueUpdate.setLong(colIndex++, obj.getLastTimeValue());
                            }
                            preparedStatementForLastValueUpdate.setString(colIndex++,obj.getStatsDataTableName()); //No I18N
                            preparedStatementForLastValueUpdate.setInt(colIndex++, obj.getNumericType());
                            preparedStatementForLastValueUpdate.setInt(colIndex++, obj.getFailureCount());
                            preparedStatementForLastValueUpdate.setInt(colIndex++, obj.getPreviousSeverity());
		                    preparedStatementForLastValueUpdate.setInt(colIndex++, obj.getCurrentSaveCount());
                            preparedStatementForLastValueUpdate.setLong(colIndex++, obj.getId());
                            preparedStatementForLastValueUpdate.addBatch();
                        }
                        // All rows go in a single executeBatch call.
                        preparedStatementForLastValueUpdate.executeBatch();
                    }
                }
            } catch (TransactionException e1) {
                throw new UserTransactionException(e1.getMessage(), e1);
            } catch (UserTransactionException e2) {
                throw e2;
            } catch (Exception sqle) {
                sqle.printStackTrace();
                throw new NmsStorageException(sqle.getMessage(), sqle);
            } finally {
                rwLock.releaseLock();
                returnPreparedStatement(preStat);
            }
        } 
        else {
            // Without batch support a failure stops the loop, leaving the earlier rows written.
            PolledData obj;
            try {
                for (Enumeration e = pdVec.elements(); e.hasMoreElements();) {
                    obj = (PolledData) e.nextElement();
                    updateLastValues(obj);
                }
            } catch (UserTransactionException e) {
                throw e;
            } catch (NmsStorageException e) {
                throw e;
            } catch (Exception e) {
                throw new NmsStorageException(e.getMessage(), e);
            }
        }
    }

    /**
     * Writes cached last values for many poll ids in batches through idForPdUpdate, under rwLock's
     * read side. The counter test runs before the increment, so the first batch is sent at the
     * 1001st row and each later one after 1001 more, and any rest after the loop; 2500 entries go
     * as 1001, 1001 and 498.
     */
    private void updatePdCacheToDB(Map pdCache)
            throws NmsStorageException, UserTransactionException {
        PreparedStatementWrapper preStat = null;
        try {
            rwLock.getReadLock();
            preStat = commonRel.fetchPreparedStatement(idForPdUpdate);
            PreparedStatement ps = preStat.getPreparedStatement();
            int rowcount = 0;
            for (Iterator<Map.Entry> ite = pdCache.entrySet().iterator(); ite.hasNext();) {
                Map.Entry<Long, PolledDataCache> entry = ite.next();
                PolledDataCache cache = entry.getValue();
                ps.setLong(1, cache.lastCounterValue);
                ps.setLong(2, cache.lastTimeValue);
                ps.setInt(3, cache.previousSeverity);
                ps.setInt(4, cache.failureCount);
                ps.setLong(5, entry.getKey());
                ps.addBatch();
                if (rowcount++ >= 1000) {
                    ps.executeBatch();
                    ps.clearBatch();
                    rowcount = 0;
                }
            }
            if (rowcount > 0) {
                ps.executeBatch();
                ps.clearBatch();
            }
        } catch (TransactionException e1) {
            throw new UserTransactionException(e1.getMessage(), e1);
        } catch (UserTransactionException e2) {
            throw e2;
        } catch (Exception sqle) {
            sqle.printStackTrace();
            throw new NmsStorageException(sqle.getMessage(), sqle);
        } finally {
            rwLock.releaseLock();
            returnPreparedStatement(preStat);
        }

    }
    /**
     * Returns the earliest TIMEVAL after min among rows passing the schedule filters. MIN over no
     * rows yields one NULL row, which getLong reads as 0, so 0 comes back when nothing later
     * exists; min itself is returned only when the query fails or returns no row.
     */
    public long getMinElement(long min) {
	ResultSet rs = null;
	PreparedStatementWrapper preSt = null;
	try {
            preSt = commonRel.fetchPreparedStatement(idForPreparedStatementForMin);
            PreparedStatement preparedStatementForMin = preSt.getPreparedStatement(); 
            synchronized(preparedStatementForMin){
		preparedStatementForMin.setLong(1, min);
		rs = commonRel.executeQuery(preparedStatementForMin);
		if (rs.next()) {
		    min = rs.getLong(1);
		}
            }
	} catch (Exception ex) {
	    ex.printStackTrace();
        } finally {
        close(rs);
        returnPreparedStatement(preSt); 
        } 
       
	return (min);
    }
	
    /**
     * Set when any daily table creation fails; getReportLastRunTime then returns the current time.
     */
    private boolean tableAlreadyExists = false;

    /**
     * Creates today's tables and sets currentdate in M_D_YYYY form without zero padding, so month
     * 3 gives 3 rather than 03. Does nothing while the system property isDataPrePopulationStart is
     * 'true'; failures are logged, not thrown.
     */
    public void createStatsDataTable() {
        if ("true".equals(System.getProperty("isDataPrePopulationStart"))) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        currentdate = cal.get(Calendar.MONTH) + 1 + "_" + cal.get(Calendar.DATE) + "_" + cal.get(Calendar.YEAR);
        try
        {
            createTableResetPreparedStatement(currentdate);
        }
        catch(Exception ex)
        {
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString("CommonPollToRelational createStatsTable  exception")+ex, ex);
        }
    } 

    /**
     * Creates the tables for one date suffix: STATSDATA through statsTableCreator, then, unless
     * the server role is 1, STRINGDATA when missing, the custom stats tables and each listed table
     * from index 3 of alltablesvect on. Each failed creation is logged as a warm start and sets
     * tableAlreadyExists; only errors outside those steps, such as the host lookup, are thrown,
     * and true is returned otherwise.
     */
    private boolean createTableResetPreparedStatement(String cd) throws Exception 
    {
        Map auditOperations = OpManagerServerUtil.auditOperations;
        String createString ="";
        Statement stmt1 = null,stmt2=null;
        // An empty section text means that kind of table is not created.
        String cstr = parseAndGetCreateStringForStatsData();
        String cstr1 = parseAndGetCreateStringForStringData();
        String cstr2 = parseAndGetCreateStringForCustomStatsData();
        String tablename = "";
        // One audit record is written per table created; DESCRIPTION is set before each creation.
        Properties auditProps = new Properties();
        auditProps.put("OPERATIONID", auditOperations.get("webclient.audit.tablecreation")+"");
        auditProps.put("TIME", System.currentTimeMillis()+"");
        auditProps.put("USERNAME","System");
        auditProps.put("CLIENTADDRESS", InetAddress.getLocalHost().getCanonicalHostName());
        auditProps.put("MOID", "-1");
        auditProps.put("LEVEL", 3);
        try {
                if(!cstr.equals(""))
                {
                    tablename = "STATSDATA";
                   auditProps.put("DESCRIPTION", tablename+cd+" "+NmsUtil.GetString("webclient.audit.tablecreation.success"));
                   statsTableCreator.createStatsTable(tablename,cd,cstr);
                   AuditUtil.getInstance().auditEntry(auditProps);
                 }        
        } catch (Exception e3) {
			 tableAlreadyExists=true;
                NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Table Already Exists . Assuming Warm Start of server"), 1);
        } finally {
            if (stmt1 != null) {
                closeStatement(stmt1);
            }
        }
        // currentdate and the bulk saver's table names move to the new date even when the
        // STATSDATA creation failed, so later saves target the new day's tables.
        currentdate = cd;
        if(PollMgr.bulkSaveData){
            bulkDataSaver.updateStatsTableNames(currentdate);
        }
        //STRING table creation
        if(NmsUtil.getServerRole() == 1)
        {
            // Role 1 stops after the STATSDATA table.
            return true;
        }
        try {
                if(!cstr1.equals(""))
                {
                    tablename = "STRINGDATA%";
                    int index = tablename.indexOf('%');
                    tablename =tablename.substring(0,index) + cd;   
                    // STRINGDATA is created only when no table of that name exists; the '%' in the
                    // template is replaced by the date, so STRINGDATA% becomes STRINGDATAM_D_YYYY.
                    if(!OpManagerUtil.getInstance().checkIfTableExists(tablename,true)){
                        index = cstr1.indexOf("STRINGDATA%");
                        createString=cstr1.substring(0, index)+tablename+cstr1.substring(index+"STRINGDATA%".length());
                        auditProps.put("DESCRIPTION", tablename+" "+NmsUtil.GetString("webclient.audit.tablecreation.success"));
                        stmt2 = commonRel.query(createString,true);
                        AuditUtil.getInstance().auditEntry(auditProps);
                    }
                }
        }catch (Exception ex){
            tableAlreadyExists=true;
            NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Table Already Exists . Assuming Warm Start of server"), 1);

        } finally {
            closeStatement(stmt2);
        }
        if(!cstr2.equals(""))
        {
            createStorageStatsTables(cstr2, cd,auditProps);
        }
        // Entries before index 3 are not handled here. An 'l_' name is built from the STATSDATA
        // template and an 's_' name from the STRINGDATA template, while other '%' names use their
        // createSchemas text after its first '>'; for 'l_MYDATA%' the '%' sits at index 8, the
        // prefix is removed, and the first 6 characters plus the date give MYDATAM_D_YYYY.
        for(int i=3;i< alltablesvect.size();i++){
            tablename = (String)alltablesvect.elementAt(i);
            int index = tablename.indexOf('%');
            if(index != -1){
                if(tablename.startsWith("s_")){
                    tablename = tablename.substring(2,tablename.length() );
                    tablename =tablename.substring(0,index-2) + cd;
                    index = cstr1.indexOf("STRINGDATA%");
                    createString = cstr1.substring(0, index)+tablename+cstr1.substring(index+"STRINGDATA%".length());
                }else if(tablename.startsWith("l_")){
                    tablename = tablename.substring(2,tablename.length());
                    tablename =tablename.substring(0,index-2) + cd;
                    index = cstr.indexOf("STATSDATA%");
                    createString=cstr.substring(0, index)+tablename+cstr.substring(index+"STATSDATA%".length());
                }
                else if(!tablename.equals("STATSDATA%") && !tablename.equals("STRINGDATA%")&& createSchemas.size() > 0){
                createString = (String)createSchemas.get(tablename);
                createString= "create table " + tablename.substring(0,tablename.length()-1)+cd+createString.substring(createString.indexOf('>')+1);
                }
            }else{
                // Names without '%' are undated: the 'l_' or 's_' prefix is removed and the name
                // is used as it is.
                if(tablename.startsWith("s_")){
                    tablename = tablename.substring(2,tablename.length());
                    index = cstr1.indexOf("STRINGDATA%");
                    createString=cstr1.substring(0, index)+tablename+cstr1.substring(index+"STRINGDATA%".length());
                }
                else if(tablename.startsWith("l_")){                     
                    tablename = tablename.substring(2,tablename.length());
                    index = cstr.indexOf("STATSDATA%");
                    createString=cstr.substring(0, index)+tablename+cstr.substring(index+"STATSDATA%".length());
                }
            }
            Statement stmt = null;
            try {
                stmt = commonRel.query(createString,true);
            } catch (Exception ex) 
            {
                // A failed create is logged as a warm start and the loop continues with the next
                // table.
                tableAlreadyExists=true;
                NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Table Already Exists . Assuming Warm Start of server")+ex, 1);                
            }finally {            
                closeStatement(stmt);
            } 
        }
        return true;
    }

    /**
     * Creates one table and one index per line of the custom section. Each line names a STATSDATA_
     * or STRINGDATA_ table ending in '%'; the '%' is replaced by the date (with '_' and the probe
     * key added on role 2), and an index named after the table and date is built on the pollid and
     * time columns. Existing tables are skipped, and any failure is logged per line.
     */
    private void createStorageStatsTables(String cstr2, String date,Properties auditProps) throws Exception 
    {
    String[] queryArr = cstr2.split("\n");
    String createIndex ="create index ";
    String createString = "";
    String tablename = "";
    String endIndexQry = "("+RelationalUtil.getAlias("pollid")+","+RelationalUtil.getAlias("time")+")";
    Statement stmt2 =null;
    Statement stmt3 =null;

        if(NmsUtil.getServerRole() == 2)
        {
          date = date+ "_" +NmsUtil.getProbeKey();
        }
        for(int i=0;i<queryArr.length;i++)
        {
            try
            {
                // For a line containing 'create table STATSDATA_X% (...)' and date D the table
                // becomes STATSDATA_XD and the index STATSDATA_X_index_D.
                int index = queryArr[i].contains("STATSDATA_")?queryArr[i].indexOf("STATSDATA_"):queryArr[i].indexOf("STRINGDATA_");
                tablename = queryArr[i].substring(index,queryArr[i].indexOf("%"));
                if(!OpManagerUtil.getInstance().checkIfTableExists(tablename+date,true)){
                    auditProps.put("DESCRIPTION", tablename+date+" "+NmsUtil.GetString("webclient.audit.tablecreation.success"));
                    createString=queryArr[i].replace(tablename+"%", tablename+date);
                    stmt3 = commonRel.query(createString,true);
                    String indexQry = createIndex+tablename+"_index_"+date+" on "+tablename+date+endIndexQry;                        
                    stmt2 = commonRel.query(indexQry,true);
                    AuditUtil.getInstance().auditEntry(auditProps);
                }
            }catch (Exception e3) 
            {
                tableAlreadyExists=true;
                NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Table Already Exists . Assuming Warm Start of server"), 1);
            }
            finally 
            {
                    if (stmt3 != null) 
                    {
                        closeStatement(stmt3);
                    }
                    if(stmt2 != null)
                    {
                        closeStatement(stmt2);
                    }

            }

        }

    }
    
    /**
     * Returns one more than the largest id used in the current batch range [start, start +
     * 9999999999] across PolledData, PollIDToKeyMap and COMMONPOLLEDDATAID. With no id in range
     * MAX is NULL and reads as 0, so the result is 1; a query failure is logged and also gives 1.
     */
    public long getMaxId() {
	    long maxId = 0L;
        long startId = NmsUtil.getBatch_StartID();
        String commonPoll = "select COMMONPOLLID from COMMONPOLLEDDATAID where COMMONPOLLID between "+startId+" and "+(startId+9999999999L);
        String prepareSqlStringMaxId="select max(id) from ((select id from PolledData where ID between "+startId+" and "+(startId+9999999999L)+") union all "+
                                     "(select id from PollIDToKeyMap where ID between "+startId+" and "+(startId+9999999999L)+") union all "+
                                     "("+commonPoll+")) as test";
        ResultSet rs = null;
        Statement stmt = null;
        try {
            stmt = commonRel.query(prepareSqlStringMaxId,true);
            rs = stmt.getResultSet();
            if (rs.next()) {
                if(PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN")){
                    String temp = rs.getString(1);
                    if(temp!=null && !(temp.equalsIgnoreCase("null"))){
                        maxId = Long.parseLong(temp);
                    }
                }else{
                    maxId = rs.getLong(1);
                }
            }
        } catch (Exception ex) {
        	NmsLogMgr.POLLERR.fail(NmsUtil.GetString("CommonPollToRelational getMaxId  exception")+ex, ex);
        } finally {
            close(rs);
            closeStatement(stmt);
        }    
        return (++maxId);
    }

    /**
     * Returns the newest day, other than today, that has a stats table, or the current time when
     * table creation found tables existing, when at most one stats table is found, or when no date
     * can be read. Table names are expected to be the statsDataTableName prefix followed by
     * M_D_YYYY.
     */
    public Date getReportLastRunTime(){
        Date retDate = new Date();
        ResultSet rset = null;
        try{
            if(tableAlreadyExists){
                return retDate;
            }
            DatabaseMetaData dbmd = commonRel.getMetaData();
            String type[] = new String[]{"TABLE"};
            rset = dbmd.getTables(null,null,"",type);
            Vector dates = new Vector();
            String tablename = "";
            while(rset.next()){
                tablename = rset.getString(3);
                if(tablename.startsWith(statsDataTableName)){
                    dates.addElement(tablename);
                }
            }
            // the date part of the table name starts here, like 10_18_2002
            int index = statsDataTableName.length();
            // A single stats table means there is no earlier day to report.
            if(dates.size() == 1){
                return retDate; // only one stats table, so no report has been run before
            }
            // so loop through all the elements in the vector and find out the most recent one
            Date newDate = new Date(0);
            Calendar calen = Calendar.getInstance();
            calen.setTime(Collector.currentDate);
            // Today's suffix comes from Collector.currentDate in the same unpadded form the tables
            // use.
            String cd = calen.get(Calendar.MONTH)+1+"_"+calen.get(Calendar.DATE)+"_"+calen.get(Calendar.YEAR);
            for(int i=0;i<dates.size();i++){
                tablename = (String)dates.elementAt(i);
                String datestr = tablename.substring(index);
                // the table of the current date is skipped
                if(! datestr.equals(cd)){
                    // A suffix without three '_' parts is logged and ignored.
                    StringTokenizer tok = new StringTokenizer(datestr,"_");
                    if(tok.countTokens() != 3){
                        NmsLogMgr.POLLERR.fail(NmsUtil.GetString("StatsData invalid date format ")+datestr+NmsUtil.GetString(" .Valid format is MM-DD-YYYY "),null);
                    }
                    else{
                        int mon = Integer.parseInt(tok.nextToken())-1;
                        int dat = Integer.parseInt(tok.nextToken());
                        int year  = Integer.parseInt(tok.nextToken());
                        Calendar cal = Calendar.getInstance();
                        cal.set(year,mon,dat,0,0,0);
                        long tim = cal.getTime().getTime();
                        Date d = new Date(tim);
                        if(d.after(newDate)){
                            newDate = d;
                        }
                    }
                }
            }
            retDate = newDate;
        }
        catch(Exception e){
            e.printStackTrace();
        }finally{
        	close(rset);
        }
        if(retDate.equals(new Date(0)))
            return new Date();
        return retDate;
    }
    
    /**
     * Has no effect; the last run time is derived from table names by getReportLastRunTime.
     */
    public void saveReportLastRunTime(Date d){
        
    }
    
    /**
     * This returns the vector of times and vals for a particular data on poll with given pollid
     * and instance
     */ 
    public Vector getData(long pollId,String index,String date,String tablename) throws NmsStorageException, UserTransactionException{
        // Reads all rows of one poll id and instance for one day given as M-D-YYYY or 'current';
        // an invalid date gives null, and passing 0 as start time makes extractData read without a
        // time range.
        if(index == null || index.equals(""))
            index = "-1";
        statsDataTableName = tablename;
        String tblName = statsDataTableName;
        int idx = statsDataTableName.indexOf("%");
        if(idx != -1){
            statsDataTableName = statsDataTableName.substring(0,idx);
            String str = getDateString(date);
            if(str == null){
                return null;
            }
            tblName = stHandler.getStatsTableName(pollId,str);
        }
        return extractData(tblName,pollId,index,0,0);
    }
    
    /**
     * This returns the vector of times and vals for a particular data on poll with given pollid
     * and instance
     */ 
    public Vector getData(long pollId,String index,Date date,String tablename) throws NmsStorageException, UserTransactionException{
        // Same as the string form, with the day taken from a Date.
        if(index == null || index.equals(""))
            index = "-1";
        statsDataTableName = tablename;
        String tblName = statsDataTableName;
        int idx = statsDataTableName.indexOf("%");
        if(idx != -1){
            statsDataTableName = statsDataTableName.substring(0,idx);
            String str = getDateString(date);
            if(str == null){
                return null;
            }
            tblName = stHandler.getStatsTableName(pollId,str);
        }
        return extractData(tblName,pollId,index,0,0);
    }
    
    
    /**
     * Formats a Date as M-D-YYYY without leading zeros by parsing each MM-dd-yyyy field as an int,
     * so '03-07-' becomes '3-7-', matching the table suffixes built with Calendar.
     */
    private String getDateString(Date dater)
    {
        if(dater == null){
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString(" Cannot get statsdata . date is null "),null);
            return null;
        }
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
        String date = df.format(dater);
        StringTokenizer st = new StringTokenizer(date,"-");
        date = "";
        while(st.hasMoreTokens()){
            int da = Integer.parseInt((String)st.nextElement());
            date+=String.valueOf(da)+"-";
        }
        date = date.substring(0,date.length()-1);
        return date;
    }
    
    /**
     * Gets all the instances with the pollid and tablename for the given date
     */
    public Vector getInstances(String tableName,long pollId,String date) throws NmsStorageException, UserTransactionException{
        // Lists the distinct instances stored for one poll id on one day, or null for an invalid
        // date.
        statsDataTableName = tableName;
        String tblName = statsDataTableName;
        int idx = statsDataTableName.indexOf("%");
        if(idx != -1){
            statsDataTableName = statsDataTableName.substring(0,idx);
            String str = getDateString(date);
            if(str == null){
                return null;
            }
            tblName = stHandler.getStatsTableName(pollId,str);
        }
        return extractInstances(tblName,pollId,0,0);
    }
    
    /**
     * Checks a date string: 'current' becomes today's M-D-YYYY; otherwise exactly three '-' parts
     * are required and the string is returned as given, so zero-padded parts are not normalised.
     */
    private String getDateString(String dater)
    {
        if(dater == null){
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString(" Cannot get statsdata . date is null "),null);
            return null;
        }
        if(dater.equalsIgnoreCase("current")){
            Date now = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            String tmp = (cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DATE)+"-"+cal.get(Calendar.YEAR);
            return tmp;
        }
        StringTokenizer tok = new StringTokenizer(dater,"-");
        if(tok.countTokens() != 3){
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString(" Cannot get StatsData invalid date format ")+dater+NmsUtil.GetString(" .Valid format is MM-DD-YYYY "),null);
            return null;
        }
        return dater;
    }
    
    /**
     * M-D-YYYY of the local day containing the given time, without zero padding.
     */
    private String getDateString(long time)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        String tmp = (cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DATE)+"-"+cal.get(Calendar.YEAR);
        return tmp;
    }
    /**
     * 
     * @param pollId : pollid for which the statistics data is needed
     * @param index : instance for which the statistics data is needed
     * @return the times and vals for the database satisfying the above parameters
     */ 
    private Vector extractData(String tblName,long pollId,String index,long timeStart,long timeEnd) throws NmsStorageException, UserTransactionException {
    	
    	// Builds and runs the time and value query for one table; an empty name, or one that fails
    	// isTableIdentifier, gives null before any SQL is formed, since the name goes directly
    	// into the SQL text.
    	if(tblName.equals("")){
            return null;
    	}
    	tblName = tblName.replace('-','_'); // table names use underscores
    	if(!isTableIdentifier(tblName)){
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Invalid table name ")+tblName,null);
            return null;
    	}
        String sqlString = null;
        String valCol = tblName.toUpperCase().startsWith("STRINGDATA") ? RelationalUtil.getAlias("value") : "VAL"; // text tables keep it in VALUE
        
        // A start time of 0 reads every row of the poll id and instance; otherwise TTIME is
        // bounded by BETWEEN, inclusive at both ends. INSTANCE is matched with LIKE.
        if(timeStart == 0){
        	sqlString = new String
        	("select TTIME, "+valCol+" from "+tblName+
                    " where (POLLID = ? AND INSTANCE like ? ) order by TTIME");
        }else{
        	
        	sqlString = new String
        	("select TTIME, "+valCol+" from "+tblName+
                    " where (POLLID = ? AND INSTANCE like ? AND TTIME BETWEEN  ?  AND  ?) order by TTIME");
        }
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector times = new Vector();
        Vector vals = new Vector();
        try {            
        	 // The statement is prepared for this call and closed in the finally block.
        	 ps = commonRel.getPreparedStatement(sqlString,false);
        	if(timeStart == 0){
        		ps.setLong(1,pollId);
        		ps.setString(2,index);
        		
        	}else{
        		ps.setLong(1,pollId);
        		ps.setString(2,index);
        		ps.setLong(3,timeStart);
        		ps.setLong(4,timeEnd);
        		
        	}           
            rs =  ps.executeQuery();
            if(rs == null)
                return null;
            // TTIME and the value are both read as text and converted by processTimesValVector.
            while (rs.next()) {
                times.addElement(rs.getString("TTIME"));
                vals.addElement(rs.getString(2));
            }           
            
        } catch (java.sql.SQLException sqle) {
            throw new NmsStorageException(sqle.getMessage(), sqle);
        } finally {
        	close(rs);            
           try {
            	if(ps != null)
            		ps.close();
            } catch(java.sql.SQLException se) {
                    NmsLogMgr.POLLUSER.log(NmsUtil.GetString("CommonPollToRelational problem in extracting the data "),1);
                    se.printStackTrace();
            }	
        }
        
        return processTimesValVector(times,vals);
        
    }
    /**
     * 
     * @param pollId : pollid for which the instances are needed
     * @return the instances stored for the given pollid in the table
     */ 
    private Vector extractInstances(String tblName,long pollId,long timeStart,long timeEnd) throws NmsStorageException, UserTransactionException {
        // Lists the distinct INSTANCE values of one poll id in one table; the name passes the same
        // check as in extractData before it goes into SQL.
        tblName = tblName.replace('-','_'); // table names use underscores
        if(!isTableIdentifier(tblName)){
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Invalid table name ")+tblName,null);
            return null;
        }
        String sqlString = null;
        
        // The query text is built only for a start time of 0, which is the value getInstances
        // passes.
        if(timeStart == 0)
        {
            sqlString = new String
                    ("select INSTANCE from "+tblName+
                            " where ("+quot+RelationalUtil.getAlias("POLLID")+quot+" = "+pollId+
        				" ) group by INSTANCE");        	
            }
        ResultSet rs = null;
        Statement stm = null;
        Vector v = new Vector();
        try {
           
        	stm = commonRel.query(sqlString,true);
        	 rs = stm.getResultSet();
            if(rs == null)
                return null;
            while (rs.next()) {
                v.addElement(rs.getString(1));
            }        
        } catch (java.sql.SQLException sqle) {
            throw new NmsStorageException(sqle.getMessage(), sqle);
        } finally {
        	close(rs);
        
        	try {
               	if(stm != null)
               		stm.close();
               } catch(java.sql.SQLException se) {
                       NmsLogMgr.POLLUSER.log(NmsUtil.GetString("CommonPollToRelational problem in dropping the tables "),1);
                       se.printStackTrace();
               }
        }
            
        return v;
    }
    
    
    /**
     * Accepts a non-empty name made only of letters, digits, '_', '$' and '.', so
     * STATSDATAM_D_YYYY passes while a name with a space, quote or dash fails.
     */
    private static boolean isTableIdentifier(String name)
    {
        if(name == null || name.length() == 0){
            return false;
        }
        for(int i=0;i<name.length();i++){
            char c = name.charAt(i);
            if(!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.')){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Check if the vals are double. If they are, both times and vals are
     * returned as Double arrays, else the times are converted in to long
     * and the vals are kept as strings.
     * @param times
     * @param vals
     */
    private Vector processTimesValVector(Vector times , Vector vals )
    {
        // Returns null for no rows. The type is chosen from the first value alone: when it parses
        // as a double both arrays are Double[], otherwise times become long[] and values stay
        // String[]; the result holds the times at index 0 and the values at index 1.
        if(times.size() == 0)
            return null;
        boolean itIsDouble = true;
        try{
            String firstval = (String)vals.firstElement();
            Double.parseDouble(firstval);
        }catch(NumberFormatException nfe){
            itIsDouble = false;
        }
        
        if(itIsDouble)
        {
            Double la[] = new Double[times.size()];
            Double sa[] = new Double[vals.size()];
            // In the Double branch a later value that does not parse stops the conversion, leaving
            // that slot and all after it null.
            try {
            for(int i=0;i<la.length;i++){
                Double dummy = new Double((String)times.elementAt(i));
                la[i]= dummy;
                Double dummyval = new Double((String)vals.elementAt(i));
                sa[i]= dummyval;
            }
            } catch(NumberFormatException e ) {}
                Vector v = new Vector();
            v.addElement(la);
            v.addElement(sa);
            return v;
        }
        else{
            // In the text branch a time that does not parse leaves 0 and null at that index, and
            // the loop moves on.
            long la[] = new long[times.size()];
            String sa[] = new String[vals.size()];
            for(int i=0;i<la.length;i++){
                try {
                    Double dummy = new Double((String)times.elementAt(i));
                la[i]= dummy.longValue();
                sa[i]=(String)vals.elementAt(i);
                } catch(NumberFormatException e ) { }
            }
            Vector v = new Vector();
            v.addElement(la);
            v.addElement(sa);
            return v;
        }
    }
    
    /**
     * Read the statsData create statement from the database schema file..
     */ 
    private String parseAndGetCreateStringForStatsData()
    {
        // Collects the lines between <STATS> and </STATS> in the schema file, each followed by a
        // newline; several sections are concatenated, and a file without the tag gives an empty
        // string. A read error is logged and gives null.
        String filename = "";
        
        try{
        		filename = FileConstants.DATABASE_SCHEMA_CONF;
            BufferedReader br = new BufferedReader(new InputStreamReader(NmsUtil.openFile(new File(filename))));
            String line = "";
            String stmt = "";
            while((line = br.readLine()) != null){
                if(line.equals("<STATS>")){
                    while(!(line = br.readLine()).equals("</STATS>")){
                        stmt+=line+"\n";
                    }
                }
            }
            return stmt;
        }catch(IOException e){
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString("IOException while reading the file ")+filename, e);
            return null;
        }
    }
    /**
     * Read the custom statsData create statement from the database schema file..
     */ 
    private String parseAndGetCreateStringForCustomStatsData()
    {
        // Like the STATS reader, but the lines of each CUSTOM_STATS section are joined without
        // newlines and one newline ends each section, so createStorageStatsTables gets one
        // statement per section when it splits on newlines.
        String filename = "";
        
        try{
        		filename = FileConstants.DATABASE_SCHEMA_CONF;
            BufferedReader br = new BufferedReader(new InputStreamReader(NmsUtil.openFile(new File(filename))));
            String line = "";
            String stmt = "";
            while((line = br.readLine()) != null){
                if(line.equals("<CUSTOM_STATS>")){
                    while(!(line = br.readLine()).equals("</CUSTOM_STATS>")){
                        stmt+=line;
                    }
                    stmt+="\n";
                }
            }
            return stmt;
        }catch(IOException e){
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString("IOException while reading the file ")+filename, e);
            return null;
        }
    }
    
    /**
     * Read the string data create statement from the database schema file..
     **/ 
    private String parseAndGetCreateStringForStringData()
    {
        // Collects the <STRING> section lines the same way as the STATS reader.
        String filename = "";
        
        try{
        		filename = FileConstants.DATABASE_SCHEMA_CONF;
            BufferedReader br = new BufferedReader(new InputStreamReader(NmsUtil.openFile(new File(filename))));
            String line = "";
            String stmt = "";
            while((line = br.readLine()) != null){
                if(line.equals("<STRING>")){
                    while(!(line = br.readLine()).equals("</STRING>")){
                        stmt+=line+"\n";
                    }
                }
            }
            return stmt;
        }catch(IOException e){
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString("IOException while reading the file ")+filename, e);
            return null;
        }
    }

    /**
     * Read the default create statement from the database schema file..
     **/
    private String parseAndGetCreateStringForDefault()
    {
        // Collects the <DEFAULT> section lines the same way as the STATS reader.
        String filename = "";

        try{
                filename = FileConstants.DATABASE_SCHEMA_CONF;
            BufferedReader br = new BufferedReader(new InputStreamReader(NmsUtil.openFile(new File(filename))));
            String line = "";
            String stmt = "";
            while((line = br.readLine()) != null){
                if(line.equals("<DEFAULT>")){
                    while(!(line = br.readLine()).equals("</DEFAULT>")){
                        stmt+=line+"\n";
                    }
                }
            }
            return stmt;
        }catch(IOException e){
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString("IOException while reading the file ")+filename, e);
            return null;
        }
    }
    /**
     * Collects the stats and string data table names configured in the
     * polling configuration file and then reads the tables from the database.
     */ 
    
    public void getAllStatsDataTableNames()
    {
        // Scans the polling configuration for statsDataTableName and stringDataTableName entries,
        // adds each new name with an 'l_' or 's_' prefix to alltablesvect, then loads the tables
        // registered in StatsTables. A read error is logged and StatsTables is still loaded.
        try{
              String filename = "";
            
        	    filename = FileConstants.POLLING_CONF ;
        	  
            BufferedReader br = new BufferedReader(new InputStreamReader(NmsUtil.openFile(new File(filename))));
            br.mark(100);
            String line = "";
            String tablenamestr = "";
            int index;
            int flag = 0;
            while((line = br.readLine()) != null){
                index = line.indexOf("statsDataTableName");
                if(index == -1){
                    index = line.indexOf("stringDataTableName");
                    if(index != -1){
                        flag = 2;
                        index+=19;
                    }
                }
                else{
                    index+=18;
                    flag = 1;
                }
                if(index != -1){
                    // For a line ending statsDataTableName="MYDATA%", the text after the key is
                    // ="MYDATA%"; the name runs from after the first quote to one character before
                    // the end, cut at any further quote, giving MYDATA% and then l_MYDATA%.
                    line = line.substring(index);
                    int ind = line.indexOf("\"");
                    tablenamestr = line.substring(ind+1,line.length()-1);	
                    if(tablenamestr.indexOf("\"") != -1) {
			tablenamestr = tablenamestr.substring(0,tablenamestr.indexOf("\""));
                    }
                    if(flag == 1)
                        tablenamestr = "l_"+tablenamestr;
                    else if(flag == 2){
                        tablenamestr = "s_"+tablenamestr;
                    }
                    if(!alltablesvect.contains(tablenamestr))  
                        alltablesvect.addElement(tablenamestr);
                }
            }
        } catch(Exception e) {
                NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Exception in reading Polling.conf file. All statistics data will be stored in STATSDATA table only"),1);
        }
       readTablesFromDatabase();
    }
    
    /************* Poller specific methods */

    public Vector getPollerSpecificPolldata( String name)throws NmsStorageException{
        // Loads every PolledData whose pollerName property equals the given name, one getObject
        // call per key, and returns null when none is found; any failure is rethrown as
        // NmsStorageException.
        try {
            Vector polls = null;
            try {
                Properties criteria = new Properties();
                criteria.put("pollerName",name);
                Vector keys = getObjectNamesWithProps(criteria);
                polls = new Vector();
                Enumeration e = keys.elements();
                while(e.hasMoreElements()) {
                    String key  = (String)e.nextElement();
                    Object obj = getObject(key);
                    polls.addElement(obj);
                }
                if(polls.size()>0) {
                    return polls;
                }else {
                    return null;
                }
            } catch (java.lang.Exception sqle) {
                throw new NmsStorageException(sqle.getMessage(), sqle);
            }
        } catch ( Throwable e) {
            throw e;
        }
    }
    
    /**
     * Returns the shared static table list itself, not a copy.
     */
    public Vector getPollerSpecificStatsTableNames(){
        return alltablesvect;
    }
    
    /**
     * updates the time value for all the polls 
     * @param min
     * @param range
     * @throws NmsStorageException
     */
    	private void updateTimeValForPDs(long min,long range) 
		throws NmsStorageException, UserTransactionException {
		    // Advances TIMEVAL for every row in (min, min + range] inside one transaction under
		    // rwLock's write side: each row gains the time elapsed since min plus its PERIOD in
		    // milliseconds. With min 1,000,000, the clock at 1,000,400 and a row at 1,000,200 with
		    // period 60, the row moves to 1,000,200 + 400 + 60,000 = 1,060,600.
		    PreparedStatementWrapper preSt = null;
    	   				   
            try {
            	rwLock.getWriteLock();
		txnBegin(-1);  
		preSt = commonRel.fetchPreparedStatement(idForTimevalUpdate);
		PreparedStatement psForTimeValUpdate = preSt.getPreparedStatement();
		
		// A min in the future would give a negative catch-up, so it is clamped to 0 and rows then
		// move by their period alone.
		long diff = (System.currentTimeMillis() - min);
		if(diff < 0){
			diff = 0;
		}
		psForTimeValUpdate.setLong(1, diff);
		
		psForTimeValUpdate.setLong(2, min);
		psForTimeValUpdate.setLong(3, (long)(min+range));
		commonRel.executeUpdate(psForTimeValUpdate);
		txnCommit();
            } catch (java.sql.SQLException e) {
		try{		
			txnRollback(e.getMessage());
		}catch(Exception rollbackException ){
		}
		throw new NmsStorageException(e.getMessage(), e);
            } catch (TransactionException e1) {
		try{
			txnRollback(e1.getMessage());
		}catch(Exception rollbackException ){
		} 
		throw new UserTransactionException(e1.getMessage(), e1);
            } catch (Exception e2) {
		try{
			String message = e2.getMessage();
			// on an integer overflow the large period values are capped at 86400
			if(message.toLowerCase().contains("integer out of range")){
				NmsLogMgr.POLLUSER.log("Integer Out of Range error caught while updating TimeValForPDs...", 3);
				// An integer overflow message first triggers updateMaxPeriod; the transaction is
				// then rolled back, rollback failures are ignored, and the original error is
				// rethrown.
				updateMaxPeriod();
			}
			txnRollback(message);
		}catch(Exception rollbackException ){
		}
		throw new UserTransactionException(e2.getMessage(), e2);			
            }finally{
	            	rwLock.releaseLock();
	         		returnPreparedStatement(preSt);
	      	}
    }
    
    /**
     * Lists, then sets to 86400, the PERIOD of every active row whose PERIOD is larger, on a
     * statement from NmsUtil.relapi's connection; the ids are only logged, and failures are logged
     * rather than thrown.
     */
    private void updateMaxPeriod(){
    	Statement stmt = null;
	    ResultSet rs = null;
	    List<Long> idListToUpdate = new ArrayList<Long> ();
	    NmsLogMgr.POLLUSER.log("Getting rows with large period values (>1440 mins)...", 3);
	    try{
	    	String getRowsQuery = "SELECT ID FROM PolledData WHERE PERIOD > 86400 and ACTIVE='true';";
	    	stmt = NmsUtil.relapi.getConnection().createStatement();
			rs = stmt.executeQuery(getRowsQuery);
			while(rs.next()){
				idListToUpdate.add(rs.getLong(1));
			}
			if(!idListToUpdate.isEmpty()){
				String updateQuery = "UPDATE PolledData SET PERIOD = 86400 WHERE PERIOD > 86400 AND ACTIVE='true';";
				NmsLogMgr.POLLUSER.log("CommonPollToRelational : Going to update the period as 86400 to following Pd's "+idListToUpdate, 3);
				stmt.execute(updateQuery);
				NmsLogMgr.POLLUSER.log("Successfully updated the period values in the respective rows!", 3);
			}
			
	    } catch(Exception ex) {
	    	ex.printStackTrace(); 
	    	NmsLogMgr.POLLUSER.log("Exception occurred while updating the rows with large period values with message : "+ex.getMessage(), 3);
	    } finally {
	    	if (rs != null) {
	    		try{
			      	rs.close();
			    } catch (Exception closeException ) {
			    	closeException.printStackTrace();
		    	}
			}
		    
		    if (stmt != null) { 
		       	try { 
		       		stmt.close();
		       	} catch(Exception stmtCloseException) { 
		       		stmtCloseException.printStackTrace(); 
		       	} 
		    }
	    }
    }

    /**
     * Sets the next poll time of all rows of one agent, period and protocol, given as
     * 'agent::period::protocol', for example 'host1::300::SNMP'. StringTokenizer treats each ':'
     * as a delimiter, so exactly three non-empty parts are needed and an agent containing ':'
     * makes the call return without change; update errors are logged, not thrown.
     */
    public synchronized void updateTimeScheduleForACP(String acp,long value) throws UserTransactionException{
    	if(acp == null || acp.length() <= 0){
    		return;
    	}
        StringTokenizer toks = new StringTokenizer(acp,"::");
        if(toks.countTokens() != 3)
            return;
        String agent = toks.nextToken();
        int period = Integer.parseInt(toks.nextToken());
        String protocol = toks.nextToken();
        PreparedStatementWrapper preSt = null;
        try {
	    preSt = commonRel.fetchPreparedStatement(idForPreparedStatementForScheduleUpdate);
        } catch (TransactionException e1) {
	    e1.printStackTrace();
	    throw new UserTransactionException(e1.getMessage(), e1);
        }
        PreparedStatement preparedStatementForScheduleUpdate = preSt.getPreparedStatement();
        if(preparedStatementForScheduleUpdate != null){
	    try {	
		preparedStatementForScheduleUpdate.setLong(1, value );
		preparedStatementForScheduleUpdate.setString(2, agent);
		preparedStatementForScheduleUpdate.setInt(3, period);
		preparedStatementForScheduleUpdate.setString(4, protocol);
		commonRel.executeUpdate(preparedStatementForScheduleUpdate);
	    } catch (Exception sqle) {
		NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Exception in schedule Update of: ") + sqle, null);
	    } finally {
	    	returnPreparedStatement(preSt);
	    }
        } else {
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Problem in schedule update. Prepared Statement is null "), null);
        }
    		
    }

    /**
     * Writes one row's TIMEVAL by its four-part key, matching a null owner as the text NULL;
     * errors are logged and rethrown as NmsStorageException.
     */
    public void updateTimeValForPd(PolledData pd) throws UserTransactionException , NmsStorageException
    {
        PreparedStatementWrapper preSt = null;
        try {
          preSt = commonRel.fetchPreparedStatement(idForPsForUpdatingPDTimeVal);
        } catch (TransactionException e1) {
    	  e1.printStackTrace();
    	  throw new UserTransactionException(e1.getMessage(), e1);
        } 
        PreparedStatement psForUpdatingPDTimeVal = preSt.getPreparedStatement();
        if (psForUpdatingPDTimeVal != null)
        {
            try
            {
                psForUpdatingPDTimeVal.setLong (1,pd.getTimeVal());
                psForUpdatingPDTimeVal.setString (2,pd.getName());
                psForUpdatingPDTimeVal.setString (3,pd.getAgent());
                psForUpdatingPDTimeVal.setString (4,pd.getOid());
                if (pd.getOwnerName() !=null)
        	    psForUpdatingPDTimeVal.setString (5,pd.getOwnerName());
                else
                    psForUpdatingPDTimeVal.setString (5,"NULL");
         
                commonRel.executeUpdate(psForUpdatingPDTimeVal);
            }
            catch (Exception sqle)
            {
                NmsLogMgr.POLLERR.fail(NmsUtil.GetString(/*NO I18N*/"Exception in schedule Update of: ") + sqle,null);
                throw new NmsStorageException (sqle.getMessage(), sqle);
            } finally
            {
                returnPreparedStatement(preSt);// returning statement
            }
        }
        else
        {
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString(/*NO I18N*/"Problem in schedule update. Prepared Statement is null ")/*NO I18N*/,null);
        }
    }

     /**
      * Closes a result set, ignoring null and any error.
      */
     private void close(ResultSet rs)
     {
	     try
	     {
		     if (rs != null) rs.close();
             }
             catch(Exception e){}
     }
 
     /**
      * Appends the [times, values] pair v to finalVect and returns a new pair. When both time
      * arrays are long[] the long merge is used; otherwise the times are Double[], and the values
      * are merged as Double[] when both casts work and as String[] otherwise.
      */
     private Vector addToFinalVector(Vector finalVect, Vector v)
     {
          if(finalVect.elementAt(0) instanceof long[] && v.elementAt(0) instanceof long[])
          {
                return addToFinalLongVector(finalVect, v);
          }
          Double[] times1 = (Double[])finalVect.elementAt(0);
          Double[] times2 = (Double[])v.elementAt(0);
          int size = times1.length+times2.length;
          Double[] times = new Double[size];
          Double[] la = null;
          String[] sa = null;
	
          System.arraycopy((Double[])finalVect.elementAt(0), 0, times, 0, times1.length);
          System.arraycopy((Double[])v.elementAt(0), 0, times, times1.length, times2.length);

	  Vector returnVect = new Vector();
          returnVect.addElement(times);

          try
          {
                Double[] tempVal = (Double[])finalVect.elementAt(1);
                la = new Double[size];
                System.arraycopy(tempVal, 0, la, 0, times1.length);
                tempVal = (Double[])v.elementAt(1);
                System.arraycopy(tempVal, 0, la, times1.length, times2.length);
                returnVect.addElement(la);
          }
          catch(Exception ex)
          {
                String[] tempStr = (String[])finalVect.elementAt(1);
                sa = new String[size];
                System.arraycopy(tempStr, 0, sa, 0, times1.length);
                System.arraycopy((String[])v.elementAt(1), 0, sa, times1.length, times2.length);
                returnVect.addElement(sa);
          }
          return returnVect;
     }
	 
     /**
      * Concatenates two [long[] times, String[] values] pairs in order, so times [1, 2] and [3]
      * give [1, 2, 3] with the values kept aligned.
      */
     private Vector addToFinalLongVector(Vector finalVect, Vector v)
     {
          long[] times1 = (long[])finalVect.elementAt(0);
          long[] times2 = (long[])v.elementAt(0);
          long[] times = new long[times1.length+times2.length];
          System.arraycopy(times1, 0, times, 0, times1.length);
          System.arraycopy(times2, 0, times, times1.length, times2.length);
          String[] vals1 = (String[])finalVect.elementAt(1);
          String[] vals2 = (String[])v.elementAt(1);
          String[] vals = new String[times.length];
          System.arraycopy(vals1, 0, vals, 0, vals1.length);
          System.arraycopy(vals2, 0, vals, times1.length, vals2.length);
          Vector returnVect = new Vector();
          returnVect.addElement(times);
          returnVect.addElement(vals);
          return returnVect;
     }

     public long getLastPdTime()
     {
	return lastPdTime;
     }
	 
     /**
      * Subtracts diff from the TIMEVAL of every PolledData row, so diff 5000 moves a row at 20000
      * to 15000; errors are logged and the method returns normally.
      */
     public synchronized void reduceTimeVal(long diff) 
     { 
	 PreparedStatementWrapper preSt = null;
        try {
          preSt = commonRel.fetchPreparedStatement(idForStatementForTimeValRev);
        } catch (TransactionException e1) {
	  NmsLogMgr.POLLUSER.log(NmsUtil.GetString(" CommonPollToRelational >>reduceTimeVal") +  e1 ,1);
	  return;
        } catch (UserTransactionException e2) {
	   NmsLogMgr.POLLUSER.log(NmsUtil.GetString(" CommonPollToRelational >>reduceTimeVal") +  e2 ,1);
	  return;
        }
        PreparedStatement statementForTimeValRev = preSt.getPreparedStatement();
        if (statementForTimeValRev != null)
        {
            try
            { 
                statementForTimeValRev.setLong (1,diff);
                commonRel.executeUpdate(statementForTimeValRev);   
            }
            catch (Exception sqle)
            {
                NmsLogMgr.POLLERR.fail(NmsUtil.GetString(/*NO I18N*/"Exception in reverting the time values of the pds: ") + sqle,null);
            }  finally
            {
                returnPreparedStatement(preSt);// returning statement
            }      
        }
        else
        {
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString(/*NO I18N*/"Problem in reverting the time value of" + "pd. Prepared Statement is null ")/*NO I18N*/,null);
        }
     }

	 /**
     * To get the subquery for finding the user defined properties
     * @param parentObjKey A tab separated string of the Parent MO and the owner for which the query has to be constructed. eg. HTTP\tN/A
     * @param sqlString The query of the MO's or the MOSchedulerID for which the polldatas have to be extracted
     * @return The sub query.
     * @throws NmsStorageException
     */
    public String getQuery(String parentObjKey, String sqlString) throws NmsStorageException, UserTransactionException
    {
        // Builds, but does not run, a query for the PolledData rows whose parent object is among
        // the names returned by sqlString and whose owner matches the second part of parentObjKey;
        // 'HTTP' tab 'N/A' gives owner N/A, and a key without owner matches the text NULL.
        String quot = "'";
        StringBuffer pollQuery = new StringBuffer();
        String retQuery ="";
        String parentname = "";
        String name = "NULL";
        ResultSet rs = null;
		if(parentObjKey != null || parentObjKey.equalsIgnoreCase("NULL"))
        {
            StringTokenizer t = new StringTokenizer(parentObjKey, "\t");
            parentname = t.nextToken();
            if(t.countTokens()>0)
            name = t.nextToken();
            pollQuery.append(quot+parentname+quot);
        }
        Statement stmt = null;
        try
        {
            // With subquery support the names are joined in SQL; otherwise sqlString is run now
            // and its first column listed in an IN clause after the parent name from the key.
            if(NmsUtil.isSubQuerySupported())
            {
                retQuery = "select pd.*  from  ( "+sqlString+" ) as mo ,  PolledData pd "+
                        "where pd.PARENTOBJ=mo.NAME  and pd.OWNERNAME like "+quot+name+quot;
            }
            else
            {
                stmt = commonRel.query(sqlString,true);
                rs = stmt.getResultSet();
                if(rs != null )
                {
                    while(rs.next())
                    {
                        pollQuery.append(", "+quot+rs.getString(1)+quot);
                    }
                }

				String temp =pollQuery.toString();
				if(temp.startsWith(",")) temp = temp.substring(1);
					
                retQuery = "select * from PolledData where PARENTOBJ in ( "+temp+" ) and OWNERNAME like "+quot+name+quot;
            }
        }
        catch (SQLException sqle)
        {
            throw new NmsStorageException(sqle.getMessage(), sqle);
        } catch (TransactionException e2) {
            throw new UserTransactionException(e2.getMessage(), e2);
        } catch (UserTransactionException e3) {
            throw e3;
        } catch (Exception e1) { 
            throw new NmsStorageException(e1.getMessage(), e1);
        }finally
        {
            close(rs);
            closeStatement(stmt);
        }
        return retQuery;
    }

    /**
     * Deletes the POLLUSERPROPS rows named by an OR'ed list of key conditions after removing the
     * final 'or': for text ending ')  or ' the three characters before the last go, leaving ')  '.
     */
    private void deleteUserProps(StringBuffer userPropKey)
        throws NmsStorageException, UserTransactionException
    {
        int len = userPropKey.length();
        userPropKey.delete((len-4),(len-1));
        String mainQuery  = "delete from POLLUSERPROPS where ( "+userPropKey.toString()+" )";
        PreparedStatement ps = null;
        try
        {
            ps = commonRel.getPreparedStatement(mainQuery, false);
            commonRel.executeUpdate(ps);
        }finally
        {
            closePS(ps);
        }

    }
    /**
     * Deletes every PolledData row under the parent named in parentObjKey and under each object
     * returned by sqlString, together with the matching scheduler entries, user properties,
     * graph-to-poll maps and cache entries. TimesTen goes through handleBulkDeleteForTimesTen;
     * other databases delete scheduler rows first, then user properties and PolledData in a
     * database-specific form.
     */
    public void bulkDelete(String parentObjKey, String sqlString)
        throws NmsStorageException, UserTransactionException
    {
        String quot = "'";
        StringBuffer pollQuery = new StringBuffer();
        String mainQuery = "";
        String ownername = "";
        int pdCount = 0;
        String name = "NULL";
        String parentname = "";
        String tempString = "";
        // Poll IDs whose graph-to-poll mappings have to be deleted.
        List<Long> pollIDs = new ArrayList<Long>();

        if(parentObjKey != null || parentObjKey.equalsIgnoreCase("NULL"))
        {
            StringTokenizer t = new StringTokenizer(parentObjKey, "\t");
            parentname = t.nextToken();
            if(t.countTokens()>0)
            name = t.nextToken();
            pollQuery.append(quot+parentname+quot);
        }

		if (PureServerUtils.getDatabaseName().equals("TIMESTEN"))
        {
            handleBulkDeleteForTimesTen(pollQuery, sqlString, parentname, name);
            return ;
        }  
		removeObjectSchedulers(sqlString, parentname, name);
        ResultSet rs = null;
		ResultSet rs1 = null;
        try
        {
            String databaseName = PureServerUtils.getDatabaseName();
            // With subquery support the row keys and ids are selected through a join with
            // sqlString; otherwise sqlString is run first and its names listed, after the parent,
            // in an IN clause.
            if(NmsUtil.isSubQuerySupported())
            {
				mainQuery = "select  pd.NAME , pd.AGENT , pd.OID , pd.OWNERNAME, ID from  ( "+sqlString+" ) as mo ,  PolledData pd "+
                    "where pd.PARENTOBJ=mo.NAME  and pd.OWNERNAME like "+quot+name+quot;
            }
            else
            {
				rs = commonRel.executeQueryStmt(sqlString);
				if(rs != null )
                {
                    while(rs.next())
                    {
                        pollQuery.append(", "+quot+rs.getString(1)+quot);
                    }
                }
                tempString =pollQuery.toString();
                if(tempString.startsWith(",")) tempString = tempString.substring(1);	
                close(rs);
				if(tempString.equals(""))
				{
					return ;
				}
				mainQuery = "select NAME , AGENT , OID ,OWNERNAME from PolledData where PARENTOBJ in ( "+tempString+
								" ) and OWNERNAME like "+quot+name+quot;
            }
            StringBuffer userPropKey = new StringBuffer();
            // Outside Oracle the keys of the rows to delete are read first, because the
            // POLLUSERPROPS conditions are built from them and the rows are gone after the
            // PolledData delete.
            if(!databaseName.equalsIgnoreCase("oracle"))
            {
                rs1 = commonRel.executeQueryStmt(mainQuery);

				if(rs1 != null)
				{
				    while(rs1.next())
                    {
                        ownername = rs1.getString(4);				
                      // Quotes in key values are doubled; for MySQL backslashes in the name are
                      // doubled too, since MySQL string literals treat a backslash as an escape.
                      String pdName = String.valueOf(rs1.getString(1)).replace("'", "''");
                      //get the poll ID to delete the graph-to-poll mappings.
                      pollIDs.add(Long.valueOf(rs1.getLong(5)));
                      if(databaseName.equalsIgnoreCase("MYSQL"))
                      {
                        pdName = pdName.replaceAll("\\\\", "\\\\\\\\");
                      }
                      userPropKey.append("( NAME="+quot+pdName+quot+" and AGENT="+quot+String.valueOf(rs1.getString(2)).replace("'", "''")+quot+" and OID="+quot+String.valueOf(rs1.getString(3)).replace("'", "''")+quot);
                      if(ownername!= null && !ownername.equalsIgnoreCase("null"))
                          userPropKey.append(" and OWNERNAME="+quot+ownername.replace("'", "''")+quot);
                      userPropKey.append(" )  or ");
                      pdCount++;
                      // Every 250 keys the OR'ed conditions are deleted and the builder is cut
                      // back to its final character, a space, before more keys are collected.
                      if(pdCount == 250)
                      {
                          deleteUserProps(userPropKey);
                          int length = userPropKey.length();
                          userPropKey.delete(0,(length-1));
                          pdCount = 0;
                      }
                    }
               }
               close(rs1);
		    }

            String userprops = "";
            // Oracle deletes user properties by a (NAME, AGENT, OID) IN subquery and then
            // PolledData by parent, without reading keys.
            if(databaseName.equalsIgnoreCase("oracle"))
            {
                userprops = "delete from POLLUSERPROPS where ( NAME,AGENT,OID)  in ( select NAME,AGENT,OID from PolledData where PARENTOBJ in ( "+ sqlString + ")) ";

                mainQuery  = "delete from PolledData where PARENTOBJ in ( "+sqlString+" ) and OWNERNAME like "+quot+name+quot;
                commonRel.executeUpdateStmt(userprops);
            }
            else
             if(NmsUtil.isSubQuerySupported())
            {
				// Other subquery databases delete through a join with sqlString, while PostgreSQL
				// uses the IN form.
				mainQuery = "delete PolledData from PolledData INNER JOIN ( "+sqlString+" ) as mo ON mo.NAME=PolledData.PARENTOBJ "+
                    " and OWNERNAME like " + quot + name + quot;

                    if (databaseName.equalsIgnoreCase("postgresql"))
                        mainQuery  = "delete from PolledData where PARENTOBJ in ( "+sqlString+" ) and OWNERNAME like "+quot+name+quot;   
            }
            else
            {
                mainQuery  = "delete from PolledData where PARENTOBJ in ( "+tempString+" ) and OWNERNAME like "+quot+name+quot;
            }
            commonRel.executeUpdateStmt(mainQuery);   
            // The user properties collected after the last 250-key flush are deleted after the
            // PolledData rows.
            if(!databaseName.equalsIgnoreCase("oracle") && userPropKey.length()>1)
            {
                int len = userPropKey.length();
                userPropKey.delete((len-4),(len-1));
                mainQuery  = "delete from POLLUSERPROPS where ( "+userPropKey.toString()+" )";
                commonRel.executeUpdateStmt(mainQuery);
            }
             // For deleting graph-to-poll mappings for deleted polls.
             for(Long id:pollIDs){
            	 // Each collected poll id also loses its graph-to-poll map and its cache entry.
            	 OIDDataUtil.getInstance().deleteGraphToPollMap(id);
            	 // Deleting polls from cache.
            	 PolledDataCacheHandler.getInstance().deleteFromPolledDataCache(id);
             }
        } catch (SQLException e) {
            throw new NmsStorageException(e.getMessage(), e);
        }catch (UserTransactionException e2) { 
            throw e2;
        }catch (NmsStorageException e3) { 
            throw e3;
        }catch(Exception e){
               throw new NmsStorageException(e.getMessage(), e);
        } finally {
            close(rs);
			close(rs1);

        }
    }

    /**
     * Deletes ObjectSchedulerRUNNABLE rows whose VALUESTRING is the parent name or one of the
     * names from sqlString, each followed by a tab and the owner unless the owner is NULL. Oracle,
     * Solid and Sybase pass sqlString as a subquery; other databases run it first and list the
     * values.
     */
    private void removeObjectSchedulers(String sqlString,String parentName, String ownerName) throws NmsStorageException, UserTransactionException
    {
        String quot = "'";
        StringBuffer sb = new StringBuffer();
        if(!ownerName.equals("NULL"))
             parentName = parentName+"\t"+ownerName;
        sb.append(quot+parentName+quot);
        PreparedStatement ps=null;
        PreparedStatement ps1 = null;
        ResultSet rs = null;
        String query = "";

        try
        {
            String databaseName = PureServerUtils.getDatabaseName();
            if(databaseName.equalsIgnoreCase("oracle") || databaseName.equalsIgnoreCase("solid") || databaseName.equalsIgnoreCase("sybase"))
            {
                query = "delete from ObjectSchedulerRUNNABLE where VALUESTRING in ( "+sqlString+" )";
            }
            else
            {
                ps = commonRel.getPreparedStatement(sqlString, false);
                rs = commonRel.executeQuery(ps);
                if(rs != null)
                {
                    while(rs.next())
                    {
                        sb.append(", "+quot+rs.getString(1));
                        if(!ownerName.equals("NULL"))
                           sb.append("\t"+ownerName);
                        sb.append(quot);
                    }
                }
                close(rs);
                query = "delete from ObjectSchedulerRUNNABLE where VALUESTRING in ( "+sb.toString()+" )";
            }
            ps1 = commonRel.getPreparedStatement(query, false);
            commonRel.executeUpdate(ps1);
        }catch (UserTransactionException e2) { 
            throw e2;
        }catch (NmsStorageException e3) { 
            throw e3;
        }catch(Exception e){
            throw new NmsStorageException(e.getMessage(), e);
        } finally {
            close(rs);
            try { 
                if(ps!=null) { ps.close(); } 
                if(ps1!=null) { ps1.close(); }
            } catch (SQLException e) {  } 
        }
    }

	/**
	 * TimesTen form of bulkDelete: reads the object names from sqlString, deletes scheduler
	 * entries in groups of 200, then deletes the PolledData rows and their user properties for the
	 * parent and those names in groups of 50.
	 */
	void handleBulkDeleteForTimesTen(StringBuffer pollQuery, String sqlString, String parentName, String ownerName) throws NmsStorageException, UserTransactionException
	{
		String quot = "'";
		int noOfEntry = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector nameVector = null;
		StringBuffer deleteKey = new StringBuffer();

		if(!ownerName.equals("NULL"))
			parentName = parentName+"\t"+ownerName;
		deleteKey.append(quot+parentName+quot);

		try
		{
			ps = commonRel.getPreparedStatement(sqlString, false);
			rs = commonRel.executeQuery(ps);
			nameVector = new Vector();

			if(rs != null)
			{
				while(rs.next())
				{
					nameVector.addElement(rs.getString(1));
				}
			}
			closePS(ps);
			close(rs);

			Enumeration en = nameVector.elements();
			while(en.hasMoreElements())
			{
				String name = (String)en.nextElement();
				deleteKey.append(","+quot+name);
				if(!ownerName.equals("NULL"))
				   deleteKey.append("\t"+ownerName);
				deleteKey.append(quot);
				if(++noOfEntry == 200){
					deleteFromObjectSchedulerRunnable(deleteKey);
					int length = deleteKey.length();
					// The builder is cut to its last character, the closing quote of the previous
					// value, so the next append gives text like ','n2' and
					// deleteFromObjectSchedulerRunnable removes the comma and quote at index 1,
					// leaving 'n2'.
					deleteKey.delete(0,(length-1));
					noOfEntry = 0;
				}
			}
			// Whatever remains after the last full group is deleted; a one-character buffer holds
			// no name.
			if(deleteKey.length() > 1){
				deleteFromObjectSchedulerRunnable(deleteKey);
			}
			deleteFromPDAndPollUserProps(pollQuery, nameVector, ownerName);
		} catch (UserTransactionException e1) {
            throw e1;
        }catch(Exception e){
            throw new NmsStorageException(e.getMessage(), e);
        } finally {
            close(rs);
			closePS(ps);
        }
	}  // handleBulkDeleteForTimesTen ends...

	/**
	 * Deletes scheduler rows whose VALUESTRING is in the quoted list; a leading comma left by a
	 * group reset is removed first.
	 */
	void deleteFromObjectSchedulerRunnable(StringBuffer deleteKey) throws Exception
	{
		PreparedStatement ps = null;
		try{
			if(deleteKey.charAt(1) == ',')
				deleteKey.delete(1,3);
			String sqlString = "delete from ObjectSchedulerRUNNABLE where VALUESTRING in ("+deleteKey.toString()+")";
			
			ps = commonRel.getPreparedStatement(sqlString, false);
			commonRel.executeUpdate(ps);
			ps.close();
		} finally {
			closePS(ps);
		}
	}  // Delete from ObjectSchedulerRUNNABLE ends...
	
	/**
	 * Adds the object names after the parent in pollQuery and deletes in groups of 50; after each
	 * group a new empty buffer starts, and the leading comma that follows is stripped by
	 * deleteFromPolledDataAndPollUserProps.
	 */
	void deleteFromPDAndPollUserProps(StringBuffer pollQuery, Vector moVector, String ownerName) throws NmsStorageException, UserTransactionException
	{
		String quot = "'";
		int moCount = 0;
		try{
			Enumeration e = moVector.elements();
			while(e.hasMoreElements())
			{
				String moName  = (String)e.nextElement();
				pollQuery.append(","+quot+moName+quot);
				if(++moCount == 50){
					deleteFromPolledDataAndPollUserProps(pollQuery,ownerName);
					pollQuery = new StringBuffer();
					moCount = 0;
				}
			}
			if(pollQuery.length() >1)
				deleteFromPolledDataAndPollUserProps(pollQuery,ownerName);
		} catch (NmsStorageException e) {
            throw e;
        }catch( UserTransactionException e1){
          throw e1;
        }
	}  // Delete from PolledData And PollUserProps ends...

	/**
	 * For the parent names in pollQuery, reads the keys of rows with a matching owner, deletes
	 * their POLLUSERPROPS rows in groups of 20 keyed by name, agent and oid joined into one text,
	 * and then deletes the PolledData rows. Empty input does nothing.
	 */
	public void deleteFromPolledDataAndPollUserProps(StringBuffer pollQuery, String ownerName) throws NmsStorageException, UserTransactionException
	{
		String quot = "'";
		String tempString = "";
		int pdCount = 0;
		String mainQuery = "";
		PreparedStatement ps1 = null;		
		PreparedStatement ps2 = null;
		ResultSet rs1 = null;

		try{
			tempString =pollQuery.toString();
			if(tempString.startsWith(",")) tempString = tempString.substring(1);	
			if(tempString.equals("")) return;

			mainQuery = "select NAME, AGENT, OID, OWNERNAME from PolledData where PARENTOBJ in ("+tempString+") and OWNERNAME like " +quot+ ownerName +quot;
			StringBuffer userPropKey =  new StringBuffer();
			
			ps1 = commonRel.getPreparedStatement(mainQuery, false);
			rs1 = commonRel.executeQuery(ps1);
			ArrayList pdList = new ArrayList();
			if(rs1 != null)
			{
                while(rs1.next())
                {
					HashMap pdHash = new HashMap(4);
					pdHash.put("NAME",rs1.getString(1));
					pdHash.put("AGENT",rs1.getString(2));
					pdHash.put("OID",rs1.getString(3));
					pdHash.put("OWNERNAME",rs1.getString(4));
					pdList.add(pdHash);					
				}
           }
		   close(rs1);
		   closePS(ps1);
       
		   HashMap pdHash = null;
		   Iterator it = pdList.iterator();
		   while(it.hasNext()){
				pdHash = (HashMap)it.next();
				// The match key is name, agent and oid run together, such as 'n1a1o1', compared
				// with CONCAT of the same columns in deleteUserPropsForTimesTen.
				userPropKey.append(quot+pdHash.get("NAME"));
				userPropKey.append(pdHash.get("AGENT"));
				userPropKey.append(pdHash.get("OID"));		        
				userPropKey.append(quot+",");
				if(++pdCount == 20){
					deleteUserPropsForTimesTen(userPropKey);
					userPropKey = new StringBuffer();
					pdCount = 0;
				}
		   }	
		   if(userPropKey.length() > 1)
				deleteUserPropsForTimesTen(userPropKey);

		   mainQuery  = "delete from PolledData where PARENTOBJ in ("+tempString+" ) and OWNERNAME like "+quot+ownerName+quot;
		   ps2 = commonRel.getPreparedStatement(mainQuery, false);
		   commonRel.executeUpdate(ps2);
           closePS(ps2);
		} catch (UserTransactionException e1) { 
            throw e1;
        }catch (Exception e2) {
            throw new NmsStorageException(e2.getMessage(), e2);
        }finally {
            close(rs1);
			closePS(ps1);
			closePS(ps2);
        }
	} // deleteFromPolledDataAndPollUserProps ends...

	/**
	 * Removes the trailing comma and deletes the POLLUSERPROPS rows whose concatenated NAME, AGENT
	 * and OID is in the list.
	 */
	void deleteUserPropsForTimesTen(StringBuffer userPropKey) throws Exception
	{
		PreparedStatement ps = null;
		try{
			if(userPropKey.charAt(userPropKey.length()-1) == ',')
				userPropKey.deleteCharAt(userPropKey.length()-1);
			String mainQuery  = " delete from POLLUSERPROPS where (concat(concat(NAME,AGENT),OID)) in ("+userPropKey.toString()+")";

			ps = commonRel.getPreparedStatement(mainQuery, false);
			commonRel.executeUpdate(ps);
		} finally {
			closePS(ps);	
		}
	}  // deleteUserPropsForTimesTen ends...

	/**
	 * Builds PolledData objects from row properties, skipping rows without name, agent or oid;
	 * returns null for null input and an empty vector when no row qualifies.
	 */
	private Vector getPdsFromProperties(Vector v)
	{
		Vector pdVect = new Vector();
		if(v==null)
			return null;
		for(int i=0; i<v.size(); i++)
		{
			Properties p = (Properties) v.elementAt(i);
			
			if(p==null || p.getProperty("name")==null || p.getProperty("agent")==null || p.getProperty("oid")==null)
			{
				continue;
			}
			PolledData obj = new PolledData();
			obj.setName(p.getProperty("name"));
			obj.setAgent(p.getProperty("agent"));
			obj.setOid(p.getProperty("oid"));
			if(p.getProperty("ownerName")!=null && !p.getProperty("ownerName").equals("NULL"))
				obj.setOwnerName(p.getProperty("ownerName"));
			
			String s = p.getProperty("id");
			this.setIdForPoll(obj, s);

			obj.setProperties(p);
			PolledDataCacheHandler.getInstance().updateLastTimeValueFromCache(obj);
			pdVect.addElement(obj);
		}
		return pdVect;
	}

	/**
	 * Method to add/edit the default create schema.
	 */
	public void modifyDefaultCreateSchema(String schema) throws NmsStorageException, UserTransactionException
	{
		// Replaces the DEFAULT section of the schema file with the given schema and stores it in
		// StatsTables as 'default_schema'. The file is rewritten from its text before the first
		// <DEFAULT> line plus the new section, so anything after the old section is dropped.
		if(schema != null)
		{
			String contents = readDataBaseSchema();
			contents = contents + "<DEFAULT>\n";
			contents = contents + schema + "\n";
			contents = contents + "</DEFAULT>";
			writeDataBaseSchema(contents);
			updateCreateSchema("default_schema",schema);
		}
	}

	/**
	 * Replaces the StatsTables row of one table by a delete and then an insert; quotes in the name
	 * and schema are doubled.
	 */
	private void updateCreateSchema(String tName, String sch) throws NmsStorageException, UserTransactionException
	{
		String safeTName = String.valueOf(tName).replace("'", "''");
		String safeSch = String.valueOf(sch).replace("'", "''");
		String updateString = "delete from StatsTables where TableName='"+safeTName+"'";
		String insertString = "insert into StatsTables values ('"+safeTName+"','"+safeSch+"')";
		Statement stmt = null;
		Statement stmt1 = null;
		try
		{
			stmt = commonRel.query(updateString,true);
			if(stmt != null)
			{
				stmt.close();
			}
			stmt1 = commonRel.query(insertString,true);
		}
		catch(UserTransactionException e1)
		{
			throw e1;
		}
		catch(Exception e)
		{
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Exception while updating the create schema "),e);
			throw new NmsStorageException(e.getMessage(),e);
		}
		finally
		{
			if(stmt != null)
			{
				closeStatement(stmt);
			}
			if(stmt1 != null)
			{
				closeStatement(stmt1);
			}
		}
	}

	/**
	 * Returns the schema file's lines up to, but not including, the first <DEFAULT> line, each
	 * with a newline; null on a read error.
	 */
	private String readDataBaseSchema()
	{
		String filename = "";
		try
		{
			filename = FileConstants.DATABASE_SCHEMA_CONF;
			BufferedReader br = new BufferedReader(new InputStreamReader(CommonUtil.openFile(new File(filename))));
			String line = "";
			String stmt = "";
			while((line=br.readLine()) != null && !line.equals("<DEFAULT>"))
			{
				stmt = stmt + line +"\n";
			}
			return stmt;
		}
		catch(IOException e)
		{
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Exception while reading table names from StatsTables"), e);
		}
		return null;
	}

	/**
	 * Overwrites the schema file with the given text plus a line break.
	 */
	private void writeDataBaseSchema(String content) throws NmsStorageException
	{
		String filename = "";
		PrintWriter printwriter = null;
		try
		{
			filename = FileConstants.DATABASE_SCHEMA_CONF;
			printwriter = new PrintWriter(new BufferedWriter(new FileWriter(filename)));
			printwriter.println(content);
			printwriter.flush();
		}
		catch(Exception e)
		{
			throw new NmsStorageException(e.getMessage(), e);
		}
		finally
		{
			if(printwriter != null)
			{
				printwriter.close();
			}
		}
	}

	/**
	 * Method to add a create schema.
	 * @param tName - the name of the table. If <B>%<B> is there then it will automatically have the date appended to it when the table will be created. 
	 * @param cSchema - the create schema.
	 */
	public void addCreateSchema(String tName, String cSchema) throws NmsStorageException, UserTransactionException
	{
		// Keeps the schema in memory for createDynamicTable and the daily table loop, and persists
		// it in StatsTables.
		createSchemas.put(tName,cSchema);
		updateCreateSchema(tName,cSchema);
	}

	/**
	 * Creates a table from its stored schema unless the name, or the name with 'l_' or 's_', is
	 * already in alltablesvect. The schema text after its first '>' follows the table name, and a
	 * trailing '%' in the name becomes today's M_D_YYYY, so MYTAB% with schema 'x> (A INT)' gives
	 * 'create table MYTAB' plus the date plus ' (A INT)'; the name joins alltablesvect only after
	 * the create succeeds.
	 */
	public void createDynamicTable(String tabName) throws NmsStorageException, UserTransactionException
	{
            //Checking for table existence in the local vector of tables
		if(alltablesvect.contains(tabName) || alltablesvect.contains("l_"+tabName) || alltablesvect.contains("s_"+tabName))
		{
			return; 		
		}
		String schema = null;
		Statement stmt = null;
		int flag = 1;
		Calendar cal = Calendar.getInstance();
		String curDate = cal.get(Calendar.MONTH) + 1 + "_" + cal.get(Calendar.DATE) + "_" + cal.get(Calendar.YEAR);

		try
		{
			if(!createSchemas.containsKey(tabName))
			{
				schema = null;
			}
			else
			{
				schema = (String) createSchemas.get(tabName);
			}
		}
		catch(Exception e)
		{
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString(" Exception while creating the table ")+tabName+NmsUtil.GetString(". There is no schema available for this table. Add the schema and try."),null);
			throw new NmsStorageException(e.getMessage(),e);
		}
		schema = tabName + schema.substring(schema.indexOf('>') + 1);
		if(tabName.indexOf('%') > -1)
		{
			schema = tabName.substring(0, tabName.length() - 1) + curDate + schema.substring(schema.indexOf('%') + 1);
		}
		try
		{
			schema = "create table "+schema;
			// This create goes through Collector.porelapi rather than commonRel.
			stmt = Collector.porelapi.query(schema,true);
			alltablesvect.addElement(tabName);
			if(stmt != null)
			{
				stmt.close();
			}
		}
		catch(UserTransactionException e1)
		{
			throw e1;
		}
		catch(Exception e)
		{
			throw new NmsStorageException("Exception while creating the table "+tabName+". This table already exists or there may be syntax error in your schema."+e.getMessage(),e);
		}
		finally
		{
			closeStatement(stmt);
		}
	}

	/**
	 * Method to return the create schema for a table.
	 */
	public String getCreateSchema(String tabName)
	{
		String schema = null;
		schema = (String) createSchemas.get(tabName);
		return schema;
	}

    public void createTable(String tName) throws NmsStorageException, UserTransactionException
    {
		createDynamicTable(tName);
    }

	/**
	 * Loads every StatsTables row into createSchemas and appends its name to alltablesvect; errors
	 * are logged.
	 */
	private void readTablesFromDatabase()
	{
		String sqlForRead = "";
		ResultSet rs = null;
		Statement stmt = null;
		try
		{
			sqlForRead = "select * from StatsTables";			
			stmt = commonRel.query(sqlForRead,true);
			rs = stmt.getResultSet();
			if(rs != null)
			{
				while(rs.next())
				{
					String tablename = rs.getString(1);
					String schema = rs.getString(2);
					createSchemas.put(tablename,schema);
					alltablesvect.addElement(tablename);

				}
			}
		}
		catch(Exception e)
		{
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString(" Exception while reading TableNames from table")+e,null);			
		}
		finally
		{
			this.close(rs);
			this.closeStatement(stmt);
		}
	}

	/**
	 * Sets the active flag of a policy's rows. With Collector.enableActive, true re-activates only
	 * rows whose status flags are all 'true' and whose policy name equals poName, while false
	 * clears rows matching poName as a LIKE pattern; without it the LIKE statement writes either
	 * value.
	 */
	public void updateStatusForPO(String poName, boolean status) throws NmsStorageException, UserTransactionException
	{
		if(poName == null)
			return;

		if(Collector.enableActive)			
		{                    
			
			PreparedStatementWrapper preStWrapperTrue = null;
			PreparedStatementWrapper preStWrapperFalse = null;
			try
			{
				preStWrapperTrue = commonRel.fetchPreparedStatement(idForPsForUpdateStatusTrue);
				preStWrapperFalse = commonRel.fetchPreparedStatement(idForPsForUpdateStatus);
			}
			catch(TransactionException e1)
			{
				e1.printStackTrace();
				throw new UserTransactionException(e1.getMessage(),e1);
			}
			PreparedStatement psForUpdateStatusTrue = preStWrapperTrue.getPreparedStatement();
			PreparedStatement psForUpdateStatusFalse = preStWrapperFalse.getPreparedStatement();
			try
			{
								
				if(status)
				{
					psForUpdateStatusTrue.setString(1, poName);
					commonRel.executeUpdate(psForUpdateStatusTrue);
				}
				else // Update only the incoming PO Name to false
				{
					psForUpdateStatusFalse.setString(1, "false");
					psForUpdateStatusFalse.setString(2, poName);
					commonRel.executeUpdate(psForUpdateStatusFalse);
				}
			}
			catch(UserTransactionException e)
			{
				throw e;
			}
			catch(Exception e)
			{
				throw new NmsStorageException(e.getMessage(),e);
			}
			finally
			{
				returnPreparedStatement(preStWrapperTrue);
				returnPreparedStatement(preStWrapperFalse);
			}
			
			return;
		} 
		PreparedStatementWrapper preSt = null;
		try
		{
			preSt = commonRel.fetchPreparedStatement(idForPsForUpdateStatus);
		}
		catch(TransactionException e1)
		{
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(),e1);
		}
		PreparedStatement psForUpdateStatus = preSt.getPreparedStatement();
		
		try
		{
			if(poName != null)
			{
				psForUpdateStatus.setString(2, poName);
				if(status)
				{
					psForUpdateStatus.setString(1, "true");
				}
				else
				{
					psForUpdateStatus.setString(1, "false");
				}
				commonRel.executeUpdate(psForUpdateStatus);
			}
		}
		catch(UserTransactionException e1)
		{
			throw e1;
		}
		catch(Exception e)
		{
			throw new NmsStorageException(e.getMessage(),e);
		}
		finally
		{
			returnPreparedStatement(preSt);
		}
	}

	/**
	 * Returns keys, the parent alone or the parent, a tab and the owner, of distinct parent
	 * objects, for all rows when oldMOs is true or for one policy pattern otherwise; rows with an
	 * empty parent are skipped and an owner stored as 'null' is left off. Returns null when no
	 * query ran.
	 */
	public Vector getParentObjsForPO(String poName, boolean oldMOs) throws NmsStorageException, UserTransactionException
	{
		PreparedStatementWrapper preSt = null;
		PreparedStatementWrapper preSt1 = null;
		try
		{
			preSt = commonRel.fetchPreparedStatement(idForPsToGetDistinctParentObjs);
			preSt1 = commonRel.fetchPreparedStatement(idForPsToGetMONamesForPO);
		}
		catch(TransactionException e1)
		{
			returnPreparedStatement(preSt);
			returnPreparedStatement(preSt1);
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(),e1);
		}
		PreparedStatement psToGetDistinctParentObjs = preSt.getPreparedStatement();
		PreparedStatement psToGetMONamesForPO = preSt1.getPreparedStatement();
		ResultSet rs = null;
		Vector v = null;
		try
		{
			if(oldMOs)
			{
				rs = commonRel.executeQuery(psToGetDistinctParentObjs);
			}
			else
			{
				if(poName != null)
				{
					psToGetMONamesForPO.setString(1, poName);
					rs = commonRel.executeQuery(psToGetMONamesForPO);
				}
			}
			String ownername = "";
			String key = "";
			if(rs != null)
			{
				v = new Vector();
				while (rs.next())
				{
					if(rs.getString(1) == null || rs.getString(1).equals(""))
					{
						continue;
					}
					key = rs.getString(1);
					ownername = rs.getString(2);
					if(!ownername.equalsIgnoreCase("null"))
						{
						key += ("\t"+ownername);
						}
					v.addElement(key);
				}
			}
		}
		catch(UserTransactionException e1)
		{
			throw e1;
		}
		catch(Exception e)
		{
			throw new NmsStorageException(e.getMessage(),e);
		}
		finally
		{
			close(rs);
			returnPreparedStatement(preSt);
			returnPreparedStatement(preSt1);
		}
		return v;
	}

	/**
	 * Builds an OR'ed SQL condition naming the NAME, AGENT, OID and, when set, OWNERNAME of each
	 * row for a policy and optional name pattern, for use against POLLUSERPROPS; an empty string
	 * when nothing matches or poName is null.
	 */
	public String getPDKeys(String poName, String oidName) throws NmsStorageException, UserTransactionException
	{
		String quot = "'";
		ResultSet rs = null;
		String pdkey = "";
		PreparedStatementWrapper preSt = null;
		PreparedStatementWrapper preSt1 = null;
		try
		{
			preSt = commonRel.fetchPreparedStatement(idForPsToGetPDKeyForOID);
			preSt1 = commonRel.fetchPreparedStatement(idForPsToGetPDKeyForPD);
		}
		catch(TransactionException e1)
		{
			returnPreparedStatement(preSt);
			returnPreparedStatement(preSt1);
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(),e1);
		}
		PreparedStatement psToGetPDKeyForOID = preSt.getPreparedStatement();
		PreparedStatement psToGetPDKeyForPD = preSt1.getPreparedStatement();
		try
		{
			if(poName != null)
			{
				if(oidName != null)
				{
					psToGetPDKeyForOID.setString(1, poName);
					psToGetPDKeyForOID.setString(2, oidName);
					rs = commonRel.executeQuery(psToGetPDKeyForOID);
				}
				else
				{
					psToGetPDKeyForPD.setString(1, poName);
					rs = commonRel.executeQuery(psToGetPDKeyForPD);
				}
				if(rs != null)
				{
					String ownername = "";
					String name = "";
					String agent = "";
					String oid = "";
					StringBuffer buf = new StringBuffer();
					while(rs.next())
					{
						
						name = rs.getString(1);
						agent = rs.getString(2);
						oid = rs.getString(3);
						buf.append(" ( ");
						buf.append("NAME="+quot+name+quot+" and ");
						buf.append("AGENT="+quot+agent+quot+" and ");
						buf.append("OID="+quot+oid+quot);
						ownername = rs.getString(4);
						if(ownername != null && !ownername.equalsIgnoreCase("null"))
						{
							buf.append(" and ");
							buf.append("OWNERNAME="+quot+ownername+quot);
						}
						buf.append(" ) or  ");	
					}
					// The final ' ) or  ' loses its 'or' and one space, leaving ' )  '.
					if(buf.length() > 0)
					{
						buf.delete(buf.length()-4, buf.length()-1);
						pdkey = buf.toString();
					}					
				}				
			}
		}
		catch(UserTransactionException e1)
		{
			throw e1;
		}
		catch(Exception e)
		{
			throw new NmsStorageException(e.getMessage(),e);
		}
		finally
		{
			close(rs);
			returnPreparedStatement(preSt);
			returnPreparedStatement(preSt1);
		}
		return pdkey;		
	}

	/**
	 * Deletes the rows of one policy and OID name pattern together with their user properties;
	 * both names are needed. On TimesTen the user properties go first; elsewhere the key
	 * conditions are read before the rows are deleted, because the user-property delete is built
	 * from them.
	 */
	public void deletePDsForPO(String poName, String oidName) throws NmsStorageException, UserTransactionException
	{
		String quot = "'";
		String deleteString = "";
		PreparedStatementWrapper preSt = null;
		PreparedStatement psToRemoveUserProp = null;
		try
		{
			preSt = commonRel.fetchPreparedStatement(idForPsToDeletePDs);
		}
		catch(TransactionException e1)
		{
			e1.printStackTrace();
			throw new UserTransactionException(e1.getMessage(),e1);
		}
		PreparedStatement psToDeletePDs = preSt.getPreparedStatement();
		try
		{

			if(poName != null && oidName != null)
			{
				if(PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN"))
				{
					this.handleDeleteUserPropsForTimesTen(poName, oidName);
					psToDeletePDs.setString(1, poName);
					psToDeletePDs.setString(2, oidName);
					commonRel.executeUpdate(psToDeletePDs);
				}
				else
				{
					deleteString=getPDKeys(poName, oidName);
					psToDeletePDs.setString(1, poName);
					psToDeletePDs.setString(2, oidName);
					commonRel.executeUpdate(psToDeletePDs);
					if(!deleteString.equals(""))
					{
						String sqlString  = "delete from POLLUSERPROPS where ( " + deleteString + ")";
						psToRemoveUserProp = commonRel.getPreparedStatement(sqlString, false);
						commonRel.executeUpdate(psToRemoveUserProp);
					}
				}
			}

		}
		catch(UserTransactionException e2)
		{
			throw e2;
		}
		catch(Exception e)
		{
			throw new NmsStorageException(e.getMessage(),e);
		}
		finally
		{
			closePS(psToRemoveUserProp);
			returnPreparedStatement(preSt);
		}

		
	}

	/**
	 * Method to modify a particular column in PolledData Table for objects belonging to the PO. 
	 * @param poName - The name of the PollingObject whose objects are to be modified.
	 * @param oidname - The OID name of the OID in the PO. If this value is left <code>null</code>. all OIDs are updated.
	 * @param props - The Properties of the OIDs to be set.
	 * The string will be in the format <code>"PROPNAME='PROPVALUE',PROPNAME='PROPVALUE',...</code>
	 */
	public void modifyPropsForPO(String poName, String oidname, String props) throws NmsStorageException, UserTransactionException
	{
		// Runs 'update PolledData set' with the caller's props text as given, after dropping a
		// trailing comma, for rows whose policy, and optionally name, match as LIKE patterns;
		// quotes in the names are doubled, and a null poName or props does nothing.
		String quot = "'";
		PreparedStatement ps = null;
		PreparedStatement ps1 = null;
	
		

		try
		{
			if(poName != null && props != null)
			{
				if(props.endsWith(","))
					props = props.substring(0,props.length()-1);

				String sqlString ="";						
							
				if(oidname != null)
				{
					sqlString = "update PolledData set "+props+" where ("+RelationalUtil.getAlias("policyName")+" like " + quot+ poName.replace("'", "''") + quot + " and " + RelationalUtil.getAlias("name") + " like " + quot+ oidname.replace("'", "''") +quot+ ")";
					ps = commonRel.getPreparedStatement(sqlString, false);
					commonRel.executeUpdate(ps);
				}
				else
				{
					sqlString = "update PolledData set "+props+" where ("+RelationalUtil.getAlias("policyName")+" like " + quot+ poName.replace("'", "''") + quot +")";
						ps1 = commonRel.getPreparedStatement(sqlString, false);
						commonRel.executeUpdate(ps1);
				}	
			}
		}
		catch(UserTransactionException e1)
		{
			throw e1;
		}
		catch(Exception e)
		{
			throw new NmsStorageException(e.getMessage(),e);
		}
		finally
		{
			closePS(ps);
			closePS(ps1);
		}
	}

	public void updateTimevalForPO(String name, String oidname, long time) throws NmsStorageException, UserTransactionException
	{
		Statement stmt = null;
		
		String sqlString = "";
		
		if(name != null)
		{
			// Sets TIMEVAL for a policy, or one OID name within it, matched by equality; with
			// Collector.enableActive only active rows change. Quotes in the names are doubled.
			String safeName = name.replace("'", "''");
			if(Collector.enableActive)			
			{
				if(oidname != null)
				{
					sqlString = "update PolledData set TIMEVAL="+time+" where ( "+quot+RelationalUtil.getAlias("policyName")+quot+"='"+safeName+"' AND\t"+quot+RelationalUtil.getAlias("name")+""+quot+"='"+oidname.replace("'", "''")+"' AND "+quot+RelationalUtil.getAlias("active")+quot+"='true')";
				}
				else
				{
					sqlString = "update PolledData set TIMEVAL="+time+" where ( "+quot+RelationalUtil.getAlias("policyName")+quot+"='"+safeName+"' AND "+quot+RelationalUtil.getAlias("active")+quot+"='true')";
				}
			}  
			else
			{
				if(oidname != null)
				{
					sqlString = "update PolledData set TIMEVAL="+time+" where ( "+quot+RelationalUtil.getAlias("policyName")+quot+"='"+safeName+"' AND "+quot+RelationalUtil.getAlias("name")+quot+"='"+oidname.replace("'", "''")+"' )";
				}
				else
				{
					sqlString = "update PolledData set TIMEVAL="+time+" where ( "+quot+RelationalUtil.getAlias("policyName")+quot+"='"+safeName+"' )";
				}
			}
			try
			{
				stmt = commonRel.query(sqlString,true);
			}
			catch(Exception sqle)
			{
				throw new NmsStorageException(sqle.getMessage(),sqle);
			}
			finally
			{
				closeStatement(stmt);
			}
		}
	}

	/**
	 * Method to delete PolledData for a particular Agent.
	 */
	public Vector deletePoll(String agent) throws NmsStorageException, UserTransactionException
	{
		// Reads, then deletes, all rows whose agent matches as a LIKE pattern, returning the
		// removed rows as PolledData, or null when none matched or agent is null.
		Vector pdVect = null;
		Statement stmt = null;
		Statement stmt1 = null;
		ResultSet rs = null;
		
			if(agent != null)
			{
				String safeAgent = agent.replace("'", "''");
				String selectString = "select * from PolledData where agent like '"+safeAgent+"'";
				String deleteString = "delete from PolledData where agent like '"+safeAgent+"'";
				try
				{
					stmt = commonRel.query(selectString, true);
					rs = stmt.getResultSet();
					Vector v = formProperties(rs);
					this.close(rs);
					pdVect = getPdsFromProperties(v);
					stmt1 = commonRel.query(deleteString, true);					
				}
				catch(SQLException sqle)
				{
					throw new NmsStorageException(sqle.getMessage(),sqle);
				}
				finally
				{
					this.close(rs);
					if(stmt!=null)
					closeStatement(stmt);
					if(stmt1!=null)
					closeStatement(stmt1);					
				}				
			}
		return pdVect;
		
	}

	/**
	 * Method to delete all polled objects belonging to a particular poll.
	 */
	public void deletePolledDatas(String pollingObjname) throws NmsStorageException, UserTransactionException
	{
		// Deletes all rows of a policy and their user properties. On TimesTen user properties go
		// first; elsewhere the key conditions are read first and nothing is deleted when no row
		// matches.
		Statement stmt = null;
		Statement stmt1 = null;
		String sqlString = "";
		try
		{
			if(PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN"))
			{
				this.handleDeleteUserPropsForTimesTen(pollingObjname, null);
				sqlString = "delete from PolledData where POLICYNAME like '"+String.valueOf(pollingObjname).replace("'", "''")+"'";
				stmt = commonRel.query(sqlString,true);
				if(stmt != null)
				closeStatement(stmt);		
			}
			else
			{
			String PDkeys = this.getPDKeys(pollingObjname, null);
				if(!PDkeys.equals(""))
			{
				sqlString = "delete from PolledData where POLICYNAME like '"+pollingObjname.replace("'", "''")+"'";
					stmt = commonRel.query(sqlString,true);
					if(stmt != null)
				closeStatement(stmt);
				sqlString  = "delete from POLLUSERPROPS where ( " + PDkeys + ")";
					stmt1 = commonRel.query(sqlString,true); 
				if(stmt1 != null)
			    closeStatement(stmt1);
			}
		}
		}
		finally
		{		
			closeStatement(stmt);
			closeStatement(stmt1);
		}
	}

    /**
     * Reads the keys of a policy's rows, or of one OID name when given, and deletes their
     * POLLUSERPROPS rows in groups of 20, matching NAME, AGENT and OID run together.
     */
    private void handleDeleteUserPropsForTimesTen(String poName, String oidName) throws NmsStorageException, UserTransactionException {
        String quot = "'";
        int pdCount = 0;
        ResultSet rs = null;
        StringBuffer userPropKey = new StringBuffer();
        PreparedStatementWrapper preSt = null;
        PreparedStatementWrapper preSt1 = null;
        try {
            preSt = commonRel.fetchPreparedStatement(idForPsToGetPDKeyForOID);
            preSt1 = commonRel.fetchPreparedStatement(idForPsToGetPDKeyForPD);
        } catch (TransactionException e1) {
            returnPreparedStatement(preSt);
            returnPreparedStatement(preSt1);
            e1.printStackTrace();
            throw new UserTransactionException(e1.getMessage(),e1);
        }
        PreparedStatement psToGetPDKeyForOID=preSt.getPreparedStatement();
        PreparedStatement psToGetPDKeyForPD=preSt1.getPreparedStatement();

        try {
            if (poName != null) {
                if (oidName != null) {
                    psToGetPDKeyForOID.setString(1, poName);
                    psToGetPDKeyForOID.setString(2, oidName);
                    rs = commonRel.executeQuery(psToGetPDKeyForOID);
                } else {
                    psToGetPDKeyForPD.setString(1, poName);
                    rs = commonRel.executeQuery(psToGetPDKeyForPD);
                }
                HashMap pdHash = null;
                ArrayList pdList = new ArrayList();
                if(rs!=null) {
                    while (rs.next()) {
                        pdHash = new HashMap(4);
                        pdHash.put("NAME", rs.getString(1));
                        pdHash.put("AGENT", rs.getString(2));
                        pdHash.put("OID", rs.getString(3));
                        pdHash.put("OWNERNAME", rs.getString(4));
                        pdList.add(pdHash);
                    }
                }
                returnPreparedStatement(preSt);
                returnPreparedStatement(preSt1);
                Iterator it = pdList.iterator();
                while (it.hasNext()) {
                    pdHash = (HashMap) it.next();
                    userPropKey.append(quot + pdHash.get("NAME"));
                    userPropKey.append(pdHash.get("AGENT"));
                    userPropKey.append(pdHash.get("OID"));
                    userPropKey.append(quot + ",");
                    if (++pdCount == 20) {
                        deleteUserPropsForTimesTen(userPropKey);
                        userPropKey = new StringBuffer();
                        pdCount = 0;
                    }
                }
                if (userPropKey.length() > 1) {
                    deleteUserPropsForTimesTen(userPropKey);
                }
            }
        } catch(UserTransactionException e1) {
            throw e1;
        } catch (Exception e) {
            throw new NmsStorageException(e.getMessage(), e);
        } finally {
            close(rs);
            returnPreparedStatement(preSt);
            returnPreparedStatement(preSt1);
        }
    }

    /**
     * Close helpers ignore null and swallow any error so they can run in finally blocks.
     */
    private void closePS(PreparedStatement ps) {
        try {
            if (ps != null) {
                ps.close();
            }
        } catch (Exception e) {
            //On exception ignored
        }
    }

    private void closeStatement(Statement st) {
        try {
            if (st != null) {
                st.close();
            }
        } catch (Exception e) {
            //On exception ignored
        }
    }

    /**
     * Hands a borrowed statement back to commonRel; a failure is logged.
     */
    private void returnPreparedStatement(PreparedStatementWrapper preSt) {
        try {
            if (preSt != null) {
                commonRel.returnPreparedStatement(preSt);
            }
        } catch (NmsStorageException e) {
          NmsLogMgr.POLLERR.fail(e.getMessage(), e);
        }
    }

    /**
     * Earliest TIMEVAL among rows whose policy matches name as a LIKE pattern; 0 when none match,
     * since a NULL MIN reads as 0.
     */
    public long getMinTimevalOfPO(String name) throws NmsStorageException,
    UserTransactionException {
PreparedStatement ps = null;
ResultSet rs = null;
long l = 0;
try {
    String sqlString = "select min(TIMEVAL) from PolledData where POLICYNAME like ? ";
    ps = commonRel.getPreparedStatement(sqlString, false);
    ps.setString(1, name);
    rs = commonRel.executeQuery(ps);
    if (rs.next()) {
        if (PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN")) {
            String temp = rs.getString(1);
            if ((temp != null) && (!temp.equalsIgnoreCase("null"))) {
                l = Long.parseLong(temp);
            }
        } else {
            l = rs.getLong(1);
        }
    }
} catch(UserTransactionException e1) {
    throw e1;
} catch(NmsStorageException e2) {
  throw e2;
} catch (Exception e) {
    throw new NmsStorageException(e.getMessage(), e);
} finally {
    close(rs);
    closePS(ps);
}
return l;
}


/**
 * Smallest PERIOD of any row, or 0 when there are no rows or the query fails.
 */
public long getMinPeriod() {
String sqlString = "select min(PERIOD) from PolledData";
Statement stmt = null;
ResultSet rs = null;
try {
    stmt = commonRel.query(sqlString, false);
    rs = stmt.getResultSet();
    if (rs != null && rs.next()) {
        if (PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN")) {
            int temp = rs.getInt(1);
            return (new Integer(temp)).longValue();
        } else {
            long temp = rs.getLong(1);
            return temp;
        }
    }
} catch (Exception e) {
    NmsLogMgr.POLLERR.fail("Error getting Minimum Period " + e.getMessage(), e);

} finally {
    close(rs);
    closeStatement(stmt);
}
return 0;
}

    /**
     * Writes one PollIDToKeyMap row for a PolledData; null strings are stored as the text NULL.
     */
    private void addRecoveryPolledData(Object obj) throws NmsStorageException, UserTransactionException {
        PolledData pd = (PolledData) obj;
        PreparedStatementWrapper preSt = null;
        try {
            preSt = commonRel.fetchPreparedStatement(idForPsToAddRecoveryPD);
        } catch (TransactionException e1) {
            e1.printStackTrace();
            throw new UserTransactionException(e1.getMessage(),e1);
        }
        PreparedStatement psToAddRecoveryPds=preSt.getPreparedStatement();
        if (psToAddRecoveryPds != null) {
            try {
                psToAddRecoveryPds.setString(1, db2str(pd.getName())); // NAME
                psToAddRecoveryPds.setLong(2, pd.getId()); // ID
                psToAddRecoveryPds.setString(3, db2str(pd.getAgent())); // AGENT
                psToAddRecoveryPds.setString(4, db2str(pd.getOid())); // OID
                psToAddRecoveryPds.setString(5, db2str(pd.getStatsDataTableName()));//DBTABLE
                psToAddRecoveryPds.setString(6, db2str(pd.getOwnerName()));
                commonRel.executeUpdate(psToAddRecoveryPds);
            } catch(UserTransactionException e1) {
                throw e1;
            } catch (Exception e) {
                throw new NmsStorageException(e.getMessage(), e);
            } finally {
                returnPreparedStatement(preSt);
            }
        }
    }

    private String db2str(String str){
        if(str==null) return "NULL";
        return str;
    }

    public void setRecoverOldData(boolean recover){
        storeKeys=recover;
    }
    
    /**
     * Records an id alone in PollIDToKeyMap so getMaxId counts it; errors are printed, not thrown.
     */
    public void saveMaxId(long id){
        PolledData pd=new PolledData();
        pd.setId(id);
        try {
            addRecoveryPolledData(pd);
        } catch (NmsStorageException ne) {
            ne.printStackTrace();
        } catch (UserTransactionException e2) {
            e2.printStackTrace();
        }
    }
    
    /**
     * Begins a transaction; NotSupportedException is swallowed and any other failure becomes
     * UserTransactionException.
     */
    public void txnBegin() throws UserTransactionException{
        try {
            transapi.begin();
        } catch (javax.transaction.NotSupportedException nse) {
        }catch (Exception e) {
            throw new UserTransactionException(e.getMessage(), e);
          }
    }
    
    /**
     * Same as txnBegin() with a timeout passed to the transaction API.
     */
    public void txnBegin(int timeout) throws UserTransactionException{
        try {
            transapi.begin(timeout);
        } catch (NotSupportedException nse){
        }catch (Exception e) {
            throw new UserTransactionException(e.getMessage(), e);
        }
    }
    
    public void txnRollback(String str) throws UserTransactionException{
        transapi.rollback(str);
    }
    
    /**
     * Commits, turning every failure, heuristic outcomes included, into UserTransactionException.
     */
    public void txnCommit() throws UserTransactionException{
        try {
            transapi.commit();
        } catch (HeuristicRollbackException hre) {
           throw  new UserTransactionException(hre.getMessage(),hre);
        } catch (HeuristicMixedException hme) {
            throw  new UserTransactionException(hme.getMessage(),hme);
        } catch (Exception e) {
          throw new UserTransactionException(e.getMessage(), e);
        }
    }

    //Observer related

    public void notifyBulkObservers(List<String> insertStmts) {
        // Passes the same insert list to each registered observer in turn.
        Enumeration<BulkPollObserver> en = bulkPollObs.elements();
        while (en.hasMoreElements()) {
            BulkPollObserver bulkpollob = en.nextElement();
            bulkpollob.bulkUpdate(insertStmts);
        }
    }

    /**
     * Holds at most one observer per class name.
     */
    private Hashtable<String, BulkPollObserver> bulkPollObs = new Hashtable<String, BulkPollObserver>();

    /**
     * A second observer of an already registered class is logged and ignored; null is logged with
     * the same message.
     */
    public void addObserver(BulkPollObserver bulkpollob) {
        if (bulkpollob != null) {
            String obClass = bulkpollob.getClass().getName();
            if (bulkPollObs.containsKey(obClass)) {
                NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Error : BulkPollObserver already registered for notification :") + obClass, null);
            } else {
                bulkPollObs.put(obClass, bulkpollob);
            }
        } else {
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Error : BulkPollObserver already registered for notification :") + " ", null);
        }

    }

    /**
     * Removes whichever observer is registered under the given observer's class name.
     */
    public void deleteObserver(BulkPollObserver bulkpollob) {

        bulkPollObs.remove(bulkpollob.getClass().getName());
    }

    static {
        // Runs once at class load, so referenceTime is the load time.
        if (referenceTime == 0) {
            referenceTime = (new Date()).getTime();
        }
    }
    static boolean perf_firstTime = true;
    static long periodiccounter = 0;
    static long startTime = 0;
    static long startPeriodicLogTime = 0;
    static long onemore = 0;

    /**
     * Handler for server role 1: ignores pollId and date and returns the ARCHIVETABLENAME of the
     * STATSDATA_HOURLY entry in MetaTable whose ENDTIME is -1, or null when there is none or the
     * query fails.
     */
    class StatsTableHandlerForCS extends StatsTableHandler {

        protected String getStatsTableName(long pollId, String dateStr) {
            String query = "select ARCHIVETABLENAME from MetaTable where LOOKUPTABLENAME = 'STATSDATA_HOURLY' and MetaTable.ENDTIME = -1";
            ResultSet rs = null;
            try {
                rs = NmsUtil.relapi.query(query);
                if (rs.next()) {
                    return rs.getString(1);
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //To log the data poll rate

    private void calculateRate(int sizeData) {
    // Computes records per second since the previous call, so 500 records over 2000 ms give 250,
    // and starts the next window.
    long currenttime = System.currentTimeMillis();
    long elapsedtime = currenttime - startPeriodicLogTime;
    try {

        if (elapsedtime > 0) {
            long l = (1000L * sizeData) / elapsedtime;
        }
        startPeriodicLogTime = currenttime;
    } catch (Exception exc) {
        exc.printStackTrace();
    }
}

    /**
     * Reads the queue size, drop threshold and queue alarm limits from OPMEntityLimits and applies
     * the CLI ones to PollMgr; rows for other entities are read but ignored, a bad row is logged
     * and skipped, and a query failure is logged.
     */
    private void initMaxPollQueueSizeMap() {
        SelectQuery sq = new SelectQueryImpl(new Table("OPMEntityLimits"));
        sq.addSelectColumn(new Column("OPMEntityLimits", "*"));
        sq.setCriteria(new Criteria(new Column("OPMEntityLimits", "ENTITYNAME"), "*MaxPollQueueSize", 2)
                .or(new Criteria(new Column("OPMEntityLimits", "ENTITYNAME"), "*PollDropThresholdLimit", 2))
                .or(new Criteria(new Column("OPMEntityLimits", "ENTITYNAME"), "*PollQueueAlarm", 2)));
        try {
            DataObject dObj = DataAccess.get(sq);
            Iterator itr = dObj.getRows("OPMEntityLimits");
            while (itr.hasNext()) {
                try {
                    Row row = (Row) itr.next();

                    String entityName = row.get("ENTITYNAME").toString();
                    String range = row.get("RANGE").toString();

                    switch (entityName) {
                        case "CLIMaxPollQueueSize":
                            PollMgr.cliMaxPollQueueSize = Integer.parseInt(range);
                            break;
                        case "CLIPollDropThresholdLimit":
                            PollMgr.cliPollDropThresholdLimit = Integer.parseInt(range);
                            break;
                        case "CLIPollQueueAlarm":
                            // The alarm is on only when RANGE is exactly '1'.
                            PollMgr.cliPollQueueAlarmNeeded = range.equals("1");
                            break;
                    }
                } catch (Exception e) {
                    DataCollLogger.printErr(1, "Exception while getting values from OPMEntityLimits", e);
                }
            }
            DataCollLogger.printLog(1, "Max poll queue sizes -->"
                    + "CLI=" + PollMgr.cliMaxPollQueueSize + " , "
                    + "Poll drop threshold limits --> "
                    + "CLI=" + PollMgr.cliPollDropThresholdLimit + " , "
                    + "Poll queue alarm needed --> "
                    + "CLI=" + PollMgr.cliPollQueueAlarmNeeded);
        } catch (Exception ex) {
            DataCollLogger.printErr(1, "Exception thrown while querying OPMEntityLimits -->", ex);
        }

    }
    /**
     * Every pdUpdateInterval, swaps PollMgr's last-polled-value cache for a fresh map under the
     * cache write lock and writes the old map to the database while still holding that lock.
     */
    private class PolledDataUpdateThread extends Thread {

        @Override
        public void run() {
            NmsLogMgr.POLLUSER.log("CommonPollToRelational: PolledDataUpdateThread: run method invoked. "
                    + "pdUpdateInterval - " + pdUpdateInterval, 3);
            while (true) {
                try {
                    NmsLogMgr.POLLUSER.log("CommonPollToRelational: PolledDataUpdateThread in while loop.", 4);
                    long startTime = System.currentTimeMillis();
                    if (!PollMgr.lastPolledValuesCache.isEmpty()) {
                        try {
                            PollMgr.getPdCacheLock().getWriteLock();
                            Map lastPolledValues = PollMgr.lastPolledValuesCache;
                            PollMgr.lastPolledValuesCache = new HashMap();
                            CommonPollToRelational.this.updatePdCacheToDB(lastPolledValues);
                        } finally {
                            PollMgr.getPdCacheLock().releaseLock();
                        }
                    }
                    long endTime = System.currentTimeMillis();
                    long diff = endTime - startTime;
                    // Sleeps only for what is left of the interval, so 60000 ms minus 1500 ms of
                    // work gives 58500; an overrun starts the next round at once. Exceptions are
                    // printed and the loop continues.
                    long waitPeriod = pdUpdateInterval - diff;
                    if (waitPeriod > 0) {
                        Thread.sleep(waitPeriod);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

}
