/*
 * Base class for the plain screens that the dashboards open. It shows one title, taken from the
 * caller's "screen" extra, then "TITLE", then the activity's own title.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.belbevo.sksps.R;

/**
 * A screen that shows the title its caller passes in the "screen" extra, or in "TITLE" (the
 * app's name when there is none). The plain screens that the dashboards open extend it.
 */
public class ScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        // The "screen" extra takes precedence. "TITLE" is read only when that extra is absent.
        String title = getIntent().getStringExtra(getString(R.string.screen));
        if (title == null) title = getIntent().getStringExtra("TITLE");
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(title != null ? title : getTitle());
    }
}
