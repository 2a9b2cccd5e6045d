/*
 * Starts the event front-end module. It reads the EVENT_SESSION_EJB option, creates remote API
 * objects and binds them in the RMI registry, builds the shared event session, and then marks the
 * module initialized. All state is static, so every caller shares one session and one set of bound
 * objects. getEventSession refuses to work until callMain has finished without error. shutDown
 * undoes the bindings using the same singleJVM split that callMain used.
 */
package com.adventnet.nms.fe.event;

import com.adventnet.nms.db.JdbcAPIImpl;
import com.adventnet.nms.db.util.DBConnectionUtil;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.eventdb.EventFilterAPIProxyImpl;
import com.adventnet.nms.eventdb.EventParserAPIProxyImpl;
import com.adventnet.nms.eventdb.TrapAPIProxyImpl;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.fe.common.SessionNarrowerInterface;
import com.adventnet.nms.fe.common.SeverityFEAPIImpl;
import com.adventnet.nms.fe.log.LogAPIImpl;
import com.adventnet.nms.rmi.RMIUtil;
import com.adventnet.nms.startnms.NmsMainFE;
import com.adventnet.nms.util.CommonAPI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.ParseOptions;
import com.adventnet.nms.util.RunProcessInterface;
import com.adventnet.security.authorization.CustomViewScopeAPI;

import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;

public class EventFE implements RunProcessInterface
{
    /**
     * These four proxies are static so that shutDown can reach them later; they are created only
     * when NmsMainFE.singleJVM is false and stay null otherwise.
     */
    public static transient EventAPIProxyImpl eventapiproxy = null;
    public static transient EventFilterAPIProxyImpl eventFilterAPIProxy = null;
    public static transient EventParserAPIProxyImpl eventParserAPIProxy = null;
    public static transient TrapAPIProxyImpl trapAPIProxy = null;
    private EventCustomViewAPI eventCV = null;
    /**
     * Assigned in callMain before getSession runs, so a locally built session receives this object
     * through setAPI.
     */
    private static ThinEventAPI thinapi = null;
    /**
     * Set only to true, in callMain, and never reset; getSession reads it to choose between the
     * EJB lookup and a locally built session.
     */
    private static boolean ejbSession = false;
    private static boolean boundEventProxy = false;
    private static boolean boundTrapProxy = false;
    private static boolean boundEventFilter = false;
    private static boolean boundEventParser = false;
    private static final int EVENT_OBJECTS_IN_MEMORY_FE = 0;

    public void callMain(String [] args)
    {
        // Each entry of values starts as "false"; the loop below asks NmsUtil.getParameter only
        // for entries that are null after parsing.
        String description =  "[EVENT_SESSION_EJB] true/false";
        String [] options = {"EVENT_SESSION_EJB"};
        String [] values = {"false"};

        ParseOptions p = new ParseOptions(args, options,values, description);

        for (int i = 0; i < options.length; i++)
        {
            if (values[i] == null) {
                values[i] = NmsUtil.getParameter(options[i]);
            }
        }
        // Only a case-insensitive "true" enables EJB mode, so "TRUE" turns it on while "yes" or
        // null leaves ejbSession false.
        if(values[0] != null && values[0].equalsIgnoreCase("true")) ejbSession = true;
        try
        {
            // In single-JVM mode the four proxies are neither created nor bound, and shutDown
            // tests the same flag so it never unexports them.
            if(!NmsMainFE.singleJVM)
            {
                eventapiproxy = new EventAPIProxyImpl();
                RMIUtil.bindObjectInRegistry(eventapiproxy,"EventAPI",false);

                eventFilterAPIProxy = new EventFilterAPIProxyImpl();
                RMIUtil.bindObjectInRegistry(eventFilterAPIProxy,"EventFilterAPI",false);

                eventParserAPIProxy = new EventParserAPIProxyImpl();
                RMIUtil.bindObjectInRegistry(eventParserAPIProxy,"EventParserAPI",false);

                trapAPIProxy = new TrapAPIProxyImpl();
                RMIUtil.bindObjectInRegistry(trapAPIProxy,"TrapAPI",false);
            }

                // The thin API and the custom view API are bound in both modes.
                thinapi = new ThinEventAPIImpl();
                RMIUtil.bindObjectInRegistry(thinapi,"ThinEventAPI",false);

                eventCV = new EventCVAPIImpl();
                RMIUtil.bindObjectInRegistry(eventCV,"EventCustomViewAPI",false);

                EAServerFE feeaserver = new EAServerFE();
                // Must run after thinapi is assigned, because a non-EJB session stores the thin
                // API it is given; calling it here builds the session before the module is marked
                // initialized.
                getSession();

                // Reached only when every bind and the session build returned without throwing; on
                // any exception the flag stays false and getEventSession keeps throwing
                // ModuleNotInitializedException.
                isInitialized = true;
                NmsLogMgr.EVENTUSER.log(NmsUtil.GetString("Event Module FE Initialized. "), 2);
        }
        catch(Exception e)
        {
            // The failure is logged and not rethrown, so the caller of callMain cannot tell that
            // startup was aborted.
            NmsLogMgr.EVENTERR.fail("Excepiton thrown on Event FE intialization - Initialization aborted", e);
        }
    }

