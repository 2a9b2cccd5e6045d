/*
 * Serializable description of a discovery target: address, port and free-form properties.
 */
package com.adventnet.nms.applnfw.discovery.server.model;

import java.util.Properties;

/**
 * The target of a resource discovery: address, port and the plug-in's own properties.
 */
public class DiscoveryInfo implements java.io.Serializable {

	private String targetAddress = null;
	/**
	 * -1 stands for "no port set".
	 */
	private int portNo = -1;
	private Properties userProperties = new Properties();

	public String getTargetAddress() {
		return targetAddress;
	}

	public void setTargetAddress(String targetAddress) {
		this.targetAddress = targetAddress;
	}

	public int getPortNo() {
		return portNo;
	}

	public void setPortNo(int portNo) {
		this.portNo = portNo;
	}

	public Properties getUserProperties() {
		return userProperties;
	}

	public void setUserProperties(Properties p) {
		// A null argument becomes an empty set, so getUserProperties never returns null.
		userProperties = p == null ? new Properties() : p;
	}
}
