// Stand-in for OpManager ExePpmCommonUtil: configuration properties live in conf files here, none are kept in the
// database, so there is nothing to delete or save there.
package com.adventnet.me.opmanager.server.util;

import java.sql.Connection;

public class ExePpmCommonUtil {
	private static final ExePpmCommonUtil instance = new ExePpmCommonUtil();

	public static ExePpmCommonUtil getInstance() {
		return instance;
	}

	public void deleteConfigPropsFromDB() {
	}

	public void checkAndsaveConfigPropsInDB(boolean force, Connection con) {
	}
}
