package com.adventnet.nms.admin;

import com.adventnet.management.log.SystemUtil;
import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This class is used to update the lastCount of the
 *   Primary Server in the DB. Using this as a 
 *   HeartBeat mechanism the Standby Server can find
 *   whether due to some trouble the DB connection has
 *   broken...<BR>
 *
 * Using the RelationalAPI to communicate with the DB...<BR>
 * The unchanging values like the HostAddress are taken once
 *   in the constructor, and the DB is updated based on
 *   FailOverInterval()<BR>
 */

public class HeartBeat implements Runnable
    {

    private BEServerData primaryData;
    private RelationalAPI relapi;
    private int  updateId;
    private int selectId;

    String updateString = null;
    String selectStr = null;

    /**
     * The argument we get is the BEServerData object that contains
     *   this server's info... This builds the update and select
     *   statements for the Primary entry of this server in the
     *   BEFailOver table and registers them as prepared statements.<BR>
     */
    HeartBeat (BEServerData data)

    	{
		primaryData = data;

		relapi = NmsUtil.relapi;

		// The host address is fixed at construction, so each statement always targets this
		// server's PRIMARY row.
		String updateStr = "update BEFailOver set " + RelationalUtil.getAlias("LASTCOUNT") + " = ? where " + RelationalUtil.getAlias("HOSTADDRESS") + " = '" + primaryData.getHostAddress() + "' AND " + RelationalUtil.getAlias("SERVERROLE") + " = 'PRIMARY'";
		selectStr = "select * from BEFailOver where " + RelationalUtil.getAlias("HOSTADDRESS") + " = '" + primaryData.getHostAddress() + "' AND " + RelationalUtil.getAlias("SERVERROLE") + " = 'PRIMARY'";

		updateString = updateStr;

		// The statements are registered once here. DBUpdater fetches them by these ids on every
		// run and must hand them back.
		updateId = relapi.getPreparedStatementID(updateStr);
		selectId = relapi.getPreparedStatementID(selectStr);
	// End constructor
		}

	/*--------------------------------------------------------------
	// used to fetch the lastcount from this BEServerdata instance
	// -----------------------------------------------------------*/ 
    private long lastCount=0;

	/*----------------------------------------------------------------
	// The Update Task which has been scheduled to update the DB 
	// ---------------------------------------------------------------*/
    private DBUpdater dbUpdater=null;

    /**
     * This is the execute method of the Runnable object
     * it increases the number of counts that we have
     * been running successfully for and updates the
     * in-Memory variable of this objects lastCount
     * with this, then reschedules itself.<BR>
     * We also schedule the DBUpdater task the first time
     * we run.
	 *
     */
    public void run()
        {
		// The in-memory count rises once per interval. The database receives whatever value
		// DBUpdater reads on its own schedule, so the stored count can trail the in-memory one.
		lastCount = primaryData.getLastCount()+1;
		primaryData.setLastCount(lastCount);
		NmsLogMgr.MISCUSER.log("Updating Heart Beat Count In Memory - "+lastCount,4);
		// Each run schedules the next one, so the heartbeat repeats until stopHeartBeatTasks
		// removes it.
		NmsUtil.schedulerForFailOver.scheduleTask(this, System.currentTimeMillis() + primaryData.getFailOverInterval());
		// The updater is created only on the first run, and its first database write is scheduled
		// immediately.
		if(dbUpdater == null)
			{
			dbUpdater = new DBUpdater();
			NmsUtil.schedulerForFailOver.scheduleTask(dbUpdater, System.currentTimeMillis());
			}
		// End of run
        }

	/**
	 * Removes the given heartbeat task together with this object's DBUpdater.
	 */
	public void stopHeartBeatTasks(HeartBeat beatt)
		{
		NmsUtil.schedulerForFailOver.removeTask(beatt);
		NmsUtil.schedulerForFailOver.removeTask(dbUpdater);
		}

	/*--------------------------------------------------------------
	// This is a private inner class which does the task of updating
	// the count in the DB...
	// ------------------------------------------------------------*/
    private class DBUpdater implements Runnable
    	{
		public void run()
			{
			// Both statements are borrowed here and returned in the finally block on every path
			// except System.exit.
			PreparedStatementWrapper psw = relapi.fetchPreparedStatement(updateId);
			PreparedStatement ps = psw.getPreparedStatement();

			PreparedStatementWrapper pswForSelect = relapi.fetchPreparedStatement(selectId);
			PreparedStatement psForSelect = pswForSelect.getPreparedStatement();

			ResultSet rs = null;
			Statement stmt = null;
			try
				{
				/*-----------------------------------------------------------------------
				// we are now updating the Primary entry of this server 
				// in the DB...
				//-------------------------------------------------------------------*/
				ps.setLong(1, lastCount);
				relapi.executeUpdate(ps);

				rs = relapi.executeQuery(psForSelect);
				// If this host has no PRIMARY row after the update, the table is read and the
				// process exits with status 10. System.exit does not run the finally block, so
				// nothing is returned or rescheduled on this path.
				if(rs.next() != true)
					{
					SystemUtil.cerr.println("No entries for this Server in DB as Primary");
					try
						{
							String getStr = "select * from BEFailOver";
							stmt = relapi.query(getStr, true);
							rs = stmt.getResultSet();

							int row =1;
							String table = new String();
							while(rs.next())
								{
									table =table + "Row ---> " + row + " HostAddres: " + rs.getString(1) + " BE_Port: " + rs.getInt(2) + " RMI_Port: " + rs.getInt(3) + " LastCount: " + rs.getInt(4) + " ServerRole: " + rs.getString(5) + " StandbyServerName: " + rs.getString(6) + "\n";
									row++;
								}
						}
					catch(Exception e) 
						{
						NmsLogMgr.MISCERR.fail("Exception while logging the BEFailOver Table Details",e);
						}
					System.exit(10);
					}
				else
					NmsLogMgr.MISCUSER.log("Updating Heart Beat Count In Database - "+lastCount,4);
				}
			catch(NmsStorageException nse)
				{
				/*---------------------------------------
				// Can't do anything 
				// ------------------------------------*/
				nse.printStackTrace();
				// Returning still runs the finally block, so a failed write is retried after the
				// next interval.
				return ;
				}
			catch(SQLException sqle)
				{
				/*-----------------------------------------------------------
				// Updation not possible
				// ---------------------------------------------------------*/
				sqle.printStackTrace();
				return ;
				}
			catch(UserTransactionException ute)
				{
				ute.printStackTrace();
				return ;
				}
			catch(Exception e)
				{
				e.printStackTrace();
				return ;
				}
			finally
				{
				/*-----------------------------------------------------------
				// return the preparedStatement to its slot
				// ---------------------------------------------------------*/
				relapi.returnPreparedStatement(psw);
				// Both statements are returned whether or not execution succeeded. The task then
				// reschedules itself with the current interval, so a changed interval takes effect
				// on the next cycle.
				relapi.returnPreparedStatement(pswForSelect);

				try
					{
					if(rs != null)
						rs.close();
					if(stmt != null)
						stmt.close();
					}
				catch(Exception ex){ ex.printStackTrace(); };

				/*-------------------------------------------------------------
				*  reschedule ourselves, using the interval present in the
				*  Primary object of this class...
				* ------------------------------------------------------------*/

				NmsUtil.schedulerForFailOver.scheduleTask(this, System.currentTimeMillis()+primaryData.getFailOverInterval());
 				}
			}
		}	
	// End of Class
}
