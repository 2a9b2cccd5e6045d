package com.adventnet.nms.util;

/**
 * Thrown when the caller may not change the object (another holds its lock).
 */
public class AccessDeniedException extends Exception {

	public AccessDeniedException(String message) {
		super(message);
	}
}
