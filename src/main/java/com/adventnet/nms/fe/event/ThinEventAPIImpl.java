/*
 * Adapts the ThinEventAPI calls to the backing EventAPI. Each method first looks up the EventAPI
 * handle through EventFE.getEventAPI if it is still null, then logs the problem and returns null
 * (or -1 for int results) if the handle is still missing. Otherwise it calls the EventAPI method
 * and drops the user name, ticket or login argument. Once found, the handle is cached in a field
 * and reused. Methods wrapped in try blocks rethrow RemoteException but log any other exception
 * and return null.
 */
package com.adventnet.nms.fe.event;

import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.fe.utils.NmsFEUtil;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

public class ThinEventAPIImpl implements ThinEventAPI
{
    /**
     * Stays null until a lookup succeeds; once it is set, no method clears it.
     */
    private EventAPI apihandle = null;

    public ThinEventAPIImpl() throws RemoteException
    {
        // May block for about a second if the EventAPI is not yet registered; a null result is
        // tolerated and each method retries the lookup.
        apihandle = EventFE.getEventAPI();
    }

    public int[]getTrapPort(String userName)
	throws  RemoteException
    {
        // The userName argument is not used; each retry here can itself take up to 10 lookups of
        // 100 ms.
        if(this.apihandle == null)
	this.apihandle = EventFE.getEventAPI();
        if(this.apihandle == null)
    	{
    	    NmsLogMgr.EVENTUSER.log(NmsUtil.GetString("EventAPI reference is 'null' in the method getTrapPort "), 2);
    	    return null;
    	}
        return apihandle.getTrapPort();
    }
    /**
     *Method for getting the CleanEventInterval
     * @param userName
     * @return int
     */

    public int getCleanEventInterval(String userName)
	throws  RemoteException
    {
            if(this.apihandle == null)
	        this.apihandle = EventFE.getEventAPI();
            if(this.apihandle == null)
    	    {
    	        NmsLogMgr.EVENTUSER.log(NmsUtil.GetString("EventAPI reference is 'null' in the method getCleanEventInterval "), 2);
    	        // -1 tells the caller that no EventAPI handle was available.
    	        return -1;
    	    }
        return apihandle.getCleanEventInterval();
    }
    /**
     *Method for setting the CleanEventInterval
     * @return void
     * @param userName
     * @param CLEAN_EVENT_INTERVAL
     */

    public void setCleanEventInterval(String userName,int CLEAN_EVENT_INTERVAL)
	throws  RemoteException
    {
        if(this.apihandle == null)
    	    this.apihandle = EventFE.getEventAPI();

        if(this.apihandle == null)
    	{
    	    NmsLogMgr.EVENTUSER.log(NmsUtil.GetString("EventAPI reference is 'null' in the method setCleanEventInterval "), 2);
    	    return;
    	}
    	else{
                    // A RemoteException is rethrown so the caller sees the remote failure; any
                    // other exception is only logged, and the method returns normally as if the
                    // set had worked.
                    try{
        	    apihandle.setCleanEventInterval(CLEAN_EVENT_INTERVAL);
                    }
                    catch(RemoteException reme){
                	    throw reme;
        	        }
                    catch (Exception e) {
                        NmsLogMgr.EVENTERR.fail(NmsFEUtil.GetString("Problem in ThinEventAPIImpl.setCleanEventInterval(). ")+e,null);
        	    }
                }

    }
     /**
     *Method for getting the total EventCount
     * @param userName
     * @return int
     */

    public int getTotalEventCount(String userName)
	throws  RemoteException
    {
	if(this.apihandle == null)
	    this.apihandle = EventFE.getEventAPI();
        if(this.apihandle == null)
    	{
    	    NmsLogMgr.EVENTUSER.log(NmsUtil.GetString("EventAPI reference is 'null' in the method getTotalEventCount "), 2);
    	    return -1;
    	}
        // This call is not wrapped, so any exception from the EventAPI reaches the caller
        // unchanged.
        return apihandle.getTotalEventCount();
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
        if(this.apihandle == null)
    	    this.apihandle = EventFE.getEventAPI();
        if(this.apihandle == null)
    	{
    	    NmsLogMgr.EVENTUSER.log(NmsUtil.GetString("EventAPI reference is 'null' in the method getObjects "), 2);
    	    return null;
    	}
    	else{
                try{
        	    // Only classname and match are forwarded; userName is dropped.
        	    return apihandle.getObjects(classname, match);
                }
                catch(RemoteException reme){
            	    throw reme;
    	        }
                catch (Exception e) {
    	            NmsLogMgr.EVENTERR.fail(NmsFEUtil.GetString("Problem in ThinEventAPIImpl.getObjects(). ")+e,null);
                }
    	}
    	// Reached only after a non-remote exception was logged in the catch block above.
    	return null;
    }

    /**
     *Method for get the Object properties
     * @param userName
     * @param entity
     * @return Properties
     */

    public Properties  getPropertiesOfObject(String userName,String entity)
            throws  RemoteException
    {
        if(this.apihandle == null)
        this.apihandle = EventFE.getEventAPI();

        if(this.apihandle == null)
    	{
        	NmsLogMgr.EVENTUSER.log(NmsUtil.GetString("EventAPI reference is 'null' in the method getPropertiesOfObject "), 2);
        	return null;
    	}
        else{
                try{
                    // Behaves the same as the single-argument overload below, except that userName
                    // is discarded.
                    return apihandle.getPropertiesOfObject(entity);
                }
                catch(RemoteException reme){
                    throw reme;
        	    }
                catch (Exception e) {
	            NmsLogMgr.EVENTERR.fail(NmsFEUtil.GetString("Problem in ThinEventAPIImpl.getPropertiesOfObject(). ")+e,null);
                }
        }
        return null;
    }

