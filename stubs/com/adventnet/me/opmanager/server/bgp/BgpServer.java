/* Stand-in for OpManager's BGP monitor: no BGP monitoring runs here, so there is no instance. */
package com.adventnet.me.opmanager.server.bgp;

public class BgpServer {
	public boolean isBgpFilterEnabled;

	public static BgpServer getInstance() {
		return null;
	}
}
