// Stand-in for OpManager PollDataCollAudit: the time a poll took, from its request to the device until its data were
// stored, goes to the poll log.
package com.adventnet.me.opmanager.server.audit;

import com.adventnet.nms.poll.PollingInfo;
import com.adventnet.nms.util.NmsLogMgr;

public class PollDataCollAudit {
	private static final PollDataCollAudit instance = new PollDataCollAudit();

	public static PollDataCollAudit getInstance() {
		return instance;
	}

	public void checkThresholdAndWrite(PollingInfo info, long now, long storeTime, Boolean stored) {
		NmsLogMgr.POLLUSER.log("Poll of " + (storeTime - info.getReqToDevTime()) + " ms, error " + info.isError() + ", stored " + stored, 4);
	}
}
