/* Stand-in for OpManager's SMS gateway types: a type is supported when SMSServer.conf configures it (GATEWAYS). */
package com.adventnet.me.opmanager.server.sms;

import java.util.Arrays;

public class SMSUtility {
	private static final SMSUtility INSTANCE = new SMSUtility();

	public static SMSUtility getInstance() {
		return INSTANCE;
	}

	public boolean isGatewaySupported(String type) {
		return type != null && Arrays.asList(SMSGateway.conf().getProperty("GATEWAYS", "").split("\\s*,\\s*")).contains(type);
	}
}
