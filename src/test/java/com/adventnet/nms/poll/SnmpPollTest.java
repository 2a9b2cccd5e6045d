package com.adventnet.nms.poll;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SNMP GET of polled data (SnmpPoll through DataCollector) against Debian's snmpd on a loopback port: values come
 * back into the CollectedInfo, an OID the agent lacks gives an error and the collection still completes.
 */
public class SnmpPollTest {

	static final int PORT = 20161;
	static Process snmpd;

	@BeforeAll
	static void startAgent() throws Exception {
		Path dir = Files.createTempDirectory("pollsnmpd");
		Files.write(dir.resolve("snmpd.conf"), "rocommunity public 127.0.0.1\nsysLocation poll-test-lab\n".getBytes());
		ProcessBuilder pb = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-Lo", "-C", "-c", dir.resolve("snmpd.conf").toString(), "udp:127.0.0.1:" + PORT);
		pb.environment().put("SNMP_PERSISTENT_DIR", dir.toString());
		snmpd = pb.redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
		Thread.sleep(1500);
		assertTrue(snmpd.isAlive(), new String(Files.readAllBytes(dir.resolve("out.txt"))));
		Collector.isInitialized = true;
	}

	@AfterAll
	static void stopAgent() {
		if (snmpd != null) {
			snmpd.destroy();
		}
	}

	static PolledData poll(String name, String oid, int numericType) {
		PolledData pd = new PolledData();
		pd.setName(name);
		pd.setAgent("127.0.0.1");
		pd.setOid(oid);
		pd.setPort(PORT);
		pd.setCommunity("public");
		pd.setSnmpVersion("v2");
		pd.setSnmpTimeout(3);
		pd.setNumericType(numericType);
		pd.setProtocol("SNMP");
		pd.setPeriod(60);
		return pd;
	}

	static CollectedInfo collect(PolledData... pds) throws Exception {
		CollectedInfo ci = new CollectedInfo();
		ci.setTime(System.currentTimeMillis());
		SnmpPoll p = new SnmpPoll(pds[0], ci.getTime(), "v2", null, null);
		for (int i = 1; i < pds.length; i++) {
			p.addData(pds[i]);
		}
		Vector polls = new Vector();
		polls.add(p);
		new DataCollector(ci, polls);
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && ci.getStoreTime() == 0) {
			Thread.sleep(100);
		}
		assertTrue(ci.getStoreTime() > 0, "the collection completed");
		return ci;
	}

	@Test
	void getCollectsNumberAndText() throws Exception {
		PolledData upTime = poll("sysUpTime", ".1.3.6.1.2.1.1.3.0", 1), location = poll("sysLocation", ".1.3.6.1.2.1.1.6.0", 2);
		CollectedInfo ci = collect(upTime, location);
		Hashtable v = ci.getInstanceValuePair(upTime.getKey());
		assertNotNull(v, "uptime: " + ci.getErrorMessage(upTime.getKey()));
		assertTrue(((Long) v.get("-1")) > 0, v.toString());
		assertEquals("poll-test-lab", ci.getInstanceValuePair(location.getKey()).get("-1"));
	}

	@Test
	void missingOidGivesAnErrorAndTheOthersStillCome() throws Exception {
		PolledData missing = poll("missing", ".1.3.6.1.4.1.99999.1.0", 1), upTime = poll("sysUpTime", ".1.3.6.1.2.1.1.3.0", 1);
		CollectedInfo ci = collect(missing, upTime);
		assertNull(ci.getInstanceValuePair(missing.getKey()));
		assertNotNull(ci.getErrorMessage(missing.getKey()));
		assertNotNull(ci.getInstanceValuePair(upTime.getKey()), "uptime: " + ci.getErrorMessage(upTime.getKey()));
	}
}
