/*
 * Walks the app from its launcher through a school with two branches, then through a teacher's
 * forced password change, and saves a numbered PNG of each screen it reaches through Screens.shot.
 * Each step uses Flow.next to wait for the screen the previous step starts, so calls must follow
 * the user's path. Singletons are reset and the server started before the launch, and fields are
 * typed before their button is tapped.
 */
package com.belbevo.sksps;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belbevo.sksps.activities.ChangePasswordActivity;
import com.belbevo.sksps.activities.LoginActivity;
import com.belbevo.sksps.activities.SchoolCodeActivity;
import com.belbevo.sksps.activities.SelectDomainActivity;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app from its launcher under Robolectric against the
 * school-server stand-in, as a user would, and writes a screenshot of each screen it reaches to
 * target/screens/. Not part of the test run (no *Test name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Counter used as a file name prefix, so screenshots sort in the order taken: 1-splash,
     * 2-school-code and so on.
     */
    private int count;

    private void shot(Activity activity, String name) throws Exception {
        // Gives work on other threads 300 ms before the screen is drawn.
        Thread.sleep(300);
        Flow.waitFor(() -> true);
        // The counter is incremented before the name is built, so the first screenshot is numbered
        // 1.
        System.out.println("screen: " + Screens.shot(activity, ++count + "-" + name));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void start() throws Exception {
        // Singletons are cleared before the server starts and the app launches, so this run's
        // Application supplies the settings, database and server data.
        Flow.resetSingletons();
        Flow.startServer();
        Activity splash = Flow.launch();
        shot(splash, "splash");

        // A school with two branches: pick one.
        SchoolCodeActivity code = Flow.next(splash, SchoolCodeActivity.class);
        type(code, R.id.etSchoolCode, "twin");
        shot(code, "school-code");
        code.findViewById(R.id.btnProceed).performClick();
        SelectDomainActivity select = Flow.next(code, SelectDomainActivity.class);
        shot(select, "select-branch");
        RecyclerView list = select.findViewById(R.id.recyclerView);
        // Row 0 is the first branch, and tapping it leads straight to that branch's login screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        LoginActivity login = Flow.next(select, LoginActivity.class);
        shot(login, "login-twin-north");

        // Change school code, then a teacher who must change the password.
        login.findViewById(R.id.tv_changeSchoolCode).performClick();
        // The change-school-code link returns to the code screen. The sksps code goes straight to
        // login with no branch list, which the expected class on the next line checks.
        code = Flow.next(login, SchoolCodeActivity.class);
        type(code, R.id.etSchoolCode, "sksps");
        code.findViewById(R.id.btnProceed).performClick();
        login = Flow.next(code, LoginActivity.class);
        type(login, R.id.etUserName, "teacher2");
        type(login, R.id.etPassword, "pass123");
        shot(login, "login-sksps");
        login.findViewById(R.id.btnLogin).performClick();
        // teacher2 with pass123 is sent to the change-password screen instead of a home, so the
        // login tap is checked against ChangePasswordActivity.
        ChangePasswordActivity change = Flow.next(login, ChangePasswordActivity.class);
        type(change, R.id.etOldPassword, "pass123");
        type(change, R.id.etNewPassword, "newpass1");
        type(change, R.id.etConfirmPassword, "newpass1");
        shot(change, "change-password");
        change.findViewById(R.id.btnSubmit).performClick();
        // After the change the app returns to login. Only the new password is used for the second
        // login, which must reach OldMainActivity.
        login = Flow.next(change, LoginActivity.class);
        type(login, R.id.etUserName, "teacher2");
        type(login, R.id.etPassword, "newpass1");
        login.findViewById(R.id.btnLogin).performClick();
        shot(Flow.next(login, OldMainActivity.class), "staff-home");
    }
}
