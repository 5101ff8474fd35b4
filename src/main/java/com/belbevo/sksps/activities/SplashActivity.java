package com.belbevo.sksps.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belbevo.sksps.R;
import com.belbevo.sksps.databinding.SplashNewActivityLayoutBinding;

/**
 * The launcher: shows the splash layout.
 */
public class SplashActivity extends AppCompatActivity {
    SplashNewActivityLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.splash_new_activity_layout);
    }
}
