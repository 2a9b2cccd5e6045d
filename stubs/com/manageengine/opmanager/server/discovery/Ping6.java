// Stand-in for OpManager Ping6 (native ICMPv6 echo): an echo through InetAddress.isReachable (ICMP when the
// process may open raw sockets, else a TCP echo), one second per try.
package com.manageengine.opmanager.server.discovery;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class Ping6 {
	public Map ping(String host) {
		Map result = new HashMap();
		boolean reachable;
		try {
			reachable = InetAddress.getByName(host).isReachable(1000);
		} catch (Exception e) {
			reachable = false;
		}
		result.put("result", String.valueOf(reachable));
		result.put("command", "Native ICMPv6 Check");
		return result;
	}
}
