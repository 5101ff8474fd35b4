/*
 * Drives the push service directly instead of through the platform. Each test logs a user in,
 * hands onMessageReceived a message built from a bundle, then reads the posted notification from
 * the shadow notification manager and fires its content intent to see which activity it starts.
 * setUp resets the shared singletons and starts the test server before every test, so stored roles
 * and logins do not carry over between tests. The token test checks that a token given to
 * onNewToken reaches the server with the next login.
 */
package com.belbevo.sksps.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.activities.MainActivity;
import com.belbevo.sksps.activities.VisitorMeetingActivity;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;
import com.belbevo.stubs.SchoolServer;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    /**
     * Builds the message as the service receives it: "from" becomes the sender, and type, message
     * and data become the data map. A null data still puts a "data" key with a null value in that
     * map. Each call sets up a fresh service instance.
     */
    private static void push(String type, String message, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "school");
        bundle.putString("type", type);
        bundle.putString("message", message);
        bundle.putString("data", data);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
    }

    /** Taps the notification with that id and gives the screen it opens. */
    private static Intent tap(int id) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        // Sending the pending intent starts its activity on the Robolectric application, so the
        // next started activity is the screen the tap opened. A missing id gives a null
        // notification, and this line then throws.
        notification.contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aPushOpensTheHomeOfTheUsersRoleWithItsExtras() throws Exception {
        Flow.loginAs("student1", "pass123", MainActivity.class);
        push("Student Homework", "Maths worksheet", null);
        // tap(1) finds the push, so ordinary pushes are posted under id 1, and the later pushes in
        // this test reuse that id.
        Intent opened = tap(1);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Student Homework", opened.getStringExtra("ACTION_TYPE"));
        assertEquals("NOTIFICATION", opened.getStringExtra("type"));
        // Creating MainActivity from the tapped intent checks that it starts with those extras
        // without throwing.
        Robolectric.buildActivity(MainActivity.class, opened).setup();

        Flow.signOut();
        // The teacher's home is OldMainActivity, so the tap's target follows the stored role of
        // whoever is logged in.
        Flow.loginAs("teacher1", "pass123", OldMainActivity.class);
        push("EmployeeLeave", "Rohit Gupta applied for leave", null);
        opened = tap(1);
        assertEquals(OldMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("EmployeeLeave", opened.getStringExtra("ACTION_TYPE"));

        // With no stored role the push is still shown; its tap has no home to open.
        com.belbevo.sksps.utils.PreferenceService.getInstance().putString("UserType", "");
        push("News", "Annual day", null);
        assertEquals(null, tap(1).getComponent());
    }

    @Test
    public void aVisitorMeetingPushOpensTheVisitorsScreen() throws Exception {
        Flow.loginAs("teacher1", "pass123", OldMainActivity.class);
        // The visitor's details travel as a JSON string in "data". The service starts
        // VisitorMeetingActivity at once, without a tap, which is why the next started activity is
        // read before any tap.
        push("Visitor Meeting", "", "{\"visitor_name\":\"Ravi Sharma\",\"id\":\"7\",\"org\":\"Parent\",\"usertype\":\"parent\"}");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VisitorMeetingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Ravi Sharma", opened.getStringExtra("NAME"));
        assertEquals("7", opened.getStringExtra("ID"));
        // The same push also posts a notification under id 122 that opens the same screen.
        assertEquals(VisitorMeetingActivity.class.getName(), tap(122).getComponent().getClassName());
    }

    @Test
    public void aNewTokenIsSentWithTheNextLogin() throws Exception {
        SchoolServer server = Flow.startServer();
        Flow.loginAs("parent1", "pass123", MainActivity.class);
        // With no token received yet, the login sends an empty registration id.
        assertEquals("", server.regids.get("parent1"));

        Flow.signOut();
        // The token arrives while no one is logged in; the assertion after the next login shows it
        // was kept and sent then.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("tok-1");
        Flow.loginAs("parent1", "pass123", MainActivity.class);
        assertEquals("tok-1", server.regids.get("parent1"));
    }
}
