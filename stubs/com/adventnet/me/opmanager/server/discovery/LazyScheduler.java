// Stand-in for OpManager LazyScheduler: runs the discovery tasks given to it, one after the other, on a thread of
// its own.
package com.adventnet.me.opmanager.server.discovery;

import com.adventnet.me.opmanager.server.BadInitializeException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LazyScheduler {
	private static final LazyScheduler INSTANCE = new LazyScheduler();
	private final ExecutorService runner = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "LazyScheduler");
		t.setDaemon(true);
		return t;
	});

	public static LazyScheduler getInstance() {
		return INSTANCE;
	}

	public void scheduleNow(Runnable task) throws BadInitializeException {
		if (runner.isShutdown()) {
			throw new BadInitializeException("LazyScheduler is stopped");
		}
		runner.execute(task);
	}
}
