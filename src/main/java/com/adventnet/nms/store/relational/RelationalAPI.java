package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The server's access to the relational database: connections, statements by id,
 * and the transaction of the calling thread.
 */
public class RelationalAPI {

	public String url = null;
	public String userName = null;
	public String password = null;
	public String driverName = null;

	private ConnectionPool pool;
	private Vector statements = new Vector();

	/**
	 * The pool is built from the same four values that stay readable in the public fields.
	 */
	public RelationalAPI(String url, String userName, String password, String driverName, boolean transactional) {
		this.url = url;
		this.userName = userName;
		this.password = password;
		this.driverName = driverName;
		pool = new ConnectionPool(url, userName, password, driverName);
	}

	public ConnectionPool getConnectionPool() {
		return pool;
	}

	public TransactionAPI getTransactionAPI() {
		return TransactionAPI.getInstance();
	}

	public boolean isInTransaction() {
		return TransactionAPI.getInstance().isInTransaction();
	}

	/**
	 * The connection of the thread's transaction, or the shared one.
	 */
	public Connection getConnection() {
		return pool.getConnection();
	}

	/**
	 * Runs the statement; the result, if any, is in getResultSet() of the returned Statement.
	 */
	public Statement query(String sql, boolean readOnly) throws NmsStorageException, UserTransactionException {
		try {
			// The caller owns the returned Statement; closing it also closes its result set.
			Statement stmt = getConnection().createStatement();
			stmt.execute(sql);
			return stmt;
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
	}

	public ResultSet query(String sql) throws NmsStorageException, UserTransactionException {
		try {
			// This is null when the SQL gives an update count rather than rows.
			return query(sql, true).getResultSet();
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
	}

	public boolean execute(String sql) throws NmsStorageException, UserTransactionException {
		// The result is always true. A failing SQL comes out of query as NmsStorageException, and
		// a failing close is ignored because the statement has already run.
		Statement stmt = query(sql, false);
		try {
			stmt.close();
		} catch (SQLException e) {
		}
		return true;
	}

	public boolean executeTheStatement(String sql) throws NmsStorageException, UserTransactionException {
		return pool.executeTheStatement(sql);
	}

	/**
	 * Registers the SQL once; fetchPreparedStatement(id) prepares it on the current connection.
	 */
	public synchronized int getPreparedStatementID(String sql) {
		// Equal SQL text gets the same id. Ids are positions in statements and nothing removes
		// from it, so an id stays valid for the life of this object. The method is synchronized so
		// two threads registering the same text get one id.
		int id = statements.indexOf(sql);
		if (id == -1) {
			statements.addElement(sql);
			// The new text is the last element. For example, the third distinct SQL gets id 2.
			id = statements.size() - 1;
		}
		return id;
	}

	/**
	 * The statement of the id on the current connection; when it can't be prepared, the failure goes to the
	 * connection-break check of RelationalObject and the wrapper holds no statement.
	 */
	public PreparedStatementWrapper fetchPreparedStatement(int id) {
		// An id that did not come from getPreparedStatementID throws
		// ArrayIndexOutOfBoundsException from elementAt.
		Connection con = getConnection();
		try {
			// Each call prepares a new statement on the current connection;
			// returnPreparedStatement closes it.
			return new PreparedStatementWrapper(con.prepareStatement((String) statements.elementAt(id)), id);
		} catch (SQLException sqle) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Unable to prepare the statement ") + statements.elementAt(id), sqle);
			RelationalObject.handleConnectionFail(con, sqle);
			// Callers must check getPreparedStatement() for null before use, as RelationalEvent
			// does.
			return new PreparedStatementWrapper(null);
		}
	}

	public void returnPreparedStatement(PreparedStatementWrapper psw) {
		try {
			// A null wrapper, or one without a statement, is accepted. A failing close is ignored.
			if (psw != null && psw.getPreparedStatement() != null) {
				psw.getPreparedStatement().close();
			}
		} catch (SQLException e) {
		}
	}

	public PreparedStatement getPreparedStatement(String sql) throws NmsStorageException {
		try {
			return getConnection().prepareStatement(sql);
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
	}

	public ResultSet executeQuery(PreparedStatement ps) throws SQLException, NmsStorageException, UserTransactionException {
		return ps.executeQuery();
	}

	public int executeUpdate(PreparedStatement ps) throws SQLException, NmsStorageException, UserTransactionException {
		return ps.executeUpdate();
	}

	public boolean executeTheStatement(PreparedStatement ps) throws SQLException, NmsStorageException, UserTransactionException {
		return ps.execute();
	}

	/**
	 * Runs a query given as a PreparedStatement or as SQL text.
	 */
	public ResultSet query(Object stmt) throws NmsStorageException, UserTransactionException {
		// Anything that is not a String must be a PreparedStatement, or the cast throws
		// ClassCastException.
		if (stmt instanceof String) {
			return query((String) stmt);
		}
		try {
			return ((PreparedStatement) stmt).executeQuery();
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		}
	}

	public PreparedStatement getPreparedStatement(String sql, boolean readOnly) throws NmsStorageException {
		return getPreparedStatement(sql);
	}

	public java.sql.DatabaseMetaData getMetaData() throws SQLException {
		return getConnection().getMetaData();
	}

	/**
	 * The value is set on the connection getConnection gives now, and the requested value is
	 * returned.
	 */
	public boolean setAutoCommit(boolean autoCommit) throws SQLException {
		getConnection().setAutoCommit(autoCommit);
		return autoCommit;
	}

	/** Runs each query of the text (split at the delimiter); their results in order. */
	public ResultSet[] query(String sql, String delimiter) throws NmsStorageException, UserTransactionException {
		// The delimiter is quoted so it is matched literally, not as a regex. split drops trailing
		// empty pieces, so "a;b;" gives two queries. An empty piece between two delimiters is
		// still run.
		String[] parts = sql.split(java.util.regex.Pattern.quote(delimiter));
		ResultSet[] rs = new ResultSet[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// When a part fails, the exception leaves and the result sets already obtained are not
			// returned.
			rs[i] = query(parts[i]);
		}
		return rs;
	}

	/**
	 * This is the body run by inTransaction.
	 */
	public interface Work {
		void run() throws NmsStorageException, UserTransactionException, SQLException;
	}

	/**
	 * Runs the work in a transaction of its own, unless the thread is in one already.
	 */
	public void inTransaction(Work work) throws NmsStorageException, UserTransactionException {
		TransactionAPI tx = getTransactionAPI();
		// own is decided before begin. A nested call joins the outer transaction and neither
		// commits nor rolls back.
		boolean own = !tx.isInTransaction();
		try {
			if (own) {
				tx.begin();
			}
			work.run();
			if (own) {
				// own is cleared before commit so that a failing commit is not followed by a
				// rollback in finally.
				own = false;
				tx.commit();
			}
		} catch (NmsStorageException | UserTransactionException e) {
			// Storage and transaction failures pass unchanged, other SQLExceptions are wrapped,
			// and any other exception, runtime ones included, becomes UserTransactionException.
			throw e;
		} catch (SQLException sqle) {
			throw new NmsStorageException(sqle.getMessage(), sqle);
		} catch (Exception e) {
			throw new UserTransactionException(e.getMessage(), e);
		} finally {
			// Rollback runs for every failure of a transaction begun here, Errors included. Its
			// own failure is ignored so the first exception is what the caller sees.
			if (own) {
				try {
					tx.rollback();
				} catch (Exception e) {
				}
			}
		}
	}
}
