package com.adventnet.nms.util;

/**
 * Initialises the framework: the server parameters and the i18n resource bundle.
 */
public class FrameworkAPI {

	public static void init() {
		NmsUtil.readServerParams();
	}
}
