/*
 * Drives the discussion screen end to end on Robolectric against a server started before each
 * test: a teacher logs in, opens the only topic, sees a comment posted by another member appear
 * after the page's timed refresh, sends a comment with a gallery picture, and downloads the
 * topic's attachment. Each result is checked twice. The screen is read through the recycler rows,
 * and the server is read through the same Retrofit services the app uses, called off the main
 * thread via Flow.inBackground. setUp resets shared singletons before the server starts, so state
 * from an earlier test does not carry over.
 */
package com.belbevo.sksps.discussion_module.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.discussion_module.activities.DiscussionActivity;
import com.belbevo.sksps.discussion_module.domain.DiscussionModel;
import com.belbevo.sksps.discussion_module.services.DiscussionService;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;
import com.belbevo.sksps.utils.AppUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscussionDetailsFragmentTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
        // The download later in the test saves into storage covered by this permission, so the
        // permission is granted on the shadow application first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Reads the text of one view inside the row at position, so the caller picks the column, for
     * example the comment body or the author line.
     */
    private static String comment(RecyclerView list, int position, int id) {
        return ((TextView) Flow.row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Wraps a string as a text/plain request part, the form addComment takes for each of its
     * fields.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Test
    public void aDiscussionRefreshesTakesACommentWithAGalleryPictureAndDownloadsItsAttachment() throws Exception {
        OldMainActivity home = Flow.loginAs("teacher1", "pass123", OldMainActivity.class);
        Flow.tapTile(home, "Discussion");
        DiscussionActivity discussions = Flow.next(home, DiscussionActivity.class);
        ListView topics = discussions.findViewById(R.id.list);
        Flow.waitFor(() -> topics.getCount() == 1);
        topics.performItemClick(null, 0, 0);
        // The recycler view exists only once the topic is open, so the condition checks it for
        // null before reading its adapter.
        Flow.waitFor(() -> discussions.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) discussions.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        RecyclerView thread = discussions.findViewById(R.id.recyclerView);
        assertEquals("A model of the water cycle?", comment(thread, 0, R.id.tvComment));

        // Another member comments; the page shows it within its ten-second refresh.
        Flow.inBackground(() -> DiscussionService.getUploadApi().addComment(text("101"), text("701"), text("Can we use solar panels?")).execute());
        // Advancing the main looper by ten seconds runs the scheduled refresh without real
        // waiting; the row count then goes from 1 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Flow.waitFor(() -> thread.getAdapter().getItemCount() == 2);
        // Only the first 15 characters are compared: the author name plus the " | " separator, so
        // whatever follows the separator may vary.
        assertEquals("Aarav Sharma | ", comment(thread, 1, R.id.tvCommentedBy).substring(0, 15));

        discussions.findViewById(R.id.tv_attach).performClick();
        // Item 1 of the attach dialog starts the gallery pick, and the test answers that intent
        // itself with RESULT_OK and a file URI as the gallery's reply.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(discussions).getNextStartedActivity();
        shadowOf(discussions).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Flow.picture("volcano.png"))));
        assertEquals("volcano.png", ((TextView) discussions.findViewById(R.id.tv_attach_file)).getText().toString());
        ((EditText) discussions.findViewById(R.id.et_comment)).setText("Our volcano model");
        // Idling after setText lets text-change work posted to the main looper run before send
        // reads the field.
        shadowOf(Looper.getMainLooper()).idle();
        discussions.findViewById(R.id.tv_send).performClick();
        Flow.waitFor(() -> thread.getAdapter().getItemCount() == 3);
        assertEquals("Our volcano model", comment(thread, 2, R.id.tvComment));
        assertEquals("volcano.png", comment(thread, 2, R.id.tvAttachment));
        // Reads the thread back from the server by discussion id 701, the same id the background
        // comment used, so the check does not rely on what the adapter shows.
        HashMap<String, String> params = new HashMap<>();
        params.put("discussionid", "701");
        List<DiscussionModel.DiscussionCommentData> stored = Flow.inBackground(() ->
                DiscussionService.getDiscussionApi().getDiscussionDetails(params).execute().body()).getComments();
        byte[] sent = Flow.inBackground(() -> {
            // Index 2 is the comment just sent; its attachment URL is fetched inside
            // Flow.inBackground so network I/O stays off the test's main thread.
            try (InputStream in = new URL(stored.get(2).getAttachmentUrl()).openStream()) {
                return in.readAllBytes();
            }
        });
        // A width of 40 after decoding shows that the server holds decodable image bytes from the
        // picked file, not just its name.
        assertEquals(40, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());

        // The overflow menu item reveals the download control, which must be visible before it is
        // clicked.
        shadowOf(discussions).clickMenuItem(R.id.menu_more);
        View download = discussions.findViewById(R.id.tv_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        Flow.waitFor(() -> discussions.getString(R.string.files_downloded_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // The app's own helper builds the local path from a URL whose key parameter names the
        // file, so the test looks where the download stored it.
        File saved = new File(AppUtil.getLocalFilePath(discussions, "http://x/file?key=science-fair-rules.txt", false));
        assertTrue(new String(Files.readAllBytes(saved.toPath())).startsWith("Science fair rules"));
        // A successful download is followed by starting another activity, so one must be queued.
        assertNotNull(shadowOf(discussions).getNextStartedActivity());
    }
}
