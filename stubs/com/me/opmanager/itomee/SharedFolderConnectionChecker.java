// Stand-in for OpManager SharedFolderConnectionChecker: no probe shares a network folder here, so it is never
// disconnected.
package com.me.opmanager.itomee;

public class SharedFolderConnectionChecker {
	public static boolean isNetworkShareDisconnected() {
		return false;
	}
}
