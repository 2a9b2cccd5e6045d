// Stand-in for AdventNet SNMP API SnmpMessage: a decoded SNMP message and its PDU.
package com.adventnet.snmp.snmp2;

public class SnmpMessage {
	protected SnmpPDU pdu;

	public SnmpPDU getPDU() {
		return pdu;
	}
}
