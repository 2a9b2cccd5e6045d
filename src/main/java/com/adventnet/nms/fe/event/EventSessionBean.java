/*
 * Serves event data to the front end without EJB, on top of the shared CustomSessionBean
 * behaviour. It supplies the module name and the default browser panel settings, and it forwards
 * event queries to a ThinEventAPI. Callers must call setConnection first and then setAPI: the
 * first creates the custom view utility, and the second stores the thin API and pushes the event
 * window size into that utility.
 */
package com.adventnet.nms.fe.event;

import com.adventnet.nms.db.util.DBXmlUtility;
import com.adventnet.nms.fe.common.CustomSessionBean;
import com.adventnet.nms.fe.utils.NmsFEUtil;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.CommonAPI;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Properties;
import java.util.Vector;

public class EventSessionBean extends CustomSessionBean
{
    /**
     * Holds the same object that setAPI passes to the superclass, typed as ThinEventAPI; every
     * delegating method below reads it, so they require setAPI to have been called first.
     */
    private ThinEventAPI eventapi = null;


    public EventSessionBean()
    {
        latest = true;
    }

    /**
     * Creates an EventCustomViewUtility over the connection and registers it with DBXmlUtility
     * under the inherited tableName; it replaces any utility set by an earlier call.
     */
    public void setConnection(Connection connection)
    {
        cvu = new EventCustomViewUtility(connection);
        dbUtility = DBXmlUtility.getInstance(connection);
        dbUtility.registerObjectForTable(tableName, cvu);
    }

    protected String getModuleName()
    {
        return "Events";
    }

    protected Properties getDefaultPanelProps()
    {
        // A new Properties object is built on every call, so a caller that changes it does not
        // affect later calls; VIEW-LENGTH is stored as the string "50".
        Properties prop = new Properties();
        prop.setProperty("URL", "jsp/GetEvents.jsp");
        prop.setProperty("TARGET","center");
        prop.setProperty("PANEL-KEY","EventBrowser");
        prop.setProperty("Client", "All");
        prop.setProperty("ICON-FILE", "images/event.png");
	    prop.setProperty("MENU-FILE-NAME", "eventsmenu.xml");
	    prop.setProperty("TABLE-POPUP-MENU", "View");
        prop.setProperty("TREE-POPUP-MENU", "Custom Views");
        prop.setProperty("DEVICE-REF", "Events");
        prop.setProperty("VIEW-LENGTH", "50");
        return prop;
    }

    public void setAPI(CommonAPI api)
    {
        // The superclass gets the API first; the cast that follows throws ClassCastException if
        // the API is not a ThinEventAPI.
        super.setAPI(api);
        eventapi = (ThinEventAPI) api;
        // Copies the window size from the event API into the custom view utility; if the lookup
        // fails, the utility keeps its current size, which is what the log message reports.
        try{
            ((EventCustomViewUtility)cvu). setEventWindowSize(getEventWindowSize("ticket!!"));
        }catch(java.rmi.RemoteException ce){
            log(NmsFEUtil.GetString("Can't get EVENT_WINDOW_SIZE in EventSessionBean. Defaulting to ")+((EventCustomViewUtility)cvu).getEventWindowSize());
        }catch(NmsStorageException nse){
            log( NmsFEUtil.GetString("NmsStorageException while getting EVENT_WINDOW_SIZE in EventSessionBean. Defaulting to ")+((EventCustomViewUtility)cvu).getEventWindowSize());
        }
    }

    /**
     *Method for getting the TrapPortNo
     * @param userName
     * @return int[]
     */
    public int[] getTrapPort(String userName)
	throws  RemoteException
    {
	// This method and the ones below pass their arguments through unchanged, so callers receive
	// the thin API's null or -1 results when no EventAPI handle could be found.
	return eventapi.getTrapPort(userName);
    }
    /**
     *Method for getting the CleanEventInterval
     * @param userName
     * @return int
     */

    public int getCleanEventInterval(String userName)
	throws  RemoteException
    {
        return eventapi.getCleanEventInterval(userName);
    }
    /**
     *Method for setting the CleanEventInterval
     * @return void
     * @param userName
     * @param CLEAN_EVENT_INTERVAL
     */

    public void setCleanEventInterval(String userName, int CLEAN_EVENT_INTERVAL)
	throws  RemoteException
    {
        eventapi.setCleanEventInterval(userName, CLEAN_EVENT_INTERVAL);
    }
     /**
     *Method for getting the total EventCount
     * @param userName
     * @return int
     */

    public int getTotalEventCount(String userName)
        throws  RemoteException
    {
        return eventapi.getTotalEventCount(userName);
    }
    /**
     *Method for getting the Objects
     * @param userName
     * @param classname
     * @param match
     * @return Vector
     */

    public Vector getObjects(String userName, String classname, Properties match)
	    throws  RemoteException
    {
        return eventapi.getObjects(userName, classname, match);
    }

    public int getEventWindowSize(String ticket) throws RemoteException, NmsStorageException
    {
        return  eventapi.getEventWindowSize(ticket);
    }

 }
