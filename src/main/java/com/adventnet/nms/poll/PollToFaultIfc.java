package com.adventnet.nms.poll;

/** Where threshold events of the poll module go (the event module). */
public interface PollToFaultIfc {

	void genInputEvent(int severity, String message, String category, PolledData pd);

	void genInputEvent(int severity, String message, String agent, String oid, String category, String instance);
}
