package com.adventnet.nms.poll;

import java.util.Vector;

/** An on-demand walk of a table column: the same walk and decoding as the scheduled one, for the caller's CollectedInfo. */
class RealTimeMultipleSnmpPoll extends MultipleSnmpPoll {

	RealTimeMultipleSnmpPoll(Vector mpdVector, String tableoid, CollectedInfo collinfo, long timeval) {
		super(mpdVector, tableoid, collinfo, timeval);
	}
}
