// Stand-in for OpManager FailedPDConstants: the watchdog settings (off).
package com.adventnet.me.opmanager.watchdog.dc;

public class FailedPDConstants {
	public static boolean isAdditionalLog = false;
	public static boolean handleInterfaceFailures = false;
}
