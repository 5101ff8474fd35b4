/*
 * Finishes the activity given at construction, whichever dialog button it is attached to; the
 * dialog and the button index are ignored.
 */
package com.lorrovia.mpsdklibrary;

import android.app.Activity;
import android.content.DialogInterface;

/** A dialog button that closes the payment screen. */
public class FinishOnClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
