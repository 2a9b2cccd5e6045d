// Stand-in for AdventNet SNMP API SnmpNull: a NULL value (SNMP4J Null, also the v2 exceptions).
package com.adventnet.snmp.snmp2;

public class SnmpNull extends SnmpVar {
	public SnmpNull(org.snmp4j.smi.Null n) {
		super(n);
	}
}
