// Stand-in for OpManager AdaptiveThresholdUtil: adaptive thresholds need OpManager's ML forecasts, which this back
// end does not make, so there is never a forecast value.
package com.adventnet.me.opmanager.adaptivethresholds;

public class AdaptiveThresholdUtil {
	private static final AdaptiveThresholdUtil INSTANCE = new AdaptiveThresholdUtil();

	public static AdaptiveThresholdUtil getInstance() {
		return INSTANCE;
	}

	public Double getCurrentHrForecastValueForPD(long pollId, String policyName) {
		return null;
	}
}
