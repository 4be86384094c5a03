/*
 * Static helpers that report the current time as text, compute the weekday of a Gregorian date,
 * load month-name arrays from Android resources, and supply the year bounds that
 * CalendarBase.getYears converts.
 */
package com.libs.calendars;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import sa.com.syroza.calendars.R;

public class DateTimeHelper
{

	public static int GetHours(boolean is24)
	{
		return 0;
	}

	public static int getMinutes()
	{
		return 0;
	}

	public static String getAM_PM()
	{
		Calendar calendar = Calendar.getInstance();
		int amPm = calendar.get(Calendar.AM_PM);
		return ((amPm == Calendar.AM) ? "AM" : "PM");

	}

	public static String getTimeState()
	{
		// The "a" pattern gives the AM/PM marker in the default locale, unlike getAM_PM's fixed
		// "AM" or "PM".
		SimpleDateFormat dateFormat = new SimpleDateFormat("a");
		Calendar cal = Calendar.getInstance();
		return dateFormat.format(cal.getTime());
	}

	public static String getTimeWithoutState()
	{
		// hh is the 12-hour clock, 01 to 12, with no marker.
		SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm");
		Calendar cal = Calendar.getInstance();
		return dateFormat.format(cal.getTime());
	}

	/**
	 * Takes a 1-based month and returns 1 for Sunday through 7 for Saturday. The time of day stays
	 * at the current time, which does not change the weekday.
	 */
	public static int getDayOrder(int year, int month, int day)
	{
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, day);
		return c.get(Calendar.DAY_OF_WEEK);
	}

	public static String[] getHijriMonthsName(Context context)
	{
		return context.getResources().getStringArray(R.array.HijriMonths);
	}

	public static String[] getGregorianMonthsName(Context context)
	{
		return context.getResources().getStringArray(R.array.Months);
	}

	public static String[] getHijriMonthsShortName(Context context)
	{
		return context.getResources().getStringArray(R.array.HijriMonthsShort);
	}

	public static String[] getGregorianMonthsShortName(Context context)
	{
		return context.getResources().getStringArray(R.array.MonthsShort);
	}

	/**
	 * getYears excludes the upper bound of 2050 and keeps this lower one.
	 */
	public static int getMinYear()
	{
		return 1900;
	}

	public static int getMaxYear()
	{
		return 2050;
	}
}
