/* Stand-in for OpManager's mail server settings: the active mail server is the one of serverparameters.conf
 * (MAIL_SERVER, MAIL_PORT, MAIL_FROM, MAIL_TO, MAIL_USER, MAIL_PASSWORD, MAIL_SSL, MAIL_TLS); empty when none is set.
 * Whether a table exists comes from the JDBC metadata of the server's database. */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;

public class OpManagerUtil {
	private static final OpManagerUtil INSTANCE = new OpManagerUtil();

	public static OpManagerUtil getInstance() {
		return INSTANCE;
	}

	/** A new copy each call. */
	public Properties getActiveMailProps() {
		Properties p = new Properties();
		String[][] keys = {{"server", "MAIL_SERVER"}, {"portNumber", "MAIL_PORT"}, {"fromemailid", "MAIL_FROM"}, {"emailid", "MAIL_TO"},
			{"username", "MAIL_USER"}, {"password", "MAIL_PASSWORD"}, {"securemode", "MAIL_SSL"}, {"tlsMode", "MAIL_TLS"}};
		if (NmsUtil.getParameter("MAIL_SERVER") == null) {
			return p;
		}
		for (String[] k : keys) {
			String v = NmsUtil.getParameter(k[1]);
			if (v != null) {
				p.setProperty(k[0], v);
			}
		}
		if (p.getProperty("portNumber") == null) {
			p.setProperty("portNumber", "25");
		}
		return p;
	}

	public boolean checkIfTableExists(String table, boolean ignoreCase) {
		try (java.sql.ResultSet rs = NmsUtil.relapi.getConnection().getMetaData().getTables(null, null, null, new String[] {"TABLE"})) {
			while (rs.next()) {
				String t = rs.getString("TABLE_NAME");
				if (ignoreCase ? t.equalsIgnoreCase(table) : t.equals(table)) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
}
