// Stand-in for OpManager StartupCheckHandler: the startup check is that the database can be reached.
package com.adventnet.start.checks;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;

public class StartupCheckHandler {
	private static final StartupCheckHandler instance = new StartupCheckHandler();

	public static StartupCheckHandler getInstance() {
		return instance;
	}

	public boolean doStartupCheck() {
		try (Connection con = RelationalAPI.getInstance().getConnection()) {
			return con.isValid(10);
		} catch (Exception e) {
			System.err.println("Startup check failed: database not reachable: " + e);
			return false;
		}
	}
}
