/*
 * Looks up the day-of-month maximum in month-length tables, using the leap table in leap years;
 * other fields use the superclass.
 */
package com.adventnet.nms.util;

import java.util.GregorianCalendar;

class myGregorianCalendar extends GregorianCalendar
{
	private int [] monthDays = {31,28,31,30,31,30,31,31,30,31,30,31};
	private int [] leap_monthDays = {31,29,31,30,31,30,31,31,30,31,30,31};

	public int getActualMaximum(int field)
	{
		if (field != DAY_OF_MONTH)
			return super.getActualMaximum(field);
		// MONTH is zero-based and indexes the tables directly, so February is index 1 and yields
		// 29 or 28.
		int month = get(MONTH);
		if (isLeapYear(get(YEAR)))
		{
			return leap_monthDays[month];
		}	
		return monthDays[month];
	}
}
