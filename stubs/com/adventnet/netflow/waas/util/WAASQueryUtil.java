// Stand-in for NetFlow WAASQueryUtil: the NetFlow add-on is not installed; its query helper has nothing to prepare.
package com.adventnet.netflow.waas.util;

public class WAASQueryUtil {
	private static final WAASQueryUtil instance = new WAASQueryUtil();

	public static WAASQueryUtil getInstance() {
		return instance;
	}
}
