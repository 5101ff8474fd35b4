/*
 * Passes the switch to the calling screen, which must be a UserManagementActivity, and tells the
 * listener once that screen's syncSelectedAccount has returned. Only the activity reference is
 * kept, and release drops it.
 */
package com.belbevo.sksps.utils;

import android.app.Activity;

import com.belbevo.sksps.domains.tables.BannerInfo;
import com.belbevo.sksps.multipleuser.activities.UserManagementActivity;
import com.belbevo.sksps.multipleuser.domains.tables.UserManagement;

import java.util.List;

/**
 * Switches to a saved account through the steps UserManagementActivity holds: the account's login
 * is checked on its school's server (a password change the server demands is asked for first),
 * then it is logged in for real, preferences and Room are refilled and SplashActivity restarts
 * with "SWITCH_WARD". The listener hears onSuccess(account) once the switch has started.
 */
public class SwitchUserManagement {
    private UserManagementActivity activity;

    public SwitchUserManagement(Activity activity, UserManagement account, List<UserManagement> savedAccounts,
                                boolean isSwitch, List<BannerInfo> banners, Listeners.CommonListener listener) {
        // The cast throws ClassCastException when any other kind of Activity is passed.
        this.activity = (UserManagementActivity) activity;
        this.activity.syncSelectedAccount(isSwitch);
        // Runs after syncSelectedAccount returns, and hands back the account that was passed in.
        listener.onSuccess(account);
    }

    /** The screen is going away: nothing is kept for it. */
    public void release(Activity activity) {
        this.activity = null;
    }
}
