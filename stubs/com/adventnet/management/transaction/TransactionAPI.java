/* Stand-in for the WebNMS transaction layer (com.adventnet.management.transaction.TransactionAPI):
 * a JDBC transaction bound to the calling thread, on a connection of its own from the ConnectionPool. */
package com.adventnet.management.transaction;

import java.sql.Connection;
import java.sql.SQLException;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

public class TransactionAPI implements UserTransaction {

	private static TransactionAPI instance = new TransactionAPI();

	private ThreadLocal<Connection> txConnection = new ThreadLocal<Connection>();
	private ThreadLocal<Boolean> rollbackOnly = new ThreadLocal<Boolean>();

	public static TransactionAPI getInstance() {
		return instance;
	}

	public Connection getConnection() {
		return txConnection.get();
	}

	public boolean isInTransaction() {
		return txConnection.get() != null;
	}

	public void begin() throws NotSupportedException, SystemException {
		if (txConnection.get() != null) {
			throw new NotSupportedException("A transaction is already active on this thread");
		}
		try {
			Connection con = ConnectionPool.getInstance().createConnection(0, 0);
			con.setAutoCommit(false);
			txConnection.set(con);
			rollbackOnly.set(Boolean.FALSE);
		} catch (Exception e) {
			throw (SystemException) new SystemException(e.getMessage()).initCause(e);
		}
	}

	public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException, SecurityException, IllegalStateException, SystemException {
		Connection con = end();
		try {
			if (Boolean.TRUE.equals(rollbackOnly.get())) {
				con.rollback();
				throw new RollbackException("The transaction was marked for roll back");
			}
			con.commit();
		} catch (SQLException e) {
			throw (SystemException) new SystemException(e.getMessage()).initCause(e);
		} finally {
			close(con);
		}
	}

	public void begin(int timeOut) throws NotSupportedException, SystemException {
		begin();
	}

	public void rollback(String reason) throws UserTransactionException {
		try {
			rollback();
		} catch (SystemException e) {
			throw new UserTransactionException(reason, e);
		}
	}

	public void rollback() throws IllegalStateException, SecurityException, SystemException {
		Connection con = end();
		try {
			con.rollback();
		} catch (SQLException e) {
			throw (SystemException) new SystemException(e.getMessage()).initCause(e);
		} finally {
			close(con);
		}
	}

	public void setRollbackOnly() throws IllegalStateException, SystemException {
		if (txConnection.get() == null) {
			throw new IllegalStateException("No transaction on this thread");
		}
		rollbackOnly.set(Boolean.TRUE);
	}

	public int getStatus() throws SystemException {
		if (txConnection.get() == null) {
			return Status.STATUS_NO_TRANSACTION;
		}
		return Boolean.TRUE.equals(rollbackOnly.get()) ? Status.STATUS_MARKED_ROLLBACK : Status.STATUS_ACTIVE;
	}

	/**
	 * This stub has an empty body, so no timeout is ever applied, and begin(int) ignores its value
	 * too. The JTA UserTransaction contract has this call set the timeout of transactions begun
	 * afterwards on the thread.
	 */
	public void setTransactionTimeout(int seconds) throws SystemException {
	}

	private Connection end() {
		Connection con = txConnection.get();
		if (con == null) {
			throw new IllegalStateException("No transaction on this thread");
		}
		txConnection.remove();
		return con;
	}

	private void close(Connection con) {
		try {
			con.close();
		} catch (SQLException e) {
		}
	}
}
