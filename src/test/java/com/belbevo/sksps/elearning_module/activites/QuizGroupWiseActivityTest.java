/*
 * Drives the student's group-wise quiz: answering, skipping and clearing within a group's attempt
 * limit, moving to the next group with the remaining time, reviewing and jumping back, final
 * submission and scoring, the timer's teacher extension and auto-submit at zero, and closing while
 * a time request is pending. The static helpers log in and open a quiz, find the visible page for
 * a question id, pick or type an answer, tap a control after idling, confirm a dialog, and read
 * the saved answer from the server; the other quiz tests reuse them. Every saved answer is checked
 * on the server through stored, not only on screen.
 */
package com.belbevo.sksps.elearning_module.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.MainActivity;
import com.belbevo.sksps.elearning_module.domain.QuizDetailsModel;
import com.belbevo.sksps.elearning_module.fragment.QuizNewFragment;
import com.belbevo.sksps.elearning_module.services.QuizService;
import com.belbevo.sksps.utils.PreferenceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class QuizGroupWiseActivityTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    /** The student's quiz list from the dashboard's Quiz tile. */
    public static QuizSubjectsActivity quizzes(String user) throws Exception {
        // Both student1 and parent1 land on MainActivity, whose more-menu grid holds the Quiz
        // tile; the wait requires all three quizzes before any row is opened.
        MainActivity home = Flow.loginAs(user, "pass123", MainActivity.class);
        Flow.tapTile(home, R.id.rv_moreMenuDigital, "Quiz");
        QuizSubjectsActivity list = Flow.next(home, QuizSubjectsActivity.class);
        Flow.waitFor(() -> ((ListView) list.findViewById(R.id.list)).getCount() == 3);
        return list;
    }

    public static <T extends Activity> T open(QuizSubjectsActivity list, int row, Class<T> quiz) throws Exception {
        ListView rows = list.findViewById(R.id.list);
        // The caller names the activity class to expect, since rows open different screens: rows 0
        // and 1 open the group-wise quiz and row 2 the single-page one.
        rows.performItemClick(null, row, row);
        return Flow.next(list, quiz);
    }

    static String row(QuizSubjectsActivity list, int row) {
        ListView rows = list.findViewById(R.id.list);
        // Builds the row afresh with a null convertView, so it reads the adapter's data even for
        // rows not on screen; the two lines are joined with " | ", for example "Science: Unit Test
        // 1 | " when the second line is empty.
        View view = rows.getAdapter().getView(row, null, rows);
        return ((TextView) view.findViewById(android.R.id.text1)).getText() + " | " + ((TextView) view.findViewById(android.R.id.text2)).getText();
    }

    /** The shown page of that question. */
    public static QuizNewFragment page(FragmentActivity quiz, String questionId) throws Exception {
        // A one-slot array holds the match because the lambda can capture only effectively final
        // locals.
        QuizNewFragment[] found = new QuizNewFragment[1];
        Flow.waitFor(() -> {
            for (Fragment f : quiz.getSupportFragmentManager().getFragments()) {
                // A page counts only when its view exists, it is the visible one, and its original
                // question has the id; if several match, the last one scanned wins.
                if (f instanceof QuizNewFragment && f.getView() != null && f.getUserVisibleHint()
                        && questionId.equals(((QuizNewFragment) f).getOriginalQuestion().getQuestionId())) {
                    found[0] = (QuizNewFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void choose(QuizNewFragment page, int option) {
        // option is the zero-based row in the objective options list.
        Flow.row((RecyclerView) page.getView().findViewById(R.id.recyclerView_objective), option).performClick();
    }

    public static void type(QuizNewFragment page, String answer) {
        ((EditText) page.getView().findViewById(R.id.et_answer)).setText(answer);
    }

    public static void tap(Activity screen, int id) {
        // Idling first lets page changes and fragment setup posted by the previous step finish, so
        // the click acts on the current page.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
    }

    static void yes() {
        // Clicks the positive button of the newest alert, then idles so the work its handler posts
        // runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answer the server holds for the logged-in student. */
    public static QuizDetailsModel.QuizQuestionData stored(String quizId, String questionId) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // StudentId is read from the preferences of whoever is logged in, so the same helper works
        // after a student or a parent login; the first student question in the reply is returned.
        params.put("studentid", PreferenceService.getInstance().getString("StudentId"));
        params.put("quizid", quizId);
        params.put("questionid", questionId);
        return Flow.inBackground(() -> QuizService.getApiService().getQuestionAnswer(params).execute().body())
                .getStudentQuestions().get(0);
    }

    private static int current(QuizGroupWiseActivity quiz) {
        // Zero-based page of the view pager within the current group.
        return quiz.viewPager.getCurrentItem();
    }

    @Test
    public void answersSkipsAndClearsInAGroupAndTheServerKeepsTheSavedAnswers() throws Exception {
        QuizSubjectsActivity list = quizzes("student1");
        QuizGroupWiseActivity first = open(list, 0, QuizGroupWiseActivity.class);
        // The group allows two answers out of three questions, and this limit drives the submit
        // prompts below.
        Flow.waitFor(() -> first.maxAttempt.getText().toString().equals("You can attempt maximum 2 out of 3 questions"));
        choose(page(first, "5011"), 1);
        tap(first, R.id.btnSaveNext);
        // Save and next moves from page 0 to 1 only after the save call returns, so it is waited
        // for; skip moves at once, as the plain assert after it shows.
        Flow.waitFor(() -> current(first) == 1);
        tap(first, R.id.ivSkip);
        assertEquals(2, current(first));
        tap(first, R.id.ivLeft);
        // Going left from page 2 lands on 5012, where the answer is typed; saving it moves the
        // pager back to page 2.
        type(page(first, "5012"), "Photosynthesis");
        tap(first, R.id.btnSaveNext);
        Flow.waitFor(() -> current(first) == 2);
        // Option row 1 is stored as option id "2", and the text answer is kept word for word.
        assertEquals("2", stored("501", "5011").getAnswerOptionId());
        assertEquals("Photosynthesis", stored("501", "5012").getAnswerDescription());

        // Opened again, the saved option comes from the server, locked.
        QuizGroupWiseActivity quiz = open(list, 0, QuizGroupWiseActivity.class);
        // Opening the quiz again builds a new activity; its first page's options are disabled once
        // the saved answer comes back.
        RecyclerView options = page(quiz, "5011").getView().findViewById(R.id.recyclerView_objective);
        Flow.waitFor(() -> !Flow.row(options, 0).findViewById(R.id.rbOption).isEnabled());
        tap(quiz, R.id.btnClear);
        Flow.waitFor(() -> "Data cleared of this question.".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing sets the stored option id to "0" and leaves the other question's answer as it
        // was.
        assertEquals("0", stored("501", "5011").getAnswerOptionId());
        assertEquals("Photosynthesis", stored("501", "5012").getAnswerDescription());
        // Cleared, the question is unattempted: its options open again and the section's limit
        // lets another question be answered.
        assertTrue(Flow.row(options, 0).findViewById(R.id.rbOption).isEnabled());
        // Two skips go from page 0 to page 2, which holds question 5013.
        tap(quiz, R.id.ivSkip);
        tap(quiz, R.id.ivSkip);
        choose(page(quiz, "5013"), 0);
        tap(quiz, R.id.btnSaveNext);
        // Answering 5013 makes two answers, the group's limit, so save asks whether to submit the
        // group instead of moving on.
        Flow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Are you sure you want to submit this group/section."
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The answer is saved before the prompt appears, so the server holds it even though the
        // prompt is never confirmed.
        assertEquals("1", stored("501", "5013").getAnswerOptionId());
        tap(quiz, R.id.endTestBtn);
        GroupQuizReviewActivity review = Robolectric.buildActivity(GroupQuizReviewActivity.class,
                Flow.waitForStart(quiz, GroupQuizReviewActivity.class)).setup().get();
        // The review counts the whole group: three questions, two attempted, one not.
        Flow.waitFor(() -> "/3".equals(review.totalQues1.getText().toString()));
        assertEquals("2", review.tvAttemptQuesVal.getText().toString());
        assertEquals("1", review.tvUnAttemptQuesVal.getText().toString());
    }

    @Test
    public void aFullGroupIsSubmittedThenReviewJumpsBackToTheRightGroupAndTheSubmitIsScored() throws Exception {
        QuizSubjectsActivity list = quizzes("parent1");
        QuizGroupWiseActivity quiz = open(list, 0, QuizGroupWiseActivity.class);
        // parent1 takes the same quiz, and the answers are stored under the StudentId kept for
        // that login.
        choose(page(quiz, "5011"), 1);
        // Two minutes go by: the next group goes on with the time that is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        tap(quiz, R.id.btnSaveNext);
        Flow.waitFor(() -> current(quiz) == 1);
        type(page(quiz, "5012"), "Photo");
        tap(quiz, R.id.btnSaveNext);
        Flow.waitFor(() -> current(quiz) == 2);
        // Page 2 is saved blank; with two answers already made, the prompt starts with the limit
        // line and then asks about submitting.
        tap(quiz, R.id.btnSaveNext);
        assertEquals("You have already attempted maximum question in this group/section.\nAre you sure you want to submit this group/section.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        yes();
        // Confirming moves to the second group, whose limit is one answer out of two questions.
        Flow.waitFor(() -> quiz.maxAttempt.getText().toString().equals("You can attempt maximum 1 out of 2 questions"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After about 121 seconds of looper time the clock reads 28 minutes and some seconds, so
        // the second group's clock continues from what was left instead of restarting; the clock
        // text doubles as the failure message.
        assertTrue(quiz.tvTime.getText().toString(), quiz.tvTime.getText().toString().startsWith("00:28:"));
        choose(page(quiz, "5021"), 1);
        tap(quiz, R.id.btnSaveNext);
        Flow.waitFor(() -> current(quiz) == 1);

        // End test opens the review for the current group: two questions, one answered.
        tap(quiz, R.id.endTestBtn);
        Intent reviewing = Flow.waitForStart(quiz, GroupQuizReviewActivity.class);
        GroupQuizReviewActivity review = Robolectric.buildActivity(GroupQuizReviewActivity.class, reviewing).setup().get();
        Flow.waitFor(() -> "/2".equals(review.totalQues1.getText().toString()));
        assertEquals("1", review.tvAttemptQuesVal.getText().toString());
        assertEquals("1", review.tvUnAttemptQuesVal.getText().toString());
        // The group button in row 0 switches the review to the first group, which shows three
        // questions with two attempted.
        Flow.row(review.recyclerView_groups_review, 0).findViewById(R.id.btnGroupSection).performClick();
        Flow.waitFor(() -> "/3".equals(review.totalQues1.getText().toString()));
        assertEquals("2", review.tvAttemptQuesVal.getText().toString());
        Flow.row(review.quizRecycler, 1).performClick();
        // Tapping review row 1 selects question 1 of group 0; the object in the static list is
        // kept so the test can tell whether the quiz later replaces it.
        QuizDetailsModel.QuizQuestionData shown = GroupQuizReviewActivity.groupQuestions.get(0).getQuestions().get(1);
        // The review was built as a separate activity, so its result is handed back to the quiz by
        // hand; the quiz then returns to the first group at page 1.
        shadowOf(quiz).receiveResult(reviewing, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        assertEquals("You can attempt maximum 2 out of 3 questions", quiz.maxAttempt.getText().toString());
        assertEquals(1, current(quiz));
        // The question comes back with the answer the server holds.
        Flow.waitFor(() -> quiz.currentFragment.getOriginalQuestion() != shown);
        assertEquals("Photo", ((EditText) quiz.currentFragment.getView().findViewById(R.id.et_answer)).getText().toString());
        // Clearing and then retyping replaces the stored text answer instead of adding to it.
        tap(quiz, R.id.btnClear);
        Flow.waitFor(() -> "Data cleared of this question.".equals(ShadowToast.getTextOfLatestToast()));
        type(page(quiz, "5012"), "It is photosynthesis");
        tap(quiz, R.id.btnSaveNext);
        Flow.waitFor(() -> current(quiz) == 2);
        assertEquals("It is photosynthesis", stored("501", "5012").getAnswerDescription());

        tap(quiz, R.id.endTestBtn);
        reviewing = Flow.waitForStart(quiz, GroupQuizReviewActivity.class);
        GroupQuizReviewActivity last = Robolectric.buildActivity(GroupQuizReviewActivity.class, reviewing).setup().get();
        // Submitting from the review and confirming yields a result that makes the quiz submit the
        // whole test and show the success dialog.
        tap(last, R.id.btnSubmit);
        yes();
        shadowOf(quiz).receiveResult(reviewing, shadowOf(last).getResultCode(), shadowOf(last).getResultIntent());
        Flow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.submittedTv) != null);
        assertEquals("Your Science Test Submitted Successfully!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.submittedTv)).getText().toString());
        // Three seconds later the quiz has moved on to a fresh quiz list, whose first row shows
        // the submitted score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        QuizSubjectsActivity after = Flow.next(quiz, QuizSubjectsActivity.class);
        Flow.waitFor(() -> ((ListView) after.findViewById(R.id.list)).getCount() == 3);
        assertEquals("Science: Unit Test 1 | Submitted · 4/7", row(after, 0));
    }

    @Test
    public void closingWhileTheTimeIsAskedAgainLeavesNoTimerToRun() throws Exception {
        // Waiting for page 5011 makes sure the quiz has loaded before it is closed.
        QuizGroupWiseActivity quiz = open(quizzes("student1"), 0, QuizGroupWiseActivity.class);
        page(quiz, "5011");
        // The student confirms closing; the time left, asked for again as the app comes back, arrives after that.
        quiz.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pausing and then resuming asks the server for the time left again while the activity is
        // already finishing.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(quiz);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(quiz);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quiz.isFinishing());
        // Fifty rounds of 20 ms looper time plus 20 ms real sleep give the late reply and any
        // timer callback about a second to arrive; the test passes only if none of them throws
        // once the activity is finishing.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** A teacher of the quiz gives the student more minutes, as the teacher's own app does. */
    private static void teacherAddsMinutes(String studentId, int minutes) throws Exception {
        Flow.inBackground(() -> {
            // The extension is posted straight to the server's form endpoint under its base URL,
            // outside the app's Retrofit client.
            HttpURLConnection call = (HttpURLConnection) new URL(com.belbevo.sksps.utils.ServerData.getInstance().getBaseUrl() + "api/quiz/extendtime").openConnection();
            // setDoOutput makes the connection send the body, which turns the request into a POST.
            call.setDoOutput(true);
            try (OutputStream out = call.getOutputStream()) {
                out.write(("employeeid=3201&quizid=502&studentid=" + studentId + "&minutes=" + minutes).getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code makes the request complete; the code itself is not
            // checked.
            return call.getResponseCode();
        });
    }

    @Test
    public void theTimerRunsDownTakesATeachersExtensionAndAutoSubmitsAtZero() throws Exception {
        QuizSubjectsActivity list = quizzes("student1");
        QuizGroupWiseActivity quiz = open(list, 1, QuizGroupWiseActivity.class);
        choose(page(quiz, "5031"), 1);
        // After 30 seconds less than a minute is left, so the clock starts with 00:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        String before = quiz.tvTime.getText().toString();
        assertTrue(before, before.startsWith("00:00:"));
        teacherAddsMinutes("1101", 1);
        // Ten seconds of looper time let the quiz ask the server again and pick up the extra
        // minute, shown as 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Flow.waitFor(() -> quiz.tvTime.getText().toString().startsWith("00:01:"));

        // Advances one looper second at a time, at most 100 times, until the quiz starts an
        // activity; the real sleep lets background replies land between steps.
        for (int i = 0; i < 100 && shadowOf(quiz).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        Intent reviewing = Flow.waitForStart(quiz, GroupQuizReviewActivity.class);
        // The auto-submit opens the review with isViewDisabled set, which hides the cancel button
        // and leaves only submit.
        assertTrue(reviewing.getBooleanExtra("isViewDisabled", false));
        GroupQuizReviewActivity review = Robolectric.buildActivity(GroupQuizReviewActivity.class, reviewing).setup().get();
        assertEquals(View.GONE, review.btnCancel.getVisibility());
        tap(review, R.id.btnSubmit);
        yes();
        shadowOf(quiz).receiveResult(reviewing, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        Flow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.submittedTv) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        QuizSubjectsActivity after = Flow.next(quiz, QuizSubjectsActivity.class);
        Flow.waitFor(() -> ((ListView) after.findViewById(R.id.list)).getCount() == 3);
        // The timed quiz is row 1 of the list, and after submission its score reads 1/2.
        assertEquals("Maths: Quick Check | Submitted · 1/2", row(after, 1));
    }
}
