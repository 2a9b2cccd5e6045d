// Stand-in for AdventNet management Scheduler: named schedulers running one-shot tasks at an absolute time
// on daemon threads. Tasks scheduled before start() wait for it; suspendAll() holds every task until resumeAll().
// A subclass overriding getTheWork() gets worker threads that run what it hands out (null: wait waitTime seconds).
package com.adventnet.management.scheduler;

import java.io.BufferedReader;
import java.io.FileReader;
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
	private final int threads;
	private int waitTime = 1, runnableControlCount = 1;

	protected Scheduler(String name, int threads) {
		this.threads = Math.max(1, threads);
		this.name = name;
		AtomicInteger count = new AtomicInteger();
		pool = new ScheduledThreadPoolExecutor(Math.max(1, threads), r -> {
			Thread t = new Thread(r, this.name + "-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		});
		synchronized (Scheduler.class) {
			schedulers.put(name, this);
		}
	}

	protected Scheduler(String name) {
		this(name, 4);
	}

	public static synchronized Scheduler createScheduler(String name, int threads) {
		Scheduler s = schedulers.get(name);
		return s != null ? s : new Scheduler(name, threads);
	}

	public static synchronized Scheduler getScheduler(String name) {
		return schedulers.get(name);
	}

	/** The thread count given for the scheduler in conf/threads.conf ("name count" lines), -1 if none. */
	public static int getNoOfThreadsSpecified(String name) {
		try (BufferedReader r = new BufferedReader(new FileReader("conf/threads.conf"))) {
			for (String l; (l = r.readLine()) != null;) {
				String[] f = l.trim().split("\\s+");
				if (f.length == 2 && f[0].equals(name)) {
					return Integer.parseInt(f[1]);
				}
			}
		} catch (Exception e) {
		}
		return -1;
	}

	public void setWaitTime(int seconds) {
		waitTime = seconds;
	}

	/** A worker runs at most this many tasks in a row before it looks at the suspend gate again. */
	public void setRunnableControlCount(int count) {
		runnableControlCount = Math.max(1, count);
	}

	/** The next task for a worker thread; null when there is none now. */
	protected Runnable getTheWork() {
		return null;
	}

	/** The clock went back by diff ms. */
	protected void adjustForTimeReversion(long diff) {
	}

	private void work() {
		long last = System.currentTimeMillis();
		while (true) {
			if (!awaitResume()) {
				return;
			}
			long now = System.currentTimeMillis();
			if (now < last) {
				adjustForTimeReversion(last - now);
			}
			last = now;
			Runnable r = null;
			for (int i = 0; i < runnableControlCount && (r = getTheWork()) != null; i++) {
				runTask(r);
			}
			if (r == null) {
				synchronized (this) {
					try {
						wait(waitTime * 1000L);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}


	public void setName(String name) {
		this.name = name;
	}

	public synchronized void start() {
		if (!started && getClass() != Scheduler.class) {
			for (int i = 0; i < threads; i++) {
				Thread t = new Thread(this::work, name + "-worker-" + (i + 1));
				t.setDaemon(true);
				t.start();
			}
		}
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

	/** Waits while the scheduler is suspended; false if interrupted. */
	private boolean awaitResume() {
		synchronized (gate) {
			while (suspended) {
				try {
					gate.wait();
				} catch (InterruptedException e) {
					return false;
				}
			}
		}
		return true;
	}

	private void runTask(Runnable task) {
		try {
			task.run();
		} catch (Throwable t) {
			System.err.println("Scheduler " + name + ": task " + task + " failed");
			t.printStackTrace();
		}
	}

	private void run(Runnable task, Future<?>[] self) {
		Future<?> future;
		synchronized (this) {
			future = self[0];
		}
		if (!awaitResume()) {
			return;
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
		runTask(task);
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
