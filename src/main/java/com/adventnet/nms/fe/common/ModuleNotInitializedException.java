package com.adventnet.nms.fe.common;

/**
 * Thrown when a front-end module is used before it has been started.
 */
public class ModuleNotInitializedException extends Exception {

	public ModuleNotInitializedException(String msg) {
		super(msg);
	}
}
