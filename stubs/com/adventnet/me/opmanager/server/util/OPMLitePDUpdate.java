// Stand-in for OpManager Lite polled-data settings: the name of the Lite data poll scheduler, its default thread count,
// the server parameter giving its runnable control count and that count's default.
package com.adventnet.me.opmanager.server.util;

public class OPMLitePDUpdate {
	public static final String lite_dataPoll = "lite_datapoll";
	public static final int default_lite_dataPoll = 2;
	public static final String runnable_count = "LITE_RUNNABLE_COUNT";
	public static final int default_runnable_count = 5;
}
