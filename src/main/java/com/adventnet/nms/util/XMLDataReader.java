package com.adventnet.nms.util;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML document into a tree of XMLNode (or of the given XMLNode subclass).
 * Blank text is dropped; other text and comments become nodes of type 3 and 4.
 */
public class XMLDataReader {

	private XMLNode rootNode = null;
	private Class nodeClass = XMLNode.class;

	/**
	 * Reads a file. A file that cannot be read or parsed is logged and gives an empty tree.
	 */
	public XMLDataReader(String file, boolean validate) {
		try {
			rootNode = build(newBuilder(validate).parse(new File(file)));
		} catch (Exception e) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error while reading the XML file ") + file, e);
		}
	}

	/**
	 * Reads the document at the URL; each node is an instance of nodeClassName.
	 * @throws IllegalArgumentException if the class or the document is not valid
	 */
	public XMLDataReader(String url, String nodeClassName) {
		try {
			setNodeClass(nodeClassName);
			rootNode = build(newBuilder(false).parse(url));
		} catch (Exception e) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error while reading the XML file ") + url, e);
			throw new IllegalArgumentException(e.toString(), e);
		}
	}

	/**
	 * Reads the document from the stream; each node is an instance of nodeClassName.
	 * @throws IllegalArgumentException if the class or the document is not valid
	 */
	public XMLDataReader(InputStream in, String nodeClassName) {
		try {
			setNodeClass(nodeClassName);
			rootNode = build(newBuilder(false).parse(in));
		} catch (Exception e) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error while reading the XML data"), e);
			throw new IllegalArgumentException(e.toString(), e);
		}
	}

	public XMLNode getRootNode() {
		return rootNode;
	}

	public Vector getRootChildNodes() {
		return rootNode == null ? new Vector() : rootNode.getChildNodes();
	}

	private void setNodeClass(String name) throws ClassNotFoundException {
		if (name != null) {
			nodeClass = Class.forName(name);
			if (!XMLNode.class.isAssignableFrom(nodeClass)) {
				throw new ClassCastException(name + " is not an XMLNode");
			}
		}
	}

	private DocumentBuilder newBuilder(boolean validate) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setValidating(validate);
		if (!validate) {
			try {
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Exception e) {
			}
		}
		DocumentBuilder db = dbf.newDocumentBuilder();
		db.setErrorHandler(new DefaultHandler() {
			public void error(SAXParseException e) throws SAXException {
				throw e;
			}
		});
		return db;
	}

	private XMLNode build(Document doc) throws Exception {
		return build(doc.getDocumentElement());
	}

	private XMLNode build(Node element) throws Exception {
		XMLNode node = newNode(1, element.getNodeName(), null);
		NamedNodeMap attrs = element.getAttributes();
		for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
			Node attr = attrs.item(i);
			node.setAttribute(attr.getNodeName(), attr.getNodeValue());
		}
		NodeList list = element.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node child = list.item(i);
			switch (child.getNodeType()) {
			case Node.ELEMENT_NODE:
				node.addChildNode(build(child));
				break;
			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:
				if (child.getNodeValue().trim().length() > 0) {
					node.addChildNode(newNode(3, null, child.getNodeValue().trim()));
				}
				break;
			case Node.COMMENT_NODE:
				node.addChildNode(newNode(4, null, child.getNodeValue()));
				break;
			default:
				break;
			}
		}
		return node;
	}

	private XMLNode newNode(int type, String name, String value) throws Exception {
		XMLNode node = (XMLNode) nodeClass.getDeclaredConstructor().newInstance();
		node.setNodeType(type);
		node.setNodeName(name);
		node.setNodeValue(value);
		return node;
	}
}
