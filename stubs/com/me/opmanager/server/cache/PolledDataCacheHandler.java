// Stand-in for OpManager PolledDataCacheHandler: the polled data cache is off (PolledDataCacheUtil), so last values
// come from the database and there is nothing to take from or drop out of a cache.
package com.me.opmanager.server.cache;

public class PolledDataCacheHandler {
	private static final PolledDataCacheHandler INSTANCE = new PolledDataCacheHandler();

	public static PolledDataCacheHandler getInstance() {
		return INSTANCE;
	}

	public void updateLastTimeValueFromCache(com.adventnet.nms.poll.PolledData pd) {
	}

	public void deleteFromPolledDataCache(Long id) {
	}
}
