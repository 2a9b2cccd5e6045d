package com.adventnet.nms.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Helpers of the web client.
 */
public class GenericUtility {

	/**
	 * The page-length increments of each module's list views: client parameters "&lt;module&gt;_INCREMENTS 25,50,100".
	 * Every user has the same ones.
	 */
	public static Hashtable populateIncrementsVector(String userName) {
		Properties params = new Properties();
		new ClientParameters().readClientParameters(params);
		Hashtable increments = new Hashtable();
		for (Enumeration e = params.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			if (name.endsWith("_INCREMENTS")) {
				Vector v = new Vector();
				for (StringTokenizer st = new StringTokenizer(params.getProperty(name), ", "); st.hasMoreTokens();) {
					v.add(st.nextToken());
				}
				increments.put(name.substring(0, name.length() - "_INCREMENTS".length()), v);
			}
		}
		return increments;
	}

	/** The date format of the user (every user has the server's locale); callers apply their own pattern. */
	public static java.text.DateFormat getDateFormat(String userName) {
		return new java.text.SimpleDateFormat("MMM dd,yyyy hh:mm:ss a", java.util.Locale.ENGLISH);
	}
}
