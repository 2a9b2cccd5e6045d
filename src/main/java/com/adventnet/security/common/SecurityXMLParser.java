package com.adventnet.security.common;

import com.adventnet.nms.util.CommonUtil;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Reads a security data file (conf/securitydbData.xml, as AuthXmlWriter writes it) into a DOM document.
 */
public class SecurityXMLParser {

	private Document document = null;

	public InputStream openFile(File file) throws Exception {
		return CommonUtil.openFile(file);
	}

	public void parseInputStream(InputStream in) throws Exception {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}

	public Document getDocument() {
		return document;
	}
}
