/*
 * Offers a dialog that sends the user to the system location settings.
 */
package com.belbevo.sksps.gps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * GPS helpers.
 */
public class GPSTracker {
    /** Asks the user to switch GPS on, offering the location settings. */
    public static void showSettingsAlert(Context context) {
        // Cancel only closes the dialog, and nothing reports back to the caller which button was
        // chosen or whether GPS was then turned on.
        new AlertDialog.Builder(context)
                .setTitle("GPS is off")
                .setMessage("GPS is not enabled. Do you want to go to the settings?")
                .setPositiveButton("Settings", (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
