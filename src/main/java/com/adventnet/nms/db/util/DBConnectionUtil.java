/*
 * Keeps one JDBC connection per module in a shared singleton. A connection is opened on first
 * request and opened again when the cached one is found closed. The driver, URL, user and password
 * come from the PureServerUtils tables through a substring match on the module name, with the
 * global values as fallback. A failure to open is logged, and the caller gets null.
 */
package com.adventnet.nms.db.util;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * One database connection per registered module (TopoDB, MapDB, ...), opened with the module's settings of
 * database_params.conf and opened again when it was closed.
 */
public class DBConnectionUtil {

	private static DBConnectionUtil instance = null;
	private Hashtable connections = new Hashtable();

	/**
	 * Lazy singleton; the method is synchronized so that concurrent first calls create only one
	 * instance.
	 */
	public static synchronized DBConnectionUtil getInstance() {
		if (instance == null) {
			instance = new DBConnectionUtil();
		}
		return instance;
	}

	public void registerForConnection(String module) {
		getConnection(module);
	}

	private static String forModule(Hashtable t, String module, String dflt) {
		// Returns the value of the first key that contains the module name, in Hashtable
		// enumeration order, so if several keys match, which one wins is not fixed. A null table
		// or no match gives dflt.
		for (Enumeration e = t == null ? null : t.keys(); e != null && e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.indexOf(module) >= 0) {
				return (String) t.get(key);
			}
		}
		return dflt;
	}

	/** The connection of the module; null when it can't be opened. */
	public synchronized Connection getConnection(String module) {
		Connection con = (Connection) connections.get(module);
		try {
			if (con == null || con.isClosed()) {
				// Loads the database parameters on first use, while no database name is known yet.
				if (PureServerUtils.getDatabaseName() == null) {
					PureServerUtils.getDatabaseParams();
				}
				Class.forName(forModule(PureServerUtils.driverNameTable, module, PureServerUtils.driverName));
				con = DriverManager.getConnection(forModule(PureServerUtils.urlTable, module, PureServerUtils.url),
						forModule(PureServerUtils.userNameTable, module, PureServerUtils.userName),
						forModule(PureServerUtils.passwordTable, module, PureServerUtils.password));
				connections.put(module, con);
			}
			return con;
		} catch (Exception e) {
			// Any failure is logged and turned into null, so callers must check the result.
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Unable to connect to the database of ") + module, e);
			return null;
		}
	}
}
