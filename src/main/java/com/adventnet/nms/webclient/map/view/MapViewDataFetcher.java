package com.adventnet.nms.webclient.map.view;

import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.fe.map.MapFE;
import com.adventnet.nms.fe.map.MapSessionBean;
import com.adventnet.nms.mapdb.MapDB;
import com.adventnet.nms.util.NmsLogMgr;

import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

/**
 * A Bean for accessing the MapSessionBean
 */
public class MapViewDataFetcher
{
	/**
	 * Shared by every instance; the first constructor that gets it stores it, and later instances
	 * reuse it.
	 */
	private static MapSessionBean mapSession = null;
		
	public MapViewDataFetcher() throws ModuleNotInitializedException
	{
		//Get hold of map session bean
		if(mapSession == null)
		{
			try 
			{
				mapSession = MapFE.getMapSession();
			}
			catch(ModuleNotInitializedException e)
			{
				NmsLogMgr.MISCERR.fail(
					"Exception while reference to MapSessionBean in MapViewDataFetcher", e);
					
				// Rethrown after logging, so mapSession stays null and the next constructor tries
				// the lookup again.
				throw e;
			}				 
		}		
	}

	/**
	 * Call to getAllSymbolProps method of MapSessionBean to get 
	 * the information about all the nodes in the specified map.
	 * @param userName login name of the current user viewing the map
	 * @param domainName domain name of the current user.
	 * @param viewId name of the view ( map ) whose properties should be obtained.
	 * @return Vector object which contains the list of nodes in the view
	 * and other related information.
	 */
	public Vector getMapSymbolData(String userName, String domainName, String viewId)
	{
		Vector viewData = null;
		//get attributes of all nodes from DB
		try
		{
			// A RemoteException is only printed, so the caller gets null both on failure and when
			// no data comes back.
			viewData = mapSession.getAllSymbolProps(userName,domainName,viewId);
		}
		catch(RemoteException rx)
		{
			rx.printStackTrace();
		}

		return viewData;
	}

	public Properties getMapProperties(String userName, String viewId)
	{
		Properties prop = null;		
		try
		{
			MapDB map = (MapDB)mapSession.getObject(userName,viewId);
			// With no map object for this user and view, the method returns null, as it does when
			// the remote call fails.
			if(map != null)
				prop = map.getProperties();
		}
		catch(RemoteException rx)
		{
			rx.printStackTrace();
		}
		return prop;
	}
}
