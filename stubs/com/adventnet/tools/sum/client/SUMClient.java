// Stand-in for AdventNet Smart Update Manager client: there is no update server, so there is never anything to apply.
package com.adventnet.tools.sum.client;

public class SUMClient {
	public static final int GUI_MODE = 1;

	public SUMClient(String host, int port, int mode, String rootDir, String confDir, String country, String language, String protocol) {
	}

	public boolean doSmartUpdate() {
		System.out.println("Smart update: no update server available; nothing to update");
		return true;
	}
}
