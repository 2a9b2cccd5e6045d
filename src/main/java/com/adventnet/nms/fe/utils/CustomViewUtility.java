package com.adventnet.nms.fe.utils;

import com.adventnet.nms.fe.common.CustomViewException;
import com.adventnet.nms.fe.common.TableColumn;
import com.adventnet.nms.store.relational.RelationalUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * The custom views of a module, kept per owner in the table CUSTOMVIEWPROPS (kind "view" for the view's
 * settings and columns, "criteria" for the match), and the listing of the module's table through a view.
 */
public class CustomViewUtility {

	protected String module, userPropertyTable, table;
	protected Connection con;

	public CustomViewUtility(String module, Connection con) {
		this.module = module;
		this.con = con;
	}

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
			sb.append(i == 0 ? "" : ",").append(cols[i].name);
		}
		view.setProperty("COLUMNS", sb.toString());
		Properties match = new Properties();
		match.putAll(criteria == null ? new Properties() : criteria);
		addSpecialProperties(match);
		try {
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

	/** The settings ("view") or the match ("criteria") of the view; null if there is no such view. */
	public synchronized Properties getViewProperties(String owner, String name, String kind) throws SQLException {
		if (!viewExists(owner, name)) {
			return null;
		}
		Properties p = new Properties();
		try (PreparedStatement ps = con.prepareStatement("select PROPNAME, PROPVAL from CUSTOMVIEWPROPS where MODULE=? and OWNERNAME=? and VIEWNAME=? and KIND=?")) {
			ps.setString(1, module);
			ps.setString(2, owner);
			ps.setString(3, name);
			ps.setString(4, kind);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					p.setProperty(rs.getString(1), rs.getString(2) == null ? "" : rs.getString(2));
				}
			}
		}
		return p;
	}

	/**
	 * The rows of the module's table matching the view, newest first, each as the view's columns; "*" in a
	 * value matches any text, "stringseverity" takes severity names, "time" takes "&lt;between&gt; from and to".
	 */
	public Vector getObjects(String owner, String name, int max) throws SQLException {
		Properties match = getViewProperties(owner, name, "criteria");
		if (match == null) {
			return null;
		}
		String[] cols = getViewProperties(owner, name, "view").getProperty("COLUMNS", "").split(",");
		StringBuffer where = new StringBuffer();
		Vector args = new Vector();
		for (Enumeration e = match.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement(), val = match.getProperty(key);
			if (key.startsWith("<") || key.equals("EventAge")) {
				continue;
			}
			where.append(where.length() == 0 ? " where " : " and ");
			if (key.equals("stringseverity")) {
				String v = RelationalUtil.convertStatusPropToInt(val);
				where.append(RelationalUtil.getAlias("severity")).append(" in (").append(v.length() == 0 ? "-1" : v).append(")");
			} else if (key.equals("time") && val.startsWith("<between>")) {
				String[] t = val.substring(9).split("and", -1);
				where.append(RelationalUtil.getAlias("time")).append(" between ? and ?");
				args.addElement(Long.valueOf(t[0].trim().length() == 0 ? 0 : Long.parseLong(t[0].trim())));
				args.addElement(Long.valueOf(t.length < 2 || t[1].trim().length() == 0 ? Long.MAX_VALUE : Long.parseLong(t[1].trim())));
			} else {
				where.append(RelationalUtil.getAlias(key)).append(" like ?");
				args.addElement(val.replace('*', '%'));
			}
		}
		StringBuffer sel = new StringBuffer();
		for (int i = 0; i < cols.length; i++) {
			if (cols[i].length() > 0) {
				sel.append(sel.length() == 0 ? "" : ", ").append(RelationalUtil.getAlias(cols[i]));
			}
		}
		String sql = "select " + (sel.length() == 0 ? "*" : sel.toString()) + " from " + table + where + " order by "
				+ RelationalUtil.getAlias("id") + " desc";
		Vector rows = new Vector();
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < args.size(); i++) {
				ps.setObject(i + 1, args.elementAt(i));
			}
			ps.setMaxRows(max);
			try (ResultSet rs = ps.executeQuery()) {
				java.sql.ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Properties row = new Properties();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						if (rs.getString(i) != null) {
							row.setProperty(RelationalUtil.getAntiAlias(md.getColumnName(i)), rs.getString(i));
						}
					}
					rows.addElement(row);
				}
			}
		}
		return rows;
	}
}
