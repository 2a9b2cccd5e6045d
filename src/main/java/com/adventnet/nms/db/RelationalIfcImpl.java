package com.adventnet.nms.db;

import com.adventnet.nms.db.util.RelationalInterfaceImpl;

/**
 * The relational layer for the query generator of the front end: the column aliases as the JdbcAPI gives them.
 */
public class RelationalIfcImpl extends RelationalInterfaceImpl {

	private JdbcAPI jdbcapi;

	public RelationalIfcImpl(JdbcAPI jdbcapi) {
		this.jdbcapi = jdbcapi;
	}

	public String getAlias(String name) {
		try {
			return jdbcapi.getAlias(name);
		} catch (java.rmi.RemoteException e) {
			return super.getAlias(name);
		}
	}

	public String getAntiAlias(String column) {
		try {
			return jdbcapi.getAntiAlias(column);
		} catch (java.rmi.RemoteException e) {
			return super.getAntiAlias(column);
		}
	}
}
