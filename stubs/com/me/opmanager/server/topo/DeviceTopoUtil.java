// Stand-in for OpManager DeviceTopoUtil: a device's properties (Category, DisplayName) read from the topology.
package com.me.opmanager.server.topo;

import java.util.HashMap;
import java.util.Map;

public class DeviceTopoUtil {
	private static final DeviceTopoUtil instance = new DeviceTopoUtil();

	public static DeviceTopoUtil getInstance() {
		return instance;
	}

	public Map getDeviceProps(String device) {
		com.adventnet.me.opmanager.topodb.OpManagerObject o = com.adventnet.me.opmanager.server.util.OpManagerDBUtil.getInstance().getMO(device);
		if (o == null) {
			return null;
		}
		Map m = new HashMap();
		m.put("Category", o.getCategory());
		m.put("DisplayName", o.getDisplayName());
		return m;
	}
}
