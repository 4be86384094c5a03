/*
 * Turns a CalendarInfo into text by substituting its fields into a pattern. getFormat maps the
 * Formats enum to a pattern, and getDate does the substitution, taking AM/PM and weekday names
 * from string-array resources.
 */
package com.libs.calendars.common;

import android.content.Context;

import com.libs.calendars.CalendarBase;
import com.libs.calendars.CalendarInfo;
import com.libs.calendars.DateTimeHelper;

import sa.com.syroza.calendars.R;

public class CalendarFormatting {

    public static String ShortWithoutTime = "yyyy/MM/dd";
    /**
     * Formats.Long maps to this empty pattern, so getDate returns an empty string for it.
     */
    public static String LongWithoutTime = "";

    public enum Formats {
        Short,
        Long
    }

    public static String getFormat(Formats format) {
        String result = "";
        switch (format) {
            case Short:
                result = ShortWithoutTime;
                break;
            case Long:
                result = LongWithoutTime;
                break;
            default:
                result = ShortWithoutTime;
                break;
        }
        return result;
    }

    public static String getDate(Context context, Formats format, CalendarInfo cal) {
        return getDate(context, getFormat(format), cal);
    }
    public static String getDate(Context context, String format, CalendarInfo cal) {
        int resDays = R.array.Days;
        int resMonths;
        int resAM_PM = R.array.AM_PM;
        String dayName = "";
        // Only a UmmAlquraCalendar date gets a weekday name. The date is converted to Gregorian to
        // find its weekday, and getDayOrder's 1-based result, minus one, indexes the Days array.
        switch (cal.getCalendarType()) {
            case GergoCalendar:
                resMonths = R.array.Months;
                break;
            case HijriCalendar:
                resMonths = R.array.HijriMonths;
                break;
            case UmmAlquraCalendar:
                resMonths = R.array.HijriMonths;
                CalendarInfo gergoDate = CalendarBase.getInstance(context, cal).convertFromThisToGregorianCalendar();
                String[] days = context.getResources().getStringArray(resDays);
                dayName = days[DateTimeHelper.getDayOrder(gergoDate.getYear(), gergoDate.getMonth(), gergoDate.getDay()) - 1];
                break;
            default:
                break;
        }
        // Numbers are inserted unpadded, so yyyy/MM/dd on year 1445, month 3, day 5 gives
        // 1445/3/5. D is replaced last, so the inserted day name is not altered by the earlier "a"
        // replacement.
        return format.replace("yyyy", String.valueOf(cal.getYear()))
                .replace("MM", String.valueOf(cal.getMonth()))
                .replace("dd", String.valueOf(cal.getDay()))
                .replace("hh", String.valueOf(cal.getHours()))
                .replace("mm", String.valueOf(cal.getMinutes()))
                .replace("ss", String.valueOf(cal.getSeconds()))
                .replace("a", context.getResources().getStringArray(resAM_PM)[cal.getAM_PM()])
                .replace("D", dayName)
                ;
    }


}
