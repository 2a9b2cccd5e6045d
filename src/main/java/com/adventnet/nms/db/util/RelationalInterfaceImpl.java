package com.adventnet.nms.db.util;

/**
 * The relational layer as the query generator sees it: column aliases of the server.
 */
public class RelationalInterfaceImpl {
	public String getAlias(String name) {
		return com.adventnet.nms.store.relational.RelationalUtil.getAlias(name);
	}

	public String getAntiAlias(String column) {
		return com.adventnet.nms.store.relational.RelationalUtil.getAntiAlias(column);
	}
}
