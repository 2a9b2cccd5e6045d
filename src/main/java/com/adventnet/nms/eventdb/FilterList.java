package com.adventnet.nms.eventdb;

import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;

import org.w3c.dom.Element;

import java.util.Vector;

/**
 * The event filters of conf/OpManager/event.filters: EventFilter elements (name, enable, action) with a Match and a
 * Set child and Action children (className and the action's properties).
 */
public class FilterList {
	public Vector filters = new Vector();

	public void loadFilters() {
		filters = new Vector();
		for (Element e : ConfReader.elements(FileConstants.EVENT_FILTERS, "EventFilter")) {
			Vector actions = FilterAction.createActions(e, NmsLogMgr.EVENTERR);
			filters.addElement(new EventFilter(ConfReader.attributes(e), ConfReader.child(e, "Match"), ConfReader.child(e, "Set"), actions));
		}
	}
}
