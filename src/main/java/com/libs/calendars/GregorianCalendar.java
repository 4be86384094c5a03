/*
 * Gregorian implementation of CalendarBase in which both conversions are identities that return
 * the very same CalendarInfo object. The constructors set the held date to today, or to the given
 * java.util.Date with its time kept, and getMonthLength asks Calendar for the month's real length.
 */
package com.libs.calendars;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class GregorianCalendar extends CalendarBase
{

	public GregorianCalendar(Context _context)
	{
		super(_context);
		// Replaces the empty date set by super with today's date, with all time fields 0.
		this.setDate(convertFromGregorianCalendarToThis());
	}

	public GregorianCalendar(Context _context, Date legacyDate)
	{
		super(_context);
		this.setDate(
				convertFromGregorianCalendarToThis(
						convertFromJavaDateToCalendar(legacyDate,
								CalendarTypes.GergoCalendar))
		);
	}

	@Override
	public CalendarInfo convertFromThisToGregorianCalendar()
	{
		// Returns the held object itself, so a caller that changes the result changes this
		// calendar's date.
		return this._Date;
	}

	@Override
	public CalendarInfo convertFromGregorianCalendarToThis()
	{
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH)+1;
		int year = cal.get(Calendar.YEAR);
		return this
				.convertFromGregorianCalendarToThis(new CalendarInfo
						(year, month,
								day,
								CalendarTypes.GergoCalendar));

	}

	@Override
	public CalendarInfo convertFromGregorianCalendarToThis(CalendarInfo date)
	{
		// Returns the argument unchanged, including its calendar type.
		return date;
	}

	@Override
	protected int getMonthLength()
	{
		Calendar cal = Calendar.getInstance();
		int month = this._Date.getMonth();
		int year = this._Date.getYear();
		// Day 1 pins the held month before getActualMaximum is read; month 2 of a leap year gives
		// 29.
		cal.set(year, month - 1, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);

	}

	public static GregorianCalendar getInstance(Context context)
	{
		return new GregorianCalendar(context);

	}

}
