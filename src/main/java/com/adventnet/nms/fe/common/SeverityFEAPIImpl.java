package com.adventnet.nms.fe.common;

/**
 * The severities for the front-end sessions (one instance).
 */
public class SeverityFEAPIImpl implements SeverityFEAPI {

	private static SeverityFEAPIImpl api = null;

	public static synchronized SeverityFEAPI getAPI() {
		if (api == null) {
			api = new SeverityFEAPIImpl();
		}
		return api;
	}
}
