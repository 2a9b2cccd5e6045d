package com.adventnet.nms.poll;

/** The SNMP request servers of the SNMP polls. */
public class SnmpProtocolProvider {

	public static OpmSnmpRequestServer getOpmSnmpRequestServer() {
		return OpmSnmpRequestServer.getInstance();
	}
}
