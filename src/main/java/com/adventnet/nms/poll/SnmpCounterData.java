package com.adventnet.nms.poll;

import java.util.Map;

/** The last polled value of a counter (or of each instance of a table column) and when it was polled. */
public class SnmpCounterData {

	public long pollTime;
	public long collectedValue;
	public Map lastPolledValues;

	public SnmpCounterData(long pollTime, long value) {
		this.pollTime = pollTime;
		this.collectedValue = value;
	}

	public SnmpCounterData(long pollTime, Map lastPolledValues) {
		this.pollTime = pollTime;
		this.lastPolledValues = lastPolledValues;
	}
}
