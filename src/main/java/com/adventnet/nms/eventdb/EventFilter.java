package com.adventnet.nms.eventdb;

import java.util.Properties;
import java.util.Vector;

/**
 * An event filter: the events it matches (as EventParser) are dropped when its action is "suppress", otherwise
 * they get the properties of its Set part. Its Action elements are the filter actions kept with it.
 */
public class EventFilter extends EventParser {
	private Vector actions = new Vector();

	public EventFilter(Properties props, Properties match, Properties set, Vector actions) {
		super(props, match, set);
		this.actions = actions;
	}

	public void init() {
	}

	public Vector getActionProperties() {
		return actions;
	}

	public Event doFilter(Event evt) {
		if (evt == null || !matches(evt)) {
			return evt;
		}
		if ("suppress".equalsIgnoreCase(props.getProperty("action"))) {
			return null;
		}
		return apply(evt);
	}
}
