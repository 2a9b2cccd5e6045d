// Stand-in for OpManager APIUtil: encodes a string for a script argument (Base64 of its UTF-8 bytes).
package com.adventnet.me.opmanager.server.api;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class APIUtil {
	private static final APIUtil instance = new APIUtil();

	public static APIUtil getInstance() {
		return instance;
	}

	public String getEncodedString(String str) {
		return Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
	}

	/** Display names of the mail variables ($DeviceField(name) and the like); none are renamed here. */
	public static java.util.Map mailVarMap = new java.util.HashMap();

	/** The address to poll a device through: the device itself (no high-availability collector here). */
	public String getPollUsing(String host, boolean forPoll) {
		return host;
	}
}
