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
		return v instanceof OID ? new SnmpOID((OID) v) : new SnmpVar(v);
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
}
