package com.adventnet.nms.util;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Tells whether the web server of a (primary or standby) server answers on its port.
 */
public class CheckWebServerConnection {

	public void checkWebServerConnection(String host, String port) throws Exception {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(host, Integer.parseInt(port.trim())), 5000);
		}
	}
}
