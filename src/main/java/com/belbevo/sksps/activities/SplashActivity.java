/*
 * Shows the splash layout for 1.5 seconds, then picks the next screen from stored preferences and
 * finishes itself so Back does not return to the splash. Routing first restores the server base
 * URL from the stored domain. It then branches on the login flag and, for a logged-in user, on the
 * user type.
 */
package com.belbevo.sksps.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.belbevo.sksps.R;
import com.belbevo.sksps.databinding.SplashNewActivityLayoutBinding;
import com.belbevo.sksps.domains.tables.Domain;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.ServerData;
import com.google.gson.Gson;

/**
 * The launcher: shows the splash, then opens the logged-in user's home, else the chosen school's
 * login screen, else the school code screen.
 */
public class SplashActivity extends AppCompatActivity {
    static final long SPLASH_TIME = 1500L;
    SplashNewActivityLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.splash_new_activity_layout);
        // The no-argument Handler binds to the creating thread's looper, which here is the main
        // thread, so route runs there after SPLASH_TIME milliseconds.
        new Handler().postDelayed(this::route, SPLASH_TIME);
    }

    private void route() {
        PreferenceService preferences = PreferenceService.getInstance();
        String selectedDomain = preferences.getString("SelectedDomain");
        // The base URL is set whenever a domain was stored, whether or not the user is logged in,
        // and always before the next screen starts.
        if (selectedDomain != null) {
            ServerData.getInstance().setBaseUrl(new Gson().fromJson(selectedDomain, Domain.class).getBaseUrl());
        }
        Class<?> next;
        if (preferences.getBoolean("IsLoggedIn")) {
            String userType = preferences.getString("UserType");
            // User types are compared ignoring case: "Teacher" or "ADMIN" open OldMainActivity,
            // while any other value, null included, opens MainActivity.
            if ("transport_incharge".equalsIgnoreCase(userType)) {
                next = MainTransportActivity.class;
            } else if ("teacher".equalsIgnoreCase(userType) || "alumni".equalsIgnoreCase(userType)
                    || "admin".equalsIgnoreCase(userType)) {
                next = OldMainActivity.class;
            } else {
                next = MainActivity.class;
            }
        } else {
            // When not logged in, a stored domain skips the school code step and goes straight to
            // the login screen.
            next = selectedDomain != null ? LoginActivity.class : SchoolCodeActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
