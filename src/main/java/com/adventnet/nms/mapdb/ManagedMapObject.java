package com.adventnet.nms.mapdb;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The map view of a managed object (objName): its type, status, isManaged and discover as the topology holds them,
 * and the keys of its symbols, containers and groups in each map (by map key). Read only.
 */
public class ManagedMapObject extends MapObject {

	static final List FIELDS = names(new String[] {"objName", "ownerName", "type", "status", "isManaged", "discover"});

	private Hashtable symbols = new Hashtable(), containers = new Hashtable(), groups = new Hashtable();

	protected List fieldNames() {
		return FIELDS;
	}

	public String getKey() {
		return getOwnerName() == null ? getObjName() : getObjName() + "\t" + getOwnerName();
	}

	public String getKeyName() {
		return getOwnerName() == null ? "objName" : "objName\townerName";
	}

	private static void add(Hashtable t, String mapKey, String key) {
		Vector v = (Vector) t.get(mapKey);
		if (v == null) {
			t.put(mapKey, v = new Vector());
		}
		if (!v.contains(key)) {
			v.addElement(key);
		}
	}

	public void addToSymbolTemplate(String mapKey, String symbolKey) {
		add(symbols, mapKey, symbolKey);
	}

	public void addToContainerTemplate(String mapKey, String containerKey) {
		add(containers, mapKey, containerKey);
	}

	public void addToGroupTemplate(String mapKey, String groupKey) {
		add(groups, mapKey, groupKey);
	}
}
