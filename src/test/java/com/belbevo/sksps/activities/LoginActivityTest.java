/*
 * Robolectric tests of the login screen, driven from the launcher. Each test enters a school code
 * and waits for the school's stored details to reach the main thread. It then types credentials
 * and checks where the app goes, what ends up in PreferenceService and the Room tables, and which
 * toasts or dialogs appear. setUp resets the singletons and starts the server before every test.
 * The user-type loop repeats that reset for each case, so one login's preferences and rows cannot
 * leak into the next. The helpers share no state, and every path runs in the order launcher,
 * school code, login.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.database.AppDatabase;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;
import com.belbevo.sksps.utils.PreferenceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() throws Exception {
        // The reset comes first so that no singleton state from an earlier test reaches this one,
        // and only then is the server started for the screens' network calls.
        Flow.resetSingletons();
        Flow.startServer();
    }

    /** From the launcher: school code sksps, then the login screen of that school. */
    private LoginActivity openLogin() throws Exception {
        return openLogin("sksps");
    }

    /**
     * Goes from the launcher to SchoolCodeActivity, submits the given code and takes the
     * LoginActivity that follows. The code must be one the server knows, as sksps and v2 are here;
     * an unknown code gives a toast on the code screen instead and no LoginActivity.
     */
    private LoginActivity openLogin(String school) throws Exception {
        SchoolCodeActivity code = Flow.next(Flow.launch(), SchoolCodeActivity.class);
        ((EditText) code.findViewById(R.id.etSchoolCode)).setText(school);
        code.findViewById(R.id.btnProceed).performClick();
        LoginActivity login = Flow.next(code, LoginActivity.class);
        // The school's links come from a Room read on AsyncTask's serial executor: wait for it to post its result.
        java.util.concurrent.CountDownLatch read = new java.util.concurrent.CountDownLatch(1);
        // The Room read runs on the serial executor, so a task queued behind it runs only after
        // the read. Once the latch opens, the read's result has been posted; without this wait the
        // screen could be checked before its links are set.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(read::countDown);
        read.await();
        // The read delivers its result through the main looper, so the looper is idled before the
        // screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /**
     * Fills both fields, then clicks login. The refusal test asserts the empty-field toasts
     * straight after this call, so those checks must run synchronously inside the click.
     */
    private static void login(LoginActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.etUserName)).setText(user);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void eachUserTypeLandsOnItsHomeWithItsDataSaved() throws Exception {
        // Each row holds the user name, the expected home activity, the saved UserType and the
        // saved UserId. The alumni row has a null id, so its UserId and user-management checks are
        // skipped.
        Object[][] cases = {
                {"student1", MainActivity.class, "student", "101"},
                {"teacher1", OldMainActivity.class, "teacher", "201"},
                {"admin1", OldMainActivity.class, "admin", "301"},
                {"alumni1", OldMainActivity.class, "alumni", null},
                {"driver1", MainTransportActivity.class, "transport_incharge", "501"}};
        for (Object[] c : cases) {
            // Singletons, preferences and all Room tables are wiped per case. Each login therefore
            // starts from an empty state, and the row counts checked below can only come from this
            // login.
            Flow.resetSingletons();
            PreferenceService.getInstance().clear();
            Flow.inBackground(() -> {
                // clearAllTables is run through Flow.inBackground because Room refuses this call
                // on the main thread.
                AppDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).clearAllTables();
                return null;
            });
            LoginActivity activity = openLogin();
            login(activity, (String) c[0], "pass123");
            // The cast is unchecked. It holds because every second column is an Activity class.
            Flow.next(activity, (Class<? extends Activity>) c[1]);
            PreferenceService preferences = PreferenceService.getInstance();
            assertTrue(preferences.getBoolean("IsLoggedIn"));
            assertEquals(c[2], preferences.getString("UserType"));
            if (c[3] != null) {
                assertEquals(c[3], preferences.getString("UserId"));
                // The user-management row is written asynchronously, so the test waits for at
                // least one row. It then checks that the first row's user name is the login name,
                // e.g. student1.
                Flow.waitFor(() -> rows(() -> AppDatabase.getInstance(activity).userManagementDao().getAll()) > 0);
                assertEquals(c[0], Flow.inBackground(() -> AppDatabase.getInstance(activity).userManagementDao().getAll()).get(0).getUsername());
            }
            // Every user type, alumni included, must leave at least one row in the user table.
            Flow.waitFor(() -> rows(() -> AppDatabase.getInstance(activity).userDao().getAll()) > 0);
        }
    }

    @Test
    public void missingOrWrongCredentialsAndNoNetworkAreRefusedWithTheirMessages() throws Exception {
        LoginActivity activity = openLogin();
        // An empty user name is rejected first. With a name but an empty password, the password
        // message shows instead.
        login(activity, "", "pass123");
        assertEquals("Please enter user name", ShadowToast.getTextOfLatestToast());
        login(activity, "student1", "");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        // A wrong password is only refused after the server answers, so its toast is waited for,
        // and no activity may have been started.
        login(activity, "student1", "wrong");
        Flow.waitFor(() -> activity.getString(R.string.invalid_id_password).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the login is refused with an alert carrying the noInternet text
        // rather than a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        login(activity, "student1", "pass123");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.noInternet), shadowOf(alert).getMessage().toString());
    }

    @Test
    public void flaggedUserChangesPasswordThenLogsInWithTheNewOne() throws Exception {
        LoginActivity activity = openLogin();
        // Logging in as teacher2 leads to ChangePasswordActivity, not a home screen, and
        // IsLoggedIn stays false at that point.
        login(activity, "teacher2", "pass123");
        ChangePasswordActivity change = Flow.next(activity, ChangePasswordActivity.class);
        assertTrue(!PreferenceService.getInstance().getBoolean("IsLoggedIn"));
        ((EditText) change.findViewById(R.id.etOldPassword)).setText("pass123");
        ((EditText) change.findViewById(R.id.etNewPassword)).setText("newpass1");
        ((EditText) change.findViewById(R.id.etConfirmPassword)).setText("newpass2");
        // New and confirm fields that differ (newpass1 and newpass2) are refused at once with a
        // toast, and the screen stays open for a second try.
        change.findViewById(R.id.btnSubmit).performClick();
        assertEquals(change.getString(R.string.passwords_do_not_match), ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.etConfirmPassword)).setText("newpass1");
        change.findViewById(R.id.btnSubmit).performClick();
        // A successful change returns to a fresh LoginActivity with a relogin toast rather than
        // logging in, which is why the steps below log in again.
        LoginActivity again = Flow.next(change, LoginActivity.class);
        assertEquals(change.getString(R.string.password_change_successfully_relogin), ShadowToast.getTextOfLatestToast());
        // The old password must now be refused and the new one accepted, so the change has to
        // reach the server and not just the screen.
        login(again, "teacher2", "pass123");
        Flow.waitFor(() -> again.getString(R.string.invalid_id_password).equals(ShadowToast.getTextOfLatestToast()));
        login(again, "teacher2", "newpass1");
        Flow.next(again, OldMainActivity.class);
    }

    @Test
    public void helpDeskPasswordToggleAndLinksWork() throws Exception {
        LoginActivity activity = openLogin();
        activity.findViewById(R.id.ivHelpdeskIcon).performClick();
        // The help desk dialog is filled asynchronously, so the test waits until the dialog exists
        // and has its tvNote view before reading the note and mobile texts.
        Flow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvNote) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Office hours 8 am to 2 pm\n\nMonday to Saturday",
                ((TextView) dialog.findViewById(R.id.tvNote)).getText().toString());
        assertEquals("Mobile: 9876543210", ((TextView) dialog.findViewById(R.id.tv_mobileNoDetails)).getText().toString());

        EditText password = activity.findViewById(R.id.etPassword);
        // The field is laid out by hand at 600 pixels wide so that getRight() is meaningful for
        // tapRightEdge below.
        password.layout(0, 0, 600, 100);
        tapRightEdge(password);
        // The first tap shows the password and the second hides it again, and the right-hand
        // drawable must still be present after both toggles.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tapRightEdge(password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertNotNull(password.getCompoundDrawables()[2]);

        // The social icon opens the school's page through a started intent, and the test checks
        // that intent's data.
        activity.findViewById(R.id.ivFbIcon).performClick();
        assertEquals("https://facebook.example/sksps", shadowOf(activity).getNextStartedActivity().getDataString());
        // Forgot password and change school code each lead to their own activity from the same
        // login screen.
        activity.findViewById(R.id.tvForgotPassword).performClick();
        Flow.next(activity, ForgotPasswordActivity.class);
        activity.findViewById(R.id.tv_changeSchoolCode).performClick();
        Flow.next(activity, SchoolCodeActivity.class);
    }

    /**
     * Runs a DAO query off the main thread and returns the size of its list. A checked exception
     * from the query is rethrown as AssertionError, so callers need not declare it and a failed
     * query fails the test.
     */
    private static int rows(java.util.concurrent.Callable<java.util.List<?>> query) {
        try {
            return Flow.inBackground(query).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sends only an ACTION_UP, at x = getRight() - 2 and y = 10, e.g. 598 for the 600 pixel layout
     * above, so the toggle must react to the up event alone. getRight() matches the local x only
     * because the view was laid out with its left edge at 0.
     */
    private static void tapRightEdge(EditText view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getRight() - 2, 10, 0);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void theLocationIconOpensTheSchoolsLocationUrl() throws Exception {
        // School v2 is used because its location icon opens the stored address directly as a view
        // intent, with no location reading set up by the test.
        LoginActivity activity = openLogin("v2");
        activity.findViewById(R.id.ivLocationIcon).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://maps.example/v2-academy", opened.getDataString());
    }

    @Test
    public void aFixGivesDirectionsToTheSchoolAskingFirstWhenItIsCoarse() throws Exception {
        LoginActivity activity = openLogin();
        // Directions run from the position reported by Flow.gps, given as saddr, to the school's
        // coordinates, given as daddr.
        String directions = "http://maps.google.com/?saddr=28.6,77.2&daddr=28.6139,77.2090";
        // With 20 as the second argument, the click starts directions after an asynchronous wait,
        // with no dialog.
        Flow.gps(true, 20);
        activity.findViewById(R.id.ivLocationIcon).performClick();
        Flow.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(directions, shadowOf(activity).getNextStartedActivity().getDataString());

        // With 120, the click first shows a dialog with the gps_alert_of_50_meter text and starts
        // nothing. Only the positive button then starts the same directions.
        Flow.gps(true, 120);
        activity.findViewById(R.id.ivLocationIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.gps_alert_of_50_meter), shadowOf(ask).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(directions, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withLocationOffTheIconStartsNothing() throws Exception {
        LoginActivity activity = openLogin();
        // With location turned off, nothing is started even after the main looper is idled.
        Flow.gps(false, 20);
        activity.findViewById(R.id.ivLocationIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
