package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionException;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.server.audit.AuditUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.nms.poll.BulkDataSaver;
import com.adventnet.nms.poll.PollMgr;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.PolledDataCache;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.ReadWriteLock;
import com.adventnet.nms.util.StatsTableCreatorIfc;
import com.me.opmanager.server.cache.PolledDataCacheUtil;
import java.net.InetAddress;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class CommonPollToRelational implements PersistenceAPI {

    private PollToRelationalAPI commonRel = null;
    private String currentdate = null;
    private static Vector alltablesvect = new Vector();

    private static int idForPreparedStatementForLastValueUpdate;
    private Hashtable createSchemas = new Hashtable();
    private static int idForPreparedStatementForMin;
    private static int idForPreparedStatementForStatus;
    private static int idForPreparedStatementForStatus1;
    public static int idForPdUpdate;
    private BulkDataSaver bulkDataSaver;
    private ReadWriteLock rwLock = new ReadWriteLock();
    private StatsTableCreatorIfc statsTableCreator = null;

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

    public void updateLastValues(PolledData obj) throws NmsStorageException,
            UserTransactionException {
        PreparedStatementWrapper preStat = null;
        try {
            rwLock.getReadLock();
            preStat = commonRel.fetchPreparedStatement(idForPreparedStatementForLastValueUpdate);
            PreparedStatement preparedStatementForLastValueUpdate = preStat.getPreparedStatement();
            if (preparedStatementForLastValueUpdate != null) {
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
	
    private boolean tableAlreadyExists = false;
    static long referenceTime;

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

    private boolean createTableResetPreparedStatement(String cd) throws Exception 
    {
        Map auditOperations = OpManagerServerUtil.auditOperations;
        String createString ="";
        Statement stmt1 = null,stmt2=null;
        String cstr = parseAndGetCreateStringForStatsData();
        String cstr1 = parseAndGetCreateStringForStringData();
        String cstr2 = parseAndGetCreateStringForCustomStatsData();
        String tablename = "";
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
        currentdate = cd;
        if(PollMgr.bulkSaveData){
            bulkDataSaver.updateStatsTableNames(currentdate);
        }
        //STRING table creation
        if(NmsUtil.getServerRole() == 1)
        {
            return true;
        }
        try {
                if(!cstr1.equals(""))
                {
                    tablename = "STRINGDATA%";
                    int index = tablename.indexOf('%');
                    tablename =tablename.substring(0,index) + cd;   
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
                tableAlreadyExists=true;
                NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Table Already Exists . Assuming Warm Start of server")+ex, 1);                
            }finally {            
                closeStatement(stmt);
            } 
        }
        return true;
    }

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
      
}
