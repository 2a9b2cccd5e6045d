package com.adventnet.nms.poll;

/** Settings of data collection. */
public class DataCollectionConstants {

	/**
	 * These are public, static and not final, so they can be changed at run time.
	 */
	public static boolean DEBUGGING_MODE = false;
	public static boolean SEND_MULTIPLE_REQUEST = true;
	public static int MAX_OIDS_IN_ONE_POLL = 40;
	/** Seconds between two writes of the polled data cache (LEE mode). */
	public static int pdUpdateInterval = 300;
}
