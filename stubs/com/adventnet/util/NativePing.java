// Stand-in for AdventNet NativePing (native ICMP echo): an echo through InetAddress.isReachable (ICMP when the
// process may open raw sockets, else a TCP echo), one second per try. 0 means the host answered.
package com.adventnet.util;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;

public class NativePing {
	public int pingHost(String host, int count) throws IOException {
		return pingHost(host, count, new Properties());
	}

	public int pingHost(String host, int count, Properties out) throws IOException {
		InetAddress address = InetAddress.getByName(host);
		for (int i = 0; i < count; i++) {
			if (address.isReachable(1000)) {
				out.setProperty("output", "Reply from " + address.getHostAddress());
				return 0;
			}
		}
		out.setProperty("output", "No reply from " + address.getHostAddress());
		return -1;
	}
}
