package com.adventnet.nms.topodb;

/**
 * A node reached over SNMP: the poll module polls it with its SNMP settings (community, snmpport, version...) and
 * takes their changes over to its polled data.
 */
public interface SnmpNode {
}
