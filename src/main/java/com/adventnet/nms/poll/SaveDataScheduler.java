package com.adventnet.nms.poll;

import com.adventnet.me.opmanager.server.util.OpmCommonUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The threads that work out and store the responses of SNMP polls (as many as snmp_poll says). */
public class SaveDataScheduler {

	private static SaveDataScheduler instance;
	private final ThreadPoolExecutor pool;

	/** A pool of as many threads as the thread count of the key says. */
	SaveDataScheduler(String threadsKey) {
		int n = (Integer) OpmCommonUtil.getInstance().readTheConfFile().get(threadsKey);
		pool = new ThreadPoolExecutor(n, n, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
			Thread t = new Thread(r, getClass().getSimpleName());
			t.setDaemon(true);
			return t;
		});
	}

	public static synchronized SaveDataScheduler getInstance() {
		if (instance == null) {
			instance = new SaveDataScheduler("snmp_poll");
		}
		return instance;
	}

	public void submit(Runnable r) {
		pool.execute(r);
	}

	public int getQueueSize() {
		return pool.getQueue().size();
	}
}
