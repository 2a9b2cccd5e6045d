package com.adventnet.nms.admin;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.commonbe.GenericBEAPI;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.start.opm.StartupHandlerUtil;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Polls the primary's heartbeat count and reports that a failover is needed once the count stops
 * changing for more than the configured number of consecutive polls.
 */
class Monitor 
{
/*private attributes*/
private BEServerData primaryData;
private RelationalAPI relapi;
private GenericBEAPI db;
private int checkId;


/**
 * Prepares the query used to read the LASTCOUNT of the primary server
 * @param data	- The data of the primary server
 **/
Monitor(BEServerData data) throws Exception
{
	primaryData = data;
	relapi = NmsUtil.relapi;
	
	// Built once with the primary's address and port embedded in the text; queryDB reuses it
	// through checkId on every poll.
	String checkStr = "select "+RelationalUtil.getAlias("LASTCOUNT")+" from BEFailOver"+
			  		  " where "+RelationalUtil.getAlias("HOSTADDRESS")+" = '"+ primaryData.getHostAddress()+
			  		  "' AND "+RelationalUtil.getAlias("NMSBEPORT")+"  = "+ primaryData.getBePort() +
			  		  " AND "+RelationalUtil.getAlias("SERVERROLE")+" = 'PRIMARY'";
	System.out.println(" checkStr :: ====> "+checkStr);
	checkId = relapi.getPreparedStatementID(checkStr);
}

/**
 * To start the montioring of the primary server
 * @return <code> true </code> when an error occurs with the primary server which would imply that a failover is required
 **/
boolean startMonitor()
{
	boolean retVal = false;
	int maxRetryCount =  primaryData.getRetryCount();
	int retries = 0;
	long previousCount = primaryData.getLastCount();
	while (true)
	{
		try
		{
			// The sleep comes first, so the first check happens one interval after start. An
			// interrupt is only printed and the poll still runs.
			Thread.sleep(primaryData.getFailOverInterval());
		}catch(InterruptedException ie){
			ie.printStackTrace();
		}
					
		try
		{
			if (db != null)
			{
				previousCount = db.checkHeartBeat();
			}else{
				previousCount = queryDB();
			}
		}catch(RemoteException re)
		{
			System.err.println("RMI Connection to the PRIMARY Server lost");
			System.err.println("Double checking with the DB before doing fail Over");
			// When the RMI heartbeat fails, the database count decides the outcome instead.
			previousCount = queryDB();
		}
		// -2 signals a database error
		if ((previousCount != primaryData.getLastCount()) && (previousCount != -2L))
		{
			// A -1 (no row) counts as a change the first time it differs from the stored count.
			// Only a repeated -1 counts as stale.
			retries = 0;
			primaryData.setLastCount(previousCount);
		}else{
			retries ++;
			// Failover triggers on the poll after the limit is exceeded. With a retry count of 3,
			// that is the fourth stale poll in a row.
			if (retries > maxRetryCount)
			{
				// If a standby probe is running, the loop keeps polling and retries keeps growing.
				// Every later stale poll then rechecks the probe.
				retVal = true;
				
				 //if this is stand by and primary probe is running then failover should happen
				 if (!checkStandbyProbeStatusBeforeDOFailover()){
				 //if this is stand by and probe is running then no failover should happen
				 //and monitoring is to be keep on going.
				    break;
				 }
				
			}
		}
	}
	// The loop exits only through the break after retVal is set, so this always returns true.
	return retVal;
}

//only on standby server 
private boolean checkStandbyProbeStatusBeforeDOFailover(){
    // Role 2 is treated as standby. Any other role returns false, so failover proceeds.
    if (NmsUtil.getServerRole() != 2){//not stand by 
        return false;
    }
    try{
	     String serverRole;
	     StartupHandlerUtil sUtil = StartupHandlerUtil.getInstance();
	     // The role passed is the opposite of this server's primary status.
	     if( sUtil.isPrimaryServer())
		   serverRole = "STANDBY";
	     else
             serverRole = "PRIMARY";
         String probeName = getProbeName();
         if(probeName==null){
           return false;
         }
	     // Loaded by reflection; any failure here, including the class being absent, returns false
	     // and lets failover proceed.
	     Class c = Class.forName("com.adventnet.me.opmanager.server.util.OpmCommonUtil");
	     Class [] paramClass = {java.lang.String.class,java.lang.String.class};
	     Method m = c.getMethod("isStandbyProbeRunning",paramClass);
	    Boolean result = (Boolean)m.invoke(null, new Object[]{probeName,serverRole});
	     return result.booleanValue();
    }catch(Exception ex){
         ex.printStackTrace();
    }
	return false;
}

private String getProbeName(){
    ResultSet rs = null;
    java.sql.PreparedStatement psr = null;
        try{
            // Takes the first region name by PROBEID. Returns null when there is none or the query
            // fails.
            String query = "select Name from ManagedObject where TYPE ='Region' order by PROBEID";
            psr= NmsUtil.relapi.getPreparedStatement(query);
            rs = NmsUtil.relapi.executeQuery(psr);
            if(rs.next()) {
               return rs.getString(1);
            }
        }catch(Exception exp){
            exp.printStackTrace();
        } finally {
            try {
                    if (rs != null) {
                        rs.close();
                    }
            }catch (Exception e) {
            }
            try {
                    if (psr != null) {
                        psr.close();
                    }
            }catch (Exception e) {
            }
        }
        return null;     
}

/**
 * Querying the database to ensure that the connection with foreign server is not lost
 * @return <code>long</code> The LASTCOUNT for the foreign server if the foreign server exist, -1 if no count is found, -2 on a database error
 **/
private long queryDB()
{
	// The pooled statement is borrowed by id and must be handed back in the finally block.
	PreparedStatementWrapper psw = relapi.fetchPreparedStatement(checkId);
	long previousCount = -1;
	PreparedStatement ps = psw.getPreparedStatement();
	ResultSet rs = null;
	try
	{
		rs = relapi.executeQuery(ps);		
		if (rs.next())
		{
			if(PureServerUtils.getDatabaseName().equalsIgnoreCase("timesten"))
			{
				String tmp = rs.getString(1);
				if (tmp != null)
				{
					previousCount = Long.parseLong(tmp);
				}else{
					previousCount = -1;
				}
			}else{
				// JDBC getLong yields 0 for SQL NULL, so a null column counts as 0 here, while the
				// timesten branch yields -1.
				previousCount = rs.getLong(1);
			}
		}
	}catch(SQLException sqle){
		sqle.printStackTrace();
		previousCount = -2L;
	}catch(NmsStorageException nse){
		nse.printStackTrace();
		previousCount = -2L;
	}catch(UserTransactionException ute){
		ute.printStackTrace();
		previousCount = -2L;
	}finally{
		try
		{
			if (rs != null)
			{
				rs.close();
			}
		}catch(SQLException sqle){
			sqle.printStackTrace();
		}
		relapi.returnPreparedStatement(psw);
	}
	return previousCount;

}
}
