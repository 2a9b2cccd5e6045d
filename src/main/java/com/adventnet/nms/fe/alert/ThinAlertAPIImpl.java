package com.adventnet.nms.fe.alert;

import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.fe.utils.NmsFEUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

/**
 *	This class will act as a thin client API to AlertAPI application API.
 *	This class is responsible to handle the requests from the NMS servlet
 * 	by passing the request to AlertAPI.
 *
 */
public class ThinAlertAPIImpl implements ThinAlertAPI 
{
	/**
	 * Resolved in the constructor and may stay null if AlertAPI is not registered within about a
	 * second. Every method retries the lookup before use.
	 */
	private AlertAPI apihandle = null;
	
	public ThinAlertAPIImpl() throws RemoteException
	{
		// May block for about a second while AlertAPI is looked up.
		apihandle = AlertFE.getAlertAPI();
	}

	/**
	* This method will pick the alert to the user.
	*
	*@param userName String username
	*@param entity String key
	*/

	public void pickUpAlert(String userName, String entity) throws RemoteException
	{
		// Retry the lookup once. If the handle is still null, log and return without acting, so
		// the caller sees no error.
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method pickUpAlert "), 2);
            return;
		}
	
        // AlertAPI takes the entity key first and then the user name, the reverse of this method's
        // parameters.
        apihandle.pickUpAlert(entity,userName);
	}

	/**
	* This method will remove the alert from the user.
	*
	*@param userName String username
	*@param entity String key
	*/

	public void unPickAlert(String userName, String entity) throws RemoteException
	{
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method unPickAlert "), 2);
            return;
		}
		
        // Same reversed argument order as pickUpAlert.
        apihandle.unPickAlert(entity,userName);
	}

	/**
	* This method will delete a given alert.
	*
	*@param userName String username
	*@param entity String key
	*/

	public void deleteAlert(String userName, String entity) throws RemoteException
	{
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method deleteAlert "), 2);
            return;
		}
	
        // userName is not passed on; the alert is deleted by entity key alone.
        apihandle.deleteAlert(entity);
	}
	/**
	 * Method to clear the given Alert
	 *
	 * @param ekey  entity Key of the Alert
	 */
	public void clearAlert(String userName,String ekey) throws RemoteException
	{
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method clearAlert "), 2);
            return;
		}
	
        // The alert is cleared by entity key alone; userName is unused.
        apihandle.clearAlert(ekey);
	}
	/**
	* This method will add the given notes to the Alert.
	*@param userName String username
	*@param entity String key
	*@param notes String notes
	*/
	public void updateNotes(String userName, String entity, String notes) throws RemoteException
	{
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method updateNotes "), 2);
            return;
		}
        // The order here is entity key, user name, then notes.
        apihandle.updateNotes(entity,userName,notes);
	}

	/**
	* Get all the Annotation of the Alert.
	*
	*@param userName String username
	*@param entity String key
	*@return Vector list of entity annotations
	*/

	public Vector getAnnotation(String userName, String entity) throws RemoteException
	{
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method getAnnotation "), 2);
			return null;
		}
		// A RemoteException is rethrown unchanged so remote failures reach the caller. Any other
		// exception is logged and null is returned, the same result as a missing handle.
		try{
			return apihandle.getAnnotation(entity);
		}catch(RemoteException reme)
		{
			throw reme;
		}catch(Exception e)
		{
			NmsLogMgr.ALERTERR.fail(NmsFEUtil.GetString("Problem in ThinAlertAPIImpl.getAnnotation(). ")+e,null);
			return null;
		}
	}

	/**
	* Get the History of an Alert. 
	*
	*@param userName String username
	*@param entity String key
	*@return Vector list of entity History
	*/

	public Vector getHistory(String userName, String entity) throws RemoteException
	{
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method getHistroy "), 2);
			return null;
		}
		try{
			// Same error handling as getAnnotation.
			return apihandle.getHistory(entity);
		}catch(RemoteException reme)
		{
			throw reme;
		}catch(Exception e)
		{
			NmsLogMgr.ALERTERR.fail(NmsFEUtil.GetString("Problem in ThinAlertAPIImpl.getHistory(). ")+e,null);
			return null;
		}
	}

	public String getGroupViewMode(String userName) throws RemoteException
	{
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method getGroupViewMode "), 2);
			return null;
		}
	
        // userName is ignored; the mode comes from AlertAPI with no user argument. Returns null
        // when no handle is available.
        return apihandle.getGroupViewMode();
	}

	public int getAlertsCount(String userName, int severity) throws RemoteException
	{
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)	
		{	
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method getAlertsCount "), 2);
			// -1 marks a missing handle, a value no real count can take.
			return -1;	
		}

		return apihandle.getAlertsCount(severity);
	}

	public int getTotalAlertCount(String userName) throws RemoteException
	{
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method getTotalAlertCount "), 2);
            return -1;
		}
        // A non-remote failure returns 0 here, while a missing handle returns -1.
        try{
            return apihandle.getTotalAlertCount();
        }catch(RemoteException reme)
	{
		throw reme;
	}catch(Exception e)
	{
		NmsLogMgr.ALERTERR.fail(NmsFEUtil.GetString("Problem in ThinAlertAPIImpl.getTotalAlertCount(). ")+e,null);
		return 0;
	}
	}

	public void deleteAlertAnnotation(String userName, String entityKey) throws RemoteException
	{	
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method deleteAlertAnnotation "), 2);
			return;
		}
		// Non-remote failures are logged and not rethrown, so the caller gets no signal.
		try{	
			apihandle.deleteAlertAnnotation(entityKey);
		}catch(RemoteException reme)
		{
			throw reme;
		}catch(Exception e)
		{
			NmsLogMgr.ALERTERR.fail(NmsFEUtil.GetString("Problem in ThinAlertAPIImpl.deleteAlertAnnotation(). ")+e,null);
		}
	}
	public void deleteAlertHistory(String userName, String entityKey) throws RemoteException
	{	
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method deleteAlertHistory "), 2);
			return;
		}
		// Same handling as deleteAlertAnnotation: only a RemoteException reaches the caller.
		try{
			apihandle.deleteAlertHistory(entityKey);
		}catch(RemoteException reme)
		{
			throw reme;
		}catch(Exception e)
		{
			NmsLogMgr.ALERTERR.fail(NmsFEUtil.GetString("Problem in ThinAlertAPIImpl.deleteAlertHistory(). ")+e,null);
		}
	}

	/**
	*   Gets the properties of the given alert.
	*@param userName 
	*@param entity   entity-key of the alert.
	*/
	public Properties getPropertiesOfObject(String userName,String entity)throws RemoteException
	{
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method getPropertiesOfObject "), 2);
			return null;
		}
	
        try{
            // userName is dropped, so this behaves the same as the one-argument overload.
            return apihandle.getPropertiesOfObject(entity);
        }catch(RemoteException reme)
	{
		throw reme;
	}catch(Exception e)
	{
		NmsLogMgr.ALERTERR.fail(NmsFEUtil.GetString("Problem in ThinAlertAPIImpl.getPropertiesOfObject(). ")+e,null);
		return null;
	}
	}

	/**
	* Gets the complete list Object names and parameters selected.
	*@param userName 
	*@param p Properties array. 
	**** Hint:To know how to get the filter properties use getCompleteList ****
	*@returns Vector   
	*/
	public Vector getObjectNamesWithProps(String userName,Properties p)throws RemoteException
	{
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)	
		{
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method getObjectNamesWithProps "), 2);
			return null;
		}
        	try{
            		// userName is unused; this gives the same result as the overload that takes
            		// only the properties.
            		return apihandle.getObjectNamesWithProps(p);
        	}catch(RemoteException reme)
		{
			throw reme;
		}catch(Exception e)
		{
			NmsLogMgr.ALERTERR.fail(NmsFEUtil.GetString("Problem in ThinAlertAPIImpl.getObjectNamesWithProps(). ")+e,null);
			return null;
		}
	}
	/**
	* Gets complete list of member objects from a alert.
	*@param userName 
	*/
	public Vector getCompleteList(String userName)throws RemoteException 
	{
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
	
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method getCompleteList "), 2);
			return null;
		}
	
        try{
            	// userName is unused; this gives the same result as the no-argument overload.
            	return apihandle.getCompleteList();
        }catch(RemoteException reme)
		{
			throw reme;
		}catch(Exception e)
		{
			NmsLogMgr.ALERTERR.fail(NmsFEUtil.GetString("Problem in ThinAlertAPIImpl.getCompleteList(). ")+e,null);
			return null;
		}
	}
	//overridden methods

	/**
	*   Gets the properties of the given alert.
	*@param entity   entity-key of the alert.
	*/
	public Properties getPropertiesOfObject(String entity)throws RemoteException
	{
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method getPropertiesOfObject "), 2);
			return null;
		}
	
        try{
            return apihandle.getPropertiesOfObject(entity);
        }catch(RemoteException reme)
	{
		throw reme;
	}catch(Exception e)
	{
		NmsLogMgr.ALERTERR.fail(NmsFEUtil.GetString("Problem in ThinAlertAPIImpl.getPropertiesOfObject(). ")+e,null);
		return null;
	}
	}

	/**
	* Gets the complete list Object names and parameters selected.
	*@param p Properties array.
	**** Hint:To know how to get the filter properties use getCompleteList ****
	*@returns Vector
	*/
	public Vector getObjectNamesWithProps(Properties p)throws RemoteException
	{
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method getObjectNamesWithProps "), 2);
			return null;
		}
        	try{
            		return apihandle.getObjectNamesWithProps(p);
        	}catch(RemoteException reme)
                {
                        throw reme;
                }catch(Exception e)
                {
                        NmsLogMgr.ALERTERR.fail(NmsFEUtil.GetString("Problem in ThinAlertAPIImpl.getObjectNamesWithProps(). ")+e,null);
                        return null;
                }
	}
	/**
	* Gets complete list of member objects from a alert.
	*/
	public Vector getCompleteList()throws RemoteException
	{	
		if(apihandle==null)
            apihandle=AlertFE.getAlertAPI();
		if(apihandle==null)
		{
	
			NmsLogMgr.ALERTUSER.log(NmsUtil.GetString("AlertAPI reference is 'null' in the method getCompleteList "), 2);
			return null;
		}
        try{
            return apihandle.getCompleteList();
        }catch(RemoteException reme)
	{
		throw reme;
	}catch(Exception e)
	{
		NmsLogMgr.ALERTERR.fail(NmsFEUtil.GetString("Problem in ThinAlertAPIImpl.getCompleteList(). ")+e,null);
		return null;
	}
	}
}
