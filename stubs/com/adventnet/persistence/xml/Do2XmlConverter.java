// Stand-in for Mickey Do2XmlConverter: writes the rows of a DataObject as XML, one element per row
// (<TableName column="value" .../>, column names in lower case) under <data>.
package com.adventnet.persistence.xml;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.FileOutputStream;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Do2XmlConverter {
	public static void transform(DataObject dobj, String file, boolean indent) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("data");
		doc.appendChild(root);
		for (String table : dobj.getTableNames()) {
			for (Iterator it = dobj.getRows(table); it.hasNext();) {
				Row row = (Row) it.next();
				Element e = doc.createElement(table);
				for (String col : row.getColumns()) {
					if (row.get(col) != null) {
						e.setAttribute(col.toLowerCase(), row.get(col).toString());
					}
				}
				root.appendChild(e);
			}
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
		try (FileOutputStream out = new FileOutputStream(file)) {
			t.transform(new DOMSource(doc), new StreamResult(out));
		}
	}
}
