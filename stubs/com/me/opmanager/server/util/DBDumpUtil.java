// Stand-in for OpManager DBDumpUtil: loads a dump file into a table with PostgreSQL's COPY (text format, the given
// column separator, \N for null, one row a line); a loaded file is deleted, so it is not loaded again.
package com.me.opmanager.server.util;

import com.adventnet.nms.util.NmsLogMgr;
import java.io.FileReader;

public class DBDumpUtil {
	public static final String ROW_SEPERATOR = "\n";
	private static final DBDumpUtil INSTANCE = new DBDumpUtil();

	public static DBDumpUtil getInstance() {
		return INSTANCE;
	}

	public boolean loadDataFromFile(String file, String table, String colSep, String rowSep, Object a, Object b) {
		try (FileReader r = new FileReader(file)) {
			java.sql.Connection con = com.adventnet.nms.util.NmsUtil.relapi.getConnection();
			new org.postgresql.copy.CopyManager(con.unwrap(org.postgresql.core.BaseConnection.class))
					.copyIn("COPY " + table + " FROM STDIN WITH (FORMAT text, DELIMITER '" + colSep + "')", r);
		} catch (Exception e) {
			NmsLogMgr.POLLERR.fail("Unable to load " + file + " into " + table, e);
			return false;
		}
		return new java.io.File(file).delete();
	}
}
