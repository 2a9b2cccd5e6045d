// Stand-in for NetFlow NetFlowUtil: the NetFlow add-on is not installed; the cold-start flag is kept, the DB type is
// given to it as the system property the add-on reads (db.type, from conf/database_params.conf DATABASE).
package com.adventnet.netflow.flow.util;

import com.adventnet.opm.util.DBParamsParser;

import java.io.File;

public class NetFlowUtil {
	public static Boolean coldStart = Boolean.FALSE;

	public static void setSystemVariableForDBType() {
		String db = null;
		try {
			db = DBParamsParser.getInstance(new File("conf", "database_params.conf")).getDatabaseName();
		} catch (java.io.IOException e) {
		}
		System.setProperty("db.type", db == null ? "" : db.toLowerCase());
	}
}
