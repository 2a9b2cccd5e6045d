package com.adventnet.nms.store;

import java.util.Properties;

/**
 * An object kept in the server's store: a key, and its properties.
 */
public interface DBInterface extends Cloneable {

	String getKey();

	String getKeyName();

	Properties getProperties();

	void setProperties(Properties p);
}
