package com.adventnet.nms.util;

import java.net.InetAddress;
import java.net.Socket;

/**
 * Socket helpers of the server.
 */
public class SocketUtil {

	/**
	 * The address the server binds to: the SERVER_HOST parameter, or "0.0.0.0" for any.
	 */
	public static String getServerHost() {
		String host = NmsUtil.getParameter("SERVER_HOST");
		return host == null ? "0.0.0.0" : host.trim();
	}

	public static Socket createTCPSocket(String host, int port) throws Exception {
		return new Socket(InetAddress.getByName(host), port);
	}
}
