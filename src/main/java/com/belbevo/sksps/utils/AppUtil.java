package com.belbevo.sksps.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Shared helpers: typefaces, device and network facts, and the app's alert and confirm dialogs.
 */
public class AppUtil {
    public static Typeface getBoldTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getRegularTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getMediumTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** A message with one OK button; cancelable says whether a tap outside closes it. */
    public static void showAlertDialog(Activity activity, Listeners.DialogListener listener, String message,
                                       boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onPositiveClick(dialog))
                .show();
    }

    /** A question with a positive and a negative button, labelled by the caller. */
    public static void showConfirmDialog(Activity activity, Listeners.DialogListener listener, String message,
                                         boolean cancelable, String positive, String negative) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, (dialog, which) -> listener.onPositiveClick(dialog))
                .setNegativeButton(negative, (dialog, which) -> listener.onNegativeClick(dialog))
                .show();
    }
}
