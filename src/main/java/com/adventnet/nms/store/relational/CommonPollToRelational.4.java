package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionException;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.itom.framework.ITOMSecurityUtil;
import com.adventnet.me.opmanager.server.audit.DataCollectionAudit;
import com.adventnet.me.opmanager.server.hostresource.WMIProvider;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.watchdog.dc.FailedPDCacheHandler;
import com.adventnet.me.opmanager.watchdog.dc.FailedPDConstants;
import com.adventnet.me.opmanager.watchdog.dc.FailedPDLogger;
import com.adventnet.nms.db.util.SQLQueryGenerator;
import com.adventnet.nms.poll.BulkDataSaver;
import com.adventnet.nms.poll.DataCollectionConstants;
import com.adventnet.nms.poll.PollMgr;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.PolledDataCache;
import com.adventnet.nms.store.NameToClassName;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.manageengine.opmanager.vservers.util.HyperVLogger;
import com.me.opmanager.itomee.SharedFolderConnectionChecker;
import com.me.opmanager.server.cache.PolledDataCacheHandler;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

public class CommonPollToRelational implements PersistenceAPI {

    private PollToRelationalAPI commonRel=null;

    NameToClassName objectType;

    private String currentdate=null;
    private long lastPdTime=0;
    Hashtable tableProps = new Hashtable(15);
    UserTableProperties userTabProp=null;
    SQLQueryGenerator sqlGen;

    private static int idForPreparedStatementForMinRange=0;
    private static int idForPreparedStatementForAddKey=0;
    private static int idForPreparedStatementForDeleteKey=0;

    private Integer  syncInt =new Integer(1);

    private BulkDataSaver bulkDataSaver;

    private List<String> bulkinsVect = new ArrayList<String>();
    
    private Object syncObj = new Object();
    
    private DataCollectionAudit dcAudit = null;

    private String concatProbeKey = "_"+NmsUtil.getProbeKey();
    
    private String userPropTableName = "POLLUSERPROPS";
    static long referenceTime;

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
            obj.enableStats(isCollStatsEnabled(p.getProperty("protocol")));

            setIdForPoll(obj, s);
            try{
                if((NmsUtil.isOPMProbe || NmsUtil.isMSPProbe) && SharedFolderConnectionChecker.isNetworkShareDisconnected() && !("SM_POLL".equals(p.getProperty("protocol")) || "FOSSM_POLL".equals(p.getProperty("protocol")) || "EE_SM_POLL".equals(p.getProperty("protocol"))) ){   // No I18N
                    FailedPDLogger.printAdditionalLog(1,"Poll :: Scheduling::"+obj.getId()+"::skipping due to Shared folder disconnection");   // No I18N
                    dcAudit.logFailure(obj,"Data Collection skipped due to Shared Folder disconnection");   // No I18N
                    continue;
                }
                Long nextPollTime = null;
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
				FailedPDLogger.printErr(1, "Poll :: Exception :: Scheduling ::"+obj.getId()+"::"+e.getMessage(), e);   // No I18N
			}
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
            key=obj.getParentObj()+obj.getProtocol()+obj.getPeriod();
            if(ht.get(key)==null){
                tmpV = new Vector();
                tmpV.addElement(obj);
                ht.put(key, tmpV);
                polls.addElement(tmpV);
            }else{
                ((Vector)ht.get(key)).addElement(obj);
            }
            if (i == propSize - 1) {
                lastPdTime = obj.getTimeVal();
            }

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
    private void setIdForPoll(PolledData pd, String s){
        if(s.indexOf(".") != -1){
            Double d = new Double(s);
            long id = d.longValue();
            pd.setId(id);
        }else{
            pd.setId(Long.parseLong(s));
        }
    }

