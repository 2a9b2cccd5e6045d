/*
 * Persists an IP address object by taking each statement list its parent class builds and
 * appending one statement for the IpAddress table, so the parent tables' rows come first in every
 * list.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.nms.store.DBInterface;
import com.adventnet.nms.topodb.ManagedObject;

import java.util.Vector;

/**
 * Stores an IpAddress (interface): the rows of RelationalTopoObject and its IpAddress row (parent node, network).
 */
public class RelationalIpAddress extends RelationalTopoObject {

	public Vector getStatementsForGet(String[] args) {
		Vector v = super.getStatementsForGet(args);
		// The same name and owner arguments that select the parent rows select the IpAddress row.
		addGet(v, "IpAddress", args);
		return v;
	}

	public Vector getStatementsForAdd(DBInterface dbObj) {
		Vector v = super.getStatementsForAdd(dbObj);
		addInsert(v, "IpAddress", (ManagedObject) dbObj);
		return v;
	}

	public Vector getStatementsForDelete(DBInterface dbObj) {
		Vector v = super.getStatementsForDelete(dbObj);
		addDelete(v, "IpAddress", (ManagedObject) dbObj);
		return v;
	}

	public Vector getStatementsForUpdate(DBInterface dbObj) {
		Vector v = super.getStatementsForUpdate(dbObj);
		addUpdate(v, "IpAddress", (ManagedObject) dbObj);
		return v;
	}
}
