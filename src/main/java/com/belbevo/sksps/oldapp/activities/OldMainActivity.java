package com.belbevo.sksps.oldapp.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity;

/**
 * Home of a teacher, admin or alumnus.
 */
public class OldMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(R.string.home_staff);
    }
}
