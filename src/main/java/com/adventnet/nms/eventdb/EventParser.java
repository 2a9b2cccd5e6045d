/*
 * Holds one parser's settings as three Properties: its attributes (name, enable), the match
 * criteria and the set templates. parseEvent runs matches and then apply, and EventFilter reuses
 * both. getProperties flattens all three into one Properties for remote listing.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.nms.util.NmsUtil;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Rewrites the events it matches: an event whose properties match every criterion of the Match part
 * (NmsUtil.checkString patterns) gets the properties of the Set part, where $name stands for the event's
 * property name (e.g. "$source: $text").
 */
public class EventParser {
	protected Properties props, match, set;

	public EventParser(Properties props, Properties match, Properties set) {
		this.props = props;
		this.match = match;
		this.set = set;
	}

	public Properties getProperties() {
		// Cloned so that the prefixed keys never land in props. For example, a match key severity
		// becomes match.severity, and a set key text becomes set.text.
		Properties p = (Properties) props.clone();
		for (Enumeration e = match.propertyNames(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			p.put("match." + k, match.getProperty(k));
		}
		for (Enumeration e = set.propertyNames(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			p.put("set." + k, set.getProperty(k));
		}
		return p;
	}

	public String getName() {
		return props.getProperty("name");
	}

	boolean isEnabled() {
		// Enabled unless enable is "false" in any letter case; a missing attribute counts as
		// enabled.
		return !"false".equalsIgnoreCase(props.getProperty("enable"));
	}

	boolean matches(Event evt) {
		if (!isEnabled()) {
			return false;
		}
		Properties p = evt.getProperties();
		for (Enumeration e = match.propertyNames(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			// A property missing from the event is passed to checkString as null. With an empty
			// match, every enabled event matches.
			if (!NmsUtil.checkString(p.getProperty(k), match.getProperty(k))) {
				return false;
			}
		}
		return true;
	}

	Event apply(Event evt) {
		if (set.isEmpty()) {
			return evt;
		}
		// p gets only the keys of set, and it is what setProperties receives.
		Properties old = evt.getProperties(), p = new Properties();
		for (Enumeration e = set.propertyNames(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			StringBuffer sb = new StringBuffer();
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$(\\w+)").matcher(set.getProperty(k));
			while (m.find()) {
				String v = old.getProperty(m.group(1));
				// A $name that the event lacks is kept as written. quoteReplacement stops a $ or a
				// backslash in the value from being read as a group reference. Example: "$source:
				// $text" with source r1 and text down gives "r1: down".
				m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(v == null ? m.group() : v));
			}
			p.put(k, m.appendTail(sb).toString());
		}
		evt.setProperties(p);
		return evt;
	}

	public Event parseEvent(Event evt) {
		if (evt == null || !matches(evt)) {
			return evt;
		}
		return apply(evt);
	}
}
