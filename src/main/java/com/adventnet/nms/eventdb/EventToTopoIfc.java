package com.adventnet.nms.eventdb;

import java.net.InetAddress;
import java.util.Properties;
import java.util.Vector;

/**
 * What the event module asks the topology (class named by eventToTopo in nmsInterfaces.conf).
 */
public interface EventToTopoIfc {
	void init(EventMgr emgr);

	Vector getObjectNamesWithProps(Properties p);

	String doDNSmod(InetAddress address);

	String doDNSmod(String address);

	boolean isNodeUnmanaged(String name);
}
