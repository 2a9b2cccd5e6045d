/*
 * Holds alert counts per category and severity in nested Hashtables, guarded by the instance lock.
 * updateAlertCount moves one alert from its old severity to its new one,
 * updateSeverityCountsByCategory rebuilds everything from query rows, and getCount sums the
 * result.
 */
package com.adventnet.nms.alertdb;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Counts of the alerts per category and severity, kept in step with each added, changed and deleted alert.
 */
public class AlertCountServer {
	private final Hashtable<String, Hashtable<Integer, Integer>> counts = new Hashtable<String, Hashtable<Integer, Integer>>();
	private volatile boolean countChanged;

	public void setCountChanged(boolean changed) {
		countChanged = changed;
	}

	private void add(String category, int severity, int n) {
		Hashtable<Integer, Integer> c = counts.computeIfAbsent(category, k -> new Hashtable<Integer, Integer>());
		int v = c.getOrDefault(severity, 0) + n;
		// Counts are clamped at zero, so a decrement from 0 leaves 0.
		c.put(severity, Math.max(v, 0));
	}

	public synchronized void updateAlertCount(String category, int newSeverity, int oldSeverity) {
		// The special-purpose severity stands for no alert: a new alert has it as old severity and
		// only increments, a deleted one has it as new severity and only decrements.
		int special = com.adventnet.nms.severity.SeverityInfo.getInstance().getSpecialPurposeSeverity();
		if (newSeverity != special) {
			add(category, newSeverity, 1);
		}
		if (oldSeverity != special) {
			add(category, oldSeverity, -1);
		}
	}

	public synchronized void clearCount() {
		counts.clear();
	}

	public synchronized void updateSeverityCountsByCategory(Vector v) {
		counts.clear();
		for (int i = 0; i < v.size(); i++) {
			Hashtable h = (Hashtable) v.elementAt(i);
			String cat = (String) h.get("category");
			// Rows without a category are counted under "No Detail"; severity and count must be
			// Integers or the cast fails.
			add(cat == null ? "No Detail" : cat, (Integer) h.get("severity"), (Integer) h.get("count"));
		}
	}

	/** The number of alerts of the severity (in all categories when category is null). */
	public synchronized int getCount(String category, int severity) {
		int n = 0;
		for (Enumeration<String> e = counts.keys(); e.hasMoreElements();) {
			String cat = e.nextElement();
			// With category null every category contributes, as AlertAPIImpl.getAlertsCount uses
			// it.
			if (category == null || category.equals(cat)) {
				n += counts.get(cat).getOrDefault(severity, 0);
			}
		}
		return n;
	}
}
