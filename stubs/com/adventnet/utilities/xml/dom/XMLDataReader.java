// Stand-in for the AdventNet XML utility XMLDataReader: parses an XML file (DOM) into XMLNode elements.
package com.adventnet.utilities.xml.dom;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLDataReader {
	private final XMLNode root;

	public XMLDataReader(String file, boolean validate) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setValidating(validate);
		root = convert(f.newDocumentBuilder().parse(new File(file)).getDocumentElement());
	}

	private static XMLNode convert(Element e) {
		XMLNode n = new XMLNode();
		n.setNodeName(e.getTagName());
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			n.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		NodeList kids = e.getChildNodes();
		for (int i = 0; i < kids.getLength(); i++) {
			if (kids.item(i).getNodeType() == Node.ELEMENT_NODE) {
				n.addChildNode(convert((Element) kids.item(i)));
			}
		}
		return n;
	}

	public XMLNode getRootNode() {
		return root;
	}

	public Vector<XMLNode> getRootChildNodes() {
		return root.getChildNodes();
	}
}
