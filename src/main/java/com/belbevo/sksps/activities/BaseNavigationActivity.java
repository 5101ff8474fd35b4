package com.belbevo.sksps.activities;

/**
 * Base of the homes that host a dashboard fragment: the fragment asks its host to act through
 * performAction (REFRESH reloads the dashboard).
 */
public abstract class BaseNavigationActivity extends BaseActivity {

    public void performAction(String data, String action) {
        if ("REFRESH".equalsIgnoreCase(action)) {
            showDashboard();
        }
    }

    /** Puts a new dashboard fragment on the screen. */
    protected abstract void showDashboard();
}
