// Stand-in for Mickey framework ServerFailureException: a server failure with an error code.
package com.adventnet.mfw;

public class ServerFailureException extends Exception {
	private final int errorCode;

	public ServerFailureException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
