package com.adventnet.nms.eventdb;

import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.Properties;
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
			Vector actions = new Vector();
			NodeList list = e.getElementsByTagName("Action");
			for (int i = 0; i < list.getLength(); i++) {
				Properties p = ConfReader.attributes((Element) list.item(i));
				try {
					FilterAction fa = (FilterAction) Class.forName(p.getProperty("className")).getDeclaredConstructor().newInstance();
					p.remove("className");
					fa.setProperties(p);
					actions.addElement(fa);
				} catch (Exception ex) {
					NmsLogMgr.EVENTERR.fail(NmsUtil.GetString("Unable to create the filter action ") + p, ex);
				}
			}
			filters.addElement(new EventFilter(ConfReader.attributes(e), ConfReader.child(e, "Match"), ConfReader.child(e, "Set"), actions));
		}
	}
}
