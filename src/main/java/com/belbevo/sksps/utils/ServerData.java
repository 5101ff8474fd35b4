/*
 * Holds the addresses the app uses. A lazily created singleton keeps the chosen school's base URL,
 * which callers set. Static methods read build settings from resources and the chosen school's id
 * from stored preferences.
 */
package com.belbevo.sksps.utils;

import android.content.Context;

import com.belbevo.sksps.MainApplication;
import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.Domain;
import com.google.gson.Gson;

/**
 * Where the app talks to: the central domain search (a setting, R.string.global_server_url) and the
 * chosen school's server, whose base URL comes from the chosen Domain.
 */
public class ServerData {
    private static ServerData instance;
    private String baseUrl;

    public static ServerData getInstance() {
        // Created on first use; until setBaseUrl is called, getBaseUrl returns null.
        if (instance == null) {
            instance = new ServerData();
        }
        return instance;
    }

    /** 1: the user picks the school by its code (this app serves many schools). */
    public static int getAppType() {
        // The static readers reach resources through MainApplication's instance, so they need no
        // Context but do need the application object to exist.
        return MainApplication.getInstance().getResources().getInteger(R.integer.app_type);
    }

    /** The kind of server this build talks to (R.integer.server_type). */
    public static int getServerType() {
        return MainApplication.getInstance().getResources().getInteger(R.integer.server_type);
    }

    /** The server id of the chosen branch (SelectedDomain); 0 before a school is chosen. */
    public static int getSchoolId() {
        String selectedDomain = PreferenceService.getInstance().getString("SelectedDomain");
        // SelectedDomain holds a Domain as JSON; Gson parses it again on every call and its server
        // id is returned, or 0 when nothing is stored.
        return selectedDomain == null ? 0 : new Gson().fromJson(selectedDomain, Domain.class).getServerId();
    }

    public static int getServerId() {
        return getSchoolId();
    }

    public static String getGlobalUrl() {
        return MainApplication.getInstance().getString(R.string.global_server_url);
    }

    /** The school group this build belongs to; empty when it serves no single group. */
    public String getGroupId(Context context) {
        return context.getString(R.string.school_group_id);
    }

    /** The app code the domain search uses when the user does not enter a school code. */
    public String getAppCode(Context context) {
        return context.getString(R.string.app_code);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
