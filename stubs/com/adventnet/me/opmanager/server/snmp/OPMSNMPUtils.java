// Stand-in for OpManager OPMSNMPUtils: host names are polled as they are (no DNS override), and OpManager's SNMPv3
// engine tables do not exist here, so there is nothing to manage or re-create; a device's SnmpTarget has the SNMP
// settings the topology holds for it.
package com.adventnet.me.opmanager.server.snmp;

public class OPMSNMPUtils {
	public static String getIPForDns(String host) {
		return host;
	}

	public static void manageV3Tables(Object pdOrDevice, String host) {
	}

	public static void reCreateV3Tables(Object pdOrDevice, String host) {
	}

	public static void reCreateV3Tables(String host, long moid) {
	}

	public static void reCreateV3Tables(String host, Long moid) {
	}

	public static com.adventnet.snmp.beans.SnmpTarget getSnmpTarget(String device) {
		com.adventnet.snmp.beans.SnmpTarget t = new com.adventnet.snmp.beans.SnmpTarget();
		t.setTargetHost(device);
		try {
			com.adventnet.nms.topodb.ManagedObject mo = ((com.adventnet.nms.topodb.TopoAPI) com.adventnet.nms.util.NmsUtil.getAPI("TopoAPI")).getByName(device);
			if (mo instanceof com.adventnet.nms.topodb.TopoObject) {
				com.adventnet.nms.topodb.TopoObject to = (com.adventnet.nms.topodb.TopoObject) mo;
				t.setTargetPort(to.getSnmpport());
				t.setCommunity(to.getCommunity());
				t.setSnmpVersion(to.getVersion().trim().startsWith("v2") ? 1 : 0);
			}
		} catch (Exception e) {
		}
		return t;
	}
}
