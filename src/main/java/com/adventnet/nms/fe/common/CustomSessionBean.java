/*
 * Holds the APIs that a front-end module's web session receives through its setters, and creates
 * or changes users' custom views through cvu, which this class does not set. Subclasses supply the
 * module name used in logging and the default panel properties.
 */
package com.adventnet.nms.fe.common;

import com.adventnet.nms.db.JdbcAPI;
import com.adventnet.nms.db.util.DBXmlUtility;
import com.adventnet.nms.fe.log.LogAPI;
import com.adventnet.nms.fe.utils.CustomViewUtility;
import com.adventnet.nms.fe.utils.NmsFEUtil;
import com.adventnet.nms.util.CommonAPI;
import com.adventnet.security.authorization.CustomViewScopeAPI;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The session of a front-end module for the web client: its API and its users' custom views (kept by cvu).
 */
public abstract class CustomSessionBean {

	protected boolean latest;
	protected CustomViewUtility cvu;
	protected DBXmlUtility dbUtility;
	protected String tableName;
	protected CommonAPI api;
	protected LogAPI logapi;
	protected JdbcAPI jdbcapi;
	protected SeverityFEAPI severityapi;
	protected CustomViewScopeAPI cvScopeAPI;

	protected abstract String getModuleName();

	protected abstract Properties getDefaultPanelProps();

	public void setAPI(CommonAPI api) {
		this.api = api;
	}

	public void setLogAPI(LogAPI api) {
		logapi = api;
	}

	public void setJdbcAPI(JdbcAPI api) {
		jdbcapi = api;
	}

	public void setSeverityAPI(SeverityFEAPI api) {
		severityapi = api;
	}

	public void setCustomViewScopeAPI(CustomViewScopeAPI api) {
		cvScopeAPI = api;
	}

	protected void log(String msg) {
		// Nothing is logged without a LogAPI, and a failed remote log call is ignored.
		try {
			if (logapi != null) {
				logapi.out(getModuleName(), msg);
			}
		} catch (RemoteException e) {
		}
	}

	/** Creates the user's view; one of the same name must not exist. */
	public void createCustomView(String user, String name, String id, TableColumn[] cols, Properties viewProps, Properties criteria)
			throws RemoteException, CustomViewException {
		try {
			// A null name skips the duplicate check. An SQLException from the check becomes a
			// CustomViewException before anything is saved.
			if (name != null && cvu.viewExists(user, name)) {
				throw new CustomViewException(NmsFEUtil.GetString("The custom view already exists: ") + name);
			}
		} catch (SQLException e) {
			throw new CustomViewException(NmsFEUtil.GetString("Unable to read the custom views"), e);
		}
		cvu.saveView(user, name, cols, viewProps, criteria);
	}

	/** Changes the view id (or the view named TREE-NAME); false if there is no such view. */
	public boolean modifyCustomView(String user, String id, TableColumn[] cols, Properties viewProps, Properties criteria)
			throws RemoteException, CustomViewException {
		// TREE-NAME takes precedence over id: with id "v1" and TREE-NAME "Critical", the view
		// "Critical" is changed.
		String name = viewProps != null && viewProps.getProperty("TREE-NAME") != null ? viewProps.getProperty("TREE-NAME") : id;
		try {
			if (name == null || !cvu.viewExists(user, name)) {
				return false;
			}
		} catch (SQLException e) {
			throw new CustomViewException(NmsFEUtil.GetString("Unable to read the custom views"), e);
		}
		// Works on a copy so the caller's viewProps stay unchanged; TREE-NAME and <UPDATE_ONLY>
		// are removed so they are not saved as view properties.
		Properties p = new Properties();
		if (viewProps != null) {
			p.putAll(viewProps);
		}
		p.remove("TREE-NAME");
		p.remove("<UPDATE_ONLY>");
		cvu.saveView(user, name, cols, p, criteria);
		return true;
	}
}
