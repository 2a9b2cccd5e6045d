// Stand-in for OpManager PostInvocationUtil: the build number of this installation (html/About.properties).
package com.adventnet.me.opmanager.operations.util;

import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.nms.util.FileConstants;

public class PostInvocationUtil {
	private static final PostInvocationUtil instance = new PostInvocationUtil();

	public static PostInvocationUtil getInstance() {
		return instance;
	}

	public long getCurrentBuildNumber() {
		String b = OpmCommonUtil.getBuildNumber(FileConstants.ABOUT_PROPERTIES);
		return b == null ? 0 : Long.parseLong(b.trim());
	}
}
