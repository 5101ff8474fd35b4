/*
 * Forwards debug and error messages to Android's Log with the caller's tag; log behaves exactly
 * like debug.
 */
package com.belbevo.sksps.utils;

import android.util.Log;

/**
 * Debug logging in one place.
 */
public class LogUtils {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
