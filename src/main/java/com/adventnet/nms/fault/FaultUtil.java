package com.adventnet.nms.fault;

import com.adventnet.nms.severity.SeverityInfo;

import java.util.Vector;

/**
 * Helpers of the fault module: the active event table, severity names, class chains.
 */
public class FaultUtil {
	public static String latestEventTable = null;

	public static String getActiveEventTableName() {
		return latestEventTable == null ? "Event" : latestEventTable;
	}

	public static String severityStr(int severity) {
		String name = SeverityInfo.getInstance().getName(severity);
		return name == null ? "" : name;
	}

	/**
	 * The class and its super classes up to (not including) Object, most general first.
	 */
	public static String[] getHierarchyForClass(String className) throws ClassNotFoundException {
		Vector v = new Vector();
		for (Class c = Class.forName(className); c != null && c != Object.class; c = c.getSuperclass()) {
			v.insertElementAt(c.getName(), 0);
		}
		return (String[]) v.toArray(new String[v.size()]);
	}
}
