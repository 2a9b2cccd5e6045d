package com.adventnet.nms.util;

/**
 * Names the table events are written to (class named by dynamicEventTableIfc in nmsInterfaces.conf).
 */
public interface EventDynamicTableIfc {
	void init();

	String getArchiveTableName();
}
