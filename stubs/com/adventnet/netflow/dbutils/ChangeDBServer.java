// Stand-in for NetFlow ChangeDBServer: no Mickey persistence configuration of its own exists here; the database is the
// one conf/database_params.conf names (which the migration has already replaced), so nothing else is switched.
package com.adventnet.netflow.dbutils;

public class ChangeDBServer {
	public static void setPersistence(String db, String masterKey) {
		setPersistence(db, masterKey, false);
	}

	public static void setPersistence(String db, String masterKey, boolean bundled) {
		System.out.println("Persistence set to " + db + (bundled ? " (bundled)" : ""));
	}
}
