package com.adventnet.security.authentication;

/**
 * Thrown when the secure RMI access refuses the user or the API asked for.
 */
public class RMIAccessException extends Exception {

	public RMIAccessException(String message) {
		super(message);
	}
}
