/*
 * Robolectric tests for the calendar library. They cover conversions among the Gregorian, Hijri
 * and Umm Al-Qura calendars, Hijri month lengths across a thirty-year cycle, the month, year and
 * day lists a calendar offers, and date formatting. Dates are built through cal, which wraps
 * CalendarBase.getInstance around a CalendarInfo of the given type. Results are compared as
 * "year/month/day" strings from ymd, so one assertion checks all three parts.
 */
package com.libs.calendars;

import android.content.Context;

import com.libs.calendars.common.CalendarFormatting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import static com.libs.calendars.CalendarTypes.GergoCalendar;
import static com.libs.calendars.CalendarTypes.HijriCalendar;
import static com.libs.calendars.CalendarTypes.UmmAlquraCalendar;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarsTest {

	private final Context c = RuntimeEnvironment.getApplication();

	static String ymd(CalendarInfo d) {
		return d.getYear() + "/" + d.getMonth() + "/" + d.getDay();
	}

	private CalendarBase cal(int y, int m, int d, CalendarTypes t) {
		return CalendarBase.getInstance(c, new CalendarInfo(y, m, d, t));
	}

	@Test
	public void convertsBetweenGregorianHijriAndUmmAlqura() {
		// Each calendar type must produce an instance whose current date carries that same type.
		for (CalendarTypes t : CalendarTypes.values())
			assertEquals(t, CalendarBase.getInstance(c, t).getDate().getCalendarType());
		CalendarBase umm = CalendarBase.getInstance(c, UmmAlquraCalendar);
		assertEquals("1445/9/1", ymd(umm.convertFromInputToThis(cal(2024, 3, 11, GergoCalendar))));
		assertEquals("2024/7/7", ymd(cal(1446, 1, 1, UmmAlquraCalendar).convertFromThisToInput(GregorianCalendar.getInstance(c))));
		// Converting a Hijri date into the Umm Al-Qura calendar must give a CalendarInfo typed as
		// Umm Al-Qura; here both calendars give the same day, 1445/9/1.
		CalendarInfo h = cal(1445, 9, 1, HijriCalendar).convertFromThisToInput(umm);
		assertEquals(UmmAlquraCalendar + " 1445/9/1", h.getCalendarType() + " " + ymd(h));
		assertEquals("1445/9/1", ymd(CalendarBase.getInstance(c, HijriCalendar).convertFromInputToThis(cal(1445, 9, 1, UmmAlquraCalendar))));

		Calendar j = Calendar.getInstance();
		// Calendar.set leaves the current time's milliseconds in place, so the round trips below
		// compare whole seconds by dividing by 1000.
		j.set(2024, Calendar.MARCH, 11, 15, 5, 9);
		Date d = j.getTime();
		CalendarBase u = CalendarBase.getInstance(c, UmmAlquraCalendar, d);
		CalendarInfo ui = u.getDate();
		// 15:05:09 must come back as hour 3 with the PM marker, so the 12-hour split is checked
		// along with the date.
		assertEquals("1445/9/1 3:5:9 PM", ymd(ui) + " " + ui.getHours() + ":" + ui.getMinutes() + ":" + ui.getSeconds() + (ui.getAM_PM() == ui.PM ? " PM" : " AM"));
		assertEquals("1445/9/1", ymd(CalendarBase.getInstance(c, HijriCalendar, d).getDate()));
		// back to the same instant, afternoon included
		assertEquals(d.getTime() / 1000, u.convertFromCalendarToJavaDate(u.convertFromThisToGregorianCalendar()).getTime() / 1000);
		assertEquals(d.getTime() / 1000, CalendarBase.getInstance(c, GergoCalendar, d).getJavaDate().getTime() / 1000);
	}

	@Test
	public void hijriMonthLengthsMatchItsConversionAcrossTheThirtyYearCycle() {
		HijriCalendar h = new HijriCalendar(c);
		for (int y = 1420; y < 1450; y++) {
			// The number of days offered for month 12 is taken as that month's length.
			int len = cal(y, 12, 1, HijriCalendar).getDays().length;
			// leap years of the cycle: 30 days in Dhu al-Hijjah
			assertEquals(";2;5;7;10;13;16;18;21;24;26;29;".contains(";" + y % 30 + ";") ? 30 : 29, len);
			// The last day must convert to Gregorian and back unchanged. The day after it, such as
			// 1426/12/31 after a 30-day month, must come back as the next year's 1/1, which proves
			// the month length and the conversion agree.
			CalendarInfo g = cal(y, 12, len, HijriCalendar).convertFromThisToGregorianCalendar();
			assertEquals(y + "/12/" + len, ymd(h.convertFromGregorianCalendarToThis(g)));
			g = cal(y, 12, len + 1, HijriCalendar).convertFromThisToGregorianCalendar();
			assertEquals((y + 1) + "/1/1", ymd(h.convertFromGregorianCalendarToThis(g)));
		}
		// 1426 % 30 is 16, which is in the leap list, so 1426/12/30 exists and maps to 2006/1/30.
		assertEquals("2006/1/30", ymd(cal(1426, 12, 30, HijriCalendar).convertFromThisToGregorianCalendar()));
	}

	@Test
	public void monthNamesYearsAndDaysFollowTheCalendar() {
		CalendarBase g = cal(2024, 2, 10, GergoCalendar);
		// Month name arrays are zero-based: index 2 is the third month, even though this date
		// falls in February.
		assertEquals("Mar", g.getMonthsName(false, true)[2]);
		String[] ys = g.getYears();
		assertEquals("1900 2049 2024", ys[0] + " " + ys[ys.length - 1] + " " + ys[g.getYearIndex()]);
		// February 2024 is a leap month, so 29 days are offered.
		assertEquals(29, g.getDays().length);
		CalendarBase u = cal(1445, 9, 1, UmmAlquraCalendar);
		assertEquals("9 : Ramadan", u.getMonthsName(true, false)[8]);
		assertEquals("1445", u.getYears()[u.getYearIndex()]);
		// Umm Al-Qura lengths are checked for two adjacent months: Ramadan 1445 has 30 days and
		// the month before it has 29.
		assertEquals("30 29", u.getDays().length + " " + cal(1445, 8, 1, UmmAlquraCalendar).getDays().length);
		CalendarBase h = cal(1445, 9, 1, HijriCalendar);
		assertEquals("Ram 1445", h.getMonthsName(false, true)[8] + " " + h.getYears()[h.getYearIndex()]);
	}

	@Test
	public void formattingReplacesEachTokenAndNamesTheUmmAlquraWeekday() {
		CalendarInfo u = new CalendarInfo(1445, 9, 1, 3, 5, 9, 1, UmmAlquraCalendar);
		// With the seventh argument set to 1, the "a" token prints PM; with 0 in the Hijri date
		// below, it prints AM.
		assertEquals("Monday 1/9/1445 3:5:9 PM", CalendarFormatting.getDate(c, "D dd/MM/yyyy hh:mm:ss a", u));
		assertEquals("1445/9/1", u.toString(c));
		CalendarInfo h = new CalendarInfo(1445, 9, 1, 3, 5, 0, 0, HijriCalendar);
		// The D token gives empty text for this Hijri date, which leaves the leading space.
		assertEquals(" 1445-9-1 3:5 AM", CalendarFormatting.getDate(c, "D yyyy-MM-dd hh:mm a", h));
	}
}
