// Stand-in for Mickey MetaDataErrorHandler: malformed data-dictionary XML fails the parse; DTD validity is not
// checked (the DTD is not shipped).
package com.adventnet.db.persistence.metadata;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class MetaDataErrorHandler implements ErrorHandler {
	public void warning(SAXParseException e) {
	}

	public void error(SAXParseException e) {
	}

	public void fatalError(SAXParseException e) throws SAXParseException {
		throw e;
	}
}
