// Stand-in for OpManager OpmCommonUtil: no edition-specific (LEE) changes exist, and no probes, so no standby probe runs.
// File helpers copy/delete with commons-io (a missing source is skipped, as nothing is there to copy); the build
// number is BUILD_NUMBER of an About.properties file; a host is local when it is loopback or an own interface address.
package com.adventnet.me.opmanager.server.util;

public class OpmCommonUtil {
	private static final OpmCommonUtil instance = new OpmCommonUtil();

	public static OpmCommonUtil getInstance() {
		return instance;
	}

	public void doLEEChanges() {
		System.out.println("No LEE changes to apply in this installation");
	}

	public static Boolean isStandbyProbeRunning(String probeName, String serverRole) {
		return Boolean.FALSE;
	}

	public static boolean isResourceLocalHost(String host) {
		try {
			java.net.InetAddress a = java.net.InetAddress.getByName(host);
			return a.isLoopbackAddress() || a.isAnyLocalAddress() || java.net.NetworkInterface.getByInetAddress(a) != null;
		} catch (java.io.IOException e) {
			return false;
		}
	}

	public static boolean copyFile(String src, String dest, boolean overwrite) {
		java.io.File s = new java.io.File(src), d = new java.io.File(dest);
		try {
			if (s.isFile() && (overwrite || !d.exists())) {
				org.apache.commons.io.FileUtils.copyFile(s, d);
				return true;
			}
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean copyDirectory(String src, String dest, boolean overwrite) {
		try {
			if (new java.io.File(src).isDirectory() && (overwrite || !new java.io.File(dest).exists())) {
				org.apache.commons.io.FileUtils.copyDirectory(new java.io.File(src), new java.io.File(dest));
				return true;
			}
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void deleteDirectory(String dir) {
		org.apache.commons.io.FileUtils.deleteQuietly(new java.io.File(dir));
	}

	public static String getBuildNumber(String aboutProps) {
		java.util.Properties p = new java.util.Properties();
		try (java.io.InputStream in = new java.io.FileInputStream(aboutProps)) {
			p.load(in);
		} catch (java.io.IOException e) {
			return null;
		}
		return p.getProperty("BUILD_NUMBER");
	}

	/**
	 * Deletes a temporary APM plugin licence file when delete is true.
	 */
	public static void deleteTempAPMLicense(String file, boolean delete) {
		if (delete) {
			new java.io.File(file).delete();
		}
	}

	/** max: above the threshold; min: below it; equal / notEqual: equal to it or not. */
	public static boolean checkThresholdValue(double val, String type, double threshold) {
		if ("min".equalsIgnoreCase(type)) {
			return val < threshold;
		}
		if ("equal".equalsIgnoreCase(type)) {
			return val == threshold;
		}
		if ("notEqual".equalsIgnoreCase(type)) {
			return val != threshold;
		}
		return val > threshold;
	}

	public static boolean checkThresholdValue(long val, String type, long threshold) {
		return checkThresholdValue((double) val, type, (double) threshold);
	}

	/** max: back below the rearm value; min: back above it; equal / notEqual: the threshold condition is gone. */
	public static boolean checkRearmValue(double val, String type, double threshold, double rearm) {
		if ("min".equalsIgnoreCase(type)) {
			return val > rearm;
		}
		if ("equal".equalsIgnoreCase(type) || "notEqual".equalsIgnoreCase(type)) {
			return !checkThresholdValue(val, type, threshold);
		}
		return val < rearm;
	}

	public static boolean checkRearmValue(long val, String type, long threshold, long rearm) {
		return checkRearmValue((double) val, type, (double) threshold, (double) rearm);
	}

	/** Whether the value matches one of the '|'-separated values: equal, notEqual, contains, doesNotContain, startsWith, endsWith. */
	public static boolean checkTextualThresholdValue(String val, String type, String values) {
		if (val == null || values == null) {
			return false;
		}
		boolean not = type != null && (type.equalsIgnoreCase("notEqual") || type.equalsIgnoreCase("doesNotContain"));
		boolean any = false;
		for (String v : values.split("\\|")) {
			if (type == null || type.toLowerCase().contains("equal") ? val.equals(v) : type.toLowerCase().contains("contain") ? val.contains(v)
					: type.equalsIgnoreCase("startsWith") ? val.startsWith(v) : type.equalsIgnoreCase("endsWith") ? val.endsWith(v) : val.equals(v)) {
				any = true;
			}
		}
		return not ? !any : any;
	}

	public static boolean checkTextualRearmValue(String val, String type, String values) {
		return checkTextualThresholdValue(val, type, values);
	}

	/** No MSSQL monitors in this back end. */
	public boolean isMSSQLMonitor(long pollId) {
		return false;
	}

	public String getMSSQLInstanceFromPD(com.adventnet.nms.poll.PolledData pd) {
		return pd.getInstance();
	}

	public boolean isPgsqlDB() {
		return com.adventnet.nms.util.PureServerUtils.getDatabaseName().toLowerCase().contains("postgres");
	}

	/** Thread counts of the poll pools: server parameters of these names, 2 when not set. */
	public java.util.Properties readTheConfFile() {
		java.util.Properties p = new java.util.Properties();
		for (String k : new String[] {"url_poll", "cli_poll", "viwebservice_poll", "sm_poll", "wmi_poll", "statuspoll", "intf_poll", "viwmi_poll", "snmp_poll", "BULK_DATA_SAVER"}) {
			String v = com.adventnet.nms.util.NmsUtil.getParameter(k);
			p.put(k, Integer.valueOf(v == null ? "2" : v.trim()));
		}
		return p;
	}

	/** The text with each non-ASCII character as an HTML numeric character reference. */
	public String getUnicodeString(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		s.codePoints().forEach(c -> sb.append(c < 128 ? String.valueOf((char) c) : "&#" + c + ";"));
		return sb.toString();
	}
}
