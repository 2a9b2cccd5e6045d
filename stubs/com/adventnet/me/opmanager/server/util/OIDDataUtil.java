// Stand-in for OpManager OIDDataUtil: OpManager's graphs (poll-to-graph maps, graph polls per device type) are not
// part of this back end, so there is no graph poll to add or map to delete.
package com.adventnet.me.opmanager.server.util;

public class OIDDataUtil {
	private static final OIDDataUtil INSTANCE = new OIDDataUtil();

	public static OIDDataUtil getInstance() {
		return INSTANCE;
	}

	public void addPoll(com.adventnet.nms.topodb.ManagedObject mo) {
	}

	public void deleteGraphToPollMap(Long pollId) {
	}

	/** The vendor of the device from OpManager's device templates; there are none here, so no vendor (""). */
	public String getVendorName(String device) {
		return "";
	}
}
