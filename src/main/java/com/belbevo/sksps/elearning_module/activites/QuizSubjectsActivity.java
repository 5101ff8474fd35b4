/*
 * Loads the quiz list from the server and shows one two-line row per quiz. owner and open are the
 * hooks a subclass overrides to choose whose quizzes are asked for and what a tap opens; loading,
 * the rows and the empty view are shared. The click listener reads quizzes by row position, so the
 * quizzes and the rows must stay in the same order.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity;
import com.belbevo.sksps.elearning_module.services.QuizService;
import com.belbevo.sksps.utils.PreferenceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The student's quizzes from the server, each with its state (and score once submitted). A quiz
 * opens the group-wise quiz, or the page-by-page one for a quiz without groups; both come back
 * here after the final submit.
 */
public class QuizSubjectsActivity extends BaseActivity {
    /**
     * Protected so subclasses can read the loaded quizzes; it is refilled from scratch on each
     * response.
     */
    protected final List<QuizService.Quiz> quizzes = new ArrayList<>();
    private ListView list;
    private TextView noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_list);
        String title = getIntent().getStringExtra(getString(R.string.screen));
        // Falls back to the quiz string when the caller passed no screen title.
        setToolbarTitle(title != null ? title : getString(R.string.quiz));
        list = findViewById(R.id.list);
        noData = findViewById(R.id.tv_noData);
        list.setOnItemClickListener((parent, view, position, id) -> open(quizzes.get(position)));
        loadQuizzes();
    }

    /** Whose quizzes: the logged-in student's. */
    protected HashMap<String, String> owner() {
        HashMap<String, String> params = new HashMap<>();
        params.put("studentid", PreferenceService.getInstance().getString("StudentId"));
        return params;
    }

    protected void open(QuizService.Quiz quiz) {
        // Group-wise quizzes open QuizGroupWiseActivity and all others the page-by-page
        // QuizDetailNewActivity; both get the same extras.
        Intent intent = new Intent(this, quiz.isGroupWise() ? QuizGroupWiseActivity.class : QuizDetailNewActivity.class);
        intent.putExtra("QUIZ_ID", quiz.getQuizId());
        intent.putExtra("QUIZ_SUBJECT", quiz.getSubject());
        intent.putExtra(getString(R.string.screen), quiz.getTitle());
        startActivity(intent);
    }

    private void loadQuizzes() {
        // Without a network only a message shows: no request is made and none is retried.
        if (!isNetworkAvailable()) {
            showMessage(getString(R.string.noInternet));
            return;
        }
        showProgressDialog(this);
        QuizService.getApiService().getQuizzes(owner()).enqueue(new Callback<QuizService.QuizList>() {
            @Override
            public void onResponse(Call<QuizService.QuizList> call, Response<QuizService.QuizList> response) {
                hideProgressDialog();
                // Cleared before filling, so a null body or list gives an empty list and the
                // no-data view.
                quizzes.clear();
                if (response.body() != null && response.body().getQuizzes() != null) {
                    quizzes.addAll(response.body().getQuizzes());
                }
                List<Map<String, String>> rows = new ArrayList<>();
                for (QuizService.Quiz quiz : quizzes) {
                    Map<String, String> row = new HashMap<>();
                    // A row shows "subject: title" over its state. For example, status Submitted
                    // with score 8 gives "Submitted · 8", and a null score gives the status alone.
                    row.put("title", quiz.getSubject() + ": " + quiz.getTitle());
                    // A teacher's rows have no status.
                    row.put("state", quiz.getStatus() == null ? "" : quiz.getStatus() + (quiz.getScore() != null ? " · " + quiz.getScore() : ""));
                    rows.add(row);
                }
                list.setAdapter(new SimpleAdapter(QuizSubjectsActivity.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "state"}, new int[]{android.R.id.text1, android.R.id.text2}));
                noData.setVisibility(quizzes.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<QuizService.QuizList> call, Throwable t) {
                handleApiFailure(t, QuizSubjectsActivity.this);
            }
        });
    }
}
