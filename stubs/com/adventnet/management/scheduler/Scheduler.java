// Stand-in for AdventNet management Scheduler: named schedulers running one-shot tasks at an absolute time
// on daemon threads. Tasks scheduled before start() wait for it; suspendAll() holds every task until resumeAll().
package com.adventnet.management.scheduler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Scheduler {
	private static final Map<String, Scheduler> schedulers = new HashMap<>();
	private static final Object gate = new Object();
	private static boolean suspended;

	private final ScheduledThreadPoolExecutor pool;
	private final Map<Runnable, List<Future<?>>> tasks = new IdentityHashMap<>();
	private final List<Object[]> pending = new ArrayList<>();
	private volatile String name;
	private boolean started;

	private Scheduler(String name, int threads) {
		this.name = name;
		AtomicInteger count = new AtomicInteger();
		pool = new ScheduledThreadPoolExecutor(Math.max(1, threads), r -> {
			Thread t = new Thread(r, this.name + "-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		});
	}

	public static synchronized Scheduler createScheduler(String name, int threads) {
		return schedulers.computeIfAbsent(name, n -> new Scheduler(n, threads));
	}

	public void setName(String name) {
		this.name = name;
	}

	public synchronized void start() {
		started = true;
		for (Object[] p : pending) {
			scheduleTask((Runnable) p[0], (Long) p[1]);
		}
		pending.clear();
	}

	public void scheduleTask(Runnable task, Date time) {
		scheduleTask(task, time.getTime());
	}

	public synchronized void scheduleTask(Runnable task, long time) {
		if (!started) {
			pending.add(new Object[] {task, time});
			return;
		}
		Future<?>[] self = new Future<?>[1];
		self[0] = pool.schedule(() -> run(task, self), Math.max(0, time - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
		tasks.computeIfAbsent(task, t -> new ArrayList<>()).add(self[0]);
	}

	public synchronized void removeTask(Runnable task) {
		pending.removeIf(p -> p[0] == task);
		List<Future<?>> list = tasks.remove(task);
		if (list != null) {
			list.forEach(f -> f.cancel(false));
		}
	}

	private void run(Runnable task, Future<?>[] self) {
		Future<?> future;
		synchronized (this) {
			future = self[0];
		}
		synchronized (gate) {
			while (suspended) {
				try {
					gate.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		synchronized (this) {
			List<Future<?>> list = tasks.get(task);
			if (list != null && list.remove(future) && list.isEmpty()) {
				tasks.remove(task);
			}
		}
		if (future.isCancelled()) {
			return;
		}
		try {
			task.run();
		} catch (Throwable t) {
			System.err.println("Scheduler " + name + ": task " + task + " failed");
			t.printStackTrace();
		}
	}

	public static boolean suspendAll() {
		synchronized (gate) {
			suspended = true;
		}
		return true;
	}

	public static boolean resumeAll() {
		synchronized (gate) {
			suspended = false;
			gate.notifyAll();
		}
		return true;
	}

	public static boolean isSuspended() {
		synchronized (gate) {
			return suspended;
		}
	}
}
