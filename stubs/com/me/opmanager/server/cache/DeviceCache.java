// Stand-in for OpManager DeviceCache: what the interface poll keeps of a device (its name, SNMP settings, state and
// category), taken from its node in the topology.
package com.me.opmanager.server.cache;

import com.adventnet.nms.topodb.Node;

public class DeviceCache {
	private String name, community, version, userName, contextName, dnsName, category, displayName;
	private int snmpTimeout, snmpRetries, snmpport;
	private long moID;
	private Integer state;

	/** The node's settings; its category is its user property "category", else its type. */
	DeviceCache(Node node) {
		name = node.getName();
		community = node.getCommunity();
		version = node.getVersion();
		userName = node.getUserName();
		contextName = node.getContextName();
		dnsName = node.getDnsName();
		category = node.getUserProperty("category") != null ? node.getUserProperty("category") : node.getType();
		displayName = node.getDisplayName();
		snmpTimeout = node.getSnmpTimeout();
		snmpRetries = node.getSnmpRetries();
		snmpport = node.getSnmpport();
		moID = node.getMoID();
		state = node.getState();
	}

	public String getName() { return name; }
	public int getSnmpTimeout() { return snmpTimeout; }
	public int getSnmpRetries() { return snmpRetries; }
	public int getSnmpport() { return snmpport; }
	public String getCommunity() { return community; }
	public String getVersion() { return version; }
	public String getUserName() { return userName; }
	public String getContextName() { return contextName; }
	public long getMoID() { return moID; }
	public Integer getState() { return state; }
	public String getDnsName() { return dnsName; }
	public String getCategory() { return category; }
	public String getDisplayName() { return displayName; }
}
