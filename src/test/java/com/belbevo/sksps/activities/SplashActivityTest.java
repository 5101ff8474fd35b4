package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;

import com.belbevo.sksps.databinding.SplashNewActivityLayoutBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void launcherOpensSplashBoundThroughDataBinding() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belbevo.sksps");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        View content = activity.findViewById(android.R.id.content);
        SplashNewActivityLayoutBinding binding = DataBindingUtil.getBinding(((android.view.ViewGroup) content).getChildAt(0));
        assertNotNull(binding);
        assertTrue(binding.splashImage.isShown());
        assertNotNull(binding.progressBar);
    }
}
