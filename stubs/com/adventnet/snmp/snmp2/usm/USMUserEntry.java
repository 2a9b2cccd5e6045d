// Stand-in for AdventNet SNMP API USMUserEntry: the USM user of a v3 message. Without keys the stand-in
// accepts only noAuthNoPriv messages (security level 0), and refuses authentication otherwise.
package com.adventnet.snmp.snmp2.usm;

import com.adventnet.snmp.snmp2.Snmp3Message;

public class USMUserEntry {
	private final String userName;

	public USMUserEntry(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public int authenticateReceivedMessage(Snmp3Message msg, Object arg) {
		return msg.getSecurityLevel() == 0 ? 0 : -1;
	}
}
