// Stand-in for OpManager MonitorHandler: OpManager's monitors (VPN tunnel monitors of a device) are not part of this
// back end; the association is only logged.
package com.manageengine.opmanager.server.monitor;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.util.NmsLogMgr;

public class MonitorHandler {
	private static final MonitorHandler INSTANCE = new MonitorHandler();

	public static MonitorHandler getInstance() {
		return INSTANCE;
	}

	public void associateVPNMonitors(ManagedObject obj) {
		NmsLogMgr.TOPOUSER.log("No VPN monitors to associate with " + obj.getName(), 3);
	}
}
