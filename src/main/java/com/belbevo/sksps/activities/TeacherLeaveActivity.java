/*
 * Hosts ApplyLeaveTeacherFragment in the home layout's container. The title is the caller's screen
 * extra, or the leave string when no extra is passed.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;

import com.belbevo.sksps.R;
import com.belbevo.sksps.fragments.ApplyLeaveTeacherFragment;

/** The teacher's leave: the application form. */
public class TeacherLeaveActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        String title = getIntent().getStringExtra(getString(R.string.screen));
        setToolbarTitle(title != null ? title : getString(R.string.leave));
        // The fragment is added only on first creation, because on recreation the fragment manager
        // restores the existing fragment and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new ApplyLeaveTeacherFragment()).commit();
        }
    }
}
