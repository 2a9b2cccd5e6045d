// Stand-in for Mickey DB migration DBMigrationPrePostHandler: the product's hooks run before and after the data move.
package com.adventnet.db.migration.handler;

public interface DBMigrationPrePostHandler {
	void preHandle() throws Exception;

	void postHandle() throws Exception;
}
