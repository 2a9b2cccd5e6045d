// Stand-in for AdventNet SNMP API Snmp3Message: decodes a received SNMP message (v1, v2c or v3) with SNMP4J's
// BER classes. v3: the USM user is read; an encrypted (authPriv) scoped PDU can't be read without keys.
package com.adventnet.snmp.snmp2;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;

import com.adventnet.snmp.snmp2.usm.USMUserEntry;

public class Snmp3Message extends SnmpMessage {
	private int securityLevel;
	private USMUserEntry security;

	public Snmp3Message(byte[] data, SecurityProvider sp, String host) throws IOException {
		BERInputStream in = new BERInputStream(ByteBuffer.wrap(data));
		BER.MutableByte type = new BER.MutableByte();
		BER.decodeHeader(in, type);
		Integer32 version = new Integer32();
		version.decodeBER(in);
		int v = version.getValue();
		if (v == 0 || v == 1) {
			OctetString community = new OctetString();
			community.decodeBER(in);
			PDU p = v == 0 ? new PDUv1() : new PDU();
			p.decodeBER(in);
			pdu = new SnmpPDU(p, v, community.toString());
		} else if (v == 3) {
			BER.decodeHeader(in, type);
			Integer32 msgId = new Integer32(), maxSize = new Integer32(), model = new Integer32();
			OctetString flags = new OctetString();
			msgId.decodeBER(in);
			maxSize.decodeBER(in);
			flags.decodeBER(in);
			model.decodeBER(in);
			securityLevel = flags.length() > 0 ? flags.get(0) & 3 : 0;
			OctetString secParams = new OctetString();
			secParams.decodeBER(in);
			BERInputStream sin = new BERInputStream(ByteBuffer.wrap(secParams.getValue()));
			BER.decodeHeader(sin, type);
			OctetString engineId = new OctetString(), user = new OctetString();
			Integer32 boots = new Integer32(), time = new Integer32();
			engineId.decodeBER(sin);
			boots.decodeBER(sin);
			time.decodeBER(sin);
			user.decodeBER(sin);
			security = new USMUserEntry(user.toString());
			if ((securityLevel & 2) != 0) {
				throw new IOException("encrypted SNMPv3 message from " + host + " (no privacy keys)");
			}
			ScopedPDU p = new ScopedPDU();
			p.decodeBER(in);
			pdu = new SnmpPDU(p, 3, null);
		} else {
			throw new IOException("unknown SNMP version " + v + " from " + host);
		}
	}

	public int getSecurityLevel() {
		return securityLevel;
	}

	public Object getSecurity() {
		return security;
	}
}
