package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.belbevo.sksps.R;

/**
 * Home of a transport in-charge.
 */
public class MainTransportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(R.string.home_transport);
    }
}
