/*
 * Displays one date as separate day, month-name and year TextViews, always in the calendar type
 * set by the CalendarType XML attribute or SetDateType. SetDate converts an incoming date to that
 * type through convertFromInputToThis, then fillDate redraws the text. The month-name flags and
 * format take effect only on the next redraw.
 */
package com.libs.calendars.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.calendars.CalendarBase;
import com.libs.calendars.CalendarInfo;
import com.libs.calendars.CalendarTypes;

import sa.com.syroza.calendars.R;

public class DateViewerView extends LinearLayout {
    private CalendarTypes _Type;
    private CalendarBase _date;
    // the view flags
    private Boolean _ShowMonthNameWithNumber = true;
    private Boolean _ShowMonthAsShort = false;
    private String _MonthNameFormat = "(%s)";

    // the data
    TextView tvDay;
    TextView tvMonth;
    TextView tvYear;
    Context context;
    public DateViewerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater li = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_date_viewer, this);

        // In ascending id order, as obtainStyledAttributes needs.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {R.attr.CalendarType,
                R.attr.ShowMonthNameWithNumber, R.attr.ShowMonthAsShort, R.attr.MonthNameFormat});
        _MonthNameFormat = a.hasValue(3) ? a.getString(3) : _MonthNameFormat;
        // An absent attribute reads as true, so without XML the short-month flag is true despite
        // the field's false initializer.
        _ShowMonthAsShort = a.getBoolean(2, true);
        _ShowMonthNameWithNumber = a.getBoolean(1, true);
        // CalendarType is read as an enum ordinal: 0 when absent picks the first CalendarTypes
        // constant, and an ordinal past the end throws ArrayIndexOutOfBoundsException.
        _Type = CalendarTypes.values()[a.getInt(0, 0)];
        a.recycle();
        tvDay = (TextView) findViewById(R.id.tvDay);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvYear = (TextView) findViewById(R.id.tvYear);
        _date = CalendarBase.getInstance(context, _Type);
    }
    public void SetDate(CalendarInfo date){
        // convert the input to the main type of the view
        _date.setDate(_date.convertFromInputToThis(CalendarBase.getInstance(context, date)));
        fillDate();
    }

    public void SetDate(CalendarBase date){
        // convert the input to the main type of the view
        _date.setDate(_date.convertFromInputToThis(date));
        fillDate();
    }

    private void fillDate(){
        String monthName;
        String[] months = _date.getMonthsName(_ShowMonthNameWithNumber, _ShowMonthAsShort);
        // Months start at 1 and the names array at 0. An empty name skips formatting so no bare
        // "()" appears; otherwise "(%s)" with the name Safar gives "(Safar)".
        monthName =  months[_date.getDate().getMonth() - 1];

        if (!monthName.isEmpty())
            monthName = String.format(_MonthNameFormat, monthName);

        tvDay.setText(Integer.toString(_date.getDate().getDay()));
        tvMonth.setText(monthName);
        tvYear.setText(Integer.toString(_date.getDate().getYear()));
    }

    public CalendarInfo GetDate() {
        return _date.getDate();
    }

    //region Getters and setters
    public boolean GetShowMonthNameWithNumber(){
        return _ShowMonthNameWithNumber;
    }
    /**
     * These setters change no text; SetDate or SetDateType must run to redraw.
     */
    public void SetShowMonthNameWithNumber(boolean ShowMonthNameWithNumber){
        _ShowMonthNameWithNumber = ShowMonthNameWithNumber;
    }
    public boolean GetShowMonthAsShort(){
        return _ShowMonthAsShort;
    }
    public void SetShowMonthAsShort(boolean ShowMonthAsShort){
        _ShowMonthAsShort = ShowMonthAsShort;
    }
    public String GetMonthNameFormat(){
        return _MonthNameFormat;
    }
    public void SetMonthNameFormat(String MonthNameFormat){
        _MonthNameFormat = MonthNameFormat;
    }
    /**
     * The new instance gets only the context and type, so the date set earlier is not passed to
     * it, and fillDate shows the new instance's own date.
     */
    public void SetDateType(CalendarTypes Type) {
        _Type = Type;
        _date = CalendarBase.getInstance(context, _Type);
        // Reload the calendar in new input
        fillDate();
    }
    public CalendarTypes GetType() {
        return _Type;
    }
    //endregion
}
