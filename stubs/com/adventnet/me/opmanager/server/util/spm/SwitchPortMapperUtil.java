// Stand-in for OpManager SwitchPortMapperUtil: the switch port mapper (which device is on which port) is an
// OpManager add-on not part of this back end; a request is only logged.
package com.adventnet.me.opmanager.server.util.spm;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsLogMgr;

import java.util.Vector;

public class SwitchPortMapperUtil {
	private static final SwitchPortMapperUtil INSTANCE = new SwitchPortMapperUtil();

	public static SwitchPortMapperUtil getInstance() {
		return INSTANCE;
	}

	public void execute(String switchName, String community, int port, String router, String routerCommunity, int routerPort, Vector result, String operation, TopoObject obj) {
		NmsLogMgr.TOPOUSER.log("Switch port mapping is not available: " + operation + " " + switchName, 2);
	}
}
