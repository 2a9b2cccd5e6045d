/*
 * Turns comma-separated name=value text into a Hashtable and back, and builds the poll module's
 * topology side from the class that the interfaces list names; getSearchKeys hands its key
 * straight to RelationalUtil.
 */
package com.adventnet.nms.poll;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/** Helpers of the poll module. */
public class PollUtil {

	/** "a=1,b=2" -> {a:1, b:2}. */
	public static Hashtable convertCSVToHash(String csv) {
		Hashtable h = new Hashtable();
		if (csv == null) {
			return h;
		}
		for (StringTokenizer st = new StringTokenizer(csv, ","); st.hasMoreTokens();) {
			String t = st.nextToken();
			// A token with no '=' or with '=' first (i == 0, as in "=5") is skipped, and a
			// repeated name keeps its last value, so "a=1,a=2" gives {a:2}.
			int i = t.indexOf('=');
			if (i > 0) {
				h.put(t.substring(0, i).trim(), t.substring(i + 1).trim());
			}
		}
		return h;
	}

	public static String convertHashToCSV(Hashtable h) {
		StringBuilder sb = new StringBuilder();
		for (Enumeration e = h.keys(); e.hasMoreElements();) {
			Object k = e.nextElement();
			// Pairs come out in the Hashtable's enumeration order, not the order they went in; a
			// comma goes before every pair but the first.
			sb.append(sb.length() > 0 ? "," : "").append(k).append('=').append(h.get(k));
		}
		return sb.toString();
	}

	/** The topology side of the poll module: class "pollToTopo" of nmsInterfaces.conf; null when none is named. */
	public static PollToTopoIfc getPollToTopoIfc() {
		String cls = com.adventnet.nms.util.NmsUtil.loadInterfacesList().getProperty("pollToTopo");
		try {
			return cls == null ? null : (PollToTopoIfc) Class.forName(cls.trim()).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			com.adventnet.nms.util.NmsLogMgr.POLLERR.fail(com.adventnet.nms.util.NmsUtil.GetString("Unable to create the topology interface of the poll module ") + cls, e);
			return null;
		}
	}

	public static String[] getSearchKeys(String key) {
		return com.adventnet.nms.store.relational.RelationalUtil.getSearchKeys(key);
	}
}
