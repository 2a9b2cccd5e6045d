// Stand-in for AdventNet SNMP API SnmpPDU: a received SNMP PDU (SNMP4J PDU/PDUv1/ScopedPDU) with its message
// version, community and sender. Versions as in the AdventNet API: 0 = v1, 1 = v2c, 3 = v3.
package com.adventnet.snmp.snmp2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public class SnmpPDU {
	protected PDU pdu;
	private int version;
	private String community, remoteHost;
	private int remotePort;
	private byte[] data;

	public SnmpPDU(PDU pdu, int version, String community) {
		this.pdu = pdu;
		this.version = version;
		this.community = community;
	}

	public PDU getPDU() {
		return pdu;
	}

	public int getVersion() {
		return version;
	}

	public String getCommunity() {
		return community;
	}

	public byte getCommand() {
		return (byte) pdu.getType();
	}

	public void setCommand(byte cmd) {
		pdu.setType(cmd);
	}

	public SnmpVar getVariable(int i) {
		return i < pdu.size() ? SnmpVar.of(pdu.get(i).getVariable()) : null;
	}

	public int getVariableCount() {
		return pdu.size();
	}

	public SnmpOID getTrapOID() {
		for (VariableBinding vb : pdu.getVariableBindings()) {
			if (SnmpConstants.snmpTrapOID.equals(vb.getOid()) && vb.getVariable() instanceof org.snmp4j.smi.OID) {
				return new SnmpOID((org.snmp4j.smi.OID) vb.getVariable());
			}
		}
		return null;
	}

	public SnmpOID getEnterprise() {
		return pdu instanceof PDUv1 ? new SnmpOID(((PDUv1) pdu).getEnterprise()) : null;
	}

	public InetAddress getAgentAddress() {
		return pdu instanceof PDUv1 ? ((PDUv1) pdu).getAgentAddress().getInetAddress() : null;
	}

	public String getAgentAddr() {
		InetAddress a = getAgentAddress();
		return a == null ? null : a.getHostAddress();
	}

	public int getTrapType() {
		return pdu instanceof PDUv1 ? ((PDUv1) pdu).getGenericTrap() : -1;
	}

	public int getSpecificType() {
		return pdu instanceof PDUv1 ? ((PDUv1) pdu).getSpecificTrap() : -1;
	}

	public String printVarBinds() {
		StringBuilder sb = new StringBuilder();
		for (VariableBinding vb : pdu.getVariableBindings()) {
			sb.append(vb.getOid()).append(": ").append(vb.getVariable()).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Empty in this stub, so the flag is ignored and no reverse DNS lookup of the sender is ever
	 * made. In the AdventNet class, this setting decides whether the remote host is looked up by
	 * name.
	 */
	public void setDNSLookup(boolean flag) {
	}

	public String getRemoteHost() {
		return remoteHost;
	}

	public void setRemoteHost(String host) {
		remoteHost = host;
	}

	public int getRemotePort() {
		return remotePort;
	}

	public void setRemotePort(int port) {
		remotePort = port;
	}

	public SnmpPDU copy() {
		SnmpPDU c = new SnmpPDU((PDU) pdu.clone(), version, community);
		c.remoteHost = remoteHost;
		c.remotePort = remotePort;
		return c;
	}

	/** Encodes the message (v1/v2c: version, community, PDU) for getData; returns its length. */
	public int getEncodedLength(Object ignored) {
		// The argument is ignored in this stub. The bytes always take the v1/v2c layout (version,
		// community, PDU), even for version 3, where a null community is written as an empty
		// string.
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			new Integer32(version).encodeBER(body);
			new OctetString(community == null ? "" : community).encodeBER(body);
			pdu.encodeBER(body);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			BER.encodeHeader(out, BER.SEQUENCE, body.size());
			body.writeTo(out);
			data = out.toByteArray();
		} catch (IOException e) {
			data = new byte[0];
		}
		return data.length;
	}

	public byte[] getData() {
		return data;
	}

	/** Of a response: the error status and index, the varbinds, the OID of a varbind, the error text. */
	public int getErrstat() {
		return pdu.getErrorStatus();
	}

	public int getErrindex() {
		return pdu.getErrorIndex();
	}

	public java.util.Vector getVariableBindings() {
		java.util.Vector v = new java.util.Vector();
		for (VariableBinding vb : pdu.getVariableBindings()) {
			v.addElement(new SnmpVarBind(new SnmpOID(vb.getOid()), SnmpVar.of(vb.getVariable())));
		}
		return v;
	}

	public SnmpOID getObjectID(int i) {
		return i < pdu.size() ? new SnmpOID(pdu.get(i).getOid()) : null;
	}

	public String getError() {
		return pdu.getErrorStatus() == PDU.tooBig ? "Response message would have been too large" : pdu.getErrorStatusText();
	}
}
