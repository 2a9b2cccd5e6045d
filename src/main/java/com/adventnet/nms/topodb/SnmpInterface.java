package com.adventnet.nms.topodb;

/**
 * An interface of a node found over SNMP: an IpAddress that also knows the address and DNS name of its node and its
 * speed (bits per second; in and out may differ). They are its user properties (parentIp, parentDNS, ifSpeed,
 * ifSpeedIn, ifSpeedOut), stored with it; so are its ifIndex and hcTraffic (64-bit counters), which the interface
 * traffic poll reads.
 */
public class SnmpInterface extends IpAddress {

	private Long speed(String name) {
		String s = getUserProperty(name);
		return s == null || s.length() == 0 ? null : Long.valueOf(s);
	}

	public Long getIfSpeedIn() {
		return speed("ifSpeedIn");
	}

	public Long getIfSpeedOut() {
		return speed("ifSpeedOut");
	}

	public void setIfSpeed(Long speed) {
		setUserProperty("ifSpeed", String.valueOf(speed));
	}

	public void setIfSpeedIn(Long speed) {
		setUserProperty("ifSpeedIn", String.valueOf(speed));
	}

	public void setIfSpeedOut(Long speed) {
		setUserProperty("ifSpeedOut", String.valueOf(speed));
	}

	public String getParentIp() {
		return getUserProperty("parentIp");
	}

	public String getParentDNS() {
		return getUserProperty("parentDNS");
	}
}
