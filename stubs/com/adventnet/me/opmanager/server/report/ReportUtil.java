/* Stand-in for OpManager's ReportUtil: formats a time in the server's default date format. */
package com.adventnet.me.opmanager.server.report;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportUtil {
	private static final ReportUtil INSTANCE = new ReportUtil();

	public static ReportUtil getInstance() {
		return INSTANCE;
	}

	public String formatDefaultTime(Date date) {
		return new SimpleDateFormat("dd MMM yyyy hh:mm:ss a").format(date);
	}

	/** A graph value with at most two decimals. */
	public static String getGraphDecimalFormat(double value) {
		return new java.text.DecimalFormat("0.##", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US)).format(value);
	}

	public static String getGraphDecimalFormat(Double value) {
		return value == null ? "" : getGraphDecimalFormat(value.doubleValue());
	}
}
