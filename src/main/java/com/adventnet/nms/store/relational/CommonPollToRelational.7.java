package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionException;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.poll.Collector;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.PersistenceAPI;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.ReadWriteLock;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Common functions that clients can use for manipulating the
 * polldata records.
 */
public class CommonPollToRelational implements PersistenceAPI
{  
    private PollToRelationalAPI commonRel = null; 
    
    String statsDataTableName = "STATSDATA%";
   
    private static String quot = "";

    private static Vector alltablesvect = new Vector();
    
    // This is used to update the schedules
    private static int idForPreparedStatementForScheduleUpdate;
    private static int idForTimevalUpdate;
    private ReadWriteLock rwLock = new ReadWriteLock();
    
    private boolean tableAlreadyExists = false;
    
    StatsTableHandler stHandler = null;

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
            if(dates.size() == 1){
                return retDate; // only one stats table, so no report has been run before
            }
            // so loop through all the elements in the vector and find out the most recent one
            Date newDate = new Date(0);
            Calendar calen = Calendar.getInstance();
            calen.setTime(Collector.currentDate);
            String cd = calen.get(Calendar.MONTH)+1+"_"+calen.get(Calendar.DATE)+"_"+calen.get(Calendar.YEAR);
            for(int i=0;i<dates.size();i++){
                tablename = (String)dates.elementAt(i);
                String datestr = tablename.substring(index);
                // the table of the current date is skipped
                if(! datestr.equals(cd)){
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
    
    public void saveReportLastRunTime(Date d){
        
    }
    
    /**
     * This returns the vector of times and vals for a particular data on poll with given pollid
     * and instance
     */ 
    public Vector getData(long pollId,String index,String date,String tablename) throws NmsStorageException, UserTransactionException{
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
    	
    	if(tblName.equals("")){
            return null;
    	}
    	tblName = tblName.replace('-','_'); // table names use underscores
    	if(!isTableIdentifier(tblName)){
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Invalid table name ")+tblName,null);
            return null;
    	}
        String sqlString = null;
        
        if(timeStart == 0){
        	sqlString = new String
        	("select TTIME, VAL from "+tblName+
                    " where (POLLID = ? AND INSTANCE like ? ) order by TTIME");
        }else{
        	
        	sqlString = new String
        	("select TTIME, VAL from "+tblName+
                    " where (POLLID = ? AND INSTANCE like ? AND TTIME BETWEEN  ?  AND  ?) order by TTIME");
        }
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector times = new Vector();
        Vector vals = new Vector();
        try {            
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
            while (rs.next()) {
                times.addElement(rs.getString("TTIME"));
                vals.addElement(rs.getString("VAL"));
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
        tblName = tblName.replace('-','_'); // table names use underscores
        if(!isTableIdentifier(tblName)){
            NmsLogMgr.POLLERR.fail(NmsUtil.GetString("Invalid table name ")+tblName,null);
            return null;
        }
        String sqlString = null;
        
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
                    polls.addElement((Object)obj);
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
		    PreparedStatementWrapper preSt = null;
    	   				   
            try {
            	rwLock.getWriteLock();
		txnBegin(-1);  
		preSt = commonRel.fetchPreparedStatement(idForTimevalUpdate);
		PreparedStatement psForTimeValUpdate = preSt.getPreparedStatement();
		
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
}
