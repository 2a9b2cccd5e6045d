package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.me.opmanager.server.audit.DataCollectionAudit;
import com.adventnet.nms.db.util.RelationalInterfaceImpl;
import com.adventnet.nms.db.util.SQLQueryGenerator;
import com.adventnet.nms.poll.BulkDataSaver;
import com.adventnet.nms.store.NameToClassName;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.ReadWriteLock;
import com.adventnet.nms.util.StatsTableCreatorIfc;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Persists polled data into relational storage.
 */
public class CommonPollToRelational implements PersistenceAPI {

  private boolean pollRestriction = false;
  private PollToRelationalAPI commonRel = null;
  String statsDataTableName ="STATSDATA%";
  private static String quot = "";

  NameToClassName objectType;
  private String currentdate = null;

  // PD Time Val update
  private long lastPdTime = 0;
  RelationalInterfaceImpl relIntf;
  Hashtable relobjects=new Hashtable(15);
  Hashtable tableProps=new Hashtable(15);
  UserTableProperties userTabProp=null;
  Hashtable fullClassNames = new Hashtable(15);
  SQLQueryGenerator sqlGen;
  private static Vector alltablesvect = new Vector();

  private static int idForPreparedStatementForLastValueUpdate;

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

  public static int idForInterfaceProps;
  public static int idForInterfaceProps1;
  public static int idForGetThresholds;
  public static int idForGetIntfThresholds;
  public static int idForUpdateThresholds;
  public static int idForGetMo;
  public static int idForGetInterfaceCount;
  public static int idForPdUpdate;

  private boolean storeKeys = false;

  private Integer syncInt = new Integer(1);

  private long pdUpdateInterval;

  private BulkDataSaver bulkDataSaver;

  private List<String> bulkinsVect = new ArrayList<>();

  private Object syncObj = new Object();

  private String databaseName = "";

  private DataCollectionAudit dcAudit = null;

  private ReadWriteLock rwLock = new ReadWriteLock();

  private TransactionAPI transapi = (NmsUtil.relapi).getTransactionAPI();

  static final String TABLEPREFIX="STATSDATA";
  static final String INSSTR = "insert into " ;
  static final String COLSTR = "  (POLLID,INSTANCE,TTIME,VAL) values(" ;
  static final String QUOTESTR1 = ",'";
  static final String QUOTESTR2 = "',";
  static final String QUOTESTR3 = ",";
  static final String CLOSEBRACKET=")";
  private String concatProbeKey = "_" + NmsUtil.getProbeKey();
  private StatsTableCreatorIfc statsTableCreator = null;
  public static HashMap<String, String> protoCollStatsMap = new HashMap<>();

}
