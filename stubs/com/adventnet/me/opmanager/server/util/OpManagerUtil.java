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

	/** OpManager's severities by their names in SeverityInfo.conf. */
	public int getCriticalSeverity() {
		return com.adventnet.nms.severity.SeverityInfo.getInstance().getValue("Critical");
	}

	public int getTroubleSeverity() {
		return com.adventnet.nms.severity.SeverityInfo.getInstance().getValue("Trouble");
	}

	public int getAttentionSeverity() {
		return com.adventnet.nms.severity.SeverityInfo.getInstance().getValue("Attention");
	}

	public int getClearSeverity() {
		return com.adventnet.nms.severity.SeverityInfo.getInstance().getClear();
	}

	/** The severity of an interface of IF-MIB admin and oper status (1 up, 2 down): clear when both are up. */
	public int getIntfStatus(Integer adminStatus, Integer operStatus) {
		if (adminStatus != null && adminStatus.intValue() == 2) {
			return getAttentionSeverity();
		}
		return operStatus == null || operStatus.intValue() == 1 ? getClearSeverity() : getCriticalSeverity();
	}

	/** A rate in bits per second as "n bps", "n Kbps", "n Mbps" or "n Gbps" (two decimals). */
	public String formatIfSpeed(double bps) {
		String[] units = {"bps", "Kbps", "Mbps", "Gbps"};
		int u = 0;
		for (; u < units.length - 1 && Math.abs(bps) >= 1000; u++) {
			bps /= 1000;
		}
		return new java.text.DecimalFormat("0.##").format(bps) + " " + units[u];
	}

	public String formatIfSpeed(long bps) {
		return formatIfSpeed((double) bps);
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
