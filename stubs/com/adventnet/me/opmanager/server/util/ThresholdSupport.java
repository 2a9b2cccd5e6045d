// Stand-in for OpManager ThresholdSupport: per-monitor failure thresholds (how many consecutive breaches raise an
// alarm) are OpManager settings not kept here, so every monitor alarms on the first breach (1).
package com.adventnet.me.opmanager.server.util;

public class ThresholdSupport {
	private static final ThresholdSupport INSTANCE = new ThresholdSupport();

	public static ThresholdSupport getInstance() {
		return INSTANCE;
	}

	public int getFailureThreshold(String key) {
		return 1;
	}
}
