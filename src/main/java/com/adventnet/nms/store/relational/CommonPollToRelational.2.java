package com.adventnet.nms.store.relational;

import com.adventnet.me.opmanager.server.OpmRemotePoller;
import com.adventnet.me.opmanager.server.audit.DataCollectionAudit;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.db.util.RelationalInterfaceImpl;
import com.adventnet.nms.db.util.SQLQueryGenerator;
import com.adventnet.nms.poll.BulkDataSaver;
import com.adventnet.nms.poll.Collector;
import com.adventnet.nms.poll.PollMgr;
import com.adventnet.nms.store.NameToClassName;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.StatsTableCreatorIfc;
import com.me.opmanager.server.cache.PolledDataCacheUtil;
import java.util.Vector;

public class CommonPollToRelational implements PersistenceAPI
{
	private boolean pollRestriction = false;
	private PollToRelationalAPI commonRel = null;
	private static String quot = "";
	NameToClassName objectType;
	RelationalInterfaceImpl relIntf;
	SQLQueryGenerator sqlGen;

	private static Vector alltablesvect = new Vector<>();

	private static int idForPreparedStatementForLastValueUpdate;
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

	private BulkDataSaver bulkDataSaver;

	private String databaseName = "";

	private DataCollectionAudit dcAudit = null;
	private StatsTableCreatorIfc statsTableCreator = null;

	StatsTableHandler stHandler = null;

	class StatsTableHandler
	{
		String lookupTable = "STATSDATA";

		protected String getStatsTableName(long pollId, String dateStr)
		{
			return lookupTable + dateStr;
		}

	}

	class StatsTableHandlerForProbe extends StatsTableHandler
	{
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
			commonRel = Collector.porelapi;
			if (commonRel == null)
			{
				commonRel = new PollToRelationalAPI();
			}

			objectType = new NameToClassName("DBPOLL", null);
			relIntf = new RelationalInterfaceImpl();
			sqlGen = new SQLQueryGenerator(commonRel.relapi.getConnection(), "PollDB", "PolledData", "POLLUSERPROPS", relIntf);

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
			idForPreparedStatementForAddKey = commonRel.getPreparedStatementID(prepareSqlStringForAdd);

			// Delete Key
			String prepareSqlStringForDelete = "delete from ObjectTypes  where ( " + quot + RelationalUtil.getAlias("objkey") + quot + " = ? )";
			idForPreparedStatementForDeleteKey = commonRel.getPreparedStatementID(prepareSqlStringForDelete);


			// Set Status
			String sqlStringForStatus = "update PolledData set " + quot + RelationalUtil.getAlias("active") + quot + " = ? , " + quot + RelationalUtil.getAlias("timeVal") + quot + " = ?, " + quot + RelationalUtil.getAlias("dnsName") + quot + " = ? where ( " + quot + RelationalUtil.getAlias("name") + quot + "= ? AND " + quot + RelationalUtil.getAlias("agent") + quot + "= ? AND " + quot + RelationalUtil.getAlias("oid") + quot + "= ? AND " + quot + RelationalUtil.getAlias("ownerName") + quot + "= ?)";
			idForPreparedStatementForStatus = commonRel.getPreparedStatementID(sqlStringForStatus);

			if(Collector.enableActive)
			{
				String sqlStringForStatus1 = "update PolledData set " + quot + RelationalUtil.getAlias("active") + quot + " = ? , " + quot + RelationalUtil.getAlias("timeVal") + quot + " = ? , " + quot + RelationalUtil.getAlias("dnsName") + quot + " = ? , "+ quot + RelationalUtil.getAlias("moStatus") + quot + " = ? where ( " + quot + RelationalUtil.getAlias("name") + quot + "= ? AND " + quot + RelationalUtil.getAlias("agent") + quot + "= ? AND " + quot + RelationalUtil.getAlias("oid") + quot + "= ? AND " + quot + RelationalUtil.getAlias("ownerName") + quot + "= ?)";
				idForPreparedStatementForStatus1 = commonRel.getPreparedStatementID(sqlStringForStatus1);
			}

			// Get Poll 
			String prepareSqlStringForGetPoll = "select * from PolledData  where ( " + quot + RelationalUtil.getAlias("agent") + quot + " = ?  AND " + quot + RelationalUtil.getAlias("period") + quot + " = ?  AND " + quot + RelationalUtil.getAlias("community") + quot + " = ? )";
			idForPreparedStatementForGetForPoll = commonRel.getPreparedStatementID(prepareSqlStringForGetPoll);

