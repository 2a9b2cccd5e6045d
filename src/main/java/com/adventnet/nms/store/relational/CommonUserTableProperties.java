package com.adventnet.nms.store.relational;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Matching of user properties of events (NAME, OWNERNAME, PROPNAME, PROPVAL rows): the names of the events whose user
 * properties match all given properties that are not columns of the event table; null when none is to be matched.
 */
public class CommonUserTableProperties implements UserTableProperties {
	private final String table;
	private RelationalAPI relapi;

	public CommonUserTableProperties(String table) {
		this.table = table;
	}

	public void setRelAPI(RelationalAPI relapi) {
		this.relapi = relapi;
	}

	public Vector getObjectNamesWithProps(Properties p) throws com.adventnet.management.transaction.UserTransactionException {
		Vector result = null;
		for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
			String prop = (String) e.nextElement(), val = p.getProperty(prop);
			MetaDataInfo meta = RelationalUtil.getMetaData(com.adventnet.nms.fault.FaultUtil.getActiveEventTableName());
			if (meta != null && java.util.Arrays.asList(meta.getColumnNames()).contains(prop) || val.equals("*")) {
				continue;
			}
			Vector v = new Vector();
			try (PreparedStatement ps = relapi.getConnection().prepareStatement("select " + RelationalUtil.getAlias("NAME") + " from " + table + " where "
					+ RelationalUtil.getAlias("PROPNAME") + " = ? AND " + RelationalUtil.getAlias("PROPVAL") + " LIKE ?")) {
				ps.setString(1, prop);
				ps.setString(2, val.replace('*', '%'));
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						v.addElement(rs.getString(1));
					}
				}
			} catch (Exception ex) {
				NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Unable to match user properties in ") + table, ex);
				return new Vector();
			}
			result = result == null ? v : RelationalUtil.getIntersectionOfTwoVectors(result, v);
		}
		return result;
	}
}
