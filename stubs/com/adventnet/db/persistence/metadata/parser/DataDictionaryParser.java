// Stand-in for Mickey DataDictionaryParser: reads a data-dictionary XML (<data-dictionary name><table name><columns>
// <column name><data-type/><max-size/><nullable/>, <primary-key><primary-key-column/>, <foreign-keys><foreign-key
// reference-table-name>) into table definitions.
package com.adventnet.db.persistence.metadata.parser;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DataDictionaryParser {
	private final Document doc;
	private DataDictionary dd;

	public DataDictionaryParser(Document doc, String url) {
		this.doc = doc;
	}

	public void parseDocument() {
		Element root = doc.getDocumentElement();
		dd = new DataDictionary(root.getAttribute("name"));
		NodeList tables = root.getElementsByTagName("table");
		for (int i = 0; i < tables.getLength(); i++) {
			Element t = (Element) tables.item(i);
			TableDefinition td = new TableDefinition();
			td.setTableName(t.getAttribute("name"));
			NodeList cols = t.getElementsByTagName("column");
			for (int j = 0; j < cols.getLength(); j++) {
				Element c = (Element) cols.item(j);
				ColumnDefinition cd = new ColumnDefinition();
				cd.setTableName(td.getTableName());
				cd.setColumnName(c.getAttribute("name"));
				String v = text(c, "data-type");
				if (v != null) {
					cd.setDataType(v);
				}
				if ((v = text(c, "max-size")) != null) {
					cd.setMaxLength(Integer.parseInt(v));
				}
				if ((v = text(c, "nullable")) != null) {
					cd.setNullable(Boolean.parseBoolean(v));
				}
				td.addColumnDefinition(cd);
			}
			PrimaryKeyDefinition pk = new PrimaryKeyDefinition();
			pk.setTableName(td.getTableName());
			NodeList pkCols = t.getElementsByTagName("primary-key-column");
			for (int j = 0; j < pkCols.getLength(); j++) {
				pk.addColumnName(pkCols.item(j).getTextContent().trim());
			}
			td.setPrimaryKey(pk);
			NodeList fks = t.getElementsByTagName("foreign-key");
			for (int j = 0; j < fks.getLength(); j++) {
				ForeignKeyDefinition fk = new ForeignKeyDefinition();
				fk.setName(((Element) fks.item(j)).getAttribute("name"));
				fk.setMasterTableName(((Element) fks.item(j)).getAttribute("reference-table-name"));
				fk.setSlaveTableName(td.getTableName());
				td.addForeignKey(fk);
			}
			dd.addTableDefinition(td);
		}
	}

	private static String text(Element e, String tag) {
		NodeList l = e.getElementsByTagName(tag);
		return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
	}

	public DataDictionary getDataDictionary() {
		return dd;
	}
}
