package com.adventnet.nms.store.relational;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Named by ConnectionAuthInterface in nmsInterfaces.conf: runs on each new database connection.
 */
public interface ConnectionAuthenticationInterface {

	public void authenticateConnection(Connection con) throws SQLException;
}
