/*
 * Starts the alert front end: callMain reads the ALERT_SESSION_EJB option, creates the alert API
 * objects, binds them in the RMI registry under fixed names, builds the shared session and then
 * sets isInitialized. When NmsMainFE.singleJVM is true, the AlertAPI and AlertFilterAPI proxies
 * are neither created nor bound, and shutDown skips them under the same test. getAlertSession
 * turns callers away until initialization has finished, and getSession builds one static
 * AlertSessionBean on first use, either through an EJB narrower or directly with a database
 * connection and the front-end APIs. getAlertAPI, getCommonAPI and getCustomViewScopeAPI each poll
 * NmsUtil.getAPI up to ten times, 100 ms apart.
 */
package com.adventnet.nms.fe.alert;

import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.alertdb.AlertFilterAPIProxyImpl;
import com.adventnet.nms.db.JdbcAPIImpl;
import com.adventnet.nms.db.util.DBConnectionUtil;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.fe.common.SessionNarrowerInterface;
import com.adventnet.nms.fe.common.SeverityFEAPIImpl;
import com.adventnet.nms.fe.log.LogAPIImpl;
import com.adventnet.nms.fe.utils.NmsFEUtil;
import com.adventnet.nms.rmi.RMIUtil;
import com.adventnet.nms.startnms.NmsMainFE;
import com.adventnet.nms.util.CommonAPI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.ParseOptions;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.RunProcessInterface;
import com.adventnet.security.authorization.CustomViewScopeAPI;

import java.rmi.Remote;
import java.sql.Connection;

/**
 *  This class is the 'front-end' for various application API's of Alert.
 *  This 'front-end' class shall be load upon the startup of NMS servers
 *  and shall be consisting of references to various application API's of
 *  Alert like AlertAPI, ThinAlertAPI.
 */
public class AlertFE implements RunProcessInterface
{
	/**
	* Application API proxy of AlertAPI.
	*/
	public static AlertAPIProxyImpl alertapiproxy = null;

	/**
	* Application API proxy of AlertFilterAPI.
	*/
	public static AlertFilterAPIProxyImpl alertFilterAPIProxy = null;

	/**
	 * Instance field bound as "AlertCustomViewAPI" in callMain and unbound by name in shutDown on
	 * the same object.
	 */
	private AlertCustomViewAPI alertCV = null;

	/**
	* Application API of AlertAPI through wire transparency that is used by Alert thin client.
	*/
	private static ThinAlertAPI thinapi = null;

	/**
	 * Read only when the session is first built, so it must be set before getSession runs;
	 * changing it afterwards has no effect on the cached session.
	 */
	private static boolean ejbSession = false;

	/**
	* This method creates the front end application API's 
	* and registers these API's to RMI registry.
	*/
	public void callMain(String[] args)
	{
		String usage = "[ALERT_SESSION_EJB] true/false";
		String [] options={"ALERT_SESSION_EJB"};
		String [] values={"false"};
		new ParseOptions (args,options,values, usage);
		// An option value that is null after parsing is looked up with NmsUtil.getParameter under
		// the option's own name.
		for(int i =0;i<options.length;i++){
			if(values[i] ==null)
				values[i]= NmsUtil.getParameter(options[i]);
		}
		// A null value, or any value other than "true" in any letter case, keeps the direct
		// database session path.
		if(values[0]!= null && values[0].equalsIgnoreCase("true"))
		ejbSession = true;
		try{
			if (!NmsMainFE.singleJVM)
			{
				alertapiproxy = new AlertAPIProxyImpl();
				RMIUtil.bindObjectInRegistry(alertapiproxy,"AlertAPI",false);
				alertFilterAPIProxy = new AlertFilterAPIProxyImpl();
				RMIUtil.bindObjectInRegistry(alertFilterAPIProxy,"AlertFilterAPI",false);
			}
			// Bound in both modes; getSession reuses this instance, so it must be assigned before
			// getSession is called below.
			thinapi = new ThinAlertAPIImpl();
			RMIUtil.bindObjectInRegistry(thinapi,"ThinAlertAPI",false);
			alertCV = new AlertCVAPIImpl();
			RMIUtil.bindObjectInRegistry(alertCV,"AlertCustomViewAPI",false);
			new ALServerFE();
			// The session is built before the flag is set, so getAlertSession never hands out a
			// session while initialization is still in progress.
			getSession();
			isInitialized = true;
		}
		catch (Exception e){
			NmsLogMgr.ALERTERR.fail(NmsFEUtil.GetString("Exception thrown on Alert FE" +
					" intialization - Initialization aborted"), e);
		}
	}

	public boolean isInitialized()
	{
		return isInitialized;
	}

	/**
	 * Static, so every AlertFE instance reports the same state.
	 */
	private static boolean isInitialized = false;
	

	public static void main(String args[])
	{	
		AlertFE af = new AlertFE();
		af.callMain(args);
	}

	/**
	* This function returns CommonAPI object of AlertAPI .
	*/
	public static  CommonAPI getCommonAPI()
	{
		CommonAPI capi = null;
		// Stops at the first non-null handle or after ten tries and returns null if none was
		// found; it also sleeps after a successful lookup, so each call takes at least 100 ms.
		for (int i = 0; capi == null && i < 10; i++) {
			capi = (CommonAPI)NmsUtil.getAPI( "AlertAPI" );
			try {
				Thread.sleep(100);
			} catch (Exception e) {}
		}
		return capi;
	}

