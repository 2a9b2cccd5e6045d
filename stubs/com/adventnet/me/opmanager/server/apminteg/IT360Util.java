// Stand-in for OpManager IT360Util: this back end is not part of an IT360 installation.
package com.adventnet.me.opmanager.server.apminteg;

public class IT360Util {
	public static boolean isIT360 = false;
}
