package com.adventnet.nms.poll;

import com.adventnet.nms.topodb.TopoAPI;

/**
 * The status polling of the managed objects, as the poll module sees it: the topology module polls their status
 * itself (TopoDB, server parameter STATUS_POLLING), so this holds the topology it is done by.
 */
class StatusPolling {

	private final TopoAPI topoapi;

	StatusPolling(TopoAPI topoapi) {
		this.topoapi = topoapi;
	}
}
