package com.adventnet.nms.applnfw.statuspoll.server;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The application status poll settings of the repository's conf/OpManager/application/ApplicationStatusPoll.xml.
 */
public class StatusPollXmlParserTest {

	@Test
	void readsTheTestsOfEachResource() {
		StatusPollXmlParser parser = StatusPollXmlParser.getInstance();
		assertTrue(parser.getResourceTypes().containsAll(java.util.List.of("HTTP", "SMTP", "POP3", "IMAP", "MySQL", "NetSnmpLinux")),
				parser.getResourceTypes().toString());
		Properties pop = parser.getTestProperties("POP3");
		assertEquals("CLASS-TEST", pop.getProperty("testType"));
		assertEquals("com.adventnet.nms.appln.pop3.discovery.server.Pop3Discovery", pop.getProperty("className"));
		assertEquals("110", pop.getProperty("port"));
		assertEquals("5", pop.getProperty("timeout"));
		Properties snmp = parser.getTestProperties("NetSnmpLinux");
		assertEquals("SNMP-TEST", snmp.getProperty("testType"));
		assertEquals(".1.3.6.1.4.1.8072.3.2.10", snmp.getProperty(".1.3.6.1.2.1.1.2.0"));
		assertEquals("public", snmp.getProperty("community"));
		assertNull(parser.getTestProperties("FTP"));
	}
}
