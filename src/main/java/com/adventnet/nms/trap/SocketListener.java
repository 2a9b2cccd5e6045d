package com.adventnet.nms.trap;

import com.adventnet.snmp.sas.ProtocolDataUnit;

/**
 * Told of each datagram received on the port it registered for.
 */
public interface SocketListener {
	void receivedData(ProtocolDataUnit pdu);
}
