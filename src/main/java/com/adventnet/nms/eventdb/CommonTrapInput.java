package com.adventnet.nms.eventdb;

import com.adventnet.nms.util.FileConstants;

import org.w3c.dom.Element;

import java.util.Vector;

/**
 * Loads the trap parsers of conf/OpManager/trap.parsers (TrapParser elements; attributes as TrapParser reads them).
 */
public class CommonTrapInput {
	public static final String TRAP_PARSERS = FileConstants.CONF_DIR + "trap.parsers";

	public Vector loadParsers() {
		Vector v = new Vector();
		for (Element e : ConfReader.elements(TRAP_PARSERS, "TrapParser")) {
			v.addElement(new TrapParser(ConfReader.attributes(e)));
		}
		return v;
	}
}
