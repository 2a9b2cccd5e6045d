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
}
