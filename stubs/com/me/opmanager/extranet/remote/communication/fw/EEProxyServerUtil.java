// Stand-in for OpManager EEProxyServerUtil: the HTTP proxy to the central server, from the standard JVM
// properties https.proxyHost/https.proxyPort, plus https.proxyUser/https.proxyPassword for basic authorization.
package com.me.opmanager.extranet.remote.communication.fw;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class EEProxyServerUtil {
	private static final EEProxyServerUtil instance = new EEProxyServerUtil();

	public static EEProxyServerUtil getInstance() {
		return instance;
	}

	public Proxy getProxy() {
		String host = System.getProperty("https.proxyHost");
		if (host == null || host.isEmpty()) {
			return Proxy.NO_PROXY;
		}
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.getInteger("https.proxyPort", 443)));
	}

	public void setProxyAuthorizationHeader(HttpURLConnection conn) {
		String user = System.getProperty("https.proxyUser");
		if (user != null) {
			String auth = user + ":" + System.getProperty("https.proxyPassword", "");
			conn.setRequestProperty("Proxy-Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
		}
	}
}
