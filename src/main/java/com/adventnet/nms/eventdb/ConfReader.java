/*
 * Parses XML configuration files with DOM and turns elements into Properties of their attributes.
 * A missing file gives an empty list. A parse failure is logged and gives the elements read so
 * far, which is none.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Reads the XML files of event/trap parsers and filters: each element of the given tag, as its attributes.
 */
class ConfReader {
	static Vector<Element> elements(String file, String tag) {
		Vector<Element> v = new Vector<Element>();
		File f = new File(file);
		if (!f.exists()) {
			return v;
		}
		try {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getElementsByTagName(tag);
			for (int i = 0; i < list.getLength(); i++) {
				v.addElement((Element) list.item(i));
			}
		} catch (Exception e) {
			NmsLogMgr.EVENTERR.fail(NmsUtil.GetString("Error in reading ") + file, e);
		}
		return v;
	}

	static Properties attributes(Element e) {
		Properties p = new Properties();
		// A null element, or one with no attributes, gives empty Properties.
		NamedNodeMap attrs = e == null ? null : e.getAttributes();
		for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
			p.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		return p;
	}

	static Properties child(Element e, String tag) {
		NodeList list = e.getElementsByTagName(tag);
		// Reads only the first descendant with the tag, at any depth. If there is none, it returns
		// empty Properties.
		return list.getLength() == 0 ? new Properties() : attributes((Element) list.item(0));
	}
}
