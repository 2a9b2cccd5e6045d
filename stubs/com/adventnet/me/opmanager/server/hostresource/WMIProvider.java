// Stand-in for OpManager WMIProvider: WMI (Windows) polling does not exist here, so WMI debugging is off.
package com.adventnet.me.opmanager.server.hostresource;

import java.text.SimpleDateFormat;

public class WMIProvider {
	public static boolean isWMIDebug() {
		return false;
	}

	public static SimpleDateFormat getWmiDebugDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	}
}
