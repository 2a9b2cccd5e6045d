package com.adventnet.nms.eventdb;

import java.util.Properties;

/**
 * An action of a filter, configured by its properties.
 */
public class FilterAction {
	public String name, profileName, profileID;
	protected Properties props = new Properties();

	public Properties getProperties() {
		return (Properties) props.clone();
	}

	public void setProperties(Properties p) {
		props = (Properties) p.clone();
		name = p.getProperty("name");
	}
}
