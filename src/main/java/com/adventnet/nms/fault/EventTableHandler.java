package com.adventnet.nms.fault;

import com.adventnet.nms.util.EventDynamicTableIfc;

/**
 * The event table of this server: events are not archived into dated tables, they stay in the Event table.
 */
public class EventTableHandler implements EventDynamicTableIfc {
	public void init() {
	}

	public String getArchiveTableName() {
		return "Event";
	}
}
