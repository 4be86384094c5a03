/*
 * Robolectric tests for the calendar views, driven through their real widgets. drag sends a down,
 * a move and an up MotionEvent to a WheelView, using its first child's height as the row height.
 * shown reads each wheel's displayed text next to the picker's date, so a test catches any
 * mismatch between the two. The tests check that DatePickerView rebuilds the day wheel when the
 * month or year changes, and that DateViewerView takes its calendar and month style from layout
 * attributes.
 */
package com.libs.calendars.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.libs.calendars.CalendarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kankan.wheel.widget.WheelView;
import sa.com.syroza.calendars.R;

import static com.libs.calendars.CalendarTypes.GergoCalendar;
import static com.libs.calendars.CalendarTypes.UmmAlquraCalendar;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewsTest {

	private final Context c = RuntimeEnvironment.getApplication();

	/** Drags a wheel up by the given number of rows (down when negative) and lets go. */
	private static void drag(WheelView w, int rows) {
		int h = w.getChildAt(0).getLayoutParams().height;
		long t = SystemClock.uptimeMillis();
		int[][] steps = { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, rows }, { MotionEvent.ACTION_UP, rows } };
		for (int[] s : steps) {
			// The touch starts three rows down and moves up rows*h; with h of 50 and rows of 2 it
			// goes from y 150 to 50. All three events share one timestamp.
			MotionEvent e = MotionEvent.obtain(t, t, s[0], 10, 3 * h - s[1] * h, 0);
			w.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** The picker's three wheels as shown on their markers, and its date. */
	private static String shown(DatePickerView p) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.wvDay, R.id.wvMonth, R.id.wvYear })
			sb.append(((TextView) ((WheelView) p.findViewById(id)).getChildAt(2)).getText()).append(" | ");
		CalendarInfo d = p.getDate();
		return sb + (d.getYear() + "/" + d.getMonth() + "/" + d.getDay());
	}

	@Test
	public void scrollingMonthOrYearRebuildsTheDaysAndKeepsAValidDay() {
		DatePickerView p = new DatePickerView(c, null, new CalendarInfo(2024, 1, 31, GergoCalendar));
		WheelView day = p.findViewById(R.id.wvDay), month = p.findViewById(R.id.wvMonth), year = p.findViewById(R.id.wvYear);
		assertEquals("31 | 1 : January | 2024 | 2024/1/31", shown(p));
		drag(month, 1);
		// 2024 has no February 31, so the day drops to 29, the last day of the leap February.
		assertEquals("29 | 2 : February | 2024 | 2024/2/29", shown(p));
		drag(year, -1);
		assertEquals("28 | 2 : February | 2023 | 2023/2/28", shown(p));
		drag(month, 1);
		// Moving on to March keeps the day at 28; the earlier 31 is not restored.
		assertEquals("28 | 3 : March | 2023 | 2023/3/28", shown(p));
		drag(day, 5);
		// Five rows up from 28 would pass the end, so the wheel stops at 31, the last day.
		assertEquals("31 | 3 : March | 2023 | 2023/3/31", shown(p));

		p = new DatePickerView(c, null, new CalendarInfo(1445, 9, 30, UmmAlquraCalendar));
		drag((WheelView) p.findViewById(R.id.wvMonth), 1);
		// Umm Al-Qura 1445/9/30 becomes day 29 of Shawwal, so the same clamping applies in that
		// calendar.
		assertEquals("29 | 10 : Shawwal | 1445 | 1445/10/29", shown(p));
	}

	@Test
	public void dateViewerReadsItsLayoutAttributes() {
		AttributeSet a = Robolectric.buildAttributeSet().addAttribute(R.attr.CalendarType, "UmmAlquraCalendar")
				.addAttribute(R.attr.ShowMonthAsShort, "false").addAttribute(R.attr.ShowMonthNameWithNumber, "false")
				.addAttribute(R.attr.MonthNameFormat, "<%s>").build();
		DateViewerView v = new DateViewerView(c, a);
		// The Gregorian date is shown in the viewer's Umm Al-Qura calendar, with the full month
		// name placed into the "<%s>" format.
		v.SetDate(new CalendarInfo(2024, 3, 11, GergoCalendar));
		assertEquals("1 <Ramadan> 1445", text(v));
		// without attributes: Gregorian, short month names with their numbers
		v = new DateViewerView(c, Robolectric.buildAttributeSet().build());
		v.SetDate(new CalendarInfo(1445, 9, 1, UmmAlquraCalendar));
		assertEquals("11 (3 : Mar) 2024", text(v));
	}

	private static String text(DateViewerView v) {
		return ((TextView) v.findViewById(R.id.tvDay)).getText() + " " + ((TextView) v.findViewById(R.id.tvMonth)).getText()
				+ " " + ((TextView) v.findViewById(R.id.tvYear)).getText();
	}
}