    private Vector formProperties(ResultSet rs) throws NmsStorageException{

        canUpdateMin=true;
        int colcount=0;
        String propname="";

        try{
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

            boolean firsttime = true;

            for(;;){

                Properties p = new Properties();

                for(int i=1;i<=colcount;i++){

                    propname = rsmd.getColumnName(i);
                    int typ = rsmd.getColumnType(i);

                    if (firsttime) {
                        String antialias = RelationalUtil.getAntiAlias(propname);
                        localAntiAliasProp.put(propname, antialias);
                        if ((typ != java.sql.Types.BIGINT)&&(typ!=java.sql.Types.DECIMAL)&&(typ!=java.sql.Types.INTEGER)&&(typ!=java.sql.Types.NUMERIC)&&(typ!=java.sql.Types.REAL)&&(typ!=java.sql.Types.FLOAT)&&(typ!=java.sql.Types.DOUBLE)) {
                            String propval = rs.getString(i);

                            if ((propval != null)&&(!propval.equalsIgnoreCase("null"))) {
                                p.put(antialias,propval.trim());
                            }
                        }
                        else if (PureServerUtils.getDatabaseName().equalsIgnoreCase("TIMESTEN")) {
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
                            long propval = rs.getLong(i);
                            p.put(antialias,propval+"");
                        }
                    }
                    else {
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

    public boolean canUpdateMin(){
        return  canUpdateMin;
    }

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

    private int convertToInt(long value)
    {
        if (value >= referenceTime)
        {
            int val = (int)(value - referenceTime);
            return val;
        }
        return (int)value;
    }


    @Override
    public boolean canYouDoThisFilteringFast(Properties prop) {
        return true;
    }


    @Override
    public Vector getObjectNamesWithProps(Properties prop) throws NmsStorageException, UserTransactionException{

        if (prop == null) {
            return null;
        }

        if(sqlGen.getDatabaseProduct()==0){
            Properties p = (Properties)prop.clone();
            if(p.size()==0){
                p.put("oid","*");
            }
            Vector v;
            TableProperties tab = (TableProperties)tableProps.get("PolledData");
            v = tab.getObjectNamesWithProps(p,commonRel.relapi);
            if(v!=null){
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
                    Vector v1 = userTabProp.getObjectNamesWithProps(p);
                    v1 = removeDuplicates(v1);
                    if(v1==null || v1.size()==0){
                        return null;
                    }
                    if (v == null || v.isEmpty()) {
                        return v1;
                    }else{
                        return RelationalUtil.getIntersectionOfTwoVectors(v, v1);
                    }
                }
            }else{
                return v;
            }

        }
        else{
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

    private void fillObjectTypesFromDatabase(String classname)throws UserTransactionException, NmsStorageException{
        objectType . fillObjectTypesFromDatabase(classname, commonRel.relapi );
    }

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

    public void saveData (long time, String stringValue,
                  long pollId,  String oidIndex, String tablename,
                  String insert,boolean bulkinsert, boolean flushData) throws NmsStorageException,UserTransactionException{
        try {
            if (PollMgr.bulkSaveData) {
                bulkDataSaver.addToCache(tablename.replace("%", ""), flushData, pollId, oidIndex, time, stringValue);

                return;
            }
            String insert1 = null;
            String indexedValue = null;
            if (tablename.indexOf('%') > -1) {
                tablename = tablename.substring(0, tablename.length() - 1) + currentdate;
            }

            if (insert != null) {
                insert = insert.substring(insert.indexOf('>') + 1);
                insert = "insert into " + tablename + insert;
            }
            else {
                String dbName = PureServerUtils.getDatabaseName();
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
                insert = "(POLLID,INSTANCE,TTIME, "+RelationalUtil.getAlias("value")+") values(" +
                         pollId + ",'" + oidIndex + "'," + time + ",'" + stringValue + "')" ;
                insert = "insert into " + tablename + " " + insert;
            }
            if( DataCollectionConstants.DEBUGGING_MODE )
                    {
                        NmsLogMgr.POLLUSER.log( NmsUtil.GetString( "Inserting the collected value " )+ stringValue +
                                                NmsUtil.GetString( " with collected time " +new Date( time ) ) + NmsUtil.GetString( " into the table " ) +
                                                tablename + NmsUtil.GetString( ". This corresponds to PolledData of ID " ) + pollId, 2 );
                    }
            if (bulkinsert) {
                bulkinsVect.add(insert);
            }else{
                commonRel.executeUpdateStmt(insert);
            }
        } catch (NmsStorageException e) {
            e.printStackTrace();
            String errorMsg = e.getMessage();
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

}
