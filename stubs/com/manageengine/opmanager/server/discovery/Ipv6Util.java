// Stand-in for OpManager Ipv6Util: IPv6 literal checks (no name lookup) and the names of the interfaces that are up.
package com.manageengine.opmanager.server.discovery;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Ipv6Util {
	public boolean isIpv6Address(String host) {
		try {
			return host != null && host.indexOf(':') != -1 && InetAddress.getByName(host) instanceof Inet6Address;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isLinkLocalAddress(String host) {
		try {
			return isIpv6Address(host) && InetAddress.getByName(host).isLinkLocalAddress();
		} catch (Exception e) {
			return false;
		}
	}

	public List getInterfaceNames() {
		List names = new ArrayList();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isUp()) {
					names.add(ni.getName());
				}
			}
		} catch (Exception e) {
		}
		return names;
	}
}
