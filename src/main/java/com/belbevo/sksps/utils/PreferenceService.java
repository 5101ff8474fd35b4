/*
 * Wraps the app-wide SharedPreferences file "AppPreference" in a lazily created singleton with
 * typed getters and setters that save through apply. Separate static helpers keep string lists in
 * another preferences file, storing a count plus one entry per index.
 */
package com.belbevo.sksps.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.belbevo.sksps.MainApplication;

import java.util.ArrayList;

public class PreferenceService {
    public static final String appDirectory = Environment.getExternalStorageDirectory() + "/BelbeVo";
    public static boolean loaded = false;
    private static PreferenceService instance;
    private final SharedPreferences preferences;

    private PreferenceService() {
        preferences = MainApplication.getInstance().getSharedPreferences("AppPreference", Context.MODE_PRIVATE);
    }

    public static PreferenceService getInstance() {
        // Created on first use from the application instance, so MainApplication must already
        // exist.
        if (instance == null) {
            instance = new PreferenceService();
        }
        return instance;
    }

    public static ArrayList<String> getStringList(String key, Context c) {

        SharedPreferences prefs = c.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        // Reads `key_size` and then `key_0` through `key_(size-1)`. A key that was never written
        // gives an empty list.
        int size = prefs.getInt(key + "_size", 0);
        ArrayList<String> array = new ArrayList<String>(size);
        for (int i = 0; i < size; i++)
            array.add(prefs.getString(key + "_" + i, null));
        return array;
    }

    public static void putStringList(String key, ArrayList<String> values, Context c) {
        SharedPreferences prefs = c.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // For key "ids" and ["a","b"] this writes ids_size=2, ids_0="a" and ids_1="b". A shorter
        // later list leaves the old higher entries, which getStringList ignores because it stops
        // at the stored size.
        editor.putInt(key + "_size", values.size());

        for (int i = 0; i < values.size(); i++)
            editor.putString(key + "_" + i, values.get(i));

        editor.apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /** Ids kept as text (StudentId, EmployeeId, ...) are read as their number; other text as 0. */
    public int getInt(String key) {
        Object value = preferences.getAll().get(key);
        if (value instanceof String) {
            // For example "42" gives 42 and "A42" gives 0; a missing key falls through to getInt
            // and gives 0.
            return ((String) value).matches("\\d+") ? Integer.parseInt((String) value) : 0;
        }
        return preferences.getInt(key, 0);
    }
}
