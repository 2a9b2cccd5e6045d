// Stand-in for Mickey persistence RelationalAPI: JDBC connections to the database of conf/database_params.conf
// (relative to the server home, the current directory).
package com.adventnet.db.api;

import com.adventnet.opm.util.DBParamsParser;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class RelationalAPI {
	private static final RelationalAPI instance = new RelationalAPI();

	public static RelationalAPI getInstance() {
		return instance;
	}

	public Connection getConnection() throws SQLException {
		DBParamsParser params;
		try {
			params = DBParamsParser.getInstance(new File("conf", "database_params.conf"));
			if (params.getDriverName() != null) {
				Class.forName(params.getDriverName());
			}
		} catch (RuntimeException | ClassNotFoundException | java.io.IOException e) {
			throw new SQLException("Database parameters not usable: " + e, e);
		}
		return DriverManager.getConnection(params.getURL(), params.getUserName(), params.getPassword());
	}
}
