package com.adventnet.nms.eventdb;

import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import org.w3c.dom.Element;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * An alert filter of conf/OpManager/alert.filters: AlertFilter elements (name, enable) with a Match child (alert
 * properties and their criteria, as NmsUtil.checkString) and Action children (className and the action's
 * properties); the actions run on each alert that matches.
 */
public class AlertFilter {
	private final Properties props, match;
	private final Vector actions;

	AlertFilter(Properties props, Properties match, Vector actions) {
		this.props = props;
		this.match = match;
		this.actions = actions;
	}

	public static Vector loadFilters() {
		Vector filters = new Vector();
		for (Element e : ConfReader.elements(FileConstants.ALERT_FILTERS, "AlertFilter")) {
			Vector actions = FilterAction.createActions(e, NmsLogMgr.ALERTERR);
			filters.addElement(new AlertFilter(ConfReader.attributes(e), ConfReader.child(e, "Match"), actions));
		}
		return filters;
	}

	public Vector getActionProperties() {
		return actions;
	}

	boolean matches(Alert alt) {
		if ("false".equalsIgnoreCase(props.getProperty("enable"))) {
			return false;
		}
		Properties p = alt.getProperties();
		for (Enumeration e = match.propertyNames(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			if (!NmsUtil.checkString(p.getProperty(k), match.getProperty(k))) {
				return false;
			}
		}
		return true;
	}

	/** Runs the actions on the alert when it matches; the alert as the last action returns it. */
	public Alert doFilter(Alert alt) {
		if (alt == null || !matches(alt)) {
			return alt;
		}
		for (int i = 0; i < actions.size(); i++) {
			try {
				Alert a = ((FilterAction) actions.elementAt(i)).runAction(alt);
				alt = a == null ? alt : a;
			} catch (Exception e) {
				((FilterAction) actions.elementAt(i)).addErrorLog(alt, e);
			}
		}
		return alt;
	}
}
