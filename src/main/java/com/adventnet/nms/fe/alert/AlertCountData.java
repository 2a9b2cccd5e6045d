package com.adventnet.nms.fe.alert;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * The counts of the alert count panel: category -> (Integer severity -> Integer count), shown for the categories
 * asked for (every category when none are named).
 */
public class AlertCountData implements Serializable {

	private Hashtable counts;
	private String[] categories;

	public AlertCountData(Hashtable counts) {
		this(counts, null);
	}

	public AlertCountData(Hashtable counts, String[] categories) {
		this.counts = counts;
		this.categories = categories;
	}

	/** The number of alerts of the category and severity; 0 for a category not shown. */
	public int getCount(String category, int severity) {
		if (categories != null && !Arrays.asList(categories).contains(category)) {
			return 0;
		}
		Hashtable c = (Hashtable) counts.get(category);
		Integer n = c == null ? null : (Integer) c.get(Integer.valueOf(severity));
		return n == null ? 0 : n.intValue();
	}
}