			// Get Poll 
			String preparedSqlStringForGetWithAgent = "select * from PolledData  where ( " + quot + RelationalUtil.getAlias("agent") + quot + " = ? )";
			idForPreparedStatementForGetWithAgent = commonRel.getPreparedStatementID(preparedSqlStringForGetWithAgent);

			// Update Last Value and Time
			String prepareSqlStringForLastValueUpdate = "update PolledData set " + quot + RelationalUtil.getAlias("lastCounterValue") + quot + " = ? , " + quot;

			if(!PolledDataCacheUtil.isCacheEnabled())
			{
				prepareSqlStringForLastValueUpdate = prepareSqlStringForLastValueUpdate + RelationalUtil.getAlias("lastTimeValue") + quot + " = ? , " + quot;
			}

			prepareSqlStringForLastValueUpdate = prepareSqlStringForLastValueUpdate + RelationalUtil.getAlias("statsDataTableName") + quot + " = ?, " + quot + RelationalUtil.getAlias("numericType") + quot + " = ? , " + quot + RelationalUtil.getAlias("failureCount") + quot + " = ? , " + quot + RelationalUtil.getAlias("previousSeverity") + quot + " = ? , " + quot + RelationalUtil.getAlias("currentSaveCount") + quot + " = ?  where (" + quot + RelationalUtil.getAlias("id") + quot + "= ?)";

			idForPreparedStatementForLastValueUpdate = commonRel.getPreparedStatementID(prepareSqlStringForLastValueUpdate);

			// Update Schedule
			String prepareSqlStringForScheduleUpdate = "update PolledData set " + quot + RelationalUtil.getAlias("timeVal") + quot + " = ?  where (" + quot + RelationalUtil.getAlias("agent") + quot + "= ? AND " + quot + RelationalUtil.getAlias("period") + quot + "= ? AND " + quot + RelationalUtil.getAlias("protocol") + quot + "= ?)";
			idForPreparedStatementForScheduleUpdate = commonRel.getPreparedStatementID(prepareSqlStringForScheduleUpdate);

			String prepareSqlStringForTimeValRev = "update PolledData set " + quot + RelationalUtil.getAlias("timeVal") + quot + " = " + quot + RelationalUtil.getAlias("timeVal") + quot + " - ? ";
			idForStatementForTimeValRev = commonRel.getPreparedStatementID(prepareSqlStringForTimeValRev);

			String prepareSqlStringForTimeValUpdate = "update PolledData set " + quot + RelationalUtil.getAlias("timeVal") + quot + " = ?  where (" + quot + RelationalUtil.getAlias("name") + quot + "= ? AND " + quot + RelationalUtil.getAlias("agent") + quot + "= ? AND " + quot + RelationalUtil.getAlias("oid") + quot + "= ? AND " + quot + RelationalUtil.getAlias("ownerName") + quot + "= ?)";
			idForPsForUpdatingPDTimeVal = commonRel.getPreparedStatementID(prepareSqlStringForTimeValUpdate);

			// Only active polled data are selected
			boolean isRemotePollerEnabled = OpmRemotePoller.getInstance().isRemotePollerEnabled();
			String selectminstring = "select min(TIMEVAL) from PolledData where (TIMEVAL>?) AND "; 
			if(isRemotePollerEnabled)
			{
				//only in distributed setup we have to add this condition
				selectminstring = selectminstring + (NmsUtil.isRemotePoller ? "POLLERNAME='" + NmsUtil.pollerName + "' AND " : "POLLERNAME='' AND ");
			}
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
            if(strTemp.endsWith(", "))
            {
				int lght = strTemp.length();
				strSelectPdForSchedule =  strSelectPdForSchedule.delete(lght-2,lght-1);
            }

            // Order by TIMEVAL for bulk polls
			strSelectPdForSchedule.append("from PolledData where (TIMEVAL>? AND TIMEVAL<=?)" + " AND " );

			if(isRemotePollerEnabled)
			{
				if(NmsUtil.isRemotePoller)
					strSelectPdForSchedule.append("POLLERNAME='" + NmsUtil.pollerName + "' AND ");
				else
					strSelectPdForSchedule.append("POLLERNAME='' AND ");
			}
            strSelectPdForSchedule.append( quot + RelationalUtil.getAlias("active") + quot + "='true' order by TIMEVAL");

