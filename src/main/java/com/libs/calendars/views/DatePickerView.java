/*
 * Shows a date as three wheels for month, year and day, all fed from the one CalendarBase held in
 * cal. setDate and setCalendarType replace cal and rebuild all three wheel adapters and positions.
 * The shared scroll listener writes each finished wheel selection back into cal's date. After a
 * month or year change it also rebuilds the day list and pulls the day back to the last day if the
 * new month is shorter.
 */
package com.libs.calendars.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.libs.calendars.CalendarBase;
import com.libs.calendars.CalendarInfo;
import com.libs.calendars.CalendarTypes;
import com.libs.calendars.common.DateArrayAdapter;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import sa.com.syroza.calendars.R;

public class DatePickerView extends LinearLayout {
    private WheelView wvMonth = null;
    private WheelView wvYear = null;
    private WheelView wvDay = null;
    CalendarBase cal = null;
    Context _Context;
    public DatePickerView(Context context, AttributeSet attrs) {
        // A null date makes setDate start from a Gregorian calendar instance.
        this(context, attrs, null);
        _Context = context;
    }

    public DatePickerView(Context context, AttributeSet attrs, CalendarInfo date) {
        super(context, attrs);
        // _Context must be set before setDate below, which builds adapters with it.
        // scrollinglistener is already non-null here because field initializers run right after
        // super().
        _Context = context;
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_date_picker, this);
        wvMonth = (WheelView)findViewById(R.id.wvMonth);
        wvYear = (WheelView)findViewById(R.id.wvYear);
        wvDay = (WheelView)findViewById(R.id.wvDay);

        wvMonth.addScrollingListener(scrollinglistener);
        wvYear.addScrollingListener(scrollinglistener);
        wvDay.addScrollingListener(scrollinglistener);

        setDate(date);
    }

    public void setCalendarType(CalendarTypes calendarType ){
        // cal becomes a new instance of the given type, and the wheels then show that instance's
        // own date.
        cal = CalendarBase.getInstance(_Context, calendarType);

        // Wheel items are zero-based while months and days start at 1, hence the -1.
        wvMonth.setViewAdapter(new DateArrayAdapter(_Context, cal.getMonthsName(true, false), cal.getDate().getMonth()-1));
        wvYear.setViewAdapter(new DateArrayAdapter(_Context, cal.getYears(), cal.getYearIndex()));
        wvDay.setViewAdapter(new DateArrayAdapter(_Context, cal.getDays(), cal.getDate().getDay()-1));

        wvMonth.setCurrentItem(cal.getDate().getMonth()-1);
        wvYear.setCurrentItem(cal.getYearIndex());
        wvDay.setCurrentItem(cal.getDate().getDay()-1);
        selectedDay = cal.getDate().getDay()-1;
    }

    public void setDate(CalendarInfo date){

        if (date == null) {
            cal = CalendarBase.getInstance(_Context, CalendarTypes.GergoCalendar);
        } else {
            cal = CalendarBase.getInstance(_Context, date);
        }

        wvMonth.setViewAdapter(new DateArrayAdapter(_Context, cal.getMonthsName(true, false), cal.getDate().getMonth()-1));
        wvYear.setViewAdapter(new DateArrayAdapter(_Context, cal.getYears(), cal.getYearIndex()));
        wvDay.setViewAdapter(new DateArrayAdapter(_Context, cal.getDays(), cal.getDate().getDay()-1));

        wvMonth.setCurrentItem(cal.getDate().getMonth() - 1);
        wvYear.setCurrentItem(cal.getYearIndex());
        wvDay.setCurrentItem(cal.getDate().getDay() - 1);
        selectedDay = cal.getDate().getDay()-1; // used for days adapter to scroll on that day
    }

    /**
     * Zero-based day index handed to each rebuilt days adapter; only setDate and setCalendarType
     * assign it.
     */
    int selectedDay;
    public CalendarInfo getDate(){
        return cal.getDate();
    }

    private OnWheelScrollListener scrollinglistener = new OnWheelScrollListener(){
        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            CalendarBase cal;

            int wheelId = wheel.getId();
            // Stores month item + 1, then rebuilds the days for that month. For example, with day
            // 30 held and a new month of 29 days, 28 < 29, so the day wheel moves to item 28 and
            // the date's day becomes 29.
            if (wheelId == R.id.wvMonth){
                cal = DatePickerView.this.cal;
                cal.getDate().setMonth(wvMonth.getCurrentItem() + 1);
                String[] daysList = cal.getDays();
                int currentSelect = cal.getDate().getDay() - 1; // to make it fit my index
                wvDay.setViewAdapter(new DateArrayAdapter(_Context, daysList, selectedDay));
                if (daysList.length - 1 < currentSelect // if last day of the month is less than selected day then select the last day
                ) {
                    wvDay.setCurrentItem(daysList.length - 1);
                    cal.getDate().setDay(daysList.length);
                }} else if (wheelId == R.id.wvYear) {
                String[] yearsList = DatePickerView.this.cal.getYears();
                cal = DatePickerView.this.cal;
                // The years adapter holds year strings, so the chosen item is parsed back to a
                // number. The same clamp follows, so day 30 of Hijri month 12 drops to 29 when
                // moving to a non-leap year.
                cal.getDate().setYear(Integer.parseInt(yearsList[wvYear.getCurrentItem()]));

                String[] daysList = cal.getDays();
                int currentSelect = cal.getDate().getDay() - 1; // to make it fit my index
                wvDay.setViewAdapter(new DateArrayAdapter(_Context, cal.getDays(), selectedDay));
                if (daysList.length - 1 < currentSelect // if last day of the month is less than selected day then select the last day
                ) {
                    wvDay.setCurrentItem(daysList.length - 1);
                    cal.getDate().setDay(daysList.length);
                }} else if (wheelId == R.id.wvDay) {
                cal = DatePickerView.this.cal;
                // Only the date's day changes, set to item + 1.
                cal.getDate().setDay(wvDay.getCurrentItem() + 1);
            }}};
}
