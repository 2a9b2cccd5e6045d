package com.adventnet.nms.topodb;

import java.util.Properties;

/**
 * An interface of a node found over SNMP: an IpAddress that also knows the address and DNS name of its node and its
 * speed (bits per second; in and out may differ).
 */
public class SnmpInterface extends IpAddress {

	private String parentIp = null;
	private String parentDNS = null;
	private Long ifSpeed = null, ifSpeedIn = null, ifSpeedOut = null;

	public Long getIfSpeedIn() {
		return ifSpeedIn;
	}

	public Long getIfSpeedOut() {
		return ifSpeedOut;
	}

	public void setIfSpeed(Long speed) {
		ifSpeed = speed;
	}

	public void setIfSpeedIn(Long speed) {
		ifSpeedIn = speed;
	}

	public void setIfSpeedOut(Long speed) {
		ifSpeedOut = speed;
	}

	public String getParentIp() {
		return parentIp;
	}

	public String getParentDNS() {
		return parentDNS;
	}

	public Properties getProperties() {
		Properties p = super.getProperties();
		if (parentIp != null) {
			p.put("parentIp", parentIp);
		}
		if (parentDNS != null) {
			p.put("parentDNS", parentDNS);
		}
		String[] speeds = {"ifSpeed", "ifSpeedIn", "ifSpeedOut"};
		Long[] values = {ifSpeed, ifSpeedIn, ifSpeedOut};
		for (int i = 0; i < speeds.length; i++) {
			if (values[i] != null) {
				p.put(speeds[i], values[i].toString());
			}
		}
		return p;
	}

	public void setProperties(Properties p) {
		if (p == null) {
			return;
		}
		if (p.getProperty("parentIp") != null) {
			parentIp = (String) p.remove("parentIp");
		}
		if (p.getProperty("parentDNS") != null) {
			parentDNS = (String) p.remove("parentDNS");
		}
		if (p.getProperty("ifSpeed") != null) {
			ifSpeed = Long.valueOf((String) p.remove("ifSpeed"));
		}
		if (p.getProperty("ifSpeedIn") != null) {
			ifSpeedIn = Long.valueOf((String) p.remove("ifSpeedIn"));
		}
		if (p.getProperty("ifSpeedOut") != null) {
			ifSpeedOut = Long.valueOf((String) p.remove("ifSpeedOut"));
		}
		super.setProperties(p);
	}
}
