package com.adventnet.nms.util;

/**
 * Runs the console licence registration in a JVM of its own (the server's caller of it is missing).
 */
public class LicenseConsole {
	public static void main(String[] args) {
		// Prints the result so that a test reading the process output can check it.
		System.out.println("validateLicense: " + RegisterLicenseCMD.getInstance().validateLicense());
	}
}
