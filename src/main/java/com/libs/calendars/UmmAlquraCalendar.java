package com.libs.calendars;

import android.content.Context;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Umm al-Qura calendar through java.time's HijrahChronology, whose default variant is the Umm
 * al-Qura table. Conversions keep the time fields and AM/PM of their input.
 */
public class UmmAlquraCalendar extends CalendarBase {

    public UmmAlquraCalendar(Context context) {
        super(context);
        this.setDate(convertFromGregorianCalendarToThis());
    }

    public UmmAlquraCalendar(Context context, Date date) {
        super(context);
        this.setDate(convertFromGregorianCalendarToThis(date));
    }

    public static UmmAlquraCalendar getInstance(Context context) {
        return new UmmAlquraCalendar(context);
    }

    /**
     * A day past the month's end runs on into the next month, as a lenient java.util.Calendar does.
     */
    private HijrahDate toHijrah(CalendarInfo date) {
        return HijrahDate.of(date.getYear(), date.getMonth(), 1).plus(date.getDay() - 1, ChronoUnit.DAYS);
    }

    @Override
    public CalendarInfo convertFromThisToGregorianCalendar() {
        LocalDate d = LocalDate.from(toHijrah(_Date));
        return new CalendarInfo(d.getYear(), d.getMonthValue(), d.getDayOfMonth(), _Date.getHours(),
                _Date.getMinutes(), _Date.getSeconds(), _Date.getAM_PM(), CalendarTypes.GergoCalendar);
    }

    @Override
    public CalendarInfo convertFromGregorianCalendarToThis() {
        return convertFromGregorianCalendarToThis(new Date());
    }

    public CalendarInfo convertFromGregorianCalendarToThis(Date date) {
        return convertFromGregorianCalendarToThis(convertFromJavaDateToCalendar(date, CalendarTypes.GergoCalendar));
    }

    @Override
    public CalendarInfo convertFromGregorianCalendarToThis(CalendarInfo date) {
        HijrahDate h = HijrahDate.from(LocalDate.of(date.getYear(), date.getMonth(), date.getDay()));
        return new CalendarInfo(h.get(ChronoField.YEAR), h.get(ChronoField.MONTH_OF_YEAR),
                h.get(ChronoField.DAY_OF_MONTH), date.getHours(), date.getMinutes(), date.getSeconds(),
                date.getAM_PM(), CalendarTypes.UmmAlquraCalendar, h.lengthOfMonth());
    }

    @Override
    protected int getMonthLength() {
        return HijrahDate.of(_Date.getYear(), _Date.getMonth(), 1).lengthOfMonth();
    }
}
