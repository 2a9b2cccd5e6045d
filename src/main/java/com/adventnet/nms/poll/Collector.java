package com.adventnet.nms.poll;

import com.adventnet.nms.store.relational.PollToRelationalAPI;
import java.util.Date;

/** State of the poll module shared by its classes: the manager, its storage API and the collection settings. */
public class Collector {

	public static boolean isInitialized = false;
	public static PollMgr pollmgr = null;
	public static PollToRelationalAPI porelapi = null;
	/** Seconds after start before data collection begins. */
	public static int DATA_COLLECTION_STARTUP_DELAY = 0;
	/** Seconds between two flushes of the bulk data saver, and the rows that force one. */
	public static int BULK_INSERT_INTERVAL = 60;
	public static int MAX_ALLOWABLE_INSERT = 1000;
	/** The day whose stats tables are in use. */
	public static Date currentDate = new Date();
	/** Whether PolledData rows carry the ENABLEACTIVE column. */
	public static boolean enableActive = false;

	public static void setInitialized(boolean b) {
		isInitialized = b;
	}
}
