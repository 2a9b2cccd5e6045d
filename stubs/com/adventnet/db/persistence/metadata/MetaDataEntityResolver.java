// Stand-in for Mickey MetaDataEntityResolver: the data-dictionary DTD is not shipped, so external entities resolve to nothing.
package com.adventnet.db.persistence.metadata;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class MetaDataEntityResolver implements EntityResolver {
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
}
