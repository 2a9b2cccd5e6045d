/*
 * Tests an agent with one SNMP GET sent through a single shared Snmp session. The session is
 * opened and set listening on first use and closed by cleanUp; the next test then opens a new one.
 * Any exception, timeout or error status counts as down.
 */
package com.adventnet.nms.topodb;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The "snmpping" status test: an agent is up when it answers a GET of sysObjectID.0 (SNMP v1 / v2c).
 */
public class SnmpPing {

	private Snmp snmp = null;

	private synchronized Snmp getSnmp() throws java.io.IOException {
		if (snmp == null) {
			snmp = new Snmp(new DefaultUdpTransportMapping());
			snmp.listen();
		}
		return snmp;
	}

	public boolean snmpping(String ip, String community) {
		return snmpping(ip, community, 0, 0, null, null, null);
	}

	/**
	 * @param port 0 for 161
	 */
	public boolean snmpping(String ip, String community, int port, int retries, String version, String user, String context) {
		// v3 is refused before any packet is sent. "v2" selects v2c, and any other version, null
		// included, selects v1.
		if (version != null && version.trim().equalsIgnoreCase("v3")) {
			NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("SNMP v3 status test is not supported for ") + ip, 2);
			return false;
		}
		try {
			// A null community becomes "public", and port 0 becomes 161.
			CommunityTarget target = new CommunityTarget(GenericAddress.parse("udp:" + ip + "/" + (port == 0 ? 161 : port)), new OctetString(community == null ? "public" : community));
			target.setVersion(version != null && version.trim().equalsIgnoreCase("v2") ? SnmpConstants.version2c : SnmpConstants.version1);
			target.setRetries(retries);
			// The timeout is five seconds per attempt, and retries adds attempts after the first.
			target.setTimeout(5000);
			PDU pdu = new PDU();
			pdu.add(new VariableBinding(new OID("1.3.6.1.2.1.1.2.0")));
			ResponseEvent re = getSnmp().get(pdu, target);
			// The agent counts as up only when a response comes back with error status 0; a
			// timeout leaves getResponse null.
			return re != null && re.getResponse() != null && re.getResponse().getErrorStatus() == 0;
		} catch (Exception e) {
			NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("SNMP status test failed for ") + ip + ": " + e, 2);
			return false;
		}
	}

	public synchronized void cleanUp() {
		try {
			if (snmp != null) {
				snmp.close();
			}
		} catch (java.io.IOException e) {
		}
		snmp = null;
	}
}
