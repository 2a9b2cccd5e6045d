// Stand-in for OpManager DeviceCache: what the interface poll keeps of a device (its name, SNMP settings, state and
// category), as loaded by whoever fills the cache.
package com.me.opmanager.server.cache;

public class DeviceCache {
	private String name, community = "public", version = "v1", userName, contextName, dnsName, category, displayName;
	private int snmpTimeout = 5, snmpRetries = 0, snmpport = 161;
	private long moID;
	private Integer state = 1;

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