            String selectminrangestring = strSelectPdForSchedule.toString();
            NmsLogMgr.POLLUSER.log("["+"COMMONPOLLTORELATIONAL] idForPreparedStatementForMinRange query is "+selectminrangestring,1);
            idForPreparedStatementForMinRange = commonRel.getPreparedStatementID(selectminrangestring);

            String prepareSqlStringForTimevalUpdate = "update PolledData set " + quot + RelationalUtil.getAlias("timeVal") + quot + " = (" + quot + RelationalUtil.getAlias("timeVal") + quot + " + ? + " + quot;
            String dbName = PureServerUtils.getDatabaseName();
            prepareSqlStringForTimevalUpdate = prepareSqlStringForTimevalUpdate + (dbName.equalsIgnoreCase("mysql") || dbName.equalsIgnoreCase("POSTGRESQL") ? (RelationalUtil.getAlias("period")) + quot : (" cast "+ RelationalUtil.bracopen + (RelationalUtil.getAlias("period")) + " as bigint " + RelationalUtil.bracclose + quot));
            prepareSqlStringForTimevalUpdate = prepareSqlStringForTimevalUpdate + "*1000) where (TIMEVAL>? AND TIMEVAL<=?)" + " AND " ;
			if(isRemotePollerEnabled)
			{
				prepareSqlStringForTimevalUpdate += (NmsUtil.isRemotePoller ? "POLLERNAME='" + NmsUtil.pollerName + "' AND " : "POLLERNAME='' AND ");
			}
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

            String selectAgentString = "select AGENT from PolledData group by AGENT";
            idForPreparedStatementToGetAllAgents = commonRel.getPreparedStatementID(selectAgentString);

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
			updateStatus = "update PolledData set " + quot + RelationalUtil.getAlias("active") + quot + "=?  where " + quot + RelationalUtil.getAlias("policyName") + quot + " like ?";
			idForPsForUpdateStatus = commonRel.getPreparedStatementID(updateStatus);

			if(Collector.enableActive)
			{
				updateStatusTrue = "update PolledData set " + quot + RelationalUtil.getAlias("active") + quot + "='true'  where " + quot + RelationalUtil.getAlias("policyName") + quot + " = ? AND " + quot + RelationalUtil.getAlias("moStatus") + quot + "= 'true' AND " + quot + RelationalUtil.getAlias("enableActive") + quot + "= 'true' AND " + quot + RelationalUtil.getAlias("agentStatus") + quot + "= 'true'";
				idForPsForUpdateStatusTrue = commonRel.getPreparedStatementID(updateStatusTrue);
			}

            // preparedStatement to get Distinct Po from PolledData Table
			String ToGetDistinctParentObjs = "select distinct ("+ RelationalUtil.getAlias("parentObj")+" ),"+ RelationalUtil.getAlias("ownerName")+" from PolledData";
			idForPsToGetDistinctParentObjs = commonRel.getPreparedStatementID(ToGetDistinctParentObjs);
			
			String ToGetMONamesForPO = "select distinct ("+ RelationalUtil.getAlias("parentObj")+"),"+ RelationalUtil.getAlias("ownerName")+" from PolledData  where ("+ quot + RelationalUtil.getAlias("policyName") + quot + " like ? )";
			idForPsToGetMONamesForPO = commonRel.getPreparedStatementID(ToGetMONamesForPO);

			String ToDeletePDs = "delete from PolledData where ( " + quot + RelationalUtil.getAlias("policyName") + quot + " like ?  and " + quot + RelationalUtil.getAlias("name") + quot + " like ? )";
			idForPsToDeletePDs = commonRel.getPreparedStatementID(ToDeletePDs);

			String PDKeyForOID = "select NAME , AGENT , OID , OWNERNAME from PolledData where ( " + quot + RelationalUtil.getAlias("policyName") + quot + " like ? and " + quot + RelationalUtil.getAlias("name") + quot + " like ? )";
			idForPsToGetPDKeyForOID = commonRel.getPreparedStatementID(PDKeyForOID);

			String PDKeyForPD = "select NAME , AGENT , OID , OWNERNAME from PolledData where "+ quot + RelationalUtil.getAlias("policyName") + quot + " like ? ";
			idForPsToGetPDKeyForPD = commonRel.getPreparedStatementID(PDKeyForPD);

