/*
 * Builds the cells of one month for a seven-column grid: a blank cell for each weekday before the
 * 1st, then one cell per day. A tapped day is written into dateView and may be passed on for
 * highlighting. It is then reported through selectDate, and the last dialog argument is dismissed.
 * markEnabled only makes today bold.
 */
package com.belbevo.sksps.utils.calender;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * The days of one month in a seven-column grid, with blank cells before the first day. A tap
 * writes the day (dd/MM/yyyy) into the caller's text view, highlights the cell when a highlight
 * mode is set, reports the date and closes the dialog. With marking on, today is shown in bold.
 */
public class CalendarGridCellAdapterNew extends BaseAdapter {
    private final Activity activity;
    private final int month;
    private final int year;
    private final TextView dateView;
    private final MyCalendarNew.ChangeTextViewInterface callback;
    private final Dialog dialog;
    private final int leadingBlanks;
    private final int daysInMonth;
    private boolean markEnabled;
    private int highlightMode;

    /** month is 1 to 12. */
    public CalendarGridCellAdapterNew(Activity activity, int month, int year, Dialog dialog, TextView dateView,
                                      MyCalendarNew.ChangeTextViewInterface callback, Dialog closeDialog) {
        this.activity = activity;
        this.month = month;
        this.year = year;
        this.dateView = dateView;
        this.callback = callback;
        this.dialog = closeDialog;
        Calendar first = Calendar.getInstance();
        first.set(year, month - 1, 1);
        // Sunday is column 0: a month starting on a Wednesday (DAY_OF_WEEK 4) gets 4 - 1 = 3 blank
        // cells.
        leadingBlanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        daysInMonth = first.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void setMarkEnabled(boolean markEnabled) {
        this.markEnabled = markEnabled;
        // Redraws at once, so the bold on today appears or disappears immediately.
        notifyDataSetChanged();
    }

    public void setHighlightMode(int highlightMode) {
        this.highlightMode = highlightMode;
    }

    @Override
    public int getCount() {
        // For example, 3 blanks plus 31 days gives 34 cells, so the fifth and last row holds six.
        return leadingBlanks + daysInMonth;
    }

    @Override
    public Object getItem(int position) {
        // Blank cells hold null; with 3 blanks, position 3 is day 1.
        return position < leadingBlanks ? null : position - leadingBlanks + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView != null ? (TextView) convertView : new TextView(activity);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        if (position < leadingBlanks) {
            cell.setText("");
            // Clears any listener left over from when this recycled cell showed a day, so tapping
            // a blank picks nothing.
            cell.setOnClickListener(null);
            return cell;
        }
        int day = position - leadingBlanks + 1;
        cell.setText(String.valueOf(day));
        Calendar today = Calendar.getInstance();
        boolean isToday = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month - 1
                && today.get(Calendar.DAY_OF_MONTH) == day;
        // The plain typeface is set explicitly, so a recycled cell that once showed today does not
        // stay bold.
        cell.setTypeface(markEnabled && isToday ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        cell.setOnClickListener(v -> {
            // dateView gets zero-padded day and month, for example day 5 of month 3 becomes 05/03/
            // followed by the four-digit year.
            String date = String.format(Locale.getDefault(), "%02d/%02d/%d", day, month, year);
            dateView.setText(date);
            if (highlightMode != 0) {
                // The grid position passed here counts the blank cells too; with mode 0 nothing is
                // highlighted.
                callback.highlightPosition(position);
            }
            // The dash form pads only the day, for example 05-3- followed by the year, and the
            // year is also passed on its own.
            callback.selectDate(String.format(Locale.getDefault(), "%02d-%d-%d", day, month, year), year);
            dialog.dismiss();
        });
        return cell;
    }
}