	/**
	* This function unbinds the Alert API's from the RMI registry.
	*/
	public void shutDown() 
	{
		unexportObject(alertCV,true);
		checkAndUnbind("AlertCustomViewAPI");
		unexportObject(thinapi,true);
		checkAndUnbind("ThinAlertAPI");
		if (!NmsMainFE.singleJVM)
		{
			unexportObject(alertapiproxy,true);
			checkAndUnbind("AlertAPI");
			unexportObject(alertFilterAPIProxy,true);
			checkAndUnbind("AlertFilterAPI");
		}
	}

	private void checkAndUnbind(String name){
		boolean boundProxy =false;
		try{
			// Unbinds only when the bind status is exactly 1; any other status leaves the name in
			// the registry.
			boundProxy = (RMIUtil.getRMIBindStatus(name) == 1);
			if (boundProxy)
			{
				NmsUtil.unbindObjectFromRegistry(name);
			}
		}	
		catch(Exception e){
			// The failure is logged and not rethrown, so shutDown goes on to the remaining names.
			NmsLogMgr.EVENTERR.fail(NmsFEUtil.GetString("Exception in unbinding ")+name+
					NmsFEUtil.GetString(":") + e, null);
		}	
	}

	public void unexportObject(Remote obj,boolean force)
	{
	// Intentionally empty.
	}
	
	private static AlertSessionBean session = null;

	public static AlertSessionBean getAlertSession() throws ModuleNotInitializedException
	{
		if (!isInitialized)
		{
			NmsLogMgr.ALERTUSER.log(NmsFEUtil.GetString(  "Module AlertFE is not " +
				"yet Initialized.Confirm whether the module is started or not , "+ 
				"for this refer conf/NmsProcessesFE.conf file. " ),1);
			throw new ModuleNotInitializedException("Module AlertFE is not yet " +
				"initialized.Confirm whether the module is started or not , for "+
				"this refer conf/NmsProcessesFE.conf file.");
		}
		return getSession();
	}

	private static AlertSessionBean getSession()
	{
		// Built once; every later call returns the same bean whatever ejbSession says at that
		// time.
		if(session == null) 
		{
			if(ejbSession)
			{
				try
				{
					// creation of ejb session.
					// loading the ejb session's narrow class.
					String sessionClassName = "com.adventnet.nms.fe.alert.ejb.EJBAlertSessionNarrower";
					// If loading or narrowing fails, the trace is printed and session stays null,
					// so the next call tries again and getAlertSession can return null.
					Class sessionClass = Class.forName(sessionClassName);

					SessionNarrowerInterface sni =(SessionNarrowerInterface)
						sessionClass.newInstance();
					// getting the session instance from the narrower.
					session = (AlertSessionBean)sni.getInstance();

				}
				catch(Exception e)
				{e.printStackTrace();
				}
			}
			else
			{
				NmsFEUtil.setDatabaseName(PureServerUtils.getDatabaseName());
            	session = new AlertSessionBean();
				// setConnection must run before setAPI, because setAPI casts and configures the
				// custom view utility that setConnection creates.
				session.setConnection(NmsUtil.relapi.getConnection());
				try
				{
					// Creates a thin API here only if none has been assigned yet.
					if (thinapi == null)
					{
						thinapi = (ThinAlertAPI)new ThinAlertAPIImpl();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				session.setAPI(thinapi);
				session.setLogAPI(LogAPIImpl.getAPI());
				session.setJdbcAPI(JdbcAPIImpl.getAPI());
				session.setSeverityAPI(SeverityFEAPIImpl.getAPI());
                session.setCustomViewScopeAPI(getCustomViewScopeAPI());
				DBConnectionUtil.getInstance().registerForConnection("AlertDB");
			}
		}
		return session;
	}

	public static AlertAPI getAlertAPI()
	{
		AlertAPI api = null;
		for (int i = 0; api == null && i < 10; i++) {
			api = (AlertAPI)NmsUtil.getAPI( "AlertAPI" );
			try {
				Thread.sleep(100);
			} catch (Exception e) {}
		}
		return api;
	}

    /**
     * This method returns the connection.
     * @return will return the Connection object.
     */
    static Connection getConnection()
    {
        return NmsUtil.relapi.getConnection();
    }
    
    private static CustomViewScopeAPI getCustomViewScopeAPI()
    {
        CustomViewScopeAPI customViewScopeAPI = null;
        int count = 0;
        // count rises only after the sleep completes, so an interrupted sleep does not use up one
        // of the ten tries.
        while(customViewScopeAPI == null && count < 10)
        {
            try
            {
                customViewScopeAPI = (CustomViewScopeAPI) NmsUtil.getAPI("NmsAuthAdminAPI");
                Thread.sleep(100);
                count++;
            }
            catch(InterruptedException ie)
            {
                NmsLogMgr.ALERTERR.fail("Unable to obtain NmsAuthAdminAPI handle in AlertFE.getSession()",null);
            }
        }
        return customViewScopeAPI;
    }

	
}
