// Stand-in for RelationalAuthObject of the WebNMS security framework (com.adventnet.security.authorization), outside code that can't be had.
package com.adventnet.security.authorization;

import com.adventnet.nms.store.relational.RelationalAPI;

/**
 * Base of the security classes that keep their data in the database; authXmlWriter writes a copy of
 * the users to <security conf path>/conf/securitydbData.xml after a change.
 */
public class RelationalAuthObject {

	public static String databaseName = null;

	protected RelationalAPI relapi = null;
	protected String securityConfPath = ".";
	protected AuthXmlWriter authXmlWriter = null;

	public void init(RelationalAPI api) {
		relapi = api;
		authXmlWriter = new AuthXmlWriter(this);
	}

	public void setSecurityConfPath(String path) {
		securityConfPath = path;
	}
}
