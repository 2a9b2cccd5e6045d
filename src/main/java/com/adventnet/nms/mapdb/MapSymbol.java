package com.adventnet.nms.mapdb;

import java.util.List;

/**
 * A symbol of a map, standing for the managed object objName (whose status, type, managed and discover are read
 * with it); key name TAB mapName [TAB ownerName].
 */
public class MapSymbol extends MapObject {

	static final String[] SYMBOL = {"name", "mapName", "ownerName", "label", "objName", "iconName", "menuName", "x", "y", "width",
			"height", "parentName", "groupName", "anchored", "webNMS", "status", "type", "managed", "discover"};
	static final List FIELDS = names(SYMBOL);

	public MapSymbol() {
		fields.setProperty("x", "0");
		fields.setProperty("y", "0");
		fields.setProperty("width", "0");
		fields.setProperty("height", "0");
		fields.setProperty("anchored", "false");
	}

	protected List fieldNames() {
		return FIELDS;
	}

	public String getMapName() {
		return fields.getProperty("mapName");
	}

	public void setMapName(String mapName) {
		set("mapName", mapName);
	}

	public String getLabel() {
		return fields.getProperty("label");
	}

	/** The status of the object of the symbol, as read from the topology (-1 when unknown). */
	public int getStatus() {
		String s = fields.getProperty("status");
		return s == null ? -1 : Integer.parseInt(s);
	}

	public String getKey() {
		return getName() + "\t" + getMapName() + (getOwnerName() == null ? "" : "\t" + getOwnerName());
	}

	public String getKeyName() {
		return getOwnerName() == null ? "name\tmapName" : "name\tmapName\townerName";
	}
}