    public boolean isInitialized()
    {
	return isInitialized;
    }
    private static boolean isInitialized = false;

    public static void main(String [] args)
    {
        EventFE ef = new EventFE();
        ef.callMain(args);
    }

    /**
     * Tries the lookup at most 10 times and sleeps 100 ms after each try, including a successful
     * one, so it takes between 100 ms and about 1 s and returns null if every lookup failed.
     */
    public static CommonAPI getCommonAPI()
    {
        CommonAPI commonapi =null;

        for(int i = 0;((commonapi == null)&&(i < 10));i++)
        {
            commonapi = (CommonAPI)NmsUtil.getAPI("EventAPI");
            try{Thread.sleep(100);}catch(Exception e){}
        }

        return commonapi;
    }




    /**
     * Each remote object is unexported before its registry name is unbound; both helpers log their
     * errors, so one failure does not stop the remaining steps.
     */
    public void shutDown()
    {
        unexportObject(thinapi,true);
        checkAndUnbind("ThinEventAPI");
        unexportObject(eventCV,true);
        checkAndUnbind("EventCustomViewAPI");

        if(!NmsMainFE.singleJVM)
        {
            unexportObject(eventapiproxy,true);
            checkAndUnbind("EventAPI");
            unexportObject(eventFilterAPIProxy,true);
            checkAndUnbind("EventFilterAPI");
            unexportObject(eventParserAPIProxy,true);
            checkAndUnbind("EventParserAPI");
            unexportObject(trapAPIProxy,true);
            checkAndUnbind("TrapAPI");
        }
    }
    /**
     * Unbinds only when RMIUtil reports a status of 1 for the name; any other status leaves the
     * registry unchanged.
     */
    private void checkAndUnbind(String bindName){
        boolean isBound=false;
        try{
            isBound = RMIUtil.getRMIBindStatus(bindName)==1;
            if (isBound){
                  NmsUtil.unbindObjectFromRegistry(bindName);
            }
        }catch(Exception e){
            NmsLogMgr.EVENTERR.fail("Exception in unbinding : "+bindName+e,null);
        }
    }

    /**
     * Built at most once by getSession and then returned to every caller.
     */
    private static EventSessionBean session = null;

    /**
     *Getting session.
     * @return EventSessionBean
     */
    public static EventSessionBean getEventSession() throws ModuleNotInitializedException
    {
       if(!isInitialized)
       {
               NmsLogMgr.EVENTUSER.log("Module EventFE is not yet Initialized. Confirm whether the module is started or not, for this refer conf/NmsProcessesFE.conf file. ",  1);
	   throw new ModuleNotInitializedException("Module EventFE is not yet initialized.Confirm whether the module is started or not, for this refer conf/NmsProcessesFE.conf file.");
       }
       // Reached only after initialization; a null result means the EJB lookup failed, and the
       // next call will try it again.
       EventSessionBean eventSession = getSession();
       if(eventSession == null)
       {
           throw new ModuleNotInitializedException("Event session for module EventFE could not be obtained.");
       }
       return eventSession;
    }

