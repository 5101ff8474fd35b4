/*
 * Shows the base screen with its title set to the happy_birthday string, formatted with the
 * intent's "name" extra.
 */
package com.belbevo.sksps.notifications;

import android.os.Bundle;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.ScreenActivity;

/** The birthday greeting the birthday notification opens, for the user named in extra "name". */
public class DobAlertActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title view is looked up right after this call. A missing "name" extra reaches the
        // format as null.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(getString(R.string.happy_birthday, getIntent().getStringExtra("name")));
    }
}
