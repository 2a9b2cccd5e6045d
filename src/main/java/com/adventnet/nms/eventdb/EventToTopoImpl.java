package com.adventnet.nms.eventdb;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.net.InetAddress;
import java.util.Properties;
import java.util.Vector;

/**
 * The event module's view of the topology through TopoAPI (NmsUtil.getAPI("TopoAPI")); without a topology
 * module objects are unknown: nothing is unmanaged, addresses stay as they are.
 */
public class EventToTopoImpl implements EventToTopoIfc {
	public void init(EventMgr emgr) {
	}

	private TopoAPI topo() {
		return (TopoAPI) NmsUtil.getAPI("TopoAPI");
	}

	public Vector getObjectNamesWithProps(Properties p) {
		try {
			return topo() == null ? null : topo().getObjectNamesWithProps(p);
		} catch (Exception e) {
			NmsLogMgr.EVENTERR.fail(NmsUtil.GetString("Exception while using TopoAPI from EventMgr : ") + e, e);
			return null;
		}
	}

	public String doDNSmod(InetAddress address) {
		return doDNSmod(address.getHostAddress());
	}

	/** The name of the node with the address in the topology, else the address. */
	public String doDNSmod(String address) {
		try {
			String name = topo() == null ? null : topo().getNodeNameByIP(address);
			return name == null ? address : name;
		} catch (Exception e) {
			return address;
		}
	}

	public boolean isNodeUnmanaged(String name) {
		try {
			ManagedObject mo = topo() == null ? null : topo().getByName(name);
			return mo != null && !mo.getManaged();
		} catch (Exception e) {
			return false;
		}
	}
}
