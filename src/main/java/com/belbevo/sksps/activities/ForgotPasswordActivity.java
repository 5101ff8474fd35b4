/*
 * Shows the shared screen layout with its title set to the forgot-password text.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.belbevo.sksps.R;

/**
 * The forgot-password screen.
 */
public class ForgotPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view must exist in activity_screen.
        setContentView(R.layout.activity_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(R.string.forgot_password);
    }
}
