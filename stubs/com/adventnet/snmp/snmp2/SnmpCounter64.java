// Stand-in for AdventNet SNMP API SnmpCounter64: a 64-bit counter value (SNMP4J Counter64).
package com.adventnet.snmp.snmp2;

import java.math.BigInteger;
import org.snmp4j.smi.Counter64;

public class SnmpCounter64 extends SnmpVar {
	SnmpCounter64(Counter64 c) {
		super(c);
	}

	/** The counter from its 8 bytes, most significant first. */
	public SnmpCounter64(byte[] bytes) {
		super(new Counter64(new BigInteger(1, bytes).longValue()));
	}

	public BigInteger toBigInteger() {
		return new BigInteger(Long.toUnsignedString(((Counter64) var).getValue()));
	}

	public Object toValue() {
		return toBigInteger();
	}
}