			String addRecoveryPD = "insert into PollIDToKeyMap values(?,?,?,?,?,?)";
			idForPsToAddRecoveryPD = commonRel.getPreparedStatementID(addRecoveryPD);

			databaseName = PureServerUtils.getDatabaseName();
			
			//The stats table creator implementation is configurable, with CreateStatsTable as default
			String statsTableCreatorImplName = NmsUtil.loadInterfacesList().getProperty("createStatsTable");
			if(statsTableCreatorImplName == null)
			{
				statsTableCreatorImplName = "com.adventnet.me.opmanager.server.util.CreateStatsTable";
			}
			if(statsTableCreatorImplName!=null)
			{
				Class tableCreatorImpl = Class.forName(statsTableCreatorImplName);
				statsTableCreator = (StatsTableCreatorIfc) tableCreatorImpl.newInstance();
			}			
			String interfaceQuery =	"SELECT si.NAME,mo.MOID,IFINDEX,DISPLAYNAME,HCTRAFFIC,IFSPEEDIN,IFSPEEDOUT,IFADMINSTATUS,IFOPERSTATUS,IFCIRCUITID,STATUS," +
					" A.THRESHOLDTYPE,A.THRESHOLDVALUE,A.REARMVALUE,B.THRESHOLDTYPE,B.THRESHOLDVALUE,B.REARMVALUE," +
					"C.THRESHOLDTYPE,C.THRESHOLDVALUE,C.REARMVALUE,D.ID,D.UTILFAILURECOUNT,D.UTILTHSEVERITY," +
					"D.ERRFAILURECOUNT,D.ERRTHSEVERITY,D.DISCFAILURECOUNT,D.DISCTHSEVERITY,MANAGED,STATUSPOLLENABLED,MO.FAILURECOUNT,MO.FAILURETHRESHOLD,MO.STATE FROM SnmpInterface SI" +
					" INNER JOIN ManagedObject MO ON SI.NAME=MO.NAME INNER JOIN IpAddress IPA ON SI.NAME=IPA.NAME LEFT JOIN IntfUtilThreshold AS B ON MO.MOID=B.ID LEFT JOIN IntfDiscThreshold As C" +
					" ON MO.MOID=C.ID LEFT JOIN IntfErrorThreshold As A ON MO.MOID=A.ID LEFT JOIN IntfThresholdSeverity AS D ON MO.MOID=D.ID where si.ISSUBINTERFACE!='true' and IPA.PARENTNODE=? order by si.IFINDEX";
			idForInterfaceProps=commonRel.getPreparedStatementID(interfaceQuery);
			

			String interfaceQuery1 =	"SELECT si.NAME,mo.MOID,IFINDEX,DISPLAYNAME,HCTRAFFIC,IFSPEEDIN,IFSPEEDOUT,IFADMINSTATUS,IFOPERSTATUS,IFCIRCUITID,STATUS," +
			" A.THRESHOLDTYPE,A.THRESHOLDVALUE,A.REARMVALUE,B.THRESHOLDTYPE,B.THRESHOLDVALUE,B.REARMVALUE," +
			"C.THRESHOLDTYPE,C.THRESHOLDVALUE,C.REARMVALUE,D.ID,D.UTILFAILURECOUNT,D.UTILTHSEVERITY," +
			"D.ERRFAILURECOUNT,D.ERRTHSEVERITY,D.DISCFAILURECOUNT,D.DISCTHSEVERITY,IFNAME,IFDESCR,IFALIAS,IFSPEED FROM SnmpInterface SI" +
			" INNER JOIN ManagedObject MO ON SI.NAME=MO.NAME INNER JOIN IpAddress IPA ON SI.NAME=IPA.NAME LEFT JOIN IntfUtilThreshold AS B ON MO.MOID=B.ID LEFT JOIN IntfDiscThreshold As C" +
			" ON MO.MOID=C.ID LEFT JOIN IntfErrorThreshold As A ON MO.MOID=A.ID LEFT JOIN IntfThresholdSeverity AS D ON MO.MOID=D.ID where si.Name like ?";

			idForInterfaceProps1=commonRel.getPreparedStatementID(interfaceQuery1);
			
