/*
 * Robolectric tests of the launch screen. The package's launch intent must resolve to
 * SplashActivity, whose layout is bound through data binding. Each later launch routes by what is
 * saved in PreferenceService at that moment. With nothing saved it goes to the school code screen,
 * and with a SelectedDomain it goes to login. With IsLoggedIn and a UserType it goes to that
 * type's home. No server is started, so routing here rests on preferences alone.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.databinding.SplashNewActivityLayoutBinding;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.ServerData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void setUp() throws Exception {
        // Only the singletons are reset, because the routing test builds its own state in
        // PreferenceService step by step.
        Flow.resetSingletons();
    }

    @Test
    public void launcherOpensSplashBoundThroughDataBinding() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belbevo.sksps");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so the binding and its
        // views exist when they are read.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The binding is looked up from the content view's first child, and null there would mean
        // the layout was not inflated through data binding.
        SplashNewActivityLayoutBinding binding = DataBindingUtil.getBinding(content.getChildAt(0));
        assertNotNull(binding);
        assertTrue(binding.splashImage.isShown());
        assertNotNull(binding.progressBar);
    }

    @Test
    public void routesToSchoolCodeThenLoginThenTheLoggedInUsersHome() throws Exception {
        Flow.next(Flow.launch(), SchoolCodeActivity.class);
        // A minimal domain JSON with only a base address and an empty school detail is enough for
        // the next launch to go to login. That launch also sets ServerData's base address from it.
        PreferenceService.getInstance().putString("SelectedDomain", "{\"baseUrl\":\"http://127.0.0.1:1/school/x/\",\"schoolDetail\":{}}");
        Flow.next(Flow.launch(), LoginActivity.class);
        assertEquals("http://127.0.0.1:1/school/x/", ServerData.getInstance().getBaseUrl());
        // Logged in as teacher, the launch goes to OldMainActivity, as after a real teacher login.
        // After only UserType is changed to parent, the next launch goes to MainActivity, so each
        // launch reads the current value.
        PreferenceService.getInstance().putBoolean("IsLoggedIn", true);
        PreferenceService.getInstance().putString("UserType", "teacher");
        Flow.next(Flow.launch(), OldMainActivity.class);
        PreferenceService.getInstance().putString("UserType", "parent");
        Flow.next(Flow.launch(), MainActivity.class);
    }
}
