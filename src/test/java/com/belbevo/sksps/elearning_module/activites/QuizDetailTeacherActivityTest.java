/*
 * Checks the teacher's read-only quiz view: from the Quiz tile the teacher opens the first of
 * three quizzes and pages through its questions with the arrows, while the marks and the option
 * list follow the page. It reuses the student test's helpers, which take a QuizSubjectsActivity,
 * so QuizTeacherActivity is passed to them as one.
 */
package com.belbevo.sksps.elearning_module.activites;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizDetailTeacherActivityTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    @Test
    public void aTeacherPagesThroughAQuizsQuestions() throws Exception {
        OldMainActivity home = Flow.loginAs("teacher1", "pass123", OldMainActivity.class);
        Flow.tapTile(home, "Quiz");
        QuizTeacherActivity list = Flow.next(home, QuizTeacherActivity.class);
        Flow.waitFor(() -> ((ListView) list.findViewById(R.id.list)).getCount() == 3);
        assertEquals("Science: Unit Test 1 | ", QuizGroupWiseActivityTest.row(list, 0));
        QuizDetailTeacherActivity quiz = QuizGroupWiseActivityTest.open(list, 0, QuizDetailTeacherActivity.class);
        Flow.waitFor(() -> "Total questions: 5".equals(quiz.tv_totalQues.getText().toString()));
        assertEquals("Marks: 1", quiz.tv_marks.getText().toString());
        // The first question shows three options; the second page shows none and two marks, and
        // going left restores one mark, so the header follows the pager in both directions.
        assertEquals(3, quiz.recyclerView.getAdapter().getItemCount());
        QuizGroupWiseActivityTest.tap(quiz, R.id.ivRight);
        assertEquals(1, quiz.viewPager.getCurrentItem());
        assertEquals("Marks: 2", quiz.tv_marks.getText().toString());
        assertEquals(0, quiz.recyclerView.getAdapter().getItemCount());
        QuizGroupWiseActivityTest.tap(quiz, R.id.ivLeft);
        assertEquals("Marks: 1", quiz.tv_marks.getText().toString());
    }
}
