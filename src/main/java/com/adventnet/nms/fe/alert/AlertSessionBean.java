/*
 * Session object for the Alerts module that combines database counts from a custom view utility
 * with alert actions forwarded to the thin alert API. setConnection creates the
 * AlertCustomViewUtility and registers it with DBXmlUtility for tableName. setAPI then stores the
 * API and uses it to set the group view mode on that utility, so setConnection must come first.
 * Action methods forward to the thin API and return true whenever no exception is thrown, while
 * the count methods query the view utility and wrap SQLException in NmsStorageException.
 */
package com.adventnet.nms.fe.alert;

import com.adventnet.nms.db.util.DBXmlUtility;
import com.adventnet.nms.fe.common.CustomSessionBean;
import com.adventnet.nms.fe.utils.NmsFEUtil;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.CommonAPI;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

public class AlertSessionBean extends CustomSessionBean 
{
	/**
	 * Assigned only in setAPI; the forwarding methods below throw NullPointerException until
	 * setAPI has been called.
	 */
	private ThinAlertAPI alertapi = null;
        public AlertSessionBean()
        {
	    // Sets the inherited latest flag to true on every new bean.
	    latest = true;
        }

	public void setConnection(Connection connection)
	{
		// Each call replaces the utility and registers the new one for the inherited tableName.
		cvu = new AlertCustomViewUtility(connection);
		dbUtility = DBXmlUtility.getInstance(connection);
		dbUtility.registerObjectForTable(tableName,cvu);
	}
	protected String getModuleName()
	{
		return "Alerts";
	}
	protected Properties getDefaultPanelProps()
	{
		// Fixed panel settings for the alert view: the page URL, target frame, menu file, popup
		// menus and view length.
		Properties properties = new Properties();
		properties.setProperty("URL","jsp/GetAlerts.jsp");
		properties.setProperty("TARGET","center");
		properties.setProperty("PANEL-KEY","AlertApplet");
		properties.setProperty("Client","All");
		properties.setProperty("ICON-FILE","images/alarm.png");
		properties.setProperty("MENU-FILE-NAME", "alertsmenu.xml");
		properties.setProperty("TABLE-POPUP-MENU","View");
		properties.setProperty("TREE-POPUP-MENU","Custom Views");
		properties.setProperty("DEVICE-REF","Alerts");
		properties.setProperty("VIEW-LENGTH","50");
		return properties;
	}

	public void setAPI(CommonAPI api)
	{
		// The base class receives the API first, then the same object is kept here as a
		// ThinAlertAPI, so a CommonAPI of any other type fails with ClassCastException.
		super.setAPI(api);
		alertapi = (ThinAlertAPI) api;
		try{
			((AlertCustomViewUtility) cvu).setGroupViewMode(getGroupViewMode("ticket!!"));
		}catch(RemoteException re)
		{
			log(NmsFEUtil.GetString("Can't get group view mode in AlertSessionBean. Assuming 'none'"));
			((AlertCustomViewUtility) cvu).setGroupViewMode("none");
		}
	}

	public String getGroupViewMode(String userName) throws RemoteException
	{
		return alertapi.getGroupViewMode(userName);
	}

	public boolean pickUpAlert(String userName, String entity) throws RemoteException
	{
		// ThinAlertAPIImpl returns silently when AlertAPI cannot be found, so a true result does
		// not prove the alert was picked up.
		alertapi.pickUpAlert(userName,entity);
		return true;
	}

	public boolean unPickAlert(String userName, String entity) throws RemoteException
	{
		alertapi.unPickAlert(userName,entity);
		return true;
	}

	public boolean deleteAlert(String userName, String entity) throws RemoteException
	{
		alertapi.deleteAlert(userName,entity);
		return true;
	}

	public boolean clearAlert(String userName, String entity) throws RemoteException
	{
		alertapi.clearAlert(userName, entity);
		return true;
	}

	public boolean updateNotes(String userName, String entity, String notes) throws RemoteException
	{
		alertapi.updateNotes(userName,entity,notes);
		return true;
	}

	public Vector getAnnotation(String userName, String entity) throws RemoteException
	{
		return alertapi.getAnnotation(userName,entity);
	}

	public Vector getHistory(String userName, String entity) throws RemoteException
	{
		return alertapi.getHistory(userName,entity);
	}

	public int getAlertsCount(String userName, int severity) throws RemoteException
	{
		// ThinAlertAPIImpl returns -1 when no AlertAPI handle is available.
		return alertapi.getAlertsCount(userName,severity);
	}

	public void deleteAlertAnnotation(String userName,String entity) throws RemoteException
	{
		alertapi.deleteAlertAnnotation(userName,entity);
	}

	public void deleteAlertHistory(String userName,String entity) throws RemoteException
	{
		alertapi.deleteAlertHistory(userName,entity);
	}
	public int getTotalAlertCount(String username) throws RemoteException, NmsStorageException {
		try {
            // The username argument is not used; the utility receives null.
            return ((AlertCustomViewUtility)cvu).getTotalAlertCount(null);
        }
		catch (SQLException e) {
            // Keeps the SQLException as the cause so callers see one storage exception type.
            throw new NmsStorageException(e.getMessage(), e);
        }
	}

	public int getAlertCount(String username, String viewName, int severity) throws RemoteException, NmsStorageException {
		try {
            return ((AlertCustomViewUtility)cvu).getAlertCount(null, viewName, severity);
        }
		catch (SQLException e) {
            throw new NmsStorageException(e.getMessage(), e);
        }
	}


	public int getTotalAlertCount(String username, String viewName) throws RemoteException, NmsStorageException {
        try {
            return ((AlertCustomViewUtility)cvu).getTotalAlertCount(null, viewName);
        }
        catch (SQLException e) {
            throw new NmsStorageException(e.getMessage(), e);
        }
    }

    public int getTotalAlertCount(String username, String[] viewName) throws RemoteException, NmsStorageException {
        try {
            return ((AlertCustomViewUtility)cvu).getTotalAlertCount(null, viewName);
        }
        catch (SQLException e) {
            throw new NmsStorageException(e.getMessage(), e);
        }
    }

    public int getAlertCount(String username, String[] viewName, int severity) throws RemoteException, NmsStorageException {
        try {
            return ((AlertCustomViewUtility)cvu).getAlertCount(null, viewName, severity);
        }
        catch (SQLException e) {
            throw new NmsStorageException(e.getMessage(), e);
        }
    }
    public AlertCountData getAlertCountData(String username) throws RemoteException, NmsStorageException {
        // Passes null view names through to the two-argument form.
        return getAlertCountData(username, null);
    }

    public AlertCountData getAlertCountData(String username, String[] viewNames) throws RemoteException, NmsStorageException {
        return ((AlertCustomViewUtility) cvu).getAlertCountData(null, viewNames);
    }

    public AlertCountData getUserAlertCountData(String username, String[] viewNames) throws RemoteException, NmsStorageException {
        // Unlike getAlertCountData, this passes the caller's username to the utility.
        return ((AlertCustomViewUtility) cvu).getUserAlertCountData(username, viewNames);
    }

}
