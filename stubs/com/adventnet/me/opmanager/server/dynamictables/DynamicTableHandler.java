// Stand-in for OpManager DynamicTableHandler: copies a Mickey table definition under a new table name.
package com.adventnet.me.opmanager.server.dynamictables;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;

public class DynamicTableHandler {
	private static final DynamicTableHandler INSTANCE = new DynamicTableHandler();

	public static DynamicTableHandler getInstance() {
		return INSTANCE;
	}

	public TableDefinition copyTableDefinition(String from, String to) {
		TableDefinition src = MetaDataUtil.getTableDefinitionByName(from);
		TableDefinition td = new TableDefinition();
		td.setTableName(to);
		if (src != null) {
			src.getColumnList().forEach(td::addColumnDefinition);
			td.setPrimaryKey(src.getPrimaryKey());
		}
		return td;
	}
}
