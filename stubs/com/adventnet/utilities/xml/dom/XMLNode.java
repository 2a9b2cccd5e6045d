// Stand-in for the AdventNet XML utility XMLNode: one element (or text node) with its attributes and children.
package com.adventnet.utilities.xml.dom;

import java.util.Hashtable;
import java.util.Vector;

public class XMLNode {
	public static final int ELEMENT = 1;
	private String name;
	private int type = ELEMENT;
	private final Hashtable<String, Object> attributes = new Hashtable<>();
	private final Vector<XMLNode> children = new Vector<>();

	public String getNodeName() { return name; }
	public void setNodeName(String n) { name = n; }
	public int getNodeType() { return type; }
	public void setNodeType(int t) { type = t; }
	public Object getAttribute(String n) { return attributes.get(n); }
	public void setAttribute(String n, Object v) { attributes.put(n, v); }
	public Vector<XMLNode> getChildNodes() { return children; }
	public void addChildNode(XMLNode n) { children.add(n); }
}
