/*
 * Starts NmsMainBE in its own JVM with the back-end, registry and trap ports moved off their
 * defaults. It then polls the web server's root page on loopback until the page returns 200 and
 * the expected text. The process sits in a static field so that the AfterAll hook kills it whether
 * the test passes or fails.
 */
package com.adventnet.nms.util;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The web server module started from the shipped process list of NmsMainBE: Tomcat answers on WEBSERVER_PORT.
 */
public class RunJSPModuleTest {

	static Process server;

	@AfterAll
	static void kill() {
		if (server != null) {
			server.destroyForcibly();
		}
	}

	@Test
	void webServerAnswersOnLoopback() throws Exception {
		ServerHome home = new ServerHome("webnms_utils_web");
		home.setParameter("NMS_BE_PORT", "15001");
		home.setParameter("RMI_REGISTRY_PORT", "15099");
		home.setParameter("TRAP_PORT", "15162");
		server = home.start("com.adventnet.nms.startnms.NmsMainBE");
		long end = System.currentTimeMillis() + 120000;
		// Tries again every half second for up to two minutes; a refused connection during startup
		// is an IOException and leads to a new try, and a server that dies ends the loop and
		// fails.
		while (System.currentTimeMillis() < end && server.isAlive()) {
			try {
				HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + home.webPort + "/").openConnection();
				assertEquals(200, con.getResponseCode());
				try (InputStream in = con.getInputStream()) {
					assertTrue(new String(in.readAllBytes()).contains("Web server of the back end is running."));
				}
				return;
			} catch (java.io.IOException notYet) {
				Thread.sleep(500);
			}
		}
		fail("the web server did not answer:\n" + home.output());
	}
}
