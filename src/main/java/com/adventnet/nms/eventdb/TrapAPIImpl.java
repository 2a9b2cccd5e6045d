/*
 * Answers remote TrapAPI queries. The port comes from TrapUtil's server parameter, while the
 * parser and filter names are read from the TrapInput given to setTrapParameters, which must be
 * called before either name call. Each name list is built anew on every call.
 */
package com.adventnet.nms.eventdb;

import java.util.Vector;

/**
 * TrapAPI over the running TrapInput.
 */
public class TrapAPIImpl implements TrapAPI {
	private TrapInput tinput;

	public void setTrapParameters(TrapInput tinput) {
		this.tinput = tinput;
	}

	public int getTrapPort() {
		return TrapUtil.getInstance().getTrapPort();
	}

	public Vector getTrapParserNames() {
		Vector v = new Vector(), parsers = tinput.getTrapParsers();
		for (int i = 0; i < parsers.size(); i++) {
			v.addElement(((TrapParser) parsers.elementAt(i)).getTrapParserName());
		}
		return v;
	}

	public Vector getTrapFilterNames() {
		Vector v = new Vector(), filters = tinput.getTrapFilters();
		for (int i = 0; i < filters.size(); i++) {
			v.addElement(((TrapFilterHolder) filters.elementAt(i)).getFilterName());
		}
		return v;
	}
}
