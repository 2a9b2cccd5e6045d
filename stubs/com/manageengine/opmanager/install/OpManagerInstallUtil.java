// Stand-in for OpManager OpManagerInstallUtil: password encryption for an MSSQL set-up, which cannot be had here.
package com.manageengine.opmanager.install;

public class OpManagerInstallUtil {
	public static String encryptPassword(String password) {
		throw new UnsupportedOperationException("No MSSQL installation here");
	}
}
