// Stand-in for AdventNet SNMP API MibOperations: no MIBs loaded, so only numeric OIDs are resolved.
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.snmp2.SnmpOID;

public class MibOperations {

	/** The OID of a dotted numeric string, or null. */
	public SnmpOID getSnmpOID(String oid) {
		return oid != null && oid.trim().matches("\\.?\\d+(\\.\\d+)*") ? new SnmpOID(oid.trim()) : null;
	}

	/** "oid:value" (the value starts right after the first colon). */
	public String toString(com.adventnet.snmp.snmp2.SnmpVarBind vb) {
		return vb.getObjectID() + ":" + vb.getVariable();
	}
}
