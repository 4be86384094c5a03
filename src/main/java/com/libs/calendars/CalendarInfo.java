/*
 * Mutable value object for one date and time in a CalendarTypes calendar. It holds a 1-based
 * month, the day, 12-hour hours with an AM_PM flag of 0 or 1, minutes, seconds, an optional month
 * length and the calendar type. Each constructor fills a subset of these; unset ints stay 0, and
 * the no-argument constructor leaves the type null. The toString overloads hand the object to
 * CalendarFormatting.
 */
package com.libs.calendars;

import android.content.Context;

import com.libs.calendars.common.CalendarFormatting;

public class CalendarInfo {

    protected CalendarTypes _CalendarType;
    /**
     * These are instance fields, not static; they match the 0 and 1 stored in AM_PM, which
     * CalendarBase multiplies by 12 to get a 24-hour hour.
     */
    public final int AM = 0;
    public final int PM = 1;
    private int _Year = 0;
    private int _Day = 0;
    private int _Month = 0;
    /**
     * A value of 0 means not supplied; the conversions in CalendarBase never fill it.
     */
    private int _MonthLength = 0;
    private int _Minutes;
    /**
     * Holds 0 to 11 when filled from Calendar.HOUR; the AM_PM flag carries the half of the day.
     */
    private int _Hours;
    private int _Seconds;
    private int AM_PM;

    public CalendarInfo() {

    }

    /**
     * Same fields as the constructor taking MonthLength last; only the argument order differs.
     */
    public CalendarInfo(int Year, int Month, int Day, int Hours, int Minutes,
            int Seconds, int am_pm, int MonthLength, CalendarTypes calendarType) {

        _Year = Year;
        _Day = Day;
        _Month = Month;
        this._Minutes = Minutes;
        this._Hours = Hours;
        this._Seconds = Seconds;
        this._MonthLength = MonthLength;
        _CalendarType = calendarType;
        this.AM_PM = am_pm;

    }

    public CalendarInfo(int Year, int Month, int Day, int Hours, int Minutes,
            int Seconds, int am_pm,
            CalendarTypes calendarType) {

        _Year = Year;
        _Day = Day;
        _Month = Month;
        this._Minutes = Minutes;
        this._Hours = Hours;
        this._Seconds = Seconds;
        _CalendarType = calendarType;
        this.AM_PM = am_pm;

    }

    public CalendarInfo(int Year, int Month, int Day, int Hours, int Minutes,
            int Seconds, int am_pm,
            CalendarTypes calendarType, int MonthLength) {
        _Year = Year;
        _Day = Day;
        _Month = Month;
        this._MonthLength = MonthLength;
        this._Minutes = Minutes;
        this._Hours = Hours;
        this._Seconds = Seconds;
        _CalendarType = calendarType;
        this.AM_PM = am_pm;

    }

    /**
     * Date only: the time fields stay 0, so convertFromCalendarToJavaDate turns it into hour 0 +
     * 12 × 0 = 0, midnight.
     */
    public CalendarInfo(int Year, int Month, int Day,
            CalendarTypes calendarType) {
        _Year = Year;
        _Day = Day;
        _Month = Month;
        _MonthLength = 0;
        _CalendarType = calendarType;
    }

    public CalendarInfo(int Year, int Month, int Day,
            CalendarTypes calendarType, int MonthLength) {
        _Year = Year;
        _Day = Day;
        _Month = Month;
        _CalendarType = calendarType;
        _MonthLength = MonthLength;
    }

    public int getYear() {
        return _Year;
    }

    public void setYear(int Year) {
        this._Year = Year;
    }

    public int getMonth() {
        return _Month;
    }

    public void setMonth(int Month) {
        this._Month = Month;
    }

    public int getDay() {
        return _Day;
    }

    public void setDay(int Day) {
        this._Day = Day;
    }

    public int getMonthLength() {
        return _MonthLength;
    }

    public void setMonthLength(int MonthLength) {
        this._MonthLength = MonthLength;
    }

    public void setCalendarType(CalendarTypes CalendarType) {
        this._CalendarType = CalendarType;
    }

    public CalendarTypes getCalendarType() {
        return _CalendarType;
    }

    /**
     * Returns a new object that copies only this one's calendar type; the time fields and month
     * length are 0.
     */
    public CalendarInfo getInstance(int Year, int Month, int Day) {

        return new CalendarInfo(Year, Month, Day, this.getCalendarType());

    }

    public int getMinutes() {
        return _Minutes;
    }

    public void setMinutes(int _Minutes) {
        this._Minutes = _Minutes;
    }

    public int getHours() {
        return _Hours;
    }

    public void setHours(int _Hours) {
        this._Hours = _Hours;
    }

    public int getSeconds() {
        return _Seconds;
    }

    public void setSeconds(int _Seconds) {
        this._Seconds = _Seconds;
    }

    public int getAM_PM() {
        return AM_PM;
    }

    public void setAM_PM(int aM_PM) {
        AM_PM = aM_PM;
    }

    /**
     * The pattern string is interpreted by CalendarFormatting.
     */
    public String toString(Context context, String format) {
        return CalendarFormatting.getDate(context, format, this);
    }

    public String toString(Context context, CalendarFormatting.Formats format) {
        return CalendarFormatting.getDate(context, format, this);
    }

    /**
     * Uses the Short format.
     */
    public String toString(Context context) {
        return CalendarFormatting.getDate(context, CalendarFormatting.Formats.Short, this);
    }
}
