/*
 * Holds the stored properties of one map, whose key is its name, joined by a TAB with ownerName
 * when the map has an owner.
 */
package com.adventnet.nms.mapdb;

import java.util.List;

/**
 * A map: key name, or name TAB ownerName for a map of one owner.
 */
public class MapDB extends MapObject {

	static final List FIELDS = names(new String[] {"name", "ownerName", "label", "imageName", "menuName", "topology", "webNMS",
			"helpDoc", "autoPlacement", "groupName", "treeIconFileName", "parentMapKey"});

	public MapDB() {
		// New maps start with autoPlacement false until props set it.
		fields.setProperty("autoPlacement", "false");
	}

	public MapDB(String name) {
		this();
		setName(name);
	}

	protected List fieldNames() {
		return FIELDS;
	}

	public String getKey() {
		// Name Ops with owner joe gives key Ops TAB joe.
		return getOwnerName() == null ? getName() : getName() + "\t" + getOwnerName();
	}

	public String getKeyName() {
		return getOwnerName() == null ? "name" : "name\townerName";
	}

	public String getLabel() {
		return fields.getProperty("label");
	}
}
