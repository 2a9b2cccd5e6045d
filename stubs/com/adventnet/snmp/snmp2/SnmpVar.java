// Stand-in for AdventNet SNMP API SnmpVar: a varbind value, kept as the SNMP4J Variable.
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

public class SnmpVar {
	protected Variable var;

	protected SnmpVar(Variable var) {
		this.var = var;
	}

	public static SnmpVar of(Variable v) {
		return v instanceof OID ? new SnmpOID((OID) v) : v instanceof org.snmp4j.smi.OctetString ? new SnmpString(v)
				: v instanceof org.snmp4j.smi.Counter64 ? new SnmpCounter64((org.snmp4j.smi.Counter64) v) : new SnmpVar(v);
	}

	public Variable getVariable() {
		return var;
	}

	public Object getVarObject() {
		return var;
	}

	public String toString() {
		return var.toString();
	}

	/** The ASN.1 tag of the value (2 INTEGER, 4 OCTET STRING, 65 Counter, 66 Gauge, 67 TimeTicks, ...). */
	public byte getType() {
		return (byte) var.getSyntax();
	}

	/** Integer for INTEGER, Long for Counter32, Gauge and TimeTicks, String for OCTET STRING, else the text. */
	public Object toValue() {
		if (var instanceof org.snmp4j.smi.Integer32) {
			return ((org.snmp4j.smi.Integer32) var).getValue();
		}
		if (var instanceof org.snmp4j.smi.UnsignedInteger32) {
			return ((org.snmp4j.smi.UnsignedInteger32) var).getValue();
		}
		return var.toString();
	}

	public byte[] toBytes() {
		return var instanceof org.snmp4j.smi.OctetString ? ((org.snmp4j.smi.OctetString) var).getValue() : var.toString().getBytes();
	}
}
