package com.adventnet.nms.util;

/**
 * Thrown when a lock can't be had within its time.
 */
public class TimeoutException extends Exception {

	public TimeoutException(String message) {
		super(message);
	}
}
