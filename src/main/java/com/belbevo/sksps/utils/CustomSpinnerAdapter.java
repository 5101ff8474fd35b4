/*
 * Adapts plain strings to a spinner, using the platform's simple layouts for both the closed and
 * the opened state.
 */
package com.belbevo.sksps.utils;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * A spinner's entries: plain texts in the app's spinner rows.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    public CustomSpinnerAdapter(Activity activity, String[] items) {
        // Arrays.asList gives a fixed-size list backed by the array, so adding to or removing from
        // this adapter throws UnsupportedOperationException.
        this(activity, Arrays.asList(items));
    }

    public CustomSpinnerAdapter(Activity activity, List<String> items) {
        super(activity, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
