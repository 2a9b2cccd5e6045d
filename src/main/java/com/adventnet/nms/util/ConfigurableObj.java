package com.adventnet.nms.util;

/**
 * An object configured through its properties.
 */
public interface ConfigurableObj {
	java.util.Properties getProperties();

	void setProperties(java.util.Properties p);
}
