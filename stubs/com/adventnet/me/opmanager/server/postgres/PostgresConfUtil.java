// Stand-in for OpManager PostgresConfUtil: the PostgreSQL here is the system's (not bundled); its client access
// (pg_hba.conf) is its administrator's, so no host is granted from here.
package com.adventnet.me.opmanager.server.postgres;

public class PostgresConfUtil {
	public static void grantAccessForHost(String host, boolean reload) {
		System.out.println("PostgreSQL is not bundled: access for " + host + " is left to its pg_hba.conf");
	}
}
