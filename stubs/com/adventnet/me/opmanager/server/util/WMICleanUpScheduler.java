// Stand-in for OpManager WMICleanUpScheduler: the scheduler that ends script processes that run too long.
package com.adventnet.me.opmanager.server.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class WMICleanUpScheduler {
	public static final ScheduledExecutorService cleanUpScheduler = Executors.newScheduledThreadPool(1, r -> {
		Thread t = new Thread(r, "WMICleanUpScheduler");
		t.setDaemon(true);
		return t;
	});
}
