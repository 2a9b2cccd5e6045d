/*
 * Serializes an XMLNode tree by recursion: write puts each comment (type 4) and text (type 3) node
 * on one line and writes any other node as an element with its attributes sorted, recursing into
 * the children one tab deeper. The constructor sends this to a UTF-8 file after an XML
 * declaration; toString gives the same text without the declaration.
 */
package com.adventnet.nms.util;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Writes a tree of XMLNode to a file as XML (UTF-8, indented with tabs, attributes sorted by name).
 */
public class XMLDataWriter {

	/**
	 * Writes the tree to the file; a failure is logged.
	 */
	public XMLDataWriter(String file, XMLNode root) {
		PrintWriter out = null;
		try {
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			if (root != null) {
				write(out, root, "");
			}
			out.flush();
			// PrintWriter swallows I/O errors, so a failed write shows up only here and is logged
			// without a cause.
			if (out.checkError()) {
				NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error while writing the XML file ") + file, null);
			}
		} catch (Exception e) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error while writing the XML file ") + file, e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/** The node and its children as XML text. */
	public static String toString(XMLNode node) {
		java.io.StringWriter w = new java.io.StringWriter();
		PrintWriter out = new PrintWriter(w);
		write(out, node, "");
		out.flush();
		return w.toString();
	}

	private static void write(PrintWriter out, XMLNode node, String indent) {
		int type = node.getNodeType();
		String value = node.getNodeValue();
		if (type == 4) {
			String text = value == null ? "" : value;
			// XML forbids "--" inside a comment, and one replaceAll pass can leave new pairs:
			// "---" gives "- --". So it repeats until none is left, here giving "- - -".
			while (text.indexOf("--") != -1) {
				text = text.replaceAll("--", "- -");
			}
			// A trailing "-" would form "--->", hence the added space.
			out.println(indent + "<!--" + text + (text.endsWith("-") ? " " : "") + "-->");
			return;
		}
		if (type == 3) {
			out.println(indent + escape(value));
			return;
		}
		String name = node.getNodeName();
		StringBuffer buff = new StringBuffer(indent).append('<').append(name);
		// TreeMap orders the Hashtable's keys naturally, so all keys must be mutually comparable,
		// as String names are; values of other types are written through String.valueOf.
		Iterator it = new TreeMap(node.getAttributeList()).entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry attr = (Map.Entry) it.next();
			buff.append(' ').append(attr.getKey()).append("=\"").append(escape(String.valueOf(attr.getValue()))).append('"');
		}
		Vector children = node.getChildNodes();
		// A leaf becomes <name/> when it has no value and <name>value</name> otherwise; for a node
		// with children, its own value is not written.
		if (children.isEmpty()) {
			if (value == null) {
				out.println(buff.append("/>"));
			} else {
				out.println(buff.append('>').append(escape(value)).append("</").append(name).append('>'));
			}
			return;
		}
		out.println(buff.append('>'));
		for (int i = 0; i < children.size(); i++) {
			write(out, (XMLNode) children.elementAt(i), indent + "\t");
		}
		out.println(indent + "</" + name + ">");
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		StringBuffer buff = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': buff.append("&amp;"); break;
			case '<': buff.append("&lt;"); break;
			case '>': buff.append("&gt;"); break;
			case '"': buff.append("&quot;"); break;
			// Line breaks, tabs and carriage returns become character references, so attribute
			// values are not turned into spaces when the file is read back.
			case '\n': buff.append("&#10;"); break;
			case '\t': buff.append("&#9;"); break;
			case '\r': buff.append("&#13;"); break;
			default: buff.append(c);
			}
		}
		return buff.toString();
	}
}
