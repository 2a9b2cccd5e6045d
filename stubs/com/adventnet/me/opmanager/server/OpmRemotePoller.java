// Stand-in for OpManager OpmRemotePoller: remote polling is an add-on, so it is enabled only when the licence has it
// (the licence stand-in has no add-ons).
package com.adventnet.me.opmanager.server;

import com.adventnet.me.opmanager.server.util.LicenseUtil;

public class OpmRemotePoller {
	private static final OpmRemotePoller instance = new OpmRemotePoller();
	private int port = -1;

	public static OpmRemotePoller getInstance() {
		return instance;
	}

	public boolean isRemotePollerEnabled() {
		return LicenseUtil.getInstance().isAddonEnabled("RemotePoller");
	}

	public void setPort(int port) {
		this.port = port;
	}
}
