// Stand-in for AdventNet licensing LUtil: the last licence error, which is always "no licence".
package com.adventnet.tools.prevalent;

public class LUtil {
	private static boolean ismp;
	private static String errorCode = "NO_LICENSE";
	private static String errorMessage = "No licence is available in this installation";

	public static void setISMP(boolean flag) {
		ismp = flag;
	}

	static synchronized void refuse(String licenseFile) {
		errorCode = "NO_LICENSE";
		errorMessage = "Licence " + licenseFile + " refused: no licensing framework is available in this installation";
	}

	public static synchronized String getErrorCode() {
		return errorCode;
	}

	public static synchronized String getErrorMessage() {
		return errorMessage;
	}

	private static String licenseDir = "lib";

	public static void setLicenseDir(String dir) {
		licenseDir = dir;
	}

	public static synchronized String getDetailedErrorMessage() {
		return errorMessage + " (licence directory " + licenseDir + ", error " + errorCode + ")";
	}
}
