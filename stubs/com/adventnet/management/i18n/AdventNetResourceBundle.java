/* Stand-in for the WebNMS i18n bundle (com.adventnet.management.i18n.AdventNetResourceBundle): the native
 * string of an english one, looked up in the server's bundle (NmsUtil.GetString). */
package com.adventnet.management.i18n;

import com.adventnet.nms.util.NmsUtil;

public class AdventNetResourceBundle {

	private static final AdventNetResourceBundle instance = new AdventNetResourceBundle();

	public static AdventNetResourceBundle getInstance() {
		return instance;
	}

	public String getString(String key) {
		return NmsUtil.GetString(key);
	}
}
