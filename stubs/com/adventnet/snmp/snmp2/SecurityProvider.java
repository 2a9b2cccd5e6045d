// Stand-in for AdventNet SNMP API SecurityProvider: the SNMPv3 security models; this stand-in knows USM without
// keys, so only noAuthNoPriv messages are read.
package com.adventnet.snmp.snmp2;

public class SecurityProvider {
}
