/*
 * Exercises composing a message from both sides. A teacher targets chosen students of one class
 * and attaches a picture. A student picks a recipient from a spinner, and the test checks the
 * mandatory-field toasts along the way. Every send goes through sendWithYes, and delivery is then
 * confirmed in the sender's outbox and in each recipient's inbox. The static helpers for opening
 * inboxes, sending and reading row text are reused by the other communication tests, so their
 * login and sign-out behaviour is relied on elsewhere.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommunicationComposeActivityNewTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
        // Storage and camera permissions are granted up front so that the attachment flows are not
        // stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The staff member's inbox, from the dashboard's Communication tile. */
    static CommunicationInboxActivity staffInbox(String user) throws Exception {
        OldMainActivity home = Flow.loginAs(user, "pass123", OldMainActivity.class);
        Flow.tapTile(home, "Communication");
        return Flow.next(home, CommunicationInboxActivity.class);
    }

    /** A student's or parent's inbox, from the dashboard's Communication tile. */
    static CommunicationInboxActivity studentInbox(String user) throws Exception {
        // Signs out first, so a caller may still be logged in as another user. The tab host is
        // returned as a CommunicationInboxActivity, which it extends, so callers can treat both
        // inboxes alike.
        Flow.signOut();
        MainActivity home = Flow.loginAs(user, "pass123", MainActivity.class);
        Flow.tapTile(home, R.id.rv_moreMenuCommunication, "Communication");
        return Flow.next(home, CommunicationTabHostActivity.class);
    }

    /**
     * Presses send, confirms the dialog, waits for the success toast and requires the compose
     * screen to be finishing.
     */
    static void sendWithYes(Activity compose) throws InterruptedException {
        // A tap is taken once the last one's post has run.
        shadowOf(Looper.getMainLooper()).idle();
        compose.findViewById(R.id.btn_send).performClick();
        // The latest alert dialog at this point is the send confirmation, and its positive button
        // confirms the send.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> compose.getString(R.string.message_send_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(compose.isFinishing());
    }

    /**
     * Drains the main looper after selecting, so the spinner's selection listener has run before
     * the test continues.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the text of one view in one row; the other communication tests read subjects and
     * names through it.
     */
    static String row(RecyclerView list, int position, int id) {
        return ((TextView) Flow.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void aTeacherSendsAFileToTwoStudentsOfAClass() throws Exception {
        CommunicationInboxActivity inbox = staffInbox("teacher1");
        inbox.findViewById(R.id.fab_compose).performClick();
        CommunicationComposeActivityNew compose = Flow.next(inbox, CommunicationComposeActivityNew.class);
        Spinner senderType = compose.findViewById(R.id.sp_senderType);
        // The sender-type spinner fills asynchronously and offers two choices to a teacher.
        Flow.waitFor(() -> senderType.getCount() == 2);
        // The user reads the screen a moment: the teacher recipients' lists arrive first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Choosing position 1 loads the communication types for that sender, and two of them
        // arrive.
        select(senderType, 1);
        Spinner types = compose.findViewById(R.id.sp_communicationType);
        Flow.waitFor(() -> types.getCount() == 2);

        // The class dialog is reopened on every check, because a dialog opened before the classes
        // arrive would show an empty or short list; three entries are expected.
        Flow.waitFor(() -> {
            compose.findViewById(R.id.sp_class_with_section).performClick();
            return ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                    && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 3;
        });
        AlertDialog classes = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = classes.getListView();
        assertEquals("V-A", choices.getAdapter().getItem(1));
        // Position 1, V-A, is checked in the multi-choice list and then confirmed with the
        // positive button.
        choices.performItemClick(null, 1, 1);
        classes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView students = compose.findViewById(R.id.tvSpinnerStudentName);
        // Once a class is chosen, the student field shows its prompt again, ready for a pick.
        Flow.waitFor(() -> "Select Student".equals(students.getText().toString()));

        compose.findViewById(R.id.tv_student_name).performClick();
        // The student picker is started for a result. Robolectric does not launch it, so the test
        // builds it from the captured intent and feeds its result back to the compose screen by
        // hand.
        Intent pick = shadowOf(compose).getNextStartedActivity();
        CommonSearchSpinnerActivity picker = Robolectric.buildActivity(CommonSearchSpinnerActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.list);
        list.performItemClick(null, 0, 0);
        // Positions 0 and 2 are Aarav Sharma and Kabir Mehta; the field joins them with a bare
        // comma.
        list.performItemClick(null, 2, 2);
        picker.findViewById(R.id.btn_done).performClick();
        shadowOf(compose).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Aarav Sharma,Kabir Mehta", students.getText().toString());

        compose.findViewById(R.id.attachementFile).performClick();
        // Item 1 of the attachment chooser leads to a gallery intent, which is answered with a
        // picture file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(compose).getNextStartedActivity();
        shadowOf(compose).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Flow.picture("timetable.png"))));
        assertEquals(1, ((RecyclerView) compose.findViewById(R.id.rv_composeAttach)).getAdapter().getItemCount());

        ((EditText) compose.findViewById(R.id.et_subject)).setText("Revised timetable");
        ((EditText) compose.findViewById(R.id.et_message)).setText("Please see the attached timetable.");
        sendWithYes(compose);

        // The outbox shows the same recipients joined with a comma and a space.
        inbox.findViewById(R.id.fab_inbox_outbox).performClick();
        CommunicationOutboxActivity outbox = Flow.next(inbox, CommunicationOutboxActivity.class);
        RecyclerView sent = outbox.findViewById(R.id.recyclerView);
        Flow.waitFor(() -> sent.getAdapter().getItemCount() > 0);
        assertEquals("Revised timetable", row(sent, 0, R.id.tv_subjects));
        assertEquals("Aarav Sharma, Kabir Mehta", row(sent, 0, R.id.tv_name));

        // Both chosen students receive the message under the teacher's name, with the attachment
        // icon visible.
        for (String student : new String[]{"student1", "student2"}) {
            RecyclerView received = studentInbox(student).findViewById(R.id.recyclerView);
            Flow.waitFor(() -> received.getAdapter().getItemCount() > 0);
            assertEquals("Revised timetable", row(received, 0, R.id.tv_subjects));
            assertEquals("Meena Iyer", row(received, 0, R.id.tv_name));
            assertEquals(android.view.View.VISIBLE, Flow.row(received, 0).findViewById(R.id.iv_attachment).getVisibility());
        }
    }

    @Test
    public void aStudentWritesToSomeoneOnTheMapAndMustGiveRecipientAndSubject() throws Exception {
        // A student's compose screen starts from the tab-host inbox, not from a staff dashboard.
        CommunicationInboxActivity inbox = studentInbox("student1");
        inbox.findViewById(R.id.fab_compose).performClick();
        CommunicationComposeActivityNew compose = Flow.next(inbox, CommunicationComposeActivityNew.class);
        ((EditText) compose.findViewById(R.id.et_subject)).setText("Leave on Friday");
        // With only a subject filled in, the recipient is checked first and send is refused.
        compose.findViewById(R.id.btn_send).performClick();
        assertEquals("To field is mandatory.", ShadowToast.getTextOfLatestToast());

        Spinner to = compose.findViewById(R.id.sp_senderType);
        // A student is offered four recipients, and the first is Meena Iyer.
        Flow.waitFor(() -> to.getCount() == 4);
        assertEquals("Meena Iyer", to.getItemAtPosition(0));
        // Position 3 is the recipient whose inbox admin1 opens at the end of the test.
        select(to, 3);
        ((EditText) compose.findViewById(R.id.et_subject)).setText("");
        // The looper is drained so the cleared subject is in place before send is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        compose.findViewById(R.id.btn_send).performClick();
        // With a recipient chosen, the empty subject is now the field that blocks the send.
        assertEquals("Subject field is mandatory.", ShadowToast.getTextOfLatestToast());

        ((EditText) compose.findViewById(R.id.et_subject)).setText("Leave on Friday");
        ((EditText) compose.findViewById(R.id.et_message)).setText("Aarav will be away on Friday.");
        sendWithYes(compose);
        // Work posted by the finished compose screen is allowed to run out before the user is
        // switched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Flow.signOut();
        RecyclerView received = staffInbox("admin1").findViewById(R.id.recyclerView);
        Flow.waitFor(() -> received.getAdapter().getItemCount() > 0);
        assertEquals("Leave on Friday", row(received, 0, R.id.tv_subjects));
        // The admin's inbox row names the sending student.
        assertEquals("Aarav Sharma", row(received, 0, R.id.tv_name));
    }
}
