package com.adventnet.nms.applnfw.statuspoll.server;

import java.util.Properties;

/**
 * A status poll test of an application on a target; the properties carry its settings.
 */
public abstract class TestData implements java.io.Serializable {

	private String targetAddress = null;
	private int timeout = 5;

	public abstract TestResult test();

	public String getTargetAddress() {
		return targetAddress;
	}

	public void setTargetAddress(String targetAddress) {
		this.targetAddress = targetAddress;
	}

	/** The timeout in seconds. */
	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public Properties getProperties() {
		Properties p = new Properties();
		if (targetAddress != null) {
			p.put("targetAddress", targetAddress);
		}
		p.put("timeout", String.valueOf(timeout));
		return p;
	}

	/** Takes the known settings out of p. */
	public void setProperties(Properties p) {
		String s;
		if ((s = (String) p.remove("targetAddress")) != null) {
			targetAddress = s.trim();
		}
		if ((s = (String) p.remove("timeout")) != null) {
			timeout = Integer.parseInt(s.trim());
		}
	}
}
