/*
 * Shows the home screen for a student or parent, with a dashboard fragment in the container and,
 * after a login, the school's banner once. The dashboard is built only on a fresh start.
 * onDashboardLoaded is public so the fragment side can report when it is ready. The banner address
 * comes from the stored preferences.
 */
package com.belbevo.sksps.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.fragments.DashboardFragment;
import com.belbevo.sksps.utils.PreferenceService;
import com.bumptech.glide.Glide;

/**
 * Home of a student or parent: the dashboard.
 */
public class MainActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.home_student);
        setSupportActionBar(toolbar);
        // When the activity is recreated, the fragment manager restores the fragment already in
        // the container. Replacing it here would build a second dashboard and load its data again.
        if (savedInstanceState == null) {
            refreshDashboard();
        }
    }

    /** A new dashboard fragment reads the user's data again. */
    @Override
    protected void refreshDashboard() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, DashboardFragment.newInstance()).commit();
    }

    /** After a login (SHOW_BANNER) the school's banner is shown once the dashboard is ready. */
    public void onDashboardLoaded() {
        String banner = PreferenceService.getInstance().getString("Banner");
        if (getIntent().getBooleanExtra("SHOW_BANNER", false) && !TextUtils.isEmpty(banner)) {
            // getIntent returns the same Intent each time, so removing the extra means later calls
            // in this activity skip the banner, for example after refreshDashboard builds a new
            // fragment.
            getIntent().removeExtra("SHOW_BANNER");
            ImageView image = new ImageView(this);
            // Glide loads the banner into the image view after the call returns, so the dialog may
            // open before the picture appears.
            Glide.with(this).load(banner).into(image);
            new AlertDialog.Builder(this).setView(image).setPositiveButton(R.string.close, null).show();
        }
    }
}
