package com.adventnet.nms.poll;

import java.util.List;

/** Told of polled data changed in bulk (their keys). */
public interface BulkPollObserver {

	void bulkUpdate(List<String> keys);
}
