package com.adventnet.nms.util;

import java.util.Properties;

/**
 * Properties the server sets for its own modules at start-up (NATIVE_PING, SERVER_TYPE, ...).
 */
public class InternalUtil {

	private static Properties internalProps = new Properties();

	public static void setInternalProperty(String name, String value) {
		internalProps.setProperty(name, value);
	}
}
