/*
 * Reads the installed version name in the background and compares it with the APP_VERSION
 * preference, storing the new name whenever the two differ.
 */
package com.belbevo.sksps.utils;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.belbevo.sksps.MainApplication;

/**
 * Checks whether the app's version changed since the last check: the result is "" when it did
 * not, else the new version name (which is then remembered).
 */
public class VersionChecker extends AsyncTask<Void, Void, String> {
    @Override
    protected String doInBackground(Void... voids) {
        String current;
        try {
            MainApplication app = MainApplication.getInstance();
            current = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null rather than an empty string when the package info cannot be read, so
            // callers can tell this apart from no change.
            return null;
        }
        if (current == null) {
            // A missing version name is treated as empty, so the comparison below always has a
            // non-null receiver.
            current = "";
        }
        if (current.equals(PreferenceService.getInstance().getString("APP_VERSION"))) {
            return "";
        }
        PreferenceService.getInstance().putString("APP_VERSION", current);
        return current;
    }
}
