package com.adventnet.nms.eventdb.trapstore;

import com.adventnet.nms.eventdb.trapstore.TrapStore;
import com.adventnet.snmp.snmp2.SnmpPDU;

/**
 * Post-decoding of a received trap PDU: counts it.
 */
public class TrapPDUDecode {
	public void decode(SnmpPDU pdu) {
		synchronized (TrapStore.syncInt) {
			TrapStore.count++;
		}
	}
}
