package com.adventnet.nms.mapdb;

import java.util.List;

/**
 * A link between two symbols of the map (source, dest: their names).
 */
public class MapLink extends MapSymbol {

	static final List FIELDS = names(SYMBOL, "source", "dest", "thickness");

	public MapLink() {
		fields.setProperty("thickness", "1");
	}

	protected List fieldNames() {
		return FIELDS;
	}

	public String getSource() {
		return fields.getProperty("source");
	}
}
