/*
 * Builds one Properties for each filter of the shared EventMgr.emgr, in list order, through
 * EventParser.getProperties.
 */
package com.adventnet.nms.eventdb;

import java.util.Vector;

/**
 * EventFilterAPI: the properties of the EventMgr's filters.
 */
public class EventFilterAPIImpl implements EventFilterAPI {
	public Vector getEventFilters() {
		Vector v = new Vector(), filters = EventMgr.emgr.filters;
		for (int i = 0; i < filters.size(); i++) {
			v.addElement(((EventFilter) filters.elementAt(i)).getProperties());
		}
		return v;
	}
}
