/* Stand-in for the WebNMS transaction layer (com.adventnet.management.transaction): told when the database
 * connection is found broken. */
package com.adventnet.management.transaction;

public interface ConnectionBreakHandler {

	void handleConnectionFail();
}
