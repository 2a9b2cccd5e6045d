package com.adventnet.nms.util;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of an XML tree read by XMLDataReader or written by XMLDataWriter.
 * Node types: 1 = element, 3 = text, 4 = comment. Text and comment nodes have no name.
 */
public class XMLNode extends DefaultMutableTreeNode {

	private int nodeType = 1;
	private String nodeName = null;
	private String nodeValue = null;
	private Hashtable attributeList = new Hashtable();

	public XMLNode() {
		super();
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int type) {
		nodeType = type;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String name) {
		nodeName = name;
	}

	public String getNodeValue() {
		return nodeValue;
	}

	public void setNodeValue(String value) {
		nodeValue = value;
	}

	/**
	 * The attribute value (a String for nodes read from a file), or null.
	 */
	public Object getAttribute(String name) {
		return name == null ? null : attributeList.get(name);
	}

	/**
	 * Sets the attribute; a null value removes it.
	 */
	public void setAttribute(String name, Object value) {
		if (value == null) {
			attributeList.remove(name);
		} else {
			attributeList.put(name, value);
		}
	}

	public Hashtable getAttributeList() {
		return attributeList;
	}

	/**
	 * A copy of the list of children, so the tree may be changed while it is walked.
	 */
	public Vector getChildNodes() {
		return children == null ? new Vector() : new Vector(children);
	}

	public void addChildNode(XMLNode child) {
		if (child != null) {
			add(child);
		}
	}

	public void deleteChildNode(XMLNode child) {
		if (child != null && child.getParent() == this) {
			remove(child);
		}
	}

	public XMLNode getParentNode() {
		return (XMLNode) getParent();
	}
}
