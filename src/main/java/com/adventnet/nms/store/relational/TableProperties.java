package com.adventnet.nms.store.relational;

import com.adventnet.nms.util.NmsUtil;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Matching on one table without a query generator: properties that are columns of the table are compared in SQL
 * (LIKE with '*' wildcards), the rows' keys returned.
 */
public class TableProperties {
	private final String table, keyColumn;
	private final Hashtable special = new Hashtable();

	public TableProperties(Object parent, String table, String keyColumn) {
		this.table = table;
		this.keyColumn = keyColumn;
	}

	/** Matching on the table, returning the names (NAME column) of the rows. */
	public TableProperties(Object parent, String table) {
		this(parent, table, RelationalUtil.getAlias("name"));
	}

	/** Marks a property as handled in a special way (e.g. numeric time); it is compared as it is. */
	public void addSpecialInstruction(String prop, String how) {
		special.put(prop, how);
	}

	public String getSQLStringForAllProperties(Properties p) {
		return "select * from " + table + where(p);
	}

	private String where(Properties p) {
		MetaDataInfo meta = RelationalUtil.getMetaData(table);
		java.util.List cols = meta == null ? new Vector() : java.util.Arrays.asList(meta.getColumnNames());
		StringBuffer sb = new StringBuffer();
		for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
			String prop = (String) e.nextElement(), val = p.getProperty(prop);
			if (!cols.contains(prop) || val.equals("*")) {
				continue;
			}
			String col = RelationalUtil.getAlias(prop), v = val.replace("'", "''");
			sb.append(sb.length() == 0 ? " where " : " AND ");
			sb.append(special.containsKey(prop) || v.indexOf('*') < 0 ? col + " = '" + v + "'" : col + " LIKE '" + v.replace('*', '%') + "'");
		}
		return sb.toString();
	}

	public Vector getObjectNamesWithProps(Properties p, RelationalAPI relapi) throws com.adventnet.management.transaction.UserTransactionException {
		Vector v = new Vector();
		try (Statement st = relapi.getConnection().createStatement(); ResultSet rs = st.executeQuery("select " + keyColumn + " from " + table + where(p))) {
			while (rs.next()) {
				v.addElement(rs.getString(1));
			}
		} catch (Exception e) {
			com.adventnet.nms.util.NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Unable to match properties in ") + table, e);
			return null;
		}
		return v;
	}

	public boolean doYouHaveThisColumn(String prop) {
		MetaDataInfo meta = RelationalUtil.getMetaData(table);
		return meta != null && java.util.Arrays.asList(meta.getColumnNames()).contains(prop);
	}
}
