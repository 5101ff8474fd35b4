/*
 * Shows the transport in-charge's home screen, with the staff dashboard fragment in the container.
 * refreshDashboard reuses that fragment and asks it to reload, instead of replacing it as the
 * student home does.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.belbevo.sksps.R;
import com.belbevo.sksps.oldapp.fragments.OldDashboardFragment;

/**
 * Home of a transport in-charge: the staff dashboard's vehicle and route form.
 */
public class MainTransportActivity extends BaseNavigationTransportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.home_transport);
        setSupportActionBar(toolbar);
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, OldDashboardFragment.newInstance()).commit();
        }
    }

    /**
     * Assumes the container holds the OldDashboardFragment that onCreate put there, or its
     * restored copy. Any other fragment there would fail the cast.
     */
    @Override
    protected void refreshDashboard() {
        ((OldDashboardFragment) getSupportFragmentManager().findFragmentById(R.id.container)).refreshDashboard();
    }
}
