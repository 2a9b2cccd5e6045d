package com.adventnet.nms.authentication;

/**
 * A failed user configuration operation.
 */
public class UserConfigException extends RuntimeException {

	public UserConfigException() {
	}

	public UserConfigException(String msg) {
		super(msg);
	}
}
