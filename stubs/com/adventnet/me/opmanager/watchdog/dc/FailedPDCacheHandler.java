// Stand-in for OpManager FailedPDCacheHandler: the watchdog that suspends failing polls is not part of this back end,
// so no poll is suspended.
package com.adventnet.me.opmanager.watchdog.dc;

import java.util.Map;

public class FailedPDCacheHandler {
	public static Map getSuspendedPds() {
		return java.util.Collections.emptyMap();
	}

	public static void addToTempIntftoMOIDs(long id) {
	}

	public static void addToUpdatesCache(long id) {
	}
}
