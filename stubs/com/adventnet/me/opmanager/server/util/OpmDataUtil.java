// Stand-in for OpManager OpmDataUtil: regex replace-all for threshold messages; OpManager's graph definitions and
// per-instance threshold maps do not exist here (no graph details, no instance thresholds).
package com.adventnet.me.opmanager.server.util;

import java.util.Hashtable;
import java.util.Properties;

public class OpmDataUtil {
	private static final OpmDataUtil INSTANCE = new OpmDataUtil();

	public static OpmDataUtil getInstance() {
		return INSTANCE;
	}

	public String findAndReplaceAll(String text, String regex, String replacement) {
		return text == null || replacement == null ? text : text.replaceAll(regex, replacement);
	}

	public Properties getBasicGraphDetails(String policyName) {
		return new Properties();
	}

	public Hashtable getPoll2ThresholdMap(long pollId) {
		return new Hashtable();
	}
}
