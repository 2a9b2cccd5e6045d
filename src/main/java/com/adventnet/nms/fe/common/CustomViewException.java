package com.adventnet.nms.fe.common;

/**
 * A custom view could not be created or changed; detail holds the cause, if any.
 */
public class CustomViewException extends Exception {

	public Throwable detail;

	public CustomViewException(String msg) {
		super(msg);
	}

	public CustomViewException(String msg, Throwable detail) {
		super(msg, detail);
		this.detail = detail;
	}
}
