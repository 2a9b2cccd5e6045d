package com.adventnet.nms.commonbe;

import java.io.Serializable;
import java.util.Properties;

/**
 * Facts about the back-end server that clients need, such as its "TimeZoneID".
 */
public class BEServerContext implements Serializable {

	private Properties properties;

	public BEServerContext(Properties props) {
		properties = props == null ? new Properties() : props;
	}

	public Properties getProperties() {
		return properties;
	}
}
