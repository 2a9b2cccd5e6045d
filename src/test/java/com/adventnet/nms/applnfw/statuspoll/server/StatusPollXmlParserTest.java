/*
 * Writes a temporary home whose ApplicationStatusPoll.xml keeps the shipped file's prolog but
 * holds only two resources, a POP3 class test and an SNMP agent test. It then points
 * PureUtils.rootDir at that home and reads the file through the StatusPollXmlParser singleton.
 */
package com.adventnet.nms.applnfw.statuspoll.server;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.util.PureUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The application status poll settings of a server home's conf/OpManager/application/ApplicationStatusPoll.xml:
 * the test of each resource, with the defaults of the document's DTD.
 */
public class StatusPollXmlParserTest {

	@Test
	void readsTheTestsOfEachResource() throws Exception {
		Path home = Files.createTempDirectory("nmshome");
		Path xml = home.resolve("conf/OpManager/application/ApplicationStatusPoll.xml");
		Files.createDirectories(xml.getParent());
		String shipped = new String(Files.readAllBytes(Path.of("conf/OpManager/application/ApplicationStatusPoll.xml")));
		// Everything before the root element is copied from the shipped file, so the DTD that
		// supplies the defaults checked below is still declared. If the shipped file lacks that
		// tag, indexOf gives -1 and substring throws.
		Files.write(xml, (shipped.substring(0, shipped.indexOf("<APPLICATION-STATUSPOLL>")) + "<APPLICATION-STATUSPOLL>"
				+ "<RESOURCE ID=\"POP3\"><CLASS-TEST className=\"Pop\" port=\"1110\"/></RESOURCE>"
				+ "<RESOURCE ID=\"Agent\"><SNMP-TEST community=\"c1\"><TEST-CASE testProperty=\".1.3\" expectedValue=\"v\"/></SNMP-TEST></RESOURCE>"
				+ "</APPLICATION-STATUSPOLL>").getBytes());
		// Set before getInstance, so the parser reads the file written above.
		PureUtils.rootDir = home + "/";
		StatusPollXmlParser parser = StatusPollXmlParser.getInstance();
		assertEquals(java.util.Set.of("POP3", "Agent"), java.util.Set.copyOf(parser.getResourceTypes()));
		Properties pop = parser.getTestProperties("POP3");
		assertEquals("CLASS-TEST", pop.getProperty("testType"));
		assertEquals("Pop", pop.getProperty("className"));
		assertEquals("1110", pop.getProperty("port"));
		// The XML gives no timeout, so 5 can only come from the DTD default.
		assertEquals("5", pop.getProperty("timeout"));
		Properties snmp = parser.getTestProperties("Agent");
		assertEquals("SNMP-TEST", snmp.getProperty("testType"));
		// Each TEST-CASE becomes a property keyed by its testProperty, with its expectedValue as
		// the value.
		assertEquals("v", snmp.getProperty(".1.3"));
		assertEquals("c1", snmp.getProperty("community"));
		assertEquals("161", snmp.getProperty("port"));
		// A resource type that is not in the file gives null, not empty properties.
		assertNull(parser.getTestProperties("FTP"));
	}
}
