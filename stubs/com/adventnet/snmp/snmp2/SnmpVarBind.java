// Stand-in for AdventNet SNMP API SnmpVarBind: an OID with its value.
package com.adventnet.snmp.snmp2;

public class SnmpVarBind {
	private final SnmpOID oid;
	private final SnmpVar var;

	public SnmpVarBind(SnmpOID oid, SnmpVar var) {
		this.oid = oid;
		this.var = var;
	}

	public SnmpOID getObjectID() {
		return oid;
	}

	public SnmpVar getVariable() {
		return var;
	}

	/** The v2 exception of the value: 128 noSuchObject, 129 noSuchInstance, 130 endOfMibView, else 0. */
	public int getErrindex() {
		return var != null && var.getVariable().isException() ? var.getVariable().getSyntax() : 0;
	}

	public String toString() {
		return oid + " : " + var;
	}
}
