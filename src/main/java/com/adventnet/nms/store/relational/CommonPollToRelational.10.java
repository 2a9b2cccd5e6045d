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
import com.adventnet.me.opmanager.server.DataCollLogger;
import com.adventnet.nms.poll.BulkPollObserver;
import com.adventnet.nms.poll.PollMgr;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;

public class CommonPollToRelational implements PersistenceAPI {

    private PollToRelationalAPI commonRel = null;                               // Relational Access API
    private static int idForPsToGetPDKeyForOID;
    private static int idForPsToGetPDKeyForPD;
    private static int idForPsToAddRecoveryPD;
    private boolean storeKeys = false;
    private long pdUpdateInterval;
    private TransactionAPI transapi = NmsUtil.relapi.getTransactionAPI();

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

    private void returnPreparedStatement(PreparedStatementWrapper preSt) {
        try {
            if (preSt != null) {
                commonRel.returnPreparedStatement(preSt);
            }
        } catch (NmsStorageException e) {
          NmsLogMgr.POLLERR.fail(e.getMessage(), e);
        }
    }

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
    
    private void txnBegin() throws UserTransactionException{
        try {
            transapi.begin();
        } catch (javax.transaction.NotSupportedException nse) {
        }catch (Exception e) {
            throw new UserTransactionException(e.getMessage(), e);
          }
    }
    
    private void txnBegin(int timeout) throws UserTransactionException{
        try {
            transapi.begin(timeout);
        } catch (NotSupportedException nse){
        }catch (Exception e) {
            throw new UserTransactionException(e.getMessage(), e);
        }
    }
    
    private void txnRollback(String str) throws UserTransactionException{
        transapi.rollback(str);
    }
    
    private void txnCommit() throws UserTransactionException{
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
        Enumeration<BulkPollObserver> en = bulkPollObs.elements();
        while (en.hasMoreElements()) {
            BulkPollObserver bulkpollob = en.nextElement();
            bulkpollob.bulkUpdate(insertStmts);
        }
    }

    private Hashtable<String, BulkPollObserver> bulkPollObs = new Hashtable<String, BulkPollObserver>();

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

    public void deleteObserver(BulkPollObserver bulkpollob) {

        bulkPollObs.remove(bulkpollob.getClass().getName());
    }

    static long referenceTime = 0;

    static {
        if (referenceTime == 0) {
            referenceTime = (new Date()).getTime();
        }
    }
    static boolean perf_firstTime = true;
    static long periodiccounter = 0;
    static long startTime = 0;
    static long startPeriodicLogTime = 0;
    static long onemore = 0;

    StatsTableHandler stHandler = null;

    class StatsTableHandler {
        String lookupTable = "STATSDATA";
        protected String getStatsTableName(long pollId, String dateStr) {
            return lookupTable + dateStr;
        }
    }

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

    class StatsTableHandlerForProbe extends StatsTableHandler {

        String tableSufix = "_" + NmsUtil.getProbeKey();

        protected String getStatsTableName(long pollId, String dateStr) {
            return super.getStatsTableName(0, dateStr) + tableSufix;
        }
    }

    //To log the data poll rate

    private void calculateRate(int sizeData) {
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
