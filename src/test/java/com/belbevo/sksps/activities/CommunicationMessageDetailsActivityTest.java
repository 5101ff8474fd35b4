/*
 * Covers a received message's details screen. A teacher first sends a message through the API
 * helper, and a parent then opens it from the inbox. One test checks that a link in the text opens
 * a view intent. The other test replies with a cropped photo and forwards the message. It then
 * confirms from the teacher's side that the reply arrived, with its attachment and its place in
 * the thread. It relies on the inbox and send helpers of the other communication tests.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.imagecrop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CommunicationMessageDetailsActivityTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
        // The reply flow picks and crops a photo, which needs these permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Waits for at least one row, then taps the clickable area of row 0. Calling it again after a
     * reply reopens the same message from the list.
     */
    private static CommunicationMessageDetailsActivity open(CommunicationInboxActivity inbox, RecyclerView list) throws Exception {
        Flow.waitFor(() -> list.getAdapter().getItemCount() > 0);
        Flow.row(list, 0).findViewById(R.id.rl_main).performClick();
        return Flow.next(inbox, CommunicationMessageDetailsActivity.class);
    }

    @Test
    public void aTextMentioningYoutubeOpensItsLink() throws Exception {
        // The teacher's login only sets the session for the direct API send below.
        Flow.loginAs("teacher1", "pass123", com.belbevo.sksps.oldapp.activities.OldMainActivity.class);
        CommunicationOutboxActivityTest.send("Song", "Watch the youtube video https://youtube.example/v1 before class.", "1102", "");
        Flow.signOut();
        CommunicationInboxActivity inbox = CommunicationComposeActivityNewTest.studentInbox("parent1");
        CommunicationMessageDetailsActivity details = open(inbox, inbox.findViewById(R.id.recyclerView));
        // Tapping a message body that mentions youtube starts an ACTION_VIEW intent carrying the
        // link found in the text.
        details.findViewById(R.id.tv_messageAlumni).performClick();
        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://youtube.example/v1", view.getDataString());
    }

    /** Under native graphics (as the start command runs) the picked photo is decoded for real. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aParentReadsAMessageRepliesWithAPhotoAndForwardsIt() throws Exception {
        Flow.loginAs("teacher1", "pass123", com.belbevo.sksps.oldapp.activities.OldMainActivity.class);
        CommunicationOutboxActivityTest.send("Sports day", "Sports day is on Monday.", "1102", "");
        Flow.signOut();

        CommunicationInboxActivity inbox = CommunicationComposeActivityNewTest.studentInbox("parent1");
        RecyclerView list = inbox.findViewById(R.id.recyclerView);
        CommunicationMessageDetailsActivity details = open(inbox, list);
        assertEquals("Subject: Sports day", text(details, R.id.tv_subject));
        assertEquals("From: Meena Iyer", text(details, R.id.tv_sender));
        // The date shown is today's, in the same pattern and default locale, because the message
        // was sent during this test.
        assertEquals(new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault()).format(new Date()), text(details, R.id.tv_date));
        assertEquals("Sports day is on Monday.", text(details, R.id.tv_messageAlumni));

        details.findViewById(R.id.tvFile).performClick();
        // Item 1 of the file chooser is the gallery, which is answered with a picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(details).getNextStartedActivity();
        shadowOf(details).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Flow.picture("team.png"))));
        // The picked picture goes through the crop screen before it is attached; the test waits
        // for that start and runs the cropper itself.
        Intent crop = Flow.waitForStart(details, CropImageActivity.class);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.btnCrop).performClick();
        shadowOf(details).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // After cropping, the file label shows the attachment's extension, jpg.
        assertEquals("jpg", text(details, R.id.tvFile));
        ((EditText) details.findViewById(R.id.et_messageBox)).setText("We will be there.");
        // Sending the reply shows the success toast and finishes the details screen.
        details.findViewById(R.id.btn_sendAlumni).performClick();
        Flow.waitFor(() -> details.getString(R.string.message_send_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(details.isFinishing());

        CommunicationMessageDetailsActivity again = open(inbox, list);
        again.findViewById(R.id.tv_forward).performClick();
        CommunicationComposeActivityNew forward = Flow.next(again, CommunicationComposeActivityNew.class);
        // Forwarding opens compose with the subject prefixed with Fw:, and with the original body
        // quoted at the end of the message.
        assertEquals("Fw: Sports day", text(forward, R.id.et_subject));
        assertTrue(text(forward, R.id.et_message).endsWith("Message: \nSports day is on Monday."));

        Flow.signOut();
        CommunicationInboxActivity teacher = CommunicationComposeActivityNewTest.staffInbox("teacher1");
        RecyclerView received = teacher.findViewById(R.id.recyclerView);
        Flow.waitFor(() -> received.getAdapter().getItemCount() > 0);
        // The reply reaches the teacher with Re: before the original subject and with its
        // attachment icon shown.
        assertEquals("Re: Sports day", CommunicationComposeActivityNewTest.row(received, 0, R.id.tv_subjects));
        assertEquals(View.VISIBLE, Flow.row(received, 0).findViewById(R.id.iv_attachment).getVisibility());

        teacher.findViewById(R.id.fab_inbox_outbox).performClick();
        CommunicationOutboxActivity outbox = Flow.next(teacher, CommunicationOutboxActivity.class);
        RecyclerView sent = outbox.findViewById(R.id.recyclerView);
        Flow.waitFor(() -> sent.getAdapter().getItemCount() > 0);
        Flow.row(sent, 0).findViewById(R.id.rl_main).performClick();
        // Opening the sent message from the outbox lists the parent's reply in the thread below
        // it.
        RecyclerView thread = Flow.next(outbox, CommunicationMessageDetailsActivity.class).findViewById(R.id.rvOtherMessages);
        assertEquals("We will be there.", ((TextView) Flow.row(thread, 0).findViewById(R.id.tvThreadMessage)).getText().toString());
    }
}
