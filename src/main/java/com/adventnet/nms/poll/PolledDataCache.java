package com.adventnet.nms.poll;

/** The last polled values of one polled data, kept in memory between two writes to the database. */
public class PolledDataCache {

	public int failureCount;
	public int previousSeverity;
	public long lastCounterValue;
	public long lastTimeValue;
}
