/*
 * Drives the teacher's leave form from the home tile through to the server, checking each refusal
 * toast as the form is filled in order. The refusals come in a fixed sequence: from date, then
 * leave type, then reason. So each apply call is made after filling only the fields that came
 * before it. The picture is attached through the chooser's third option. The final assertions read
 * back the stored leave and download the attachment to compare it byte for byte with the source
 * file.
 */
package com.belbevo.sksps.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.TeacherLeaveActivity;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;
import com.belbevo.stubs.SchoolServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ApplyLeaveTeacherFragmentTest {
    @Before
    public void setUp() throws Exception {
        // Clears state left by the previous test before the stub server starts, so each test
        // begins logged out.
        Flow.resetSingletons();
        Flow.startServer();
        // Grants storage permission up front, so choosing an attachment does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Taps the save button and, when refusal is non-null, asserts that the newest toast carries
     * that text. With null, it only taps and leaves the caller to handle the confirmation dialog.
     */
    private static void apply(Activity screen, String refusal) {
        // Runs pending main-looper work first, so spinner selections and text changes made just
        // before have reached the form's state.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.button_saveTeacher).performClick();
        if (refusal != null) {
            assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        }
    }

    /** Picks that day of the month the calendar opens on. */
    private static void pickDay(Activity screen, int dateView, int day) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(dateView).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        GridView days = calendar.findViewById(R.id.myCalenderGrid);
        // The calendar grid creates no child cells until it has been measured and laid out. The
        // fixed 720 by 2000 size is large enough for every day cell to exist as a child.
        days.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 720, 2000);
        for (int i = 0; i < days.getChildCount(); i++) {
            View cell = days.getChildAt(i);
            // Cells are matched by their text, so the day number must be one the opened month
            // shows. If no cell matches, the loop ends without a click and the date stays unset.
            if (String.valueOf(day).equals(((TextView) cell).getText().toString())) {
                cell.performClick();
                return;
            }
        }
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling delivers the spinner's selection callback, which only runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTeacherAppliesWithDatesDayTypesATypeAReasonAndAPicture() throws Exception {
        OldMainActivity home = Flow.loginAs("teacher1", "pass123", OldMainActivity.class);
        Flow.tapTile(home, "Apply Leave");
        TeacherLeaveActivity screen = Flow.next(home, TeacherLeaveActivity.class);
        Spinner types = screen.findViewById(R.id.sp_leaveType);
        // The type spinner is filled asynchronously from the server. Waiting for three entries
        // keeps the later select(types, 1) from landing on an unfilled list.
        Flow.waitFor(() -> types.getCount() == 3);
        // With nothing filled, the first refusal must be the missing from date.
        apply(screen, screen.getString(R.string.select_from_date));

        pickDay(screen, R.id.tv_dateFromValue, 10);
        pickDay(screen, R.id.tv_dateToValue, 11);
        // Builds the "MM/yyyy" suffix the form shows. MONTH is zero-based, so one is added, and
        // %02d pads single-digit months to two digits.
        String month = String.format("%02d/%d", Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.YEAR));
        assertEquals("10/" + month, ((TextView) screen.findViewById(R.id.tv_dateFromValue)).getText().toString());
        apply(screen, screen.getString(R.string.selectLeaveType));
        select(types, 1);
        apply(screen, screen.getString(R.string.enter_valid_reason));
        // Only the from-side day type is changed. The to-side keeps its default, which is what the
        // server receives as leaveto below.
        select(screen.findViewById(R.id.sp_leaveforFrom), 1);

        screen.findViewById(R.id.tv_attachTeacher).performClick();
        // Item 2 of the attach chooser starts a file picker. Its intent is then answered with a
        // content URI from the app's FileProvider authority.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        File picture = Flow.picture("doctor-note.png");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.belbevo.sksps.provider", picture)));
        String attached = ((TextView) screen.findViewById(R.id.tv_attachTeacher)).getText().toString();
        // Only the extension of the label is checked, so the test does not depend on the rest of
        // the name the screen displays.
        assertEquals(".png", attached.substring(attached.length() - 4));
        ((EditText) screen.findViewById(R.id.et_reasonValue)).setText("Fever");
        apply(screen, null);
        // A fully valid apply opens a confirmation dialog, and the leave is only sent once its
        // positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> screen.getString(R.string.applied_leave).equals(ShadowToast.getTextOfLatestToast()));
        Flow.waitForStart(screen, TeacherLeaveActivity.class);

        SchoolServer server = Flow.startServer();
        JsonObject leave = server.appliedLeaves.get(server.appliedLeaves.size() - 1);
        // The server receives the date with slashes turned into dashes, so "10/MM/yyyy" on screen
        // becomes "10-MM-yyyy".
        assertEquals("10-" + month.replace("/", "-"), leave.get("fromdate").getAsString());
        assertEquals("11-" + month.replace("/", "-"), leave.get("todate").getAsString());
        // Day-type choices are sent one higher than their spinner position. Position 1 on the from
        // side arrives as "2", and the untouched to side arrives as "1".
        assertEquals("2", leave.get("leavefrom").getAsString());
        assertEquals("1", leave.get("leaveto").getAsString());
        assertEquals("1", leave.get("leavetypeid").getAsString());
        assertEquals("Fever", leave.get("reason").getAsString());
        // The attachment URL is fetched through Flow.inBackground rather than directly on the test
        // thread.
        byte[] stored = Flow.inBackground(() -> {
            try (InputStream in = new URL(leave.get("attachmentUrl").getAsString()).openStream()) {
                return in.readAllBytes();
            }
        });
        assertArrayEquals(Files.readAllBytes(picture.toPath()), stored);
        // A short idle lets the main-looper tasks still queued after the restart run before the
        // test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
