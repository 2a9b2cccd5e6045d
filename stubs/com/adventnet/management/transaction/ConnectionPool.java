/* Stand-in for the WebNMS transaction layer (com.adventnet.management.transaction.ConnectionPool):
 * the JDBC connections of the server. Outside a transaction every caller shares one auto-commit
 * connection, made again when it is lost; inside one (TransactionAPI) the thread's own connection is used. */
package com.adventnet.management.transaction;

import com.adventnet.nms.store.NmsStorageException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class ConnectionPool {

	private static ConnectionPool instance = null;

	private String url;
	private String userName;
	private String password;
	private Connection shared = null;

	public ConnectionPool(String url, String userName, String password, String driverName) {
		this.url = url;
		this.userName = userName;
		this.password = password;
		try {
			Class.forName(driverName);
		} catch (ClassNotFoundException e) {
			System.err.println("JDBC driver not found: " + driverName);
		}
		if (instance == null) {
			instance = this;
		}
	}

	public static ConnectionPool getInstance() {
		return instance;
	}

	public synchronized Connection getConnection() {
		Connection tx = TransactionAPI.getInstance().getConnection();
		if (tx != null) {
			return tx;
		}
		try {
			if (shared == null || !shared.isValid(5)) {
				shared = createConnection(0, 0);
			}
		} catch (Exception e) {
			System.err.println("Unable to get a database connection: " + e);
		}
		return shared;
	}

	/**
	 * A new connection of its own, in auto-commit mode.
	 */
	public Connection createConnection(int type, int index) throws NmsStorageException {
		try {
			return DriverManager.getConnection(url, userName, password);
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
	}

	/**
	 * Makes the shared connection anew; fails while the database can't be reached.
	 */
	public synchronized void refreshConnectionPool() throws NmsStorageException {
		Connection con = createConnection(0, 0);
		try {
			if (shared != null) {
				shared.close();
			}
		} catch (SQLException e) {
		}
		shared = con;
	}

	public int executeUpdateStmt(String sql) throws NmsStorageException {
		try (Statement stmt = getConnection().createStatement()) {
			return stmt.executeUpdate(sql);
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
	}

	public boolean executeTheStatement(String sql) throws NmsStorageException {
		try (Statement stmt = getConnection().createStatement()) {
			return stmt.execute(sql);
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
	}

	/**
	 * Runs the statement's batch and clears it.
	 */
	public int[] executeBatch(java.sql.PreparedStatement ps) throws SQLException {
		int[] counts = ps.executeBatch();
		ps.clearBatch();
		return counts;
	}
}
