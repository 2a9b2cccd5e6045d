/*
 * toNode turns a policy's properties into an XMLNode tree. edit loads Polling.conf or
 * Polling.filters, or starts an empty root, drops the children with the same element name and key
 * attribute, appends the new node and writes the file back. Adding therefore replaces an entry of
 * the same name, which is why modify just adds, and deleting passes no node. The edits run one at
 * a time, as edit is static and synchronized.
 */
package com.adventnet.nms.poll;

import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.XMLDataReader;
import com.adventnet.nms.util.XMLDataWriter;
import com.adventnet.nms.util.XMLNode;

import java.io.File;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Writes the changes of the polling policies, filters and providers back to Polling.conf and Polling.filters, in the
 * form PollingConfFileReader reads.
 */
public class ConvertPOToXML {

	private static XMLNode element(String name, Map attributes) {
		XMLNode n = new XMLNode();
		n.setNodeName(name);
		// Only String values become attributes; any other entry of the map is skipped.
		for (Object o : attributes.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			if (e.getValue() instanceof String) {
				n.setAttribute((String) e.getKey(), e.getValue());
			}
		}
		return n;
	}

	private static Properties pair(String k1, String v1, String k2, String v2) {
		Properties p = new Properties();
		p.setProperty(k1, v1);
		// A null second key gives an element with one attribute.
		if (k2 != null) {
			p.setProperty(k2, v2);
		}
		return p;
	}

	/** The policy as a POLLING_OBJECT element of Polling.conf. */
	static XMLNode toNode(PollingObject po) {
		Properties p = po.getProperties();
		XMLNode n = element("POLLING_OBJECT", pair("name", po.getName(), "status", String.valueOf(po.getStatus())));
		if (p.get("Class") != null) {
			// E.g. Class "Node, Interface" gives two CLASS children named Node and Interface.
			for (String c : ((String) p.get("Class")).split(",")) {
				n.addChildNode(element("CLASS", pair("name", c.trim(), null, null)));
			}
		}
		Properties compare = (Properties) p.get("Compare");
		// With no Compare entry the enumeration is empty, so no COMPARE children are made.
		for (Enumeration e = compare == null ? new Vector().elements() : compare.propertyNames(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			n.addChildNode(element("COMPARE", pair("name", k, "value", compare.getProperty(k))));
		}
		Vector data = (Vector) p.get("CollectionCriteria");
		for (int i = 0; data != null && i < data.size(); i++) {
			// Each collection criterion becomes one DATA element carrying its String entries as
			// attributes.
			n.addChildNode(element("DATA", (Properties) data.elementAt(i)));
		}
		return n;
	}

	public static String toXML(PollingObject po) {
		return XMLDataWriter.toString(toNode(po));
	}

	/** Removes the root's child elements whose attribute has the value, adds the node if any, writes the file. */
	private static synchronized void edit(String file, String rootName, String element, String attr, String value, XMLNode node) {
		// A missing file starts a fresh root named rootName.
		XMLNode root = new File(file).exists() ? new XMLDataReader(file, false).getRootNode() : null;
		if (root == null) {
			root = element(rootName, new Properties());
		}
		for (Object o : root.getChildNodes()) {
			// Matching on the element name as well keeps PROVIDER and POLLING_OBJECT entries of
			// the same Polling.conf apart.
			if (element.equals(((XMLNode) o).getNodeName()) && value.equals(((XMLNode) o).getAttribute(attr))) {
				root.deleteChildNode((XMLNode) o);
			}
		}
		root.addChildNode(node);
		new XMLDataWriter(file, root);
	}

	void addPollingObject(PollingObject po) {
		edit(FileConstants.POLLING_CONF, "POLLING_OBJECTS", "POLLING_OBJECT", "name", po.getName(), toNode(po));
	}

	void modifyPollingObject(PollingObject po) {
		addPollingObject(po);
	}

	void deletePollingObject(PollingObject po) {
		edit(FileConstants.POLLING_CONF, "POLLING_OBJECTS", "POLLING_OBJECT", "name", po.getName(), null);
	}

	void addNewPollFilter(String className) {
		edit(FileConstants.POLLING_FILTERS, "POLL_FILTERS", "POLL_FILTER", "className", className, element("POLL_FILTER", pair("className", className, null, null)));
	}

	void deletePollFilter(String className) {
		edit(FileConstants.POLLING_FILTERS, "POLL_FILTERS", "POLL_FILTER", "className", className, null);
	}

	void addProvider(String protocol, String className) {
		edit(FileConstants.POLLING_CONF, "POLLING_OBJECTS", "PROVIDER", "protocol", protocol, element("PROVIDER", pair("protocol", protocol, "className", className)));
	}

	void deleteProvider(String protocol) {
		edit(FileConstants.POLLING_CONF, "POLLING_OBJECTS", "PROVIDER", "protocol", protocol, null);
	}
}
