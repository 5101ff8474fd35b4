/*
 * Home screens inherit a menu with an accounts entry and a hook that reloads their dashboard. Only
 * the action "REFRESH", in any letter case, reaches refreshDashboard; other actions and the data
 * string are ignored. Menu taps other than accounts fall to BaseActivity, which handles the back
 * arrow.
 */
package com.belbevo.sksps.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.belbevo.sksps.R;
import com.belbevo.sksps.multipleuser.activities.UserManagementActivity;

/**
 * Base of the homes that host a dashboard fragment: the fragment asks its host to act through
 * performAction (REFRESH loads the dashboard again), and the home's menu opens the saved accounts.
 */
public abstract class BaseNavigationActivity extends BaseActivity {

    public void performAction(String data, String action) {
        if ("REFRESH".equalsIgnoreCase(action)) {
            refreshDashboard();
        }
    }

    protected abstract void refreshDashboard();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_accounts) {
            startActivity(new Intent(this, UserManagementActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
