/* Stand-in for the WebNMS transaction layer (com.adventnet.management.transaction): a prepared statement handed out by RelationalAPI. */
package com.adventnet.management.transaction;

import java.sql.PreparedStatement;

public class PreparedStatementWrapper {

	private PreparedStatement ps;

	public PreparedStatementWrapper(PreparedStatement ps) {
		this.ps = ps;
	}

	public PreparedStatement getPreparedStatement() {
		return ps;
	}
}
