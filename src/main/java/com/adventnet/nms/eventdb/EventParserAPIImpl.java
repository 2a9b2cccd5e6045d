/*
 * Builds one Properties for each parser of the shared EventMgr.emgr, in list order, through
 * EventParser.getProperties.
 */
package com.adventnet.nms.eventdb;

import java.util.Vector;

/**
 * EventParserAPI: the properties of the EventMgr's parsers.
 */
public class EventParserAPIImpl implements EventParserAPI {
	public Vector getEventParsers() {
		Vector v = new Vector(), parsers = EventMgr.emgr.parsers;
		for (int i = 0; i < parsers.size(); i++) {
			v.addElement(((EventParser) parsers.elementAt(i)).getProperties());
		}
		return v;
	}
}
