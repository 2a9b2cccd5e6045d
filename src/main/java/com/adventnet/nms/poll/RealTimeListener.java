package com.adventnet.nms.poll;

/** Told of the values of a real-time (on demand) poll. */
public interface RealTimeListener {

	void dataUpdate(CollectedInfo info);
}
