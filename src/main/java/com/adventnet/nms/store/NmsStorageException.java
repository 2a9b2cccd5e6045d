package com.adventnet.nms.store;

/**
 * Thrown when the data store can't carry out a request.
 */
public class NmsStorageException extends Exception {

	public NmsStorageException() {
		super();
	}

	public NmsStorageException(String message) {
		super(message);
	}

	public NmsStorageException(String message, Throwable cause) {
		super(message, cause);
	}
}
