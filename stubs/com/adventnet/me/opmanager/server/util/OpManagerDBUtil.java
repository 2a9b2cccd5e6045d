// Stand-in for OpManager OpManagerDBUtil: the host name to give the database tools is the configured one; a device
// is read from the topology (TopoAPI); result sets and statements are closed quietly.
package com.adventnet.me.opmanager.server.util;

public class OpManagerDBUtil {
	public static String getHostName(String host) {
		return host;
	}

	private static final OpManagerDBUtil INSTANCE = new OpManagerDBUtil();

	public static OpManagerDBUtil getInstance() {
		return INSTANCE;
	}

	/** The managed object of the name as a device, null when the topology has none. */
	public com.adventnet.me.opmanager.topodb.OpManagerObject getMO(String name) {
		try {
			com.adventnet.nms.topodb.ManagedObject mo = ((com.adventnet.nms.topodb.TopoAPI) com.adventnet.nms.util.NmsUtil.getAPI("TopoAPI")).getByName(name);
			if (mo == null) {
				return null;
			}
			com.adventnet.me.opmanager.topodb.OpManagerObject o = new com.adventnet.me.opmanager.topodb.OpManagerObject();
			o.setProperties(mo.getProperties());
			return o;
		} catch (Exception e) {
			return null;
		}
	}

	public void closeResultSetAndPreparedStmt(java.sql.ResultSet rs, java.sql.PreparedStatement ps) {
		try {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		} catch (java.sql.SQLException e) {
		}
	}
}
