/*
 * Tests the single-page quiz view for a text question with attachments: an empty save leaves the
 * question unattempted, up to five files can be picked, a sixth pick and a file over the size
 * limit are refused, and the typed answer with the remaining files reaches the server. pickFile
 * imitates the picker by answering the activity's file-choice intent with a FileProvider URI. The
 * QuizGroupWiseActivityTest helpers open the quiz, find the page and read the stored answer.
 */
package com.belbevo.sksps.elearning_module.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.elearning_module.activites.QuizDetailNewActivity;
import com.belbevo.sksps.elearning_module.activites.QuizGroupWiseActivityTest;
import com.belbevo.sksps.elearning_module.domain.QuizDetailsModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizNewFragmentTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    private static void pickFile(QuizDetailNewActivity quiz, QuizNewFragment page, String name) throws Exception {
        // Item 1 of the attachment dialog starts the file picker; its intent is answered with
        // RESULT_OK and a content URI for the named file.
        QuizGroupWiseActivityTest.tap(quiz, R.id.ll_attachment);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(quiz).getNextStartedActivity();
        shadowOf(quiz).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(
                RuntimeEnvironment.getApplication(), "com.belbevo.sksps.provider", Flow.picture(name))));
    }

    @Test
    public void aTextAnswerWithTwoFilesReachesTheServerAndASixthFileIsRefused() throws Exception {
        // Row 2 of the student's list opens the single-page quiz activity.
        QuizDetailNewActivity quiz = QuizGroupWiseActivityTest.open(QuizGroupWiseActivityTest.quizzes("student1"), 2, QuizDetailNewActivity.class);
        QuizNewFragment page = QuizGroupWiseActivityTest.page(quiz, "5041");
        assertEquals("Q 1.", ((TextView) page.getView().findViewById(R.id.tv_question)).getText().toString());
        // Saved with nothing, the page stays unattempted.
        QuizGroupWiseActivityTest.tap(quiz, R.id.btnSaveNext);
        // The question counter reaches 2/2 when save moves on, even though nothing was saved.
        Flow.waitFor(() -> "2/2".equals(((TextView) quiz.findViewById(R.id.tvQuestionNo)).getText().toString()));
        assertFalse(page.getOriginalQuestion().isAttempted());
        QuizGroupWiseActivityTest.tap(quiz, R.id.ivLeft);
        for (int i = 1; i <= 5; i++) {
            pickFile(quiz, page, "garden" + i + ".png");
        }
        RecyclerView files = page.getView().findViewById(R.id.rv_Attach);
        assertEquals(5, files.getAdapter().getItemCount());
        // With five files attached, a sixth tap is refused with a toast and no chooser opens.
        QuizGroupWiseActivityTest.tap(quiz, R.id.ll_attachment);
        assertEquals(quiz.getString(R.string.five_image_only), ShadowToast.getTextOfLatestToast());
        // Deleting from index 4 down to 2 keeps the lower indices valid; going upward, removing
        // row 2 would shift rows 3 and 4 down, and the loop would hit the wrong row or run past
        // the end.
        for (int i = 4; i >= 2; i--) {
            Flow.row(files, i).findViewById(R.id.iv_deleteAttachment).performClick();
        }
        assertEquals(2, files.getAdapter().getItemCount());
        // A file over the quiz's limit (5 MB) is not attached.
        java.io.File large = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "large.pdf");
        // 6 × 1024 × 1024 bytes is 6,291,456, above the 5 MB limit, so the pick is refused and the
        // count stays at 2.
        java.nio.file.Files.write(large.toPath(), new byte[6 * 1024 * 1024]);
        QuizGroupWiseActivityTest.tap(quiz, R.id.ll_attachment);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(quiz).receiveResult(shadowOf(quiz).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.belbevo.sksps.provider", large)));
        assertEquals("Can't upload this file ! Max size is 5 MB !", ShadowToast.getTextOfLatestToast());
        assertEquals(2, files.getAdapter().getItemCount());

        QuizGroupWiseActivityTest.type(page, "Our school garden has roses.");
        QuizGroupWiseActivityTest.tap(quiz, R.id.btnSaveNext);
        Flow.waitFor(() -> "2/2".equals(((TextView) quiz.findViewById(R.id.tvQuestionNo)).getText().toString()));
        QuizDetailsModel.QuizQuestionData stored = QuizGroupWiseActivityTest.stored("503", "5041");
        assertEquals("Our school garden has roses.", stored.getAnswerDescription());
        // Attachments are stored as a JSON object with one key per file, so its length is the
        // number of files sent.
        JSONObject attachments = new JSONObject(stored.getAnswerAttachments());
        assertEquals(2, attachments.length());
        assertTrue(page.getOriginalQuestion().isAttempted());
    }
}
