package com.adventnet.nms.poll;

import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * A report schedule of reports.conf: the report class and when it runs (daily, weekly, or at the listed
 * hours of the listed week days or of a day-of-month range). timeVal is the next run time.
 */
public class ReportObject implements java.io.Serializable {

	private static final String WEEKDAYS = "SUN,MON,TUE,WED,THU,FRI,SAT";
	private String className;
	private boolean daily;
	private boolean weekly;
	private String hour;
	private String weekDays;
	private String monthDays;
	private long timeVal;

	public String getClassName() { return className; }
	public void setClassName(String className) { this.className = className; }
	public boolean isDaily() { return daily; }
	public void setDaily(boolean daily) { this.daily = daily; }
	public boolean isWeekly() { return weekly; }
	public void setWeekly(boolean weekly) { this.weekly = weekly; }
	public String getHour() { return hour; }
	public void setHour(String hour) { this.hour = hour; }
	public String getWeekDays() { return weekDays; }
	public void setWeekDays(String weekDays) { this.weekDays = weekDays; }
	public String getMonthDays() { return monthDays; }
	public void setMonthDays(String monthDays) { this.monthDays = monthDays; }
	public long getTimeVal() { return timeVal; }
	public void setTimeVal(long timeVal) { this.timeVal = timeVal; }

	/** The next run after now: daily at midnight, weekly on Sunday at midnight, else the next listed hour of a listed day. */
	public long getNextReportGenTime() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		if (daily || weekly) {
			cal.set(Calendar.HOUR_OF_DAY, 0);
			do {
				cal.add(Calendar.DATE, 1);
			} while (weekly && cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
			return cal.getTimeInMillis();
		}
		if (hour == null) {
			return -1;
		}
		for (int i = 0; i < 366 * 24; i++) {
			cal.add(Calendar.HOUR_OF_DAY, 1);
			if (matchesHour(cal.get(Calendar.HOUR_OF_DAY)) && matchesDay(cal)) {
				return cal.getTimeInMillis();
			}
		}
		return -1;
	}

	private boolean matchesHour(int h) {
		for (StringTokenizer st = new StringTokenizer(hour, ","); st.hasMoreTokens();) {
			String t = st.nextToken().trim();
			try {
				if (t.equals("*") || Integer.parseInt(t) % 24 == h) {
					return true;
				}
			} catch (NumberFormatException e) {
			}
		}
		return false;
	}

	private boolean matchesDay(Calendar cal) {
		if (monthDays != null) {
			if (monthDays.equals("*")) {
				return true;
			}
			int d = cal.get(Calendar.DAY_OF_MONTH);
			int i = monthDays.indexOf('-');
			try {
				return i > 0 && d >= Integer.parseInt(monthDays.substring(0, i).trim()) && d <= Integer.parseInt(monthDays.substring(i + 1).trim());
			} catch (NumberFormatException e) {
				return false;
			}
		}
		if (weekDays != null) {
			String day = WEEKDAYS.substring((cal.get(Calendar.DAY_OF_WEEK) - 1) * 4, (cal.get(Calendar.DAY_OF_WEEK) - 1) * 4 + 3);
			return weekDays.equals("*") || weekDays.indexOf(day) != -1;
		}
		return true;
	}
}
