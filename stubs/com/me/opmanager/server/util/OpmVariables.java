/* Stand-in for OpManager's message variables: $name in a text becomes the alert's property name (longest names
 * first); device, monitor and interface details come from OpManager's inventory, absent here (null). */
package com.me.opmanager.server.util;

import java.util.Properties;

public class OpmVariables {
	private final Properties props;

	public OpmVariables(Properties alertProps) {
		props = alertProps;
	}

	public String replaceOpmVariables(String text) {
		if (text == null) {
			return null;
		}
		java.util.List<String> names = new java.util.ArrayList<String>(props.stringPropertyNames());
		names.sort((a, b) -> b.length() - a.length());
		for (String n : names) {
			text = text.replace("$" + n, props.getProperty(n));
		}
		return text;
	}

	public Properties getDeviceCustomFields() {
		return null;
	}

	public Properties getDeviceProps() {
		return null;
	}

	public Properties getMonitorProps() {
		return null;
	}

	public Properties getInterfaceProps() {
		return null;
	}

	public Properties getInterfaceCustomFields() {
		return null;
	}
}
