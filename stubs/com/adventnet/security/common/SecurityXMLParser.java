// Stand-in for SecurityXMLParser of the WebNMS security framework (com.adventnet.security.common), outside code that can't be had.
package com.adventnet.security.common;

import com.adventnet.nms.util.CommonUtil;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses a security data file (conf/securitydbData.xml, as AuthXmlWriter writes it).
 */
public class SecurityXMLParser {

	public InputStream openFile(File file) throws Exception {
		return CommonUtil.openFile(file);
	}

	public void parseInputStream(InputStream in) throws Exception {
		try {
			DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}
}
