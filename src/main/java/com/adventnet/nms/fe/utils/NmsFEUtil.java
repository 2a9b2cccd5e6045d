package com.adventnet.nms.fe.utils;

/**
 * The database of the front end (one flag per product, set by setDatabaseName).
 */
public class NmsFEUtil {

	public static boolean MYSQL, TIMESTEN, ORACLE, SOLID, SYBASE, INFORMIX, postGreSql, HSQL, MSSQL;

	/** Sets the flag of the database named as in database_params.conf (e.g. POSTGRESQL). */
	public static void setDatabaseName(String name) {
		name = name == null ? "" : name.toUpperCase();
		MYSQL = name.equals("MYSQL");
		TIMESTEN = name.equals("TIMESTEN");
		ORACLE = name.equals("ORACLE");
		SOLID = name.equals("SOLID");
		SYBASE = name.equals("SYBASE");
		INFORMIX = name.equals("INFORMIX");
		postGreSql = name.equals("POSTGRESQL") || name.equals("PGSQL");
		HSQL = name.equals("HYPERSONICSQL") || name.equals("HSQL");
		MSSQL = name.equals("MSSQL");
	}

	/** The message in the language of the server. */
	public static String GetString(String key) {
		return com.adventnet.nms.util.NmsUtil.GetString(key);
	}
}
