/*
 * A titled screen from ScreenActivity that also hosts a row-callback interface for lists.
 */
package com.belbevo.sksps.activities;

import android.view.View;

/** A screen the dashboard opens: it shows the title its caller passes. */
public class AttenderActivity extends ScreenActivity {

    /** What a tap or a long press on a list row reports: the row and its position. */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
