/* Stand-in for OpManager's shared HTTP client: one commons-httpclient HttpClient with a thread-safe connection manager. */
package com.adventnet.me.opmanager.server.util;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

public class ConcurrentHttpClient {
	private static final HttpClient CLIENT = new HttpClient(new MultiThreadedHttpConnectionManager());

	public static HttpClient getHttpClient() {
		return CLIENT;
	}
}
