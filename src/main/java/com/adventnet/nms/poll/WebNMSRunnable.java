package com.adventnet.nms.poll;

import java.util.Vector;

/** A task of a poll scheduler: made by reflection, given its group of polled data, then run. */
public interface WebNMSRunnable extends Runnable {

	void initialize(Vector polledData);
}
