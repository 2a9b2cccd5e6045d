package com.adventnet.nms.mapdb;

import java.util.List;

/**
 * A symbol holding other symbols of the map (childrenKeys: their names, space separated).
 */
public class MapContainer extends MapSymbol {

	static final List FIELDS = names(SYMBOL, "childrenKeys");

	protected List fieldNames() {
		return FIELDS;
	}
}
