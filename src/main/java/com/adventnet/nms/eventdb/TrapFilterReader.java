/*
 * Builds one TrapFilterHolder per TrapFilter element of the trap filters file, with the element's
 * attributes as the filter's properties; each call rereads the file into a new Vector.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.nms.util.FileConstants;

import org.w3c.dom.Element;

import java.util.Vector;

/**
 * Loads the trap filters of conf/OpManager/trap.filters (TrapFilter elements).
 */
public class TrapFilterReader {
	public static final String TRAP_FILTERS = FileConstants.CONF_DIR + "trap.filters";

	public Vector getTheTrapFilters() {
		Vector v = new Vector();
		for (Element e : ConfReader.elements(TRAP_FILTERS, "TrapFilter")) {
			v.addElement(new TrapFilterHolder(ConfReader.attributes(e)));
		}
		return v;
	}
}
