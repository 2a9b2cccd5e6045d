// Stand-in for AdventNet SNMP API SnmpRequestServer: asynchronous v1/v2c GET / GETNEXT with SNMP4J; the result of
// each request id goes to the result listeners (timeouts too, when setSendTimeoutEvents(true)). SNMPv3 requests are
// refused (-1, error code 43), as no v3 user can be set up here. Timeout in seconds.
package com.adventnet.snmp.beans;

import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpRequestServer {
	private static final AtomicInteger IDS = new AtomicInteger(1);
	private static Snmp session;
	private final Vector<ResultListener> listeners = new Vector<>();
	private String host = "localhost", community = "public", principal, contextName, contextID, error;
	private int port = 161, timeout = 5, retries = 0, version = 0, errorCode;
	private boolean sendTimeoutEvents;
	private SnmpOID[] oids = new SnmpOID[0];

	private static synchronized Snmp session() throws java.io.IOException {
		if (session == null) {
			session = new Snmp(new DefaultUdpTransportMapping());
			session.listen();
		}
		return session;
	}

	public void setTargetHost(String h) { host = h; }
	public String getTargetHost() { return host; }
	public void setTargetPort(int p) { port = p; }
	public int getTargetPort() { return port; }
	public void setCommunity(String c) { community = c; }
	public void setTimeout(int t) { timeout = t; }
	public void setRetries(int r) { retries = r; }
	public void setSnmpVersion(int v) { version = v; }
	public int getSnmpVersion() { return version; }
	public void setPrincipal(String p) { principal = p; }
	public String getPrincipal() { return principal; }
	public void setContextName(String c) { contextName = c; }
	public String getContextName() { return contextName; }
	public void setContextID(String c) { contextID = c; }
	public String getContextID() { return contextID; }
	public void setSendTimeoutEvents(boolean b) { sendTimeoutEvents = b; }
	public String getErrorString() { return error; }
	public int getErrorCode() { return errorCode; }
	public void addResultListener(ResultListener l) { listeners.add(l); }
	public void removeResultListener(ResultListener l) { listeners.remove(l); }
	public com.adventnet.snmp.mibs.MibOperations getMibOperations() { return new com.adventnet.snmp.mibs.MibOperations(); }

	public void setObjectIDList(String[] list) {
		oids = new SnmpOID[list == null ? 0 : list.length];
		for (int i = 0; i < oids.length; i++) {
			oids[i] = new SnmpOID(list[i]);
		}
	}

	public String[] getObjectIDList() {
		String[] s = new String[oids.length];
		for (int i = 0; i < s.length; i++) {
			s[i] = oids[i].toString();
		}
		return s;
	}

	public void setSnmpOIDList(SnmpOID[] list) { oids = list == null ? new SnmpOID[0] : list; }
	public SnmpOID[] getSnmpOIDList() { return oids; }

	public int sendGetRequestList() { return send(PDU.GET, oids); }
	public int sendGetNextRequestList() { return send(PDU.GETNEXT, oids); }
	public int sendGetRequest(SnmpOID oid) { return send(PDU.GET, new SnmpOID[] {oid}); }

	/** Sends the request; its id, or -1 when it could not be sent (getErrorString says why). */
	private int send(int type, SnmpOID[] list) {
		if (version == 3) {
			errorCode = 43;
			error = "SNMPv3 requests are not supported";
			return -1;
		}
		CommunityTarget<UdpAddress> t = new CommunityTarget<>();
		PDU pdu = new PDU();
		pdu.setType(type);
		int id = IDS.getAndIncrement();
		pdu.setRequestID(new Integer32(id));
		try {
			for (SnmpOID o : list) {
				pdu.add(new VariableBinding((OID) o.getVariable()));
			}
			t.setAddress(new UdpAddress(java.net.InetAddress.getByName(host), port));
			t.setCommunity(new OctetString(community));
			t.setVersion(version == 0 ? SnmpConstants.version1 : SnmpConstants.version2c);
			t.setTimeout(timeout * 1000L);
			t.setRetries(retries);
			session().send(pdu, t, null, new ResponseListener() {
				public <A extends org.snmp4j.smi.Address> void onResponse(ResponseEvent<A> ev) {
					((Snmp) ev.getSource()).cancel(ev.getRequest(), this);
					PDU r = ev.getResponse();
					if (r == null && !sendTimeoutEvents) {
						return;
					}
					SnmpPDU resp = r == null ? null : new SnmpPDU(r, version, community);
					if (resp != null) {
						resp.setRemoteHost(host);
					}
					ResultEvent e = new ResultEvent(SnmpRequestServer.this, id, resp, r == null ? "Request timed out to: " + host : null);
					for (ResultListener l : new Vector<>(listeners)) {
						l.setResult(e);
					}
				}
			});
			error = null;
			errorCode = 0;
			return id;
		} catch (Exception e) {
			errorCode = -1;
			error = e.getMessage();
			return -1;
		}
	}
}
