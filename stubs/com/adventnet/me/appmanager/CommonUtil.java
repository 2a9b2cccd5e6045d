// Stand-in for Applications Manager's CommonUtil: Applications Manager is installed when its home (the "apm" directory
// of the server home) exists; it is not part of this product.
package com.adventnet.me.appmanager;

import java.io.File;

public class CommonUtil {
	public static boolean isAppManagerInstalled() {
		return new File(System.getProperty("server.home", "."), "apm").isDirectory();
	}
}
