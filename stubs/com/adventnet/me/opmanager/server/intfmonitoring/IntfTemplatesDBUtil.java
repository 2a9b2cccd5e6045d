// Stand-in for OpManager IntfTemplatesDBUtil: traffic of an octet counter delta over a time (bits per second) and
// its share of the interface speed (percent).
package com.adventnet.me.opmanager.server.intfmonitoring;

public class IntfTemplatesDBUtil {
	private static final IntfTemplatesDBUtil instance = new IntfTemplatesDBUtil();

	public static IntfTemplatesDBUtil getInstance() {
		return instance;
	}

	/** octets over deltaTime ms, in bits per second. */
	public double calculateValueForTraffic(long octets, long deltaTime) {
		return deltaTime <= 0 ? 0 : octets * 8 * 1000.0 / deltaTime;
	}

	public double calculatePercentForUtilisation(double bps, long speed) {
		return speed <= 0 ? 0 : bps * 100 / speed;
	}
}
