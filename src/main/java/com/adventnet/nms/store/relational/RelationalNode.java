/*
 * Adds the Node table to the topo-object statements. Each builder first takes the Vector from
 * RelationalTopoObject, then appends the Node statement, so the node row comes after the inherited
 * rows. Add, delete and update cast the object to ManagedObject.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.topodb.ManagedObject;

import java.util.Vector;

/**
 * Stores a Node: the rows of RelationalTopoObject and its Node row (interfaces, parent networks, DNS name).
 */
public class RelationalNode extends RelationalTopoObject {

	public Vector getStatementsForGet(String[] args) {
		Vector v = super.getStatementsForGet(args);
		addGet(v, "Node", args);
		return v;
	}

	public Vector getStatementsForAdd(DBInterface dbObj) {
		Vector v = super.getStatementsForAdd(dbObj);
		addInsert(v, "Node", (ManagedObject) dbObj);
		return v;
	}

	public Vector getStatementsForDelete(DBInterface dbObj) {
		Vector v = super.getStatementsForDelete(dbObj);
		addDelete(v, "Node", (ManagedObject) dbObj);
		return v;
	}

	public Vector getStatementsForUpdate(DBInterface dbObj) {
		Vector v = super.getStatementsForUpdate(dbObj);
		addUpdate(v, "Node", (ManagedObject) dbObj);
		return v;
	}
}
