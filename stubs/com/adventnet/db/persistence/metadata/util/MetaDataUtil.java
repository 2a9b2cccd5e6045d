// Stand-in for Mickey MetaDataUtil: the registry of the loaded table definitions (by table name, case-insensitive).
package com.adventnet.db.persistence.metadata.util;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.MetaDataEntityResolver;
import com.adventnet.db.persistence.metadata.MetaDataErrorHandler;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.parser.DataDictionaryParser;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class MetaDataUtil {
	private static final Map<String, TableDefinition> tables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public static synchronized TableDefinition getTableDefinitionByName(String table) {
		return tables.get(table);
	}

	public static synchronized void addTableDefinition(String module, TableDefinition td) {
		tables.put(td.getTableName(), td);
	}

	public static void addDataDictionaryConfiguration(DataDictionary dd) {
		for (TableDefinition td : dd.getTableDefinitions()) {
			addTableDefinition(dd.getName(), td);
		}
	}

	public static DataDictionary loadDataDictionary(URL url, boolean validate) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setValidating(validate);
		DocumentBuilder b = f.newDocumentBuilder();
		b.setErrorHandler(new MetaDataErrorHandler());
		b.setEntityResolver(new MetaDataEntityResolver());
		try (InputStream in = url.openStream()) {
			DataDictionaryParser p = new DataDictionaryParser(b.parse(in), url.toString());
			p.parseDocument();
			addDataDictionaryConfiguration(p.getDataDictionary());
			return p.getDataDictionary();
		}
	}

	// Schema templates (template tables copied for dynamic tables) are part of each module's data dictionary here.
	public static void loadSchemaTemplates(String module) {
	}
}
