package com.adventnet.nms.db;

import java.sql.Connection;

/**
 * Runs the queries of the alert custom views on the front end's connection.
 */
public class SQLAlertUtility extends SQLMapUtility {

	public SQLAlertUtility(Connection con) {
		super(con);
	}
}
