package com.libs.calendars.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Wheel rows for date parts (month names, years, days); the item at currentItem, the value the
 * wheel started on, is shown bold and coloured.
 */
public class DateArrayAdapter implements WheelViewAdapter {

    private final Context _Context;
    private final String[] _Items;
    private final int _CurrentItem;

    public DateArrayAdapter(Context context, String[] items, int currentItem) {
        _Context = context;
        _Items = items;
        _CurrentItem = currentItem;
    }

    @Override
    public int getItemsCount() {
        return _Items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(_Context);
        view.setText(_Items[index]);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(index == _CurrentItem ? Color.rgb(0, 0, 240) : Color.BLACK);
        view.setTypeface(Typeface.SANS_SERIF, index == _CurrentItem ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
