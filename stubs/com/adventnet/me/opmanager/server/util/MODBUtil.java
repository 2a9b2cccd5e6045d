// Stand-in for OpManager MODBUtil: lookups in OpManager's managed-object database, which is not part of this
// back end; it knows no managed objects (null answers).
package com.adventnet.me.opmanager.server.util;

public class MODBUtil {
	private static final MODBUtil INSTANCE = new MODBUtil();

	public static MODBUtil getInstance() {
		return INSTANCE;
	}

	public String getMONameForId(long moId) {
		return null;
	}

	public String getCategoryByMoName(String moName) {
		return null;
	}

	public long getMoID(String moName) {
		return -1;
	}
}
