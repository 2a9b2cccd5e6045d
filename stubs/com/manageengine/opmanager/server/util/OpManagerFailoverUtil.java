// Stand-in for OpManager OpManagerFailoverUtil: a start is fresh ("true") when the BEFailOver table has no row
// (or does not exist yet), else "false".
package com.manageengine.opmanager.server.util;

import com.adventnet.opm.util.DBParamsParser;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class OpManagerFailoverUtil {
	public static String initializeServerRoleClasses() {
		try {
			DBParamsParser p = DBParamsParser.getInstance(new File("conf", "database_params.conf"));
			try (Connection con = DriverManager.getConnection(p.getURL(), p.getUserName(), p.getPassword());
					Statement st = con.createStatement();
					ResultSet rs = st.executeQuery("select count(*) from BEFailOver")) {
				return rs.next() && rs.getLong(1) > 0 ? "false" : "true";
			}
		} catch (Exception e) {
			System.err.println("BEFailOver not readable, taking a fresh start: " + e);
			return "true";
		}
	}
}
