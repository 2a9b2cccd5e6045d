// Stand-in for OpManager PolledDataCacheUtil: the polled data cache is off.
package com.me.opmanager.server.cache;

public class PolledDataCacheUtil {
	public static boolean isCacheEnabled() {
		return false;
	}
}
