// Stand-in for OpManager APIDBUtil: the feature-usage tracking of OpManager (METrack) is not part of this back end;
// the features used are only logged.
package com.adventnet.me.opmanager.server.api;

import com.adventnet.nms.util.NmsLogMgr;

public class APIDBUtil {
	private static final APIDBUtil INSTANCE = new APIDBUtil();

	public static APIDBUtil getInstance() {
		return INSTANCE;
	}

	public void updateMETrackFeatureDetails(String feature) {
		NmsLogMgr.MISCUSER.log("Feature used: " + feature, 3);
	}
}
