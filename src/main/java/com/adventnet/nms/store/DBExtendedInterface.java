package com.adventnet.nms.store;

import java.util.Properties;

/**
 * A stored object that also has user properties (kept in the user-property table of its module).
 */
public interface DBExtendedInterface extends DBInterface {

	Properties getUserProperties();

	void setUserProperty(String name, String value);

	String getUserProperty(String name);

	String removeUserProperty(String name);
}
