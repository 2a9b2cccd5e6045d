/*
 * Pings loopback through OpManagerPing's static API, builds and checks a ping result from a device
 * object, runs a three-hop traceroute, checks that one DNS lookup is refused, and runs main in a
 * JVM of its own. ServerHome supplies the home directory, starts the child process and holds the
 * output that the last assertion reports.
 */
package com.adventnet.nms.util;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.ServerHome;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Ping and traceroute of loopback through OpManagerPing's static API and its main.
 */
public class OpManagerPingTest {

	@Test
	void pingsAndTracesLoopback() throws Exception {
		ServerHome home = new ServerHome("webnms_utils_ping");
		assertTrue(OpManagerPing.ping("127.0.0.1"));

		OpManagerObject device = new OpManagerObject();
		device.setIpAddress("127.0.0.1");
		device.setDnsName("localhost");
		device.setPollUsingIPAddress("true");
		Properties p = OpManagerPing.getPingResult(device);
		assertEquals("true", p.getProperty("result"), p.toString());
		// Polling by IP address is set, so the command must end with the address and not with
		// localhost.
		assertTrue(p.getProperty("command").endsWith(" 127.0.0.1"), p.toString());
		assertTrue(p.getProperty("output").contains("64 bytes from 127.0.0.1"), p.toString());

		Properties t = OpManagerPing.traceRoute("127.0.0.1", "3", "30");
		assertEquals("/usr/sbin/traceroute -m 3 127.0.0.1", t.getProperty("command"));
		assertTrue(t.getProperty("output").matches("(?s).*\\n\\s*1\\s+\\S+ \\(127\\.0\\.0\\.1\\).*"), t.getProperty("output"));

		device.setDnsName("-type=any");
		assertThrows(IllegalArgumentException.class, () -> OpManagerPing.resolveDNS(device));

		// main pings the host given and ends normally (it read the Linux reply time "0.045" as an int)
		Process main = home.start("com.adventnet.nms.util.OpManagerPing", "127.0.0.1");
		assertTrue(main.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, main.exitValue(), home.output());
	}
}
