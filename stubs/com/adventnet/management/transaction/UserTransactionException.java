/* Stand-in for the WebNMS transaction layer (com.adventnet.management.transaction): a failure of the user transaction. */
package com.adventnet.management.transaction;

public class UserTransactionException extends Exception {

	public UserTransactionException(String message) {
		super(message);
	}

	public UserTransactionException(String message, Throwable cause) {
		super(message, cause);
	}
}
