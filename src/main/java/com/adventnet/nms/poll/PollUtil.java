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
			sb.append(sb.length() > 0 ? "," : "").append(k).append('=').append(h.get(k));
		}
		return sb.toString();
	}

	public static String[] getSearchKeys(String key) {
		return com.adventnet.nms.store.relational.RelationalUtil.getSearchKeys(key);
	}
}