    /**
     *Getting session.
     * @return EventSessionBean
     */
    private static EventSessionBean getSession()
    {
        // A null session is rebuilt on each call, so a failed EJB lookup is retried rather than
        // cached.
        if (session == null)
        {
            System.out.println(" Event Session EJB "+ejbSession);
            if (ejbSession)
            {
                try
                {
                    // Loads the narrower class by name and casts the object returned by its
                    // getInstance to EventSessionBean; any failure is logged and leaves session
                    // null.
                    session = (EventSessionBean) ((SessionNarrowerInterface) Class.forName("com.adventnet.nms.fe.event.ejb.EJBEventSessionNarrower").newInstance()).getInstance();
                }
                catch(Exception e){NmsLogMgr.EVENTERR.fail("Unable to obtain the Event session bean in EventFE.getSession()", e);}
            }
            else
            {
                session = new EventSessionBean();
                // setConnection must come before setAPI, because setAPI casts and uses the custom
                // view utility that setConnection creates.
                session.setConnection(getConnection());
                session.setAPI(thinapi);
                session.setLogAPI(LogAPIImpl.getAPI());
                session.setJdbcAPI(JdbcAPIImpl.getAPI());
                session.setSeverityAPI(SeverityFEAPIImpl.getAPI());
                session.setCustomViewScopeAPI(getCustomViewScopeAPI());
                // Registers "EventDB" with DBConnectionUtil after the session has been given its
                // connection.
                DBConnectionUtil.getInstance().registerForConnection("EventDB");
            }
        }
        return session;
    }

    /**
     * Uses the same lookup-and-sleep pattern as getCommonAPI, at most 10 tries of 100 ms each;
     * ThinEventAPIImpl calls it whenever its handle is null.
     */
    public static EventAPI getEventAPI()
    {
        EventAPI eventapi =null;

        for(int i = 0;((eventapi == null)&&(i < 10));i++)
        {
            eventapi = (EventAPI)NmsUtil.getAPI("EventAPI");
            try{Thread.sleep(100);}catch(Exception e){}
        }

        return eventapi;
    }
    static Connection getConnection()
    {
	// Every call hands back whatever NmsUtil.relapi returns; the locally built session receives it
	// through setConnection.
	return NmsUtil.relapi.getConnection();
    }

    /**
     * Unexports an exported remote object, always forcibly
     * @param objectToUnexport the remote object that is to be unexported
     * @param force ignored; the object is unexported even if there are pending calls to it
     */
    public void unexportObject(Remote objectToUnexport, boolean force)
    {
        try
        {
            UnicastRemoteObject.unexportObject(objectToUnexport, true);
        }
        catch(Exception ex)
        {
             // The error is logged and swallowed so that shutDown continues with the next object.
             NmsLogMgr.EVENTERR.fail(NmsUtil.GetString(new StringBuffer().append("Exception in unexporting the remote object").append(objectToUnexport).append(": ").toString())+ex,null);
        }
    }

    /**
     * Tries "NmsAuthAdminAPI" up to 10 times, sleeping 100 ms after each try even when it
     * succeeds; the counter advances only when the sleep is not interrupted.
     */
    private static CustomViewScopeAPI getCustomViewScopeAPI()
    {
        CustomViewScopeAPI customViewScopeAPI =null;
        int i=0;
        while(customViewScopeAPI==null && i<10){
        try{
		customViewScopeAPI = (CustomViewScopeAPI) NmsUtil.getAPI("NmsAuthAdminAPI");
		Thread.sleep(100);
                    i++;
        } catch(InterruptedException ie){
                NmsLogMgr.EVENTERR.fail("Unable to obtain NmsAuthAdminAPI handle in EventFE.getSession()",null);
        }
        }
        return customViewScopeAPI;
    }


}
