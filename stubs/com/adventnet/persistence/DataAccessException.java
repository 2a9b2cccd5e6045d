// Stand-in for Mickey persistence DataAccessException: a failed read or write of the stand-in DataAccess (an
// SQLException, so callers written against the stand-in's JDBC signatures still hold).
package com.adventnet.persistence;

public class DataAccessException extends java.sql.SQLException {
	public DataAccessException(String message) {
		super(message);
	}

	public DataAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
