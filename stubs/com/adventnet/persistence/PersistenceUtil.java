// Stand-in for Mickey PersistenceUtil: data dictionaries from XML, and tables ordered so that each master table
// (foreign-key reference, from the loaded table definitions) comes before its slaves.
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PersistenceUtil {
	public static DataDictionary getDataDictionary(URL url) throws Exception {
		return MetaDataUtil.loadDataDictionary(url, false);
	}

	public static List sortTables(List tables) {
		Set<String> sorted = new LinkedHashSet<>();
		for (Object t : tables) {
			add((String) t, tables, sorted, new LinkedHashSet<>());
		}
		return new ArrayList<>(sorted);
	}

	private static void add(String table, List tables, Set<String> sorted, Set<String> visiting) {
		if (sorted.contains(table) || !visiting.add(table)) {
			return;
		}
		TableDefinition td = MetaDataUtil.getTableDefinitionByName(table);
		if (td != null) {
			for (ForeignKeyDefinition fk : td.getForeignKeyList()) {
				if (tables.contains(fk.getMasterTableName())) {
					add(fk.getMasterTableName(), tables, sorted, visiting);
				}
			}
		}
		sorted.add(table);
	}
}
