/*
 * Shows the quiz's total, attempted and unattempted counts passed in by the caller, each on a
 * button; a missing count shows 0. Tapping a button stores its filter in QuizGroupWiseActivity's
 * static fields, sets filterApplied to false so that screen sees a new filter, and closes this
 * screen.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.os.Bundle;
import android.widget.Button;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity;

/**
 * How far the quiz is: total, attempted and unattempted questions. Each count shows those
 * questions on return to the quiz (its filter, applied once).
 */
public class QuizStatusActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_status);
        setToolbarTitle(getString(R.string.review));
        show(R.id.btnTotal, R.string.total_questions, getIntent().getIntExtra("TYPE", 0), "TOTAL");
        show(R.id.btnAttempted, R.string.attempted, getIntent().getIntExtra("ATTEMPT", 0), "ATTEMPTED");
        show(R.id.btnUnattempted, R.string.unattempted, getIntent().getIntExtra("UN_ATTEMPT", 0), "UN_ATTEMPTED");
    }

    private void show(int id, int label, int count, String filter) {
        Button button = findViewById(id);
        button.setText(getString(label) + ": " + count);
        button.setOnClickListener(v -> {
            QuizGroupWiseActivity.filterMode = filter;
            QuizGroupWiseActivity.filterApplied = false;
            finish();
        });
    }
}
