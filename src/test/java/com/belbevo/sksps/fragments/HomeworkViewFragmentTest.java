/*
 * Covers the homework page that teacher and student screens share. It has a strip with one entry
 * per day of the current month up to today, a per-day list, and an empty state. Cached data is
 * shown when the network is down. For students and parents it drives the answer dialog: camera or
 * file attachments, the five-file cap, deletion, and submission. It then reads the stored answer
 * back from the server through the app's own HomeworkService. The last test reuses that answer to
 * check the teacher's list of students who submitted.
 */
package com.belbevo.sksps.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.HomeworkActivity;
import com.belbevo.sksps.activities.HomeworkStudentList;
import com.belbevo.sksps.activities.MainActivity;
import com.belbevo.sksps.domains.StudentHomeworkDetailModel;
import com.belbevo.sksps.oldapp.activities.HomeworkActivityTeacher;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;
import com.belbevo.sksps.services.HomeworkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HomeworkViewFragmentTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
        // Camera permission is granted with storage, so the camera option in the attach chooser
        // starts an intent instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The homework page of the screen, once its day strip is filled. */
    private static HomeworkViewFragment page(HomeworkActivityTeacher screen) throws Exception {
        // The day strip holds one entry per day from the 1st to today, so on the 15th it has 15
        // entries. Matching today's day of month means the strip is complete, and a position
        // computed as day - 1 exists.
        Flow.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.container) != null
                && ((HomeworkViewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container)).rv_date.getAdapter().getItemCount()
                == Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        return (HomeworkViewFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void tapDay(HomeworkViewFragment page, int day) {
        // Scrolling first makes the row at that position exist before Flow.row fetches it. ll_main
        // is the view that carries the day's click handler.
        page.rv_date.scrollToPosition(day - 1);
        Flow.row(page.rv_date, day - 1).findViewById(R.id.ll_main).performClick();
    }

    private static HomeworkActivityTeacher teacherHomework() throws Exception {
        OldMainActivity home = Flow.loginAs("teacher1", "pass123", OldMainActivity.class);
        Flow.tapTile(home, "Homework");
        return Flow.next(home, HomeworkActivityTeacher.class);
    }

    @Test
    public void theTeacherSeesTheMonthByDayWithTheEmptyStateAndTheStoredCopyOffline() throws Exception {
        // The homework is on the 1st: a day without any needs a month that has gone on past it.
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1) {
            // Advancing the looper clock a day moves "today" to the 2nd. The strip then opens on a
            // day with no homework, while the 1st stays tappable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        }
        HomeworkActivityTeacher screen = teacherHomework();
        HomeworkViewFragment page = page(screen);
        // The page opens on today, so the empty state and its message are what show before any
        // tap.
        assertEquals(View.VISIBLE, page.rl_noData.getVisibility());
        assertEquals(screen.getString(R.string.no_homework), page.tv_noData_text.getText().toString());
        tapDay(page, 1);
        assertEquals(View.GONE, page.rl_noData.getVisibility());
        assertEquals("Fractions worksheet", ((TextView) Flow.row(page.rv_homework, 0).findViewById(R.id.tvTitle)).getText().toString());
        // Only the day prefix of the header is checked, keeping the assertion independent of month
        // and year.
        assertEquals("01-", page.tv_date.getText().toString().substring(0, 3));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline. A freshly built screen
        // then shows the noInternet alert and falls back to what the first screen stored.
        shadowOf(network).setActiveNetworkInfo(null);
        HomeworkActivityTeacher offline = org.robolectric.Robolectric.buildActivity(HomeworkActivityTeacher.class).setup().get();
        HomeworkViewFragment stored = page(offline);
        assertEquals(screen.getString(R.string.noInternet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        tapDay(stored, 1);
        assertEquals("Fractions worksheet", ((TextView) Flow.row(stored.rv_homework, 0).findViewById(R.id.tvTitle)).getText().toString());
    }

    private static void pickFile(Activity screen, Dialog answer, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        answer.findViewById(R.id.iv_attach).performClick();
        // Item 2 of the chooser is the file picker, while the camera test uses item 0. The result
        // carries a FileProvider URI for a test picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(
                RuntimeEnvironment.getApplication(), "com.belbevo.sksps.provider", Flow.picture(name))));
    }

    /** The student's or parent's Home Work tile, then the 1st's homework: its answer dialog opens. */
    private static HomeworkActivity answering(String user) throws Exception {
        MainActivity home = Flow.loginAs(user, "pass123", MainActivity.class);
        // For these logins the Home Work tile is found in rv_moreMenu rather than the default list
        // Flow.tapTile uses.
        Flow.tapTile(home, R.id.rv_moreMenu, "Home Work");
        HomeworkActivity screen = Flow.next(home, HomeworkActivity.class);
        HomeworkViewFragment page = page(screen);
        // No dialog may be open before the tap, so the dialog awaited below can only be the answer
        // dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tapDay(page, 1);
        Flow.row(page.rv_homework, 0).performClick();
        Flow.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_answer) != null);
        return screen;
    }

    /** The answer the server holds for the logged-in student. */
    private static StudentHomeworkDetailModel.StudentHomeworkDetailData held() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("homeworkid", "801");
        params.put("studentid", "0");
        // The call runs synchronously inside Flow.inBackground. A failed call leaves a null body,
        // and getData then throws, failing the test.
        return Flow.inBackground(() ->
                HomeworkService.getApiService().getHomeworkDetail(params).execute().body()).getData();
    }

    @Test
    public void aParentAnswersWithACameraPhoto() throws Exception {
        HomeworkActivity screen = answering("parent1");
        Dialog answer = ShadowDialog.getLatestDialog();
        ((EditText) answer.findViewById(R.id.et_answer)).setText("Photo of my worksheet.");
        shadowOf(Looper.getMainLooper()).idle();
        answer.findViewById(R.id.iv_attach).performClick();
        // Item 0 of the chooser starts the camera, whose intent names an output URI in
        // EXTRA_OUTPUT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        byte[] photo = Files.readAllBytes(Flow.picture("worksheet.png").toPath());
        // No camera app runs under Robolectric, so the test writes the photo bytes to that output
        // URI itself, standing in for the camera.
        try (OutputStream out = screen.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        // The result data is null because a camera capture is read back from the output URI, not
        // from the returned intent.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        answer.findViewById(R.id.btnSubmit).performClick();
        Flow.waitFor(() -> "Homework Submitted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        StudentHomeworkDetailModel.StudentHomeworkDetailData held = held();
        try (InputStream in = new URL(held.getAttachments().get(0).getAttachUrl()).openStream()) {
            // The stored attachment must equal the written photo byte for byte, showing the file
            // at the output URI is what gets uploaded.
            assertArrayEquals(photo, Flow.inBackground(in::readAllBytes));
        }
    }

    @Test
    public void aStudentAnswersWithTwoFilesAndTheTeacherSeesWhoSubmitted() throws Exception {
        HomeworkActivity screen = answering("student1");
        Dialog answer = ShadowDialog.getLatestDialog();
        ((EditText) answer.findViewById(R.id.et_answer)).setText("I solved all ten questions.");
        for (int i = 1; i <= 5; i++) {
            pickFile(screen, answer, "sum" + i + ".png");
        }
        RecyclerView files = answer.findViewById(R.id.rvAttachment);
        assertEquals(5, files.getAdapter().getItemCount());
        answer.findViewById(R.id.iv_attach).performClick();
        // At five attachments the attach icon refuses with a toast instead of opening the chooser.
        assertEquals("You can't add more than 5 images.", ShadowToast.getTextOfLatestToast());
        // Deleting from index 4 down to 2 removes rows from the end, so the positions of rows not
        // yet deleted stay the same. Rows 0 and 1 remain.
        for (int i = 4; i >= 2; i--) {
            Flow.row(files, i).findViewById(R.id.iv_deleteAttachment).performClick();
        }
        assertEquals(2, files.getAdapter().getItemCount());
        answer.findViewById(R.id.btnSubmit).performClick();
        Flow.waitFor(() -> "Homework Submitted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submit closes the answer dialog as well as showing the toast.
        assertFalse(answer.isShowing());
        StudentHomeworkDetailModel.StudentHomeworkDetailData held = held();
        assertEquals("I solved all ten questions.", held.getDescription());
        assertEquals(2, held.getAttachments().size());

        // After signing out, the teacher opens the same homework on the 1st. The list of students
        // who submitted must then contain only the student who just answered.
        Flow.signOut();
        HomeworkActivityTeacher teacher = teacherHomework();
        HomeworkViewFragment teacherPage = page(teacher);
        tapDay(teacherPage, 1);
        Flow.row(teacherPage.rv_homework, 0).performClick();
        HomeworkStudentList submitted = Flow.next(teacher, HomeworkStudentList.class);
        RecyclerView students = submitted.findViewById(R.id.recyclerView);
        Flow.waitFor(() -> students.getAdapter().getItemCount() == 1);
        assertEquals("Aarav Sharma", ((TextView) Flow.row(students, 0).findViewById(R.id.tv_name)).getText().toString());
    }
}
