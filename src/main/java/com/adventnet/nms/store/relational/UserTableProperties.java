package com.adventnet.nms.store.relational;

import java.util.Properties;
import java.util.Vector;

/**
 * Matching of user properties in a user-property table.
 */
public interface UserTableProperties {
	void setRelAPI(RelationalAPI relapi);

	Vector getObjectNamesWithProps(Properties p) throws com.adventnet.management.transaction.UserTransactionException;
}
