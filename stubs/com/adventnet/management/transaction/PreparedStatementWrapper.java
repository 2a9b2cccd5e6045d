/* Stand-in for the WebNMS transaction layer (com.adventnet.management.transaction): a prepared statement handed out by RelationalAPI. */
package com.adventnet.management.transaction;

import java.sql.PreparedStatement;

public class PreparedStatementWrapper {

	private PreparedStatement ps;
	private int id = -1;

	public PreparedStatementWrapper(PreparedStatement ps) {
		this.ps = ps;
	}

	public PreparedStatementWrapper(PreparedStatement ps, int id) {
		this.ps = ps;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public PreparedStatement getPreparedStatement() {
		return ps;
	}
}
