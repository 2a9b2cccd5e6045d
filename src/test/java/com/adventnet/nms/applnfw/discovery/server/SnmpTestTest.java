package com.adventnet.nms.applnfw.discovery.server;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.applnfw.discovery.server.model.DiscoveryInfo;

import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * SnmpTest against an SNMP v1 agent (community public) on 127.0.0.1 that answers sysDescr and sysObjectID.
 */
public class SnmpTestTest {

	static Snmp agent;

	@BeforeAll
	static void startAgent() throws Exception {
		agent = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/23061")));
		agent.addCommandResponder(new CommandResponder() {
			public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> e) {
				// The v1 community arrives as the security name. Other communities and other PDU
				// types get no response at all, so the client only sees a timeout.
				if (!"public".equals(new String(e.getSecurityName())) || e.getPDU().getType() != PDU.GET) {
					return;
				}
				// The response reuses the request's bindings and ID; an unknown OID sets
				// noSuchName with its 1-based index.
				PDU r = (PDU) e.getPDU().clone();
				r.setType(PDU.RESPONSE);
				for (int i = 0; i < r.size(); i++) {
					VariableBinding vb = r.get(i);
					if (vb.getOid().equals(new OID("1.3.6.1.2.1.1.1.0"))) {
						vb.setVariable(new OctetString("Linux testhost 6.1.0"));
					} else if (vb.getOid().equals(new OID("1.3.6.1.2.1.1.2.0"))) {
						vb.setVariable(new OID("1.3.6.1.4.1.8072.3.2.10"));
					} else if (vb.getOid().equals(new OID("1.3.6.1.2.1.1.7.0"))) {
						vb.setVariable(new Integer32(72));
					} else {
						r.setErrorStatus(PDU.noSuchName);
						r.setErrorIndex(i + 1);
					}
				}
				try {
					e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(), e.getSecurityName(),
							e.getSecurityLevel(), r, e.getMaxSizeResponsePDU(), e.getStateReference(), new StatusInformation());
				} catch (Exception ex) {
				}
				// Marks the request as handled so no other responder answers it.
				e.setProcessed(true);
			}
		});
		agent.listen();
	}

	@AfterAll
	static void stopAgent() throws Exception {
		agent.close();
	}

	static boolean check(int port, String... oidsAndValues) {
		DiscoveryInfo info = new DiscoveryInfo();
		info.setTargetAddress("127.0.0.1");
		info.setPortNo(port);
		Properties p = new Properties();
		for (int i = 0; i < oidsAndValues.length; i += 2) {
			p.put(oidsAndValues[i], oidsAndValues[i + 1]);
		}
		info.setUserProperties(p);
		return new SnmpTest().checkResourceType(info, 1);
	}

	@Test
	void agentWithTheExpectedValues() {
		assertTrue(check(23061, ".1.3.6.1.2.1.1.1.0", "Linux testhost 6.1.0", ".1.3.6.1.2.1.1.2.0", ".1.3.6.1.4.1.8072.3.2.10"));
		// Nothing in this class listens on 23062, so the check must fail.
		assertFalse(check(23062, ".1.3.6.1.2.1.1.1.0", "Linux testhost 6.1.0"));
	}

	@Test
	void otherValueOrUnknownOidIsNotTheResource() {
		assertFalse(check(23061, ".1.3.6.1.2.1.1.1.0", "Windows"));
		// One unknown OID fails the whole check, even though the other value matches.
		assertFalse(check(23061, ".1.3.6.1.2.1.1.1.0", "Linux testhost 6.1.0", ".1.3.6.1.2.1.1.9.0", "x"));
	}

	@Test
	void numericValueIsMatched() {
		// The agent's integer 72 must match the expected string 72.
		assertTrue(check(23061, ".1.3.6.1.2.1.1.7.0", "72"));
		assertFalse(check(23061, ".1.3.6.1.2.1.1.7.0", "4"));
	}
}
