/*
 * Fires the scheduled receiver for a stored name and follows its notification to DobAlertActivity,
 * checking the greeting title shown there. greetingOf writes the name into preferences before
 * onReceive, so the receiver takes the name from there rather than from its intent. Calling it
 * twice in a row checks that the second user's notification greets the second user and not the
 * first.
 */
package com.belbevo.sksps.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.utils.PreferenceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyScheduledReceiverTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
    }

    /** The user's birthday notification; its tap's greeting. */
    private static String greetingOf(String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceService.getInstance().putString("Name", name);
        // The receiver gets an empty intent; the only input that varies is the "Name" preference
        // set just above.
        new MyScheduledReceiver().onReceive(app, new Intent());
        // Both calls read id 1, so the second call sees the notification most recently posted
        // under that id.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Happy Birthday", shadowOf(notification).getContentTitle().toString());
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs the activity's creation with the tapped intent, so the title is read from
        // the screen as the user would see it.
        DobAlertActivity greeting = Robolectric.buildActivity(DobAlertActivity.class, opened).setup().get();
        return ((TextView) greeting.findViewById(R.id.tvScreenTitle)).getText().toString();
    }

    @Test
    public void theBirthdayNotificationOpensTheGreetingOfItsOwnUser() throws Exception {
        assertEquals("Happy Birthday, Aarav Sharma!", greetingOf("Aarav Sharma"));
        // The first notification is still shown when the next user gets one.
        assertEquals("Happy Birthday, Kavita Rao!", greetingOf("Kavita Rao"));
    }
}
