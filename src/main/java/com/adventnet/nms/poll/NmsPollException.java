package com.adventnet.nms.poll;

/** A failure of the poll module (bad policy, report or threshold settings, storage). */
public class NmsPollException extends Exception {

	public NmsPollException(String message, Throwable cause) {
		super(message, cause);
	}
}
