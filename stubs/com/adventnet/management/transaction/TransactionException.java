/* Stand-in for the WebNMS transaction layer (com.adventnet.management.transaction): an unchecked failure of the
 * transaction machinery (connection not to be had, transaction state broken). */
package com.adventnet.management.transaction;

public class TransactionException extends RuntimeException {

	public TransactionException(String message) {
		super(message);
	}

	public TransactionException(String message, Throwable cause) {
		super(message, cause);
	}
}
