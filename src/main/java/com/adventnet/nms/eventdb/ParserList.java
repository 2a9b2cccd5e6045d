package com.adventnet.nms.eventdb;

import org.w3c.dom.Element;

import java.util.Vector;

/**
 * The event parsers of a file: EventParser elements (name, enable) with a Match and a Set child.
 */
public class ParserList {
	public Vector parsers = new Vector();

	public void loadParsers(String file) {
		parsers = new Vector();
		for (Element e : ConfReader.elements(file, "EventParser")) {
			parsers.addElement(new EventParser(ConfReader.attributes(e), ConfReader.child(e, "Match"), ConfReader.child(e, "Set")));
		}
	}
}
