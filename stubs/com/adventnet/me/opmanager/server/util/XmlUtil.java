// Stand-in for OpManager XmlUtil: parses an XML file with the JDK DOM parser (no external entities).
package com.adventnet.me.opmanager.server.util;

import java.io.File;
import java.io.IOException;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlUtil {
	public static Document parseXML(File file) throws IOException, SAXException, ParserConfigurationException {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		f.setExpandEntityReferences(false);
		f.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		return f.newDocumentBuilder().parse(file);
	}
}
