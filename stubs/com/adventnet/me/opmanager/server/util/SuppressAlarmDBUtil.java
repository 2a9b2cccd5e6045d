// Stand-in for OpManager SuppressAlarmDBUtil: OpManager's alarm suppression settings are not part of this back
// end, so no device is suppressed.
package com.adventnet.me.opmanager.server.util;

public class SuppressAlarmDBUtil {
	public static boolean isDeviceInSuppressionState(String source) {
		return false;
	}
}
