// Stand-in for AdventNet SNMP API SnmpOID: an object identifier (SNMP4J OID).
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;

public class SnmpOID extends SnmpVar {
	public SnmpOID(OID oid) {
		super(oid);
	}

	public SnmpOID(String oid) {
		super(new OID(oid.startsWith(".") ? oid.substring(1) : oid));
	}

	public String toString() {
		return "." + var.toString();
	}

	/** The sub-identifiers, or null for an empty OID. */
	public Object toValue() {
		return ((OID) var).size() == 0 ? null : ((OID) var).getValue();
	}

	/** The dotted form with its leading dot. */
	public Object getVarObject() {
		return toString();
	}
}
