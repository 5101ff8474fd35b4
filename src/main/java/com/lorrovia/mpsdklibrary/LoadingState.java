/*
 * Process-wide static state shared by the payment screens: one dialog and one flag at a time.
 */
package com.lorrovia.mpsdklibrary;

import android.app.Dialog;

/** The gateway page's loading dialog, and whether Back may leave the payment without asking. */
public class LoadingState {
    public static Dialog dialog;
    public static boolean dismissable;
}
