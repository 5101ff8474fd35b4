/*
 * Supplies the seven weekday labels above the calendar grid from the default locale's short
 * weekday names, Sunday first, to match the grid's Sunday-first columns.
 */
package com.belbevo.sksps.utils.calender;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * The week-day row above the calendar grid, Sunday first.
 */
public class CalenderDateHeaderAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * This array is indexed by Calendar day constants: index 0 is unused and index 1 is Sunday,
     * which is why positions are shifted by one.
     */
    private final String[] days = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();

    public CalenderDateHeaderAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public Object getItem(int position) {
        return days[position + 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView day = convertView != null ? (TextView) convertView : new TextView(activity);
        day.setGravity(Gravity.CENTER);
        day.setText(days[position + 1]);
        return day;
    }
}
