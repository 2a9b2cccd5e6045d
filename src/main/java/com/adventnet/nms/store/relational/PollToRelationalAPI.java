/*
 * Gives the poll module JDBC access by delegating to the server's shared RelationalAPI, read from
 * NmsUtil.relapi when the object is constructed. Statements are either pooled by id
 * (getPreparedStatementID, then fetchPreparedStatement and returnPreparedStatement) or run
 * directly on the connection.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionException;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.NmsUtil;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** The poll module's JDBC access, over the server's RelationalAPI. */
public class PollToRelationalAPI {

	public RelationalAPI relapi;

	public PollToRelationalAPI() {
		this(true);
	}

	/**
	 * The reference is copied once, so this instance does not see a RelationalAPI set into NmsUtil
	 * later.
	 */
	public PollToRelationalAPI(boolean transactional) {
		relapi = NmsUtil.relapi;
	}

	public int getPreparedStatementID(String sql) {
		return relapi.getPreparedStatementID(sql);
	}

	public PreparedStatementWrapper fetchPreparedStatement(int id) throws TransactionException, UserTransactionException {
		return relapi.fetchPreparedStatement(id);
	}

	/**
	 * Takes back a wrapper obtained from fetchPreparedStatement.
	 */
	public void returnPreparedStatement(PreparedStatementWrapper psw) throws NmsStorageException {
		relapi.returnPreparedStatement(psw);
	}

	public ResultSet executeQuery(PreparedStatement ps) throws SQLException, NmsStorageException, UserTransactionException {
		return ps.executeQuery();
	}

	/**
	 * Here SQL errors come back as NmsStorageException, whereas executeUpdateStmt and executeQuery
	 * let SQLException through.
	 */
	public int executeUpdate(PreparedStatement ps) throws NmsStorageException, UserTransactionException {
		try {
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new NmsStorageException(e.getMessage(), e);
		}
	}

	public int executeUpdateStmt(String sql) throws SQLException, NmsStorageException, UserTransactionException {
		// The statement is closed as soon as the update count has been read.
		try (Statement st = relapi.getConnection().createStatement()) {
			return st.executeUpdate(sql);
		}
	}

	/**
	 * The statement is left open because closing it would also close the returned result set.
	 */
	public ResultSet executeQueryStmt(String sql) throws SQLException, NmsStorageException, UserTransactionException {
		return relapi.getConnection().createStatement().executeQuery(sql);
	}

	public Statement query(String sql, boolean readOnly) throws NmsStorageException, UserTransactionException {
		return relapi.query(sql, readOnly);
	}

	public PreparedStatement getPreparedStatement(String sql, boolean readOnly) throws NmsStorageException {
		return relapi.getPreparedStatement(sql);
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return relapi.getConnection().getMetaData();
	}

	public String getDatabaseName() {
		return com.adventnet.nms.util.PureServerUtils.getDatabaseName();
	}
}
