/*
 * Dialog listener whose confirm button dismisses the dialog and finishes the assigned activity,
 * and whose cancel button only dismisses it; activity must be set before a confirm click.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.content.DialogInterface;

import com.belbevo.sksps.utils.Listeners;

class FinishOnConfirmListener implements Listeners.DialogListener {
    GroupQuizReviewActivity activity;

    @Override
    public void onPositiveClick(DialogInterface dialog) {
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void onNegativeClick(DialogInterface dialog) {
        dialog.dismiss();
    }
}
