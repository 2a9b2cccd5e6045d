// Stand-in for AdventNet SNMP API SnmpString: an OCTET STRING value.
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class SnmpString extends SnmpVar {
	SnmpString(Variable var) {
		super(var);
	}

	/** The octets as characters of 0-255 (no charset decoding). */
	public String toByteString() {
		byte[] b = ((OctetString) var).getValue();
		StringBuilder sb = new StringBuilder(b.length);
		for (byte x : b) {
			sb.append((char) (x & 255));
		}
		return sb.toString();
	}
}