			String thresholQuery =	"SELECT A.THRESHOLDTYPE,A.THRESHOLDVALUE,A.REARMVALUE,B.THRESHOLDTYPE,B.THRESHOLDVALUE,B.REARMVALUE," +
					"C.THRESHOLDTYPE,C.THRESHOLDVALUE,C.REARMVALUE,D.ID,D.UTILFAILURECOUNT,D.UTILTHSEVERITY," +
					"D.ERRFAILURECOUNT,D.ERRTHSEVERITY,D.DISCFAILURECOUNT,D.DISCTHSEVERITY,MO.MOID FROM SnmpInterface SI" +
					" INNER JOIN ManagedObject MO ON SI.NAME=MO.NAME INNER JOIN IpAddress IPA ON SI.NAME=IPA.NAME " +
					"LEFT JOIN IntfUtilThreshold AS B ON MO.MOID=B.ID LEFT JOIN IntfDiscThreshold As C" +
					" ON MO.MOID=C.ID LEFT JOIN IntfErrorThreshold As A ON MO.MOID=A.ID " +
					"LEFT JOIN IntfThresholdSeverity AS D ON MO.MOID=D.ID where si.ISSUBINTERFACE!='true' and IPA.PARENTNODE=?";

			idForGetThresholds=commonRel.getPreparedStatementID(thresholQuery);
			
			String intfThresholdQry =	"SELECT A.THRESHOLDTYPE,A.THRESHOLDVALUE,A.REARMVALUE,B.THRESHOLDTYPE,B.THRESHOLDVALUE,B.REARMVALUE," +
			"C.THRESHOLDTYPE,C.THRESHOLDVALUE,C.REARMVALUE,D.ID,D.UTILFAILURECOUNT,D.UTILTHSEVERITY," +
			"D.ERRFAILURECOUNT,D.ERRTHSEVERITY,D.DISCFAILURECOUNT,D.DISCTHSEVERITY,MO.MOID FROM SnmpInterface SI" +
			" INNER JOIN ManagedObject MO ON SI.NAME=MO.NAME INNER JOIN IpAddress IPA ON SI.NAME=IPA.NAME " +
			"LEFT JOIN IntfUtilThreshold AS B ON MO.MOID=B.ID LEFT JOIN IntfDiscThreshold As C" +
			" ON MO.MOID=C.ID LEFT JOIN IntfErrorThreshold As A ON MO.MOID=A.ID " +
			"LEFT JOIN IntfThresholdSeverity AS D ON MO.MOID=D.ID where si.Name=?";
			
			idForGetIntfThresholds = commonRel.getPreparedStatementID(intfThresholdQry);

			
			String thUpdateQuery = "update IntfThresholdSeverity set UTILFAILURECOUNT=?,UTILTHSEVERITY=?,ERRFAILURECOUNT=?,ERRTHSEVERITY=?,DISCFAILURECOUNT=?,DISCTHSEVERITY=? where ID=?";
			idForUpdateThresholds=commonRel.getPreparedStatementID(thUpdateQuery);
			
			String getMoQry = "SELECT MO.DISPLAYNAME, OO.CATEGORY FROM ManagedObject MO INNER JOIN OpManagerObject OO on MO.NAME=OO.NAME where MO.NAME=?";
			idForGetMo=commonRel.getPreparedStatementID(getMoQry);
			
			String getInterfaceCountQry="SELECT COUNT(*) FROM ManagedObject mo INNER JOIN IpAddress ipa ON mo.NAME=ipa.NAME INNER JOIN SnmpInterface si on ipa.NAME=si.NAME where ipa.PARENTNODE=? and si.ISSUBINTERFACE!='true'";
			idForGetInterfaceCount=commonRel.getPreparedStatementID(getInterfaceCountQry);
			
			String getPdUpdateQry="update PolledData set LASTCOUNTERVALUE=?,LASTTIMEVALUE=?,PREVIOUSSEVERITY=?,FAILURECOUNT=? where ID=?";
			idForPdUpdate=commonRel.getPreparedStatementID(getPdUpdateQry);
			
			//initialising the protocol stats map
			initProtocolStatsMap();
			
			//initialising the max poll queue size map
			initMaxPollQueueSizeMap();

		}
		catch(Exception ex){ throw new NmsStorageException(ex.getMessage(), ex); }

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

		if(PollMgr.bulkSaveData)
		{
			bulkDataSaver = BulkDataSaver.getInstance();
		}

		dcAudit = DataCollectionAudit.getInstance();
	}

}
