/*
 * Finds the PROTOCOL elements of the DOM-parsed stream whose NAME matches the protocol, ignoring
 * case, and keeps their server and client class names and ARGUMENT values, which the getters then
 * return.
 */
package com.adventnet.nms.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the transport provider of a protocol from transportProvider.conf:
 * &lt;PROTOCOL NAME="TCP" SERVER_CLASS=".." CLIENT_CLASS=".."&gt;&lt;ARGUMENT VALUE=".."/&gt;..&lt;/PROTOCOL&gt;.
 */
public class TransportXMLReader {

	private String serverClassName = null;
	private String clientClassName = null;
	private final List<String> arguments = new ArrayList<String>();

	/**
	 * With no match, both names stay null and there are no arguments; with several matches, the
	 * last one's names win and the arguments of all of them add up. A missing attribute reads as
	 * an empty string.
	 */
	public TransportXMLReader(InputStream in, String proto) throws Exception {
		NodeList protocols = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("PROTOCOL");
		for (int i = 0; i < protocols.getLength(); i++) {
			Element p = (Element) protocols.item(i);
			if (p.getAttribute("NAME").equalsIgnoreCase(proto)) {
				serverClassName = p.getAttribute("SERVER_CLASS");
				clientClassName = p.getAttribute("CLIENT_CLASS");
				NodeList args = p.getElementsByTagName("ARGUMENT");
				for (int j = 0; j < args.getLength(); j++) {
					arguments.add(((Element) args.item(j)).getAttribute("VALUE"));
				}
			}
		}
	}

	public String getServerClassName() {
		return serverClassName;
	}

	public String getClientClassName() {
		return clientClassName;
	}

	public String[] getArguments() {
		return arguments.toArray(new String[0]);
	}
}
