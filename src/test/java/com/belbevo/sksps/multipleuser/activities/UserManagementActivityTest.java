/*
 * Tests the saved-accounts screen reached from each home's menu. It covers listing the current
 * account, adding accounts through the school-code, branch and login dialogs, and switching
 * between saved accounts. A switch restarts the app through the splash with type SWITCH_WARD. It
 * also covers deleting saved accounts, the cap on how many can be added, and a password change
 * forced during a switch. Dialogs are found by a view they contain, not by order. The saved list
 * is read by binding each adapter position, like the dashboard tests.
 */
package com.belbevo.sksps.multipleuser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.MainActivity;
import com.belbevo.sksps.activities.MainTransportActivity;
import com.belbevo.sksps.activities.SplashActivity;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;
import com.belbevo.sksps.utils.PreferenceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserManagementActivityTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    private static void settle() {
        // 800 ms of simulated time lets dialogs open and Room reads finish between steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    /** The home's menu entry to the saved accounts. */
    private static UserManagementActivity openAccounts(Activity home) throws Exception {
        // The accounts entry is reached through the activity's options menu. After the new screen
        // opens, settle lets its list load.
        shadowOf(home).clickMenuItem(R.id.action_accounts);
        UserManagementActivity accounts = Flow.next(home, UserManagementActivity.class);
        settle();
        return accounts;
    }

    private static Dialog dialogWith(int id) {
        settle();
        // The newest showing dialog that contains the id wins, so an older dialog with the same
        // view that is still open is not returned. Null means none is showing.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Add account: school code, the branch when there are several, then the login dialog. */
    private static void addAccount(UserManagementActivity accounts, String code, String branch, String user, String password) throws Exception {
        // Only one of the two add buttons is visible at a time, and the one that is visible is
        // pressed.
        View add = accounts.btn_addUser.getVisibility() == View.VISIBLE ? accounts.btn_addUser : accounts.btn_addUserMu;
        add.performClick();
        // The school-code dialog is identified by its tvOtherOption view.
        Dialog codeDialog = dialogWith(R.id.tvOtherOption);
        ((EditText) codeDialog.findViewById(R.id.etSchoolCode)).setText(code);
        codeDialog.findViewById(R.id.btnProceed).performClick();
        // A code can lead straight to the login dialog or first to a branch list, so either one
        // ends the wait.
        Flow.waitFor(() -> dialogWith(R.id.et_userName) != null || dialogWith(R.id.recyclerView) != null);
        if (branch != null) {
            RecyclerView branches = dialogWith(R.id.recyclerView).findViewById(R.id.recyclerView);
            // "North" picks row 0, and any other branch name picks row 1. The choice is then
            // confirmed in an alert before the login dialog appears.
            Flow.row(branches, branch.equals("North") ? 0 : 1).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Flow.waitFor(() -> dialogWith(R.id.et_userName) != null);
        }
        Dialog login = dialogWith(R.id.et_userName);
        ((EditText) login.findViewById(R.id.et_userName)).setText(user);
        ((EditText) login.findViewById(R.id.et_userPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    private static List<String> savedNames(UserManagementActivity accounts) {
        List<String> names = new ArrayList<>();
        RecyclerView list = accounts.rv_newUserMu;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // All rows share view type 0, so one holder per position is created and bound, and its
            // tvName is read.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    /** Taps a saved account's row (or its view) once the list is read back from Room, and confirms. */
    private static void tapSaved(UserManagementActivity accounts, String name, int viewId) throws Exception {
        // Rows are only usable once every user in userList has a non-zero id, which shows the list
        // was read back from Room rather than built from unsaved entries.
        Flow.waitFor(() -> accounts.userList.stream().allMatch(user -> user.getId() != 0));
        View row = Flow.row(accounts.rv_newUserMu, savedNames(accounts).indexOf(name));
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Switches to the saved account, continues, and opens the home the splash starts. */
    private static <T extends Activity> T switchTo(UserManagementActivity accounts, String name, Class<T> home) throws Exception {
        tapSaved(accounts, name, 0);
        // After the first confirmation, a second alert asks to continue with the account. Its
        // message is compared so an older alert is not pressed by mistake.
        Flow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && accounts.getString(R.string.continue_with_account).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SplashActivity splash = Flow.next(accounts, SplashActivity.class);
        // The splash must be started with type SWITCH_WARD. After it settles, the splash chooses
        // the home for the new account.
        assertEquals("SWITCH_WARD", splash.getIntent().getStringExtra("type"));
        settle();
        return Flow.next(splash, home);
    }

    @Test
    public void showsTheCurrentAccountAndAddsOnesThatLogIn() throws Exception {
        UserManagementActivity accounts = openAccounts(Flow.loginAs("teacher1", "pass123", OldMainActivity.class));
        assertEquals("Meena Iyer", text(accounts, R.id.tv_userNameMngmntTxt));
        assertEquals("Teacher", text(accounts, R.id.tv_userTypeMngmntTxt));
        assertEquals("SKS Public School", text(accounts, R.id.tv_schoolName));
        assertEquals(View.VISIBLE, accounts.rl_addData.getVisibility());

        // The twin code has several branches. A wrong password keeps the login dialog open, so the
        // retry types into the same dialog.
        addAccount(accounts, "twin", "North", "north1", "wrong");
        Flow.waitFor(() -> accounts.getString(R.string.incorrect_login_credentials).equals(ShadowToast.getTextOfLatestToast()));
        Dialog login = dialogWith(R.id.et_userName);
        ((EditText) login.findViewById(R.id.et_userPassword)).setText("pass123");
        login.findViewById(R.id.btnLogin).performClick();
        Flow.waitFor(() -> savedNames(accounts).contains("Ishaan Nair"));
        addAccount(accounts, "sksps", null, "admin1", "pass123");
        Flow.waitFor(() -> savedNames(accounts).contains("Kavita Rao"));
        assertEquals(View.VISIBLE, accounts.rv_newUserMu.getVisibility());

        // The home is relaunched, and the two accounts added before still appear, so they were
        // stored, not just held in memory.
        UserManagementActivity again = openAccounts(Flow.next(Flow.launch(), OldMainActivity.class));
        Flow.waitFor(() -> savedNames(again).size() == 2);
        for (String user : new String[]{"student1", "parent1"}) {
            addAccount(again, "sksps", null, user, "pass123");
            // Each login adds one row: three after student1 and four after parent1.
            Flow.waitFor(() -> savedNames(again).size() == (user.equals("student1") ? 3 : 4));
        }
        again.btn_addUser.performClick();
        // With four saved accounts the add button refuses with a toast instead of opening the code
        // dialog.
        assertEquals("You can not add more than 5 accounts.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchesToASavedAccountAndBackThenDeletesOne() throws Exception {
        UserManagementActivity accounts = openAccounts(Flow.loginAs("teacher1", "pass123", OldMainActivity.class));
        addAccount(accounts, "sksps", null, "student1", "pass123");
        Flow.waitFor(() -> savedNames(accounts).contains("Aarav Sharma"));
        MainActivity student = switchTo(accounts, "Aarav Sharma", MainActivity.class);
        // Switching rewrites the session preferences with the chosen account's name and type.
        assertEquals("Aarav Sharma", PreferenceService.getInstance().getString("Name"));
        assertEquals("student", PreferenceService.getInstance().getString("UserType"));

        // After the switch, the account that was current is listed as saved, while the header
        // shows the new one.
        UserManagementActivity back = openAccounts(student);
        assertEquals("Aarav Sharma", text(back, R.id.tv_userNameMngmntTxt));
        Flow.waitFor(() -> savedNames(back).contains("Meena Iyer"));
        switchTo(back, "Meena Iyer", OldMainActivity.class);
        assertEquals("Meena Iyer", PreferenceService.getInstance().getString("Name"));

        UserManagementActivity teacher = openAccounts(Flow.next(Flow.launch(), OldMainActivity.class));
        Flow.waitFor(() -> savedNames(teacher).contains("Aarav Sharma"));
        tapSaved(teacher, "Aarav Sharma", R.id.tvDelete);
        // After the delete is confirmed, the list becomes empty, since it held only that one
        // account.
        Flow.waitFor(() -> savedNames(teacher).isEmpty());
    }

    @Test
    public void aTransportInChargeSwitchesToATeacherAndBack() throws Exception {
        UserManagementActivity accounts = openAccounts(Flow.loginAs("driver1", "pass123", MainTransportActivity.class));
        addAccount(accounts, "sksps", null, "teacher1", "pass123");
        Flow.waitFor(() -> savedNames(accounts).contains("Meena Iyer"));
        UserManagementActivity teacher = openAccounts(switchTo(accounts, "Meena Iyer", OldMainActivity.class));
        assertEquals("Meena Iyer", PreferenceService.getInstance().getString("Name"));
        // The employee id changes with each switch, showing that role-specific preferences are
        // replaced and not kept from the account before.
        assertEquals("3201", PreferenceService.getInstance().getString("EmployeeId"));

        Flow.waitFor(() -> savedNames(teacher).contains("Suresh Kumar"));
        MainTransportActivity driver = switchTo(teacher, "Suresh Kumar", MainTransportActivity.class);
        assertEquals("3501", PreferenceService.getInstance().getString("EmployeeId"));
        Spinner vehicles = driver.findViewById(R.id.spn_vehicle_name);
        Flow.waitFor(() -> vehicles.getAdapter() != null);
        // The driver home reloads its vehicle list after the switch back; index 1 holds the
        // vehicle, so index 0 is some other entry.
        assertEquals("BUS-9", vehicles.getAdapter().getItem(1));
    }

    @Test
    public void aFlaggedAccountChangesItsPasswordDuringTheSwitch() throws Exception {
        UserManagementActivity accounts = openAccounts(Flow.loginAs("teacher1", "pass123", OldMainActivity.class));
        addAccount(accounts, "sksps", null, "teacher3", "pass123");
        Flow.waitFor(() -> savedNames(accounts).contains("Anita Desai"));
        tapSaved(accounts, "Anita Desai", 0);
        // For this account, tapping the saved row opens a change-password dialog before the
        // continue alert.
        Flow.waitFor(() -> dialogWith(R.id.etConfirmPassword) != null);
        Dialog change = dialogWith(R.id.etConfirmPassword);
        ((EditText) change.findViewById(R.id.etNewPassword)).setText("fresh123");
        ((EditText) change.findViewById(R.id.etConfirmPassword)).setText("fresh123");
        change.findViewById(R.id.btnSubmit).performClick();
        Flow.waitFor(() -> accounts.getString(R.string.continue_with_account).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SplashActivity splash = Flow.next(accounts, SplashActivity.class);
        settle();
        Flow.next(splash, OldMainActivity.class);
        assertEquals("Anita Desai", PreferenceService.getInstance().getString("Name"));
        // The new password replaces the stored one, so the session continues with the changed
        // password.
        assertEquals("fresh123", PreferenceService.getInstance().getString("userPass"));
        assertTrue(!change.isShowing());
    }
}
