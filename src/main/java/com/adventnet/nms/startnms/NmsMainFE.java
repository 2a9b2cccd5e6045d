package com.adventnet.nms.startnms;

import java.util.Properties;

/**
 * The settings of the front-end server: its transport protocol, whether it runs in the back end's JVM
 * (here the web client does: Tomcat is started by RunJSPModule in the back end) and its options
 * (BE_IN_SECURE_MODE, USERNAME, PASSWORD), which a separate front end is started with.
 */
public class NmsMainFE {

	public static String proto = "TCP";
	public static boolean singleJVM = true;
	private static final Properties commandLineProps = new Properties();

	public static Properties getCommandLineProps() {
		return commandLineProps;
	}
}
