// Stand-in for OpManager's NmsWrapperUtil: hands out the server's APIs from the API table of NmsUtil.
package com.me.opmanager.extranet.utils.server;

import com.adventnet.nms.util.NmsUtil;

public class NmsWrapperUtil {

	public static Object getAPI(String name) {
		return NmsUtil.getAPI(name);
	}
}
