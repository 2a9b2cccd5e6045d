package com.adventnet.nms.extranet.utils.server;

import com.adventnet.nms.util.NmsLogMgr;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parse errors of a validated XML file fail the parse; warnings are logged.
 */
public class SAXErrorHandler implements ErrorHandler {

	public void warning(SAXParseException e) {
		NmsLogMgr.MISCERR.log("XML warning line " + e.getLineNumber() + ": " + e.getMessage(), 1);
	}

	public void error(SAXParseException e) throws SAXException {
		throw e;
	}

	public void fatalError(SAXParseException e) throws SAXException {
		throw e;
	}
}
