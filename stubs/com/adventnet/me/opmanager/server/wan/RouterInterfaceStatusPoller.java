// Stand-in for OpManager RouterInterfaceStatusPoller: OpManager's WAN link monitoring is not part of this back end;
// the statuses polled with an interface's traffic are logged.
package com.adventnet.me.opmanager.server.wan;

import com.me.opmanager.server.cache.InterfaceCache;

public class RouterInterfaceStatusPoller {
	private static final RouterInterfaceStatusPoller instance = new RouterInterfaceStatusPoller();

	public static RouterInterfaceStatusPoller getInstance() {
		return instance;
	}

	public void processData(Integer adminStatus, Integer operStatus, InterfaceCache intf) {
		com.adventnet.me.opmanager.utils.OpManagerLogger.INTF_OUT.log(intf.getName() + " admin status " + adminStatus + ", oper status " + operStatus, 4);
	}
}
