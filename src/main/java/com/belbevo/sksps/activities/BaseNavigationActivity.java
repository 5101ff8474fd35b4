package com.belbevo.sksps.activities;

/**
 * Base of the homes that host a dashboard fragment: the fragment asks its host to act through
 * performAction (REFRESH loads the dashboard again).
 */
public abstract class BaseNavigationActivity extends BaseActivity {

    public void performAction(String data, String action) {
        if ("REFRESH".equalsIgnoreCase(action)) {
            refreshDashboard();
        }
    }

    protected abstract void refreshDashboard();
}
