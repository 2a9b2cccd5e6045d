/*
 * Stores and deletes the custom views of one module over one JDBC connection, with one row per
 * property in CUSTOMVIEWPROPS. saveView copies the view's settings, joins the column names into
 * COLUMNS and lets addSpecialProperties add to the match criteria. It then deletes any earlier
 * view of that owner and name before inserting both kinds of rows. The public methods are
 * synchronized, so calls on one instance do not interleave their statements on con.
 */
package com.adventnet.nms.fe.utils;

import com.adventnet.nms.fe.common.CustomViewException;
import com.adventnet.nms.fe.common.TableColumn;
import com.adventnet.nms.db.SQLMapUtility;
import com.adventnet.nms.db.util.SQLQueryGenerator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The custom views of a module, kept per owner in the table CUSTOMVIEWPROPS (kind "view" for the view's
 * settings and columns, "criteria" for the match); sqlUtil and queryGen run a module's queries on its table.
 */
public class CustomViewUtility {

	/**
	 * module is the MODULE value of every row this instance reads, writes or deletes.
	 */
	protected String module, userPropertyTable;
	protected Connection con;
	protected SQLMapUtility sqlUtil;
	protected SQLQueryGenerator queryGen;

	public CustomViewUtility(String module, Connection con) {
		this.module = module;
		this.con = con;
	}

	/**
	 * A subclass can override this; here there are no default columns.
	 */
	protected TableColumn[] getDefaultColumns() {
		return null;
	}

	protected void addSpecialProperties(Properties p) {
	}

	public synchronized boolean viewExists(String owner, String name) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement("select count(*) from CUSTOMVIEWPROPS where MODULE=? and OWNERNAME=? and VIEWNAME=?")) {
			ps.setString(1, module);
			ps.setString(2, owner);
			ps.setString(3, name);
			try (ResultSet rs = ps.executeQuery()) {
				// Counts rows rather than fetching them, so a view with at least one stored
				// property counts as existing.
				return rs.next() && rs.getInt(1) > 0;
			}
		}
	}

	/** Stores the view, replacing an earlier one of the same owner and name. */
	public synchronized void saveView(String owner, String name, TableColumn[] cols, Properties viewProps, Properties criteria) throws CustomViewException {
		if (name == null || name.trim().length() == 0) {
			throw new CustomViewException(NmsFEUtil.GetString("The custom view has no name"));
		}
		Properties view = new Properties();
		view.putAll(viewProps == null ? new Properties() : viewProps);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; cols != null && i < cols.length; i++) {
			// Column names are joined by commas without spaces: names ip and status give
			// ip,status, and no columns give an empty COLUMNS value.
			sb.append(i == 0 ? "" : ",").append(cols[i].name);
		}
		view.setProperty("COLUMNS", sb.toString());
		Properties match = new Properties();
		match.putAll(criteria == null ? new Properties() : criteria);
		addSpecialProperties(match);
		try {
			// Deleting first turns a save under an existing owner and name into a replacement, so
			// properties dropped from the new view do not remain.
			deleteView(owner, name);
			try (PreparedStatement ps = con.prepareStatement("insert into CUSTOMVIEWPROPS values (?,?,?,?,?,?)")) {
				insert(ps, owner, name, "view", view);
				insert(ps, owner, name, "criteria", match);
			}
		} catch (SQLException e) {
			throw new CustomViewException(NmsFEUtil.GetString("Unable to store the custom view ") + name, e);
		}
	}

	private void insert(PreparedStatement ps, String owner, String name, String kind, Properties p) throws SQLException {
		// One insert per property, with all six parameters set again each time, so every row
		// carries module, owner, view name, kind, key and value.
		for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			ps.setString(1, module);
			ps.setString(2, owner);
			ps.setString(3, name);
			ps.setString(4, kind);
			ps.setString(5, key);
			ps.setString(6, p.getProperty(key));
			ps.executeUpdate();
		}
	}

	public synchronized void deleteView(String owner, String name) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement("delete from CUSTOMVIEWPROPS where MODULE=? and OWNERNAME=? and VIEWNAME=?")) {
			ps.setString(1, module);
			ps.setString(2, owner);
			ps.setString(3, name);
			ps.executeUpdate();
		}
	}
}
