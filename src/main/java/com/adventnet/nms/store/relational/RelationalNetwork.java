/*
 * Adds the OPMNetwork table to the topo-object statements. Each builder first takes the Vector
 * that RelationalTopoObject fills, then appends the OPMNetwork statement, so the network row is
 * always handled after the inherited rows. Add, delete and update cast the object to
 * ManagedObject.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.topodb.ManagedObject;

import java.util.Vector;

/**
 * Stores a Network: the rows of RelationalTopoObject and its OPMNetwork row (nodes, interfaces, discovery).
 */
public class RelationalNetwork extends RelationalTopoObject {

	public Vector getStatementsForGet(String[] args) {
		Vector v = super.getStatementsForGet(args);
		addGet(v, "OPMNetwork", args);
		return v;
	}

	public Vector getStatementsForAdd(DBInterface dbObj) {
		Vector v = super.getStatementsForAdd(dbObj);
		addInsert(v, "OPMNetwork", (ManagedObject) dbObj);
		return v;
	}

	public Vector getStatementsForDelete(DBInterface dbObj) {
		Vector v = super.getStatementsForDelete(dbObj);
		addDelete(v, "OPMNetwork", (ManagedObject) dbObj);
		return v;
	}

	public Vector getStatementsForUpdate(DBInterface dbObj) {
		Vector v = super.getStatementsForUpdate(dbObj);
		addUpdate(v, "OPMNetwork", (ManagedObject) dbObj);
		return v;
	}
}
