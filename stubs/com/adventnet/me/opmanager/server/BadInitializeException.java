// Stand-in for OpManager BadInitializeException: a scheduler used before it was set up.
package com.adventnet.me.opmanager.server;

public class BadInitializeException extends Exception {
	public BadInitializeException(String message) {
		super(message);
	}
}
