/*
 * Adds the TopoObject table to the statements of RelationalManagedObject. Each builder takes the
 * inherited Vector and appends one TopoObject statement, so the ManagedObject row always comes
 * first. Subclasses such as the network and node stores then append their own statements after
 * these.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.topodb.ManagedObject;

import java.util.Vector;

/**
 * Stores a TopoObject: its ManagedObject row and its TopoObject row (SNMP settings, community encrypted).
 */
public class RelationalTopoObject extends RelationalManagedObject {

	protected String getTableName() {
		return "TopoObject";
	}

	public Vector getStatementsForGet(String[] args) {
		Vector v = super.getStatementsForGet(args);
		addGet(v, "TopoObject", args);
		return v;
	}

	public Vector getStatementsForAdd(DBInterface dbObj) {
		Vector v = super.getStatementsForAdd(dbObj);
		// Casts to ManagedObject, so passing any other DBInterface throws ClassCastException.
		addInsert(v, "TopoObject", (ManagedObject) dbObj);
		return v;
	}

	public Vector getStatementsForDelete(DBInterface dbObj) {
		Vector v = super.getStatementsForDelete(dbObj);
		addDelete(v, "TopoObject", (ManagedObject) dbObj);
		return v;
	}

	public Vector getStatementsForUpdate(DBInterface dbObj) {
		Vector v = super.getStatementsForUpdate(dbObj);
		addUpdate(v, "TopoObject", (ManagedObject) dbObj);
		return v;
	}
}
