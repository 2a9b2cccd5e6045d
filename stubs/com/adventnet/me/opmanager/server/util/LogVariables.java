/* Stand-in for OpManager's notification log statuses. */
package com.adventnet.me.opmanager.server.util;

public class LogVariables {
	private static final LogVariables INSTANCE = new LogVariables();
	public final String success = "Success", error = "Error";

	public static LogVariables getInstance() {
		return INSTANCE;
	}
}
