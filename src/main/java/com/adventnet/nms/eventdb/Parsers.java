package com.adventnet.nms.eventdb;

import com.adventnet.snmp.snmp2.SnmpPDU;

/**
 * Helpers of the trap parsers.
 */
public class Parsers {
	/** True for an SNMPv2c or v3 PDU (its trap is named by snmpTrapOID, varbind 2). */
	public static boolean isSnmpV2_V3(SnmpPDU pdu) {
		return pdu.getVersion() == 1 || pdu.getVersion() == 3;
	}
}
