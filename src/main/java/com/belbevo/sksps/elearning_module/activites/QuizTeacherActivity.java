/*
 * Reuses the quiz list with both hooks changed: it asks for the employee id's quizzes and opens
 * every quiz, grouped or not, in the teacher's view.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.content.Intent;

import com.belbevo.sksps.elearning_module.services.QuizService;
import com.belbevo.sksps.utils.PreferenceService;

import java.util.HashMap;

/** The teacher's quizzes; one opens its questions. */
public class QuizTeacherActivity extends QuizSubjectsActivity {
    @Override
    protected HashMap<String, String> owner() {
        HashMap<String, String> params = new HashMap<>();
        params.put("employeeid", PreferenceService.getInstance().getString("EmployeeId"));
        return params;
    }

    @Override
    protected void open(QuizService.Quiz quiz) {
        // Only the id and subject are passed; no screen title goes along.
        startActivity(new Intent(this, QuizDetailTeacherActivity.class).putExtra("QUIZ_ID", quiz.getQuizId())
                .putExtra("QUIZ_SUBJECT", quiz.getSubject()));
    }
}
