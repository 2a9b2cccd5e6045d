/* Stand-in for the WebNMS logging framework (com.adventnet.management.log.LogMgr): hands out one LogUser per name. */
package com.adventnet.management.log;

import java.util.Hashtable;

public class LogMgr {

	private static Hashtable users = new Hashtable();

	public static synchronized LogUser getLogUser(String name) {
		LogUser user = (LogUser) users.get(name);
		if (user == null) {
			user = new LogUser(name);
			users.put(name, user);
		}
		return user;
	}
}
