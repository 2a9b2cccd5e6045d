/*
 * Static trap counters shared between threads; TrapPDUDecode increments count while holding
 * syncInt.
 */
package com.adventnet.nms.eventdb.trapstore;

/**
 * Counters of the received traps.
 */
public class TrapStore {
	public static long totalNotProcessedTraps = 0;
	public static long count = 0;
	public static Object syncInt = new Object();
	public static boolean shutDown = false;
}
