package com.adventnet.nms.applnfw.statuspoll.server;

import java.util.Properties;

/**
 * The outcome of a status poll test: success, response time (ms), message, severity and measured values.
 */
public class TestResult implements java.io.Serializable {

	private boolean succeeded;
	private int responseTime = -1;
	private String message;
	private int severity = -1;
	private Properties userProperties = new Properties();

	public void setTestSucceded(boolean b) {
		succeeded = b;
	}

	public void addUserProperty(String name, String value) {
		userProperties.put(name, value);
	}

	public Properties getUserProperties() {
		return userProperties;
	}

	public void setResponseTime(int ms) {
		responseTime = ms;
	}

	public void setMessageToMgr(String msg) {
		message = msg;
	}

	public void setTestSeverity(int sev) {
		severity = sev;
	}
}
