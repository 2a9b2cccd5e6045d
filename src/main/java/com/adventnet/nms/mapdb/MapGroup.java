package com.adventnet.nms.mapdb;

import java.util.List;

/**
 * A group of symbols of the map (groupMembers: their names, space separated).
 */
public class MapGroup extends MapSymbol {

	static final List FIELDS = names(SYMBOL, "groupMembers");

	protected List fieldNames() {
		return FIELDS;
	}
}
