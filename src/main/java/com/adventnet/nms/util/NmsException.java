package com.adventnet.nms.util;

/**
 * A failure of a server operation, with an optional error code.
 */
public class NmsException extends Exception {
	private int errorCode;

	public NmsException(String message) {
		super(message);
	}

	public NmsException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
