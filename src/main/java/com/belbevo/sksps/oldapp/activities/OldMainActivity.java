/*
 * Hosts OldDashboardFragment under a toolbar and passes two actions on to it. One is the base
 * class's dashboard refresh; the other is the menu's toggle between grid and list layouts. The
 * fragment is always found again by container id, so both actions reach whichever instance is
 * currently placed.
 */
package com.belbevo.sksps.oldapp.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseNavigationActivity;
import com.belbevo.sksps.oldapp.fragments.OldDashboardFragment;

/**
 * Home of a teacher, admin or alumnus: the staff dashboard, shown as a grid or a list.
 */
public class OldMainActivity extends BaseNavigationActivity {
    /**
     * Either 0 or 1, flipped by the layout menu item. It starts at 0 and is not kept in the saved
     * state.
     */
    private int layoutMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.home_staff);
        setSupportActionBar(toolbar);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // already in the container, and adding one again would replace it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, OldDashboardFragment.newInstance()).commit();
        }
    }

    /**
     * Looked up each time rather than held in a field, so it finds the restored instance after
     * recreation.
     */
    private OldDashboardFragment dashboard() {
        return (OldDashboardFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    protected void refreshDashboard() {
        dashboard().refreshDashboard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_layout) {
            // 1 - x turns 0 into 1 and 1 into 0.
            layoutMode = 1 - layoutMode;
            dashboard().setLayoutMode(layoutMode);
            // The item's label flips with every tap: grid_view in mode 1, list_view in mode 0.
            item.setTitle(layoutMode == 1 ? R.string.grid_view : R.string.list_view);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
