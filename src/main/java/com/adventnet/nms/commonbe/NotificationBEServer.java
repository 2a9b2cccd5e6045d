package com.adventnet.nms.commonbe;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

/**
 * The back end's notification server, started once the modules are up.
 */
public class NotificationBEServer {

	public NotificationBEServer() {
		NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Notification server started"), 3);
	}
}
