package com.adventnet.nms.admin;

import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.nms.util.NmsUtil;

import java.util.Hashtable;

import javax.transaction.NotSupportedException;
import javax.transaction.SystemException;

/**
 * This class periodically updates the heartbeat of the
 *   Standby Server through the configured
 *   StandbyHeartbeatInterface implementation.<BR>
 */

class HeartBeatStandBy implements Runnable
    {
    private BEServerData standbyData;

	/** this specifies the hostAddress of this standby class*/
	private String standbyHostAddress;
	/** this is the port for the Back-End server. */ 
	private int bePort;
	/** this this is RMI server port*/
	private int rmiRegPort;
	/** this is the Web Server port*/
	private int webServerPort;


	/** the pluggable implementation used to update the standby heartbeat*/
	private StandbyHeartbeatInterface stbyHeartbeatIfc;

	/** this is required to get the delay between the heartbeats..*/
	private Hashtable standbyValues;

    /**
     * The data values are taken from the given BEServerData
     *   and the heartbeat implementation is loaded here...
     */
    HeartBeatStandBy (BEServerData stdBy)
        {
		
		// On any failure the interface stays null, and run() then skips the update but still
		// reschedules itself.
		try
		{
        	standbyData=stdBy;
		// now register the following information
		standbyHostAddress=standbyData.getHostAddress();
		bePort=standbyData.getBePort();
		rmiRegPort=standbyData.getRmiRegPort();
		webServerPort=standbyData.getWebServerPort();
		// The named class must implement StandbyHeartbeatInterface and have a public no-argument
		// constructor. Otherwise the exception is caught below.
		String implName=NmsUtil.getParameter("STANDBY_HEARTBEAT_IMPL");
		if(implName==null)
			/*---------------------------------------------
			// implementation is not configured by the
			// User. Let's use the default Implementation..
			// -------------------------------------------*/
			implName="com.adventnet.nms.admin.StandbyHeartbeatDefaultImpl";
		stbyHeartbeatIfc=(StandbyHeartbeatInterface)Class.forName(implName).newInstance(); 
		}
		catch(Exception e)
		{
			System.err.println(new StringBuffer().append("Exception occured while initializing the HeartBeatStandby.").append(e.getMessage()).toString());
			e.printStackTrace();
		}
	// End of Constructor
        }
	

	private static int lastCount = 1;
  	public void run()
      	{
        TransactionAPI trapi = TransactionAPI.getInstance();
        try
        	{
			// NotSupportedException is what begin() throws when a transaction is already active on
			// this thread, and it is ignored.
			trapi.begin();
        	}
        catch (SystemException se)
        	{
        	System.err.println(" SystemException thrown at Transaction Begin Statement :: " + se.getMessage()); 
        	}
        catch (NotSupportedException nse)
        	{
        	// ignored
        	}
		// flash the data to the heartbeat
		if(stbyHeartbeatIfc!=null)
			stbyHeartbeatIfc.updateHeartbeat(standbyHostAddress,bePort,rmiRegPort);
	// call to receive the interval value..
	standbyValues=FailOverXMLReader.getInstance().getStandbyValues();
	
	//fix the next running..
	int stbyInterval=30000;
	// The interval is given in seconds, for example "20" gives 20000 ms, and the default is 30000.
	// A non-numeric value throws NumberFormatException out of run() before the reschedule, so no
	// further runs follow.
	String uInterval=(String)standbyValues.get("HEART_BEAT_INTERVAL");
	if(uInterval!=null)
	   stbyInterval=Integer.parseInt(uInterval) * 1000;  
	// The next run is scheduled 5 ms short of the interval, for example 29995 ms for 30000. This
	// uses NmsUtil.scheduler, not the failover scheduler.
	NmsUtil.scheduler.scheduleTask(this, System.currentTimeMillis()+stbyInterval-5);
    	}
	// End of class
    }
