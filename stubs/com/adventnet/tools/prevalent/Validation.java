// Stand-in for AdventNet licensing Validation: no licence file validates, and none is copied.
package com.adventnet.tools.prevalent;

public class Validation {
	private static final Validation instance = new Validation();

	public static Validation getInstance() {
		return instance;
	}

	public boolean doValidation(String rootDir, String user, String licenseFile, boolean ui) {
		LUtil.refuse(licenseFile);
		return false;
	}

	public boolean copyLicenseFile(String rootDir, String licenseFile) {
		return false;
	}
}