    public Vector getObjectNamesWithProps(String ticket,Properties props)
	    throws RemoteException
    {
         if(this.apihandle == null)
    	    this.apihandle = EventFE.getEventAPI();
        if(this.apihandle == null)
    	{
    	    NmsLogMgr.EVENTUSER.log(NmsUtil.GetString("EventAPI reference is 'null' in the method getObjectNamesWithProps "), 2);
    	    return null;
    	}
        else{
                try{
                    // The ticket is discarded, so this gives the same result as
                    // getObjectNamesWithProps(Properties).
                    return apihandle.getObjectNamesWithProps(props);

                }
                catch(RemoteException reme){
                    throw reme;
        	    }
                catch (Exception e) {
    	            NmsLogMgr.EVENTERR.fail(NmsFEUtil.GetString("Problem in ThinEventAPIImpl.getObjectNamesWithProps(). ")+e,null);
                }
    	}
        return null;
    }
    public Vector getCompleteList(String ticket) throws RemoteException
    {
    if(this.apihandle == null)
	    this.apihandle = EventFE.getEventAPI();
        if(this.apihandle == null)
    	{
    	    NmsLogMgr.EVENTUSER.log(NmsUtil.GetString("EventAPI reference is 'null' in the method getCompleteList "), 2);
    	    return null;
    	}
    	else{
                try{
                    // The ticket is discarded, so this gives the same result as the no-argument
                    // getCompleteList.
                    return apihandle.getCompleteList();
                }
                catch(RemoteException reme){
                    throw reme;
        	    }
                catch (Exception e) {
                    NmsLogMgr.EVENTERR.fail(NmsFEUtil.GetString("Problem in ThinEventAPIImpl.getCompleteList(). ")+e,null);
                }
    	}
        return null;
    }

    
    public Properties getPropertiesOfObject(String entity) throws RemoteException
    {
         if(this.apihandle == null)
         this.apihandle = EventFE.getEventAPI();

         if(this.apihandle == null)
    	{
        	NmsLogMgr.EVENTUSER.log(NmsUtil.GetString("EventAPI reference is 'null' in the method getPropertiesOfObject "), 2);
        	return null;
    	}
        else{
                try{
                    // The entity string is passed to the EventAPI as is; a null result can mean
                    // either a missing handle or a logged non-remote exception.
                    return apihandle.getPropertiesOfObject(entity);
                }
                catch(RemoteException reme){
                    throw reme;
        	    }
                catch (Exception e) {
	            NmsLogMgr.EVENTERR.fail(NmsFEUtil.GetString("Problem in ThinEventAPIImpl.getPropertiesOfObject(). ")+e,null);
                }
        }
        return null;

    }

    public Vector getObjectNamesWithProps( Properties props)
    throws RemoteException
    {
         if(this.apihandle == null)
    	    this.apihandle = EventFE.getEventAPI();
        if(this.apihandle == null)
    	{
    	    NmsLogMgr.EVENTUSER.log(NmsUtil.GetString("EventAPI reference is 'null' in the method getObjectNamesWithProps "), 2);
    	    return null;
    	}
        else{
                try{
                    return apihandle.getObjectNamesWithProps(props);

                }
                catch(RemoteException reme){
                    throw reme;
        	    }
                catch (Exception e) {
    	            NmsLogMgr.EVENTERR.fail(NmsFEUtil.GetString("Problem in ThinEventAPIImpl.getObjectNamesWithProps(). ")+e,null);
                }
    	}
        return null;

    }

    public Vector getCompleteList() throws RemoteException
    {
        if(this.apihandle == null)
	    this.apihandle = EventFE.getEventAPI();
        if(this.apihandle == null)
    	{
    	    NmsLogMgr.EVENTUSER.log(NmsUtil.GetString("EventAPI reference is 'null' in the method getCompleteList "), 2);
    	    return null;
    	}
    	else{
                try{
                    // A null result can mean either a missing handle or a logged non-remote
                    // exception; the log shows which one occurred.
                    return apihandle.getCompleteList();
                }
                catch(RemoteException reme){
                    throw reme;
        	    }
                catch (Exception e) {
                    NmsLogMgr.EVENTERR.fail(NmsFEUtil.GetString("Problem in ThinEventAPIImpl.getCompleteList(). ")+e,null);
                }
    	}
        return null;
    }

    /**
     * Gets the event Window Size
     * @param loginID String
     * @return int
     */
    public int getEventWindowSize(String loginID) throws RemoteException, NmsStorageException
    {
           if(this.apihandle == null)
    	    this.apihandle = EventFE.getEventAPI();
        if(this.apihandle == null)
    	{
    	    NmsLogMgr.EVENTUSER.log(NmsUtil.GetString("EventAPI reference is 'null' in the method getEventWindowSize "), 2);
    	    return -1;
        }else {
        // loginID is not used; both RemoteException and NmsStorageException from the EventAPI
        // reach the caller unchanged.
        return apihandle.getEventWindowSize();
        }
    }


}
