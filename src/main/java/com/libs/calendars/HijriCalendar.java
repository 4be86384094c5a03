/*
 * Converts between Hijri dates and Gregorian dates (Julian-calendar dates before the 1582 reform)
 * by way of a Julian day number. It also gives Hijri month lengths from a 30-year leap cycle. The
 * inherited _Date holds the current Hijri date. The constructors fill it, and the
 * Gregorian-to-Hijri conversion overwrites it, while the reverse conversion only reads it. All
 * division is integer division passed through intPart.
 */
package com.libs.calendars;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class HijriCalendar extends CalendarBase {

    public HijriCalendar(Context context) {
        super(context);
        // Takes today's Gregorian date from java.util.Calendar and stores its Hijri equivalent.
        this.setDate(convertFromGregorianCalendarToThis());
    }

    @Override
    protected int getMonthLength() {
        return GetDaysNumber(_Date.getMonth(), _Date.getYear());
    }

    public static HijriCalendar getInstance(Context context) {
        return new HijriCalendar(context);
    }

    public HijriCalendar(Context context, Date date) {
        super(context);
        this.setDate(convertFromGregorianCalendarToThis(convertFromJavaDateToCalendar(date, CalendarTypes.HijriCalendar)));
    }

    @Override
    public CalendarInfo convertFromThisToGregorianCalendar() {
        int Day = 0, Month = 0, Year = 0,
                iCor = 0, iDie = 385,
                l, n, i, j, k;
        Day = _Date.getDay();
        Month = _Date.getMonth();
        Year = _Date.getYear();

        //----- Compute Julian day as number
        i = intPart((11 * Year + 3) / 30);
        // Example for 1/1/1 AH: i = (11 + 3) / 30 = 0, so j = 0 + 354 + 30 - 0 + 1 + 1948440 - 385
        // - 0 = 1948440, the Julian day that the reverse conversion maps back to 1/1/1.
        j = i + 354 * Year + 30 * Month - intPart((Month - 1) / 2) + Day + 1948440 - iDie - iCor;
        l = j;

        /* Check whether it is after the reform from Julian to Gregorian */
        if (j > 2299160) {
            // Julian days from 2299161 on use the Gregorian-calendar algorithm, ending with Day,
            // month j and year i.
            n = intPart(4 * (l + 68569) / 146097);
            l = l + 68569 - intPart((146097 * n + 3) / 4);
            i = intPart(4000 * (l + 1) / 1461001);
            l = l - intPart(1461 * i / 4) + 31;

            j = intPart(80 * l / 2447);
            Day = l - intPart(2447 * j / 80);
            l = intPart(j / 11);
            j = j + 2 - 12 * l;
            i = 100 * (n - 49) + i + l;
        } else {
            // Earlier days use the Julian calendar. For j = 1948440 this gives k = 1334, l = 868,
            // n = 2, i = 168, j = 5 then 7, Day = 16, and year 4*1334 + 2 - 4716 = 622, that is 16
            // July 622.
            i = j + 1402;
            k = intPart((i - 1) / 1461);
            l = i - 1461 * k;
            n = intPart((l - 1) / 365) - intPart(l / 1461);
            i = l - 365 * n + 30;
            j = intPart(80 * i / 2447);
            Day = i - intPart(2447 * j / 80);
            i = intPart(j / 11);
            j = j + 2 - 12 * i;
            i = 4 * k + n + i - 4716;
        }
        Year = i;
        // _Date is left unchanged, and the result is tagged GergoCalendar even for Julian-calendar
        // dates.
        return new CalendarInfo(Year, j, Day, CalendarTypes.GergoCalendar);
    }

    @Override
    public CalendarInfo convertFromGregorianCalendarToThis() {
        Calendar cal = Calendar.getInstance();
        int Day = cal.get(Calendar.DAY_OF_MONTH),
                Month = cal.get(Calendar.MONTH) + 1,
                Year = cal.get(Calendar.YEAR);
        return convertFromGregorianCalendarToThis(new CalendarInfo(Year, Month, Day, CalendarTypes.GergoCalendar));
    }

    @Override
    public CalendarInfo convertFromGregorianCalendarToThis(CalendarInfo date) {
        int Day = 0, Month = 0, Year = 0, JD = 0,
                iCor = 0, iDie = 0,
                l, n, i, j, k;
        Day = date.getDay();
        Month = date.getMonth();
        Year = date.getYear();

	  /*---- Compute Julian day ---*/
        if (Year > 1582 || (Year == 1582 && Month > 10) ||
                (Year == 1582 && Month == 10 && Day > 14))
            JD =
                    intPart((1461 * (Year + 4800 + intPart((Month - 14) / 12)))
                            / 4)
                            + intPart((367 * (Month - 2 - 12 * (intPart((Month - 14) / 12))))
                            / 12)
                            - intPart(
                            (3 * (intPart((Year + 4900 + intPart((Month - 14) / 12))
                                    / 100)))
                                    / 4)
                            + Day - 32075;
        else
            JD = 367 * Year
                    - intPart((7 * (Year + 5001 + intPart((Month - 9) / 7))) / 4)
                    + intPart((275 * Month) / 9) + Day + 1729777;
        // JD uses the Gregorian formula from 15 Oct 1582 on and the Julian formula before it. For
        // 16 Jul 622, (7 - 9) / 7 truncates to 0 and JD = 228274 - 9840 + 213 + 16 + 1729777 =
        // 1948440, so l = 10632.
        l = JD - 1948440 + 10632;
        // A 30-year Hijri cycle has 10631 days, and n counts whole cycles: 1 in the example,
        // leaving l = 355.
        n = intPart((l - 1) / 10631);
        l = l - 10631 * n + 354 + iDie +
                iCor;
        j =
                (intPart((10985 - l) / 5316)) * (intPart((50 * l) / 17719)) +
                        (intPart(l / 5670)) * (intPart((43 * l) / 15238));
        l =
                l - (intPart((30 - j) / 15)) * (intPart((17719 * j) / 50)) -
                        (intPart(j / 16)) * (intPart((15238 * j) / 43)) + 29;
        // In the example j = 1 and l becomes 355 - 354 + 29 = 30, so Month = 720 / 709 = 1, Day =
        // 30 - 29 = 1 and Year = 30 + 1 - 30 = 1.
        Month = intPart((24 * l) / 709);
        Day = l - intPart((709 * Month) / 24);
        Year = 30 * n + j - 30;
        // Unlike the reverse conversion, this overwrites _Date, so each call changes the
        // instance's current date.
        _Date = new CalendarInfo(Year, Month, Day, CalendarTypes.HijriCalendar);
        return _Date;
    }

    public int GetDaysNumber(int month, int year) {
        // && binds tighter than ||, so odd months have 30 days and even months 29, except month 12
        // of a leap year. For example, year 1445 has 1445 % 30 = 5, so its month 12 gets 30.
        return (month == 12 && isALeapYear(year) ||
                month % 2 != 0) ? 30 : 29;
    }

    // Returns true if a Hijri year
    // is a leap year
    private boolean isALeapYear(int year) {
        // Eleven of every 30 years are leap years; a negative year gives a negative remainder and
        // is never leap.
        int cYearMod = year % 30;
        switch (cYearMod) {
            case 2:
            case 5:
            case 7:
            case 10:
            case 13:
            case 16:
            case 18:
            case 21:
            case 24:
            case 26:
            case 29:
                return true;
            default:
                return false;
        }
    }

    int intPart(int value) {
        // The argument is already an int, truncated toward zero by the caller's integer division,
        // so the nudge and ceil or floor return that same value.
        if (value < -0.0000001)
            value = (int) Math.ceil(value - 0.0000001);
        else
            value = (int) Math.floor(value + 0.0000001);
        return value;
    }

}
