/*
 * Abstract base for calendar systems that each hold one CalendarInfo date and convert it through
 * the Gregorian calendar as a common pivot. Cross-calendar conversion chains one object's
 * to-Gregorian step with another's from-Gregorian step. The static getInstance factories pick a
 * subclass from a CalendarTypes value. The class also converts to and from java.util.Date, and
 * builds picker lists of month names, years and days from the held date's calendar type, using the
 * Android Context for resources. The base constructor installs an empty CalendarInfo with a null
 * calendar type, which GregorianCalendar's constructors then replace.
 */
package com.libs.calendars;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class CalendarBase {

    /**
     * Subclass conversions read this date, and getMonthsName and getYears branch on its calendar
     * type.
     */
    protected CalendarInfo _Date;
    protected Context context;

    /**
     * The date is set before context so _Date is never null once a subclass constructor body runs.
     */
    public CalendarBase(Context _context) {
        this.setDate(new CalendarInfo());
        context = _context;
    }

    /**
     * The subclass constructor sets its own date, which setDate then replaces with fromDate
     * itself, held by reference. A null calendar type makes the switch throw NullPointerException.
     */
    public static CalendarBase getInstance(Context _context, CalendarInfo fromDate) {
        CalendarBase cal = null;
        switch (fromDate.getCalendarType()) {
        case HijriCalendar:
            cal = new HijriCalendar(_context);
            break;
        case UmmAlquraCalendar:
            cal = new UmmAlquraCalendar(_context);
            break;
        case GergoCalendar:
            cal = new GregorianCalendar(_context);
            break;
        }
        cal.setDate(fromDate);
        return cal;
    }

    public static CalendarBase getInstance(Context _context,
            CalendarTypes calType) {
        CalendarBase cal = null;
        switch (calType) {
        case HijriCalendar:
            cal = new HijriCalendar(_context);
            break;
        case UmmAlquraCalendar:
            cal = new UmmAlquraCalendar(_context);
            break;
        case GergoCalendar:
            cal = new GregorianCalendar(_context);
            break;
        }
        // Reassigns the same object, so the result keeps the date its subclass constructor
        // produced.
        cal.setDate(cal.getDate());
        return cal;
    }

    public static CalendarBase getInstance(Context _context,
            CalendarTypes calType, Date legacyDate) {
        CalendarBase cal = null;
        switch (calType) {
        case HijriCalendar:
            // The subclass constructor converts legacyDate into its own calendar.
            cal = new HijriCalendar(_context, legacyDate);
            break;
        case UmmAlquraCalendar:
            cal = new UmmAlquraCalendar(_context, legacyDate);
            break;
        case GergoCalendar:
            cal = new GregorianCalendar(_context, legacyDate);
            break;
        }
        cal.setDate(cal.getDate());
        return cal;
    }

    /**
     * Copies the date from a temporary instance of the chosen subclass; this constructor does not
     * assign context.
     */
    public CalendarBase(Context _context, CalendarTypes type) {
        CalendarBase cal = null;
        switch (type) {
        case HijriCalendar:
            cal = new HijriCalendar(_context);
            break;
        case UmmAlquraCalendar:
            cal = new UmmAlquraCalendar(_context);
            break;
        case GergoCalendar:
            cal = new GregorianCalendar(_context);
            break;
        }
        this.setDate(cal.getDate());
    }

    /**
     * Reads this object's date as Gregorian, then hands it to the argument's from-Gregorian
     * conversion, so the result is in the argument's calendar.
     */
    public CalendarInfo convertFromThisToInput(CalendarBase calendar) {

        CalendarInfo date = convertFromThisToGregorianCalendar();
        return calendar.convertFromGregorianCalendarToThis(date);

    }

    /**
     * The reverse direction: the argument's date goes to Gregorian and then into this calendar.
     */
    public CalendarInfo convertFromInputToThis(CalendarBase calendar) {
        CalendarInfo date = calendar.convertFromThisToGregorianCalendar();
        return this.convertFromGregorianCalendarToThis(date);

    }

    public void setDate(CalendarInfo _Date) {
        this._Date = _Date;
    }

    public CalendarInfo getDate() {
        return _Date;
    }

    /**
     * Months are stored 1-based but Calendar counts from 0. The hour is rebuilt from the 12-hour
     * split, for example hours 3 with AM_PM 1 gives 3 + 12 = 15.
     */
    public Date convertFromCalendarToJavaDate(CalendarInfo date) {
        Calendar cal = Calendar.getInstance();
        cal.set(date.getYear(), date.getMonth() - 1, date.getDay(),
                date.getHours() + 12 * date.getAM_PM(), date.getMinutes(), date.getSeconds());
        return cal.getTime();
    }

    /**
     * Calendar.HOUR gives 0 to 11 and AM_PM gives 0 or 1, the split that
     * convertFromCalendarToJavaDate joins back; 15:00 becomes hours 3, AM_PM 1. Month length stays
     * 0.
     */
    public CalendarInfo convertFromJavaDateToCalendar(Date date,
            CalendarTypes calType) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new CalendarInfo(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                calendar.get(Calendar.AM_PM),
                calType);
    }

    /**
     * Same as the overload above, but tagged with the held date's type, so _Date must be set.
     */
    public CalendarInfo convertFromJavaDateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new CalendarInfo(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                calendar.get(Calendar.AM_PM),
                _Date.getCalendarType());
    }

    public abstract CalendarInfo convertFromThisToGregorianCalendar();

    /**
     * In GregorianCalendar this builds today's date.
     */
    public abstract CalendarInfo convertFromGregorianCalendarToThis();

    public abstract CalendarInfo convertFromGregorianCalendarToThis(
            CalendarInfo fromDate);

    /**
     * Day count of the held date's month; getDays lists 1 to this value.
     */
    protected abstract int getMonthLength();

    public Date getJavaDate() {
        return convertFromCalendarToJavaDate(_Date);
    }

    public String[] getMonthsName(boolean addIndex, boolean shortName) {

        String[] monthsName = null;
        // Hijri and Umm al-Qura share the Hijri name arrays.
        if (_Date.getCalendarType() == CalendarTypes.GergoCalendar) {
            if (shortName)
                monthsName = DateTimeHelper.getGregorianMonthsShortName(context);
            else
                monthsName = DateTimeHelper.getGregorianMonthsName(context);
        }
        if (_Date.getCalendarType() == CalendarTypes.HijriCalendar) {
            if (shortName)
                monthsName = DateTimeHelper.getHijriMonthsShortName(context);
            else
                monthsName = DateTimeHelper.getHijriMonthsName(context);
        }
        if (_Date.getCalendarType() == CalendarTypes.UmmAlquraCalendar) {
            if (shortName)
                monthsName = DateTimeHelper.getHijriMonthsShortName(context);
            else
                monthsName = DateTimeHelper.getHijriMonthsName(context);
        }
        // Rewrites the array in place, so the first entry becomes "1 : " followed by its name.
        if (addIndex)
            for (int i = 0; i < monthsName.length; i++) {
                monthsName[i] = Integer.toString(i + 1) + " : "
                        + monthsName[i];
            }
        return monthsName;
    }

    /**
     * Takes the Gregorian bounds from DateTimeHelper and, for Hijri types, converts January 1 of
     * each bound into that calendar's year.
     */
    public String[] getYears() {
        int startYear = DateTimeHelper.getMinYear();
        int endYear = DateTimeHelper.getMaxYear();

        if (_Date.getCalendarType() == CalendarTypes.GergoCalendar) {
            // Gregorian years are used as they are
        }
        if (_Date.getCalendarType() == CalendarTypes.HijriCalendar) {
            HijriCalendar cal = new HijriCalendar(context);
            startYear = cal.convertFromGregorianCalendarToThis(new CalendarInfo(startYear, 1, 1,
                        CalendarTypes.HijriCalendar)).getYear();
            endYear = cal.convertFromGregorianCalendarToThis(new CalendarInfo(endYear, 1, 1,
                        CalendarTypes.HijriCalendar)).getYear();
        }
        if (_Date.getCalendarType() == CalendarTypes.UmmAlquraCalendar) {
            UmmAlquraCalendar cal = new UmmAlquraCalendar(context);
            startYear = cal.convertFromGregorianCalendarToThis((new CalendarInfo(startYear, 1, 1,
                        CalendarTypes.UmmAlquraCalendar))).getYear();
            endYear = cal.convertFromGregorianCalendarToThis((new CalendarInfo(endYear, 1, 1,
                        CalendarTypes.UmmAlquraCalendar))).getYear();
        }
        List<String> results = new ArrayList<String>();
        // The range is half-open: Gregorian gives 1900 through 2049, which is 150 entries.
        for (int i = startYear; i < endYear; i++) {
            results.add(Integer.toString(i));
        }
        return results.toArray(new String[0]);
    }

    public String[] getDays() {
        List<String> results = new ArrayList<String>();
        int daysCount = getMonthLength();
        for (int i = 1; i <= daysCount; i++) {
            results.add(Integer.toString(i));
        }
        return results.toArray(new String[0]);
    }

    /**
     * Rebuilds getYears on each call. If the held year is absent, for example 2050 in Gregorian,
     * the result equals the array length, one past the last index.
     */
    public int getYearIndex() {
        int index = 0;
        String[] years = getYears();
        for (String year : years) {
            if (Integer.parseInt(year) == _Date.getYear())
                break;
            index++;
        }
        return index;
    }
}
