// Stand-in for OpManager OpManagerDataDecoder: OpManager's cache of latest values (for its dashboards) does not exist
// here, so there is nothing to update.
package com.adventnet.me.opmanager.server.poll;

public class OpManagerDataDecoder {
	public static void updateCacheWithLatestCollectedValues(com.adventnet.nms.poll.CollectedInfo info) {
	}
}
