package com.adventnet.nms.util;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/** A read/write lock released by the same call whichever way it was taken. */
public class ReadWriteLock {

	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	public void getReadLock() {
		lock.readLock().lock();
	}

	public void getWriteLock() {
		lock.writeLock().lock();
	}

	public void releaseLock() {
		if (lock.isWriteLockedByCurrentThread()) {
			lock.writeLock().unlock();
		} else if (lock.getReadHoldCount() > 0) {
			lock.readLock().unlock();
		}
	}
}
