// Stand-in for OpManager StringCompare: compares a polled value with the expected one (equal, or by a named condition).
package com.me.opmanager.extranet.utils.common;

public class StringCompare {

	public static boolean stringCompare(String value, String expected) {
		return value != null && expected != null && value.trim().equals(expected.trim());
	}

	/** Conditions: EQ/equals (default), NEQ/notEquals, contains, notContains, startsWith, endsWith. */
	public static boolean stringCompare(String value, String condition, String expected) {
		if (value == null || expected == null) {
			return false;
		}
		String c = condition == null ? "" : condition.trim().toLowerCase();
		switch (c) {
			case "neq": case "notequals": return !value.equals(expected);
			case "contains": return value.contains(expected);
			case "notcontains": case "doesnotcontain": return !value.contains(expected);
			case "startswith": return value.startsWith(expected);
			case "endswith": return value.endsWith(expected);
			default: return value.equals(expected);
		}
	}
}
