package com.adventnet.nms.eventdb;

/**
 * Settings shared with the event sessions of the clients.
 */
public class EventSessionBE {
	public static String printCommand = null;
}
