/*
 * Tests the achievement create form, reached by logging in as staff, tapping the Achievements
 * tile, then the list's add button. Helpers pick class and students by building the search picker
 * from the intent the form started and feeding its result back with receiveResult. Other helpers
 * set spinners and idle the looper, and read the server's last stored achievement through
 * AchievementService. The tests check the form's refusals by toast and a full save whose uploaded
 * file is compared byte for byte. They also check that a new group or a refused large file leaves
 * nothing of earlier choices, and that a user with no activity groups is refused.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;
import com.belbevo.sksps.services.AchievementService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AchievementCreateActivityTest {
    @Before
    public void setUp() throws Exception {
        // Robolectric's spinner otherwise calls the listener on every setSelection, even of the
        // same row, and the form's listeners set their own row again.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Flow.resetSingletons();
        Flow.startServer();
        // Storage permission is granted so that attaching a file is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** A staff member's Achievements tile, then the list's + to the create form. */
    private static AchievementCreateActivity form(String user) throws Exception {
        // Every user opening this form logs in with pass123.
        OldMainActivity home = Flow.loginAs(user, "pass123", OldMainActivity.class);
        // One second of looper time lets the home screen settle before its tile is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Flow.tapTile(home, "Achievements");
        AchievementActivity achievements = Flow.next(home, AchievementActivity.class);
        achievements.findViewById(R.id.fab_add).performClick();
        AchievementCreateActivity form = Flow.next(achievements, AchievementCreateActivity.class);
        // The form is returned only once the academic year spinner has entries, so callers can
        // pick and save at once.
        Flow.waitFor(() -> ((Spinner) form.findViewById(R.id.sp_academic_year)).getCount() > 0);
        return form;
    }

    private static void save(Activity form, String refusal) {
        // Idling first runs pending posts, so the form's state is current before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_save).performClick();
        // With a null refusal no toast is checked here, and the caller waits for success itself.
        if (refusal != null) {
            assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        }
    }

    /** Ticks the rows in the picker the view opens and hands its answer back. */
    private static void pick(Activity form, int view, int... rows) {
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(view).performClick();
        // Taking the started intent removes it, so the next pick finds its own intent.
        Intent opened = shadowOf(form).getNextStartedActivity();
        CommonSearchSpinnerActivity picker = Robolectric.buildActivity(CommonSearchSpinnerActivity.class, opened).setup().get();
        // Rows are clicked in the picker's list in the given order, each with its position also as
        // its id.
        for (int row : rows) {
            ((ListView) picker.findViewById(R.id.list)).performItemClick(null, row, row);
        }
        picker.findViewById(R.id.btn_done).performClick();
        // The picker's result code and intent reach the form as the result of the same intent it
        // started.
        shadowOf(form).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Class V-A, then the student in that row once the class's students are in. */
    private static void classAndStudent(Activity form, int studentRow) throws Exception {
        pick(form, R.id.tvSpinnerClassSection, 0);
        // The student label reads Select Students only after the class's students have loaded, so
        // picking waits for it.
        Flow.waitFor(() -> "Select Students".equals(((TextView) form.findViewById(R.id.tvSpinnerStudentName)).getText().toString()));
        pick(form, R.id.tvSpinnerStudentName, studentRow);
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling after setSelection runs the work the selection posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last achievement teacher1 recorded, as the server keeps it. */
    private static JSONObject lastAchievement() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // teacher1's achievements are requested by this employee id.
        params.put("employeeid", "3201");
        org.json.JSONArray all = new JSONObject(Flow.inBackground(() -> AchievementService.getApi().getAchievements(params).execute().body()))
                .getJSONArray("achievements");
        // The last entry of the array is taken as the newest record.
        return all.getJSONObject(all.length() - 1);
    }

    @Test
    public void aTeacherRecordsAnAchievementOfTwoStudentsWithAFile() throws Exception {
        AchievementCreateActivity form = form("teacher1");
        // Saving before any class is chosen is refused with the select-class message.
        save(form, form.getString(R.string.please_select_class));
        pick(form, R.id.tvSpinnerClassSection, 0);
        assertEquals("V-A", ((TextView) form.findViewById(R.id.tvSpinnerClassSection)).getText().toString());
        Flow.waitFor(() -> "Select Students".equals(((TextView) form.findViewById(R.id.tvSpinnerStudentName)).getText().toString()));
        save(form, form.getString(R.string.please_select_student));
        // Rows 0 and 2 are ticked and row 1 is left out. The label joins the two names with a bare
        // comma, but the server stores them with a comma and a space.
        pick(form, R.id.tvSpinnerStudentName, 0, 2);
        assertEquals("Aarav Sharma,Kabir Mehta", ((TextView) form.findViewById(R.id.tvSpinnerStudentName)).getText().toString());

        // Group position 1 loads its own activities; the wait makes sure the activity spinner
        // holds that group's list, starting with Science Olympiad, before it is chosen.
        select(form.findViewById(R.id.sp_activity_group), 1);
        Spinner activity = form.findViewById(R.id.sp_activity);
        Flow.waitFor(() -> "Science Olympiad".equals(activity.getItemAtPosition(0)));
        select(activity, 0);
        // Level position 1 is asserted below to be stored as levelid 922.
        select(form.findViewById(R.id.sp_level), 1);
        ((EditText) form.findViewById(R.id.et_rank)).setText("1");
        ((EditText) form.findViewById(R.id.et_remark)).setText("Gold medal");

        form.findViewById(R.id.tv_attach).performClick();
        // The chooser's third item starts a file pick, answered with a content URI for the picture
        // from the app's FileProvider authority.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent files = shadowOf(form).getNextStartedActivity();
        File certificate = Flow.picture("certificate.png");
        shadowOf(form).receiveResult(files, Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.belbevo.sksps.provider", certificate)));
        // The file goes up at once and nothing on screen tells when its address is back.
        Field uploaded = AchievementCreateActivity.class.getDeclaredField("uploadedAttachPath");
        uploaded.setAccessible(true);
        // The save must wait for uploadedAttachPath to be set, or the record would go without the
        // attachment.
        Flow.waitFor(() -> {
            try {
                return uploaded.get(form) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        save(form, null);
        // The success toast marks the server's acceptance, so lastAchievement after it sees the
        // new record.
        Flow.waitFor(() -> "Achievement Student Created Successfully.".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject stored = lastAchievement();
        assertEquals("Science Olympiad", stored.getString("activity"));
        assertEquals("Aarav Sharma, Kabir Mehta", stored.getString("students"));
        assertEquals("922", stored.getString("levelid"));
        assertEquals("1", stored.getString("rank"));
        assertEquals("Gold medal", stored.getString("remark"));
        assertEquals("12", stored.getString("academicyearid"));
        // The stored date must equal the date the form shows, so no fixed date is asserted.
        assertEquals(((TextView) form.findViewById(R.id.tv_select_date)).getText().toString(), stored.getString("date"));
        // The attachment is fetched from its stored address off the main thread and must match the
        // picture's bytes exactly.
        byte[] sent = Flow.inBackground(() -> {
            try (InputStream in = new URL(stored.getString("attachment")).openStream()) {
                return in.readAllBytes();
            }
        });
        assertArrayEquals(Files.readAllBytes(certificate.toPath()), sent);
    }

    @Test
    public void anotherGroupOrAnOversizedFileLeavesNothingOfTheEarlierChoice() throws Exception {
        AchievementCreateActivity form = form("teacher1");
        // Student row 0 is chosen, then the test waits for Athletics, the first activity of the
        // group selected at the start.
        classAndStudent(form, 0);
        Spinner activity = form.findViewById(R.id.sp_activity);
        Flow.waitFor(() -> "Athletics".equals(activity.getItemAtPosition(0)));
        // Arts has no activities: Athletics of Sports is not sent with it.
        select(form.findViewById(R.id.sp_activity_group), 2);
        select(form.findViewById(R.id.sp_level), 1);
        ((EditText) form.findViewById(R.id.et_rank)).setText("1");
        ((EditText) form.findViewById(R.id.et_remark)).setText("Painting");
        // The refusal shows that the earlier activity was cleared when the group changed.
        save(form, form.getString(R.string.please_select_activity));

        // Going back to group 0 refills Athletics, which is chosen for the successful save.
        select(form.findViewById(R.id.sp_activity_group), 0);
        Flow.waitFor(() -> "Athletics".equals(activity.getItemAtPosition(0)));
        select(activity, 0);
        Field uploaded = AchievementCreateActivity.class.getDeclaredField("uploadedAttachPath");
        uploaded.setAccessible(true);
        // A small picture is attached first, then a 6 MiB file of zeros, so the refused attach
        // follows a successful upload.
        for (File file : new File[]{Flow.picture("small.png"), new File(RuntimeEnvironment.getApplication().getCacheDir(), "large.pdf")}) {
            if (file.getName().equals("large.pdf")) {
                Files.write(file.toPath(), new byte[6 * 1024 * 1024]);
            }
            form.findViewById(R.id.tv_attach).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(
                    FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.belbevo.sksps.provider", file)));
            Flow.waitFor(() -> {
                try {
                    // The large file is refused without an upload, so its wait ends at once; the
                    // small one waits until its upload address is back.
                    return uploaded.get(form) != null || file.getName().equals("large.pdf");
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        }
        // After the refusal the shown file name is empty and the record is saved with an empty
        // attachment, so the small file's upload was dropped as well.
        assertEquals("File size is too large to upload.", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) form.findViewById(R.id.tv_attachFileName)).getText().toString());
        save(form, null);
        Flow.waitFor(() -> "Achievement Student Created Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stored = lastAchievement();
        assertEquals("Athletics", stored.getString("activity"));
        assertEquals("", stored.getString("attachment"));
    }

    @Test
    public void withoutActivityGroupsTheFormIsRefused() throws Exception {
        // For admin1 the form has no activity groups, so after class and student row 1 the save is
        // refused for the missing group.
        AchievementCreateActivity form = form("admin1");
        classAndStudent(form, 1);
        save(form, form.getString(R.string.please_select_activity_group));
    }
}
