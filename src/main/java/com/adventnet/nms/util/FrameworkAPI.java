package com.adventnet.nms.util;

/**
 * Initialises the framework: the server parameters and the i18n resource bundle.
 */
public class FrameworkAPI {

	public static void init() {
		NmsUtil.readServerParams();
	}

	/**
	 * Reads the server parameters and with them the i18n bundle of their LANGUAGE and COUNTRY.
	 */
	public static void initializeResourceBundle() {
		NmsUtil.readServerParams();
	}
}
