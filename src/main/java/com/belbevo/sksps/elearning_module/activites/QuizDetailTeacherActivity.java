/*
 * Shows a teacher a quiz's questions, with nothing to answer. onCreate binds the views, sets up
 * the options list and a page listener, then loads the questions for the employee id stored in
 * preferences. The pager shows only the question text. The marks and options below it are redrawn
 * by showQuestion whenever a page is selected, and it refills the one options list the adapter
 * shares. The arrows move the pager, which fires that listener; Submit only closes the screen.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity;
import com.belbevo.sksps.elearning_module.adapter.QuizOptionsAdapter;
import com.belbevo.sksps.elearning_module.domain.QuizDetailsModel;
import com.belbevo.sksps.elearning_module.services.QuizService;
import com.belbevo.sksps.utils.PreferenceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A teacher's look at a quiz: one question a page, paged with the arrows, with its options and
 * marks; Submit closes it.
 */
public class QuizDetailTeacherActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tv_totalQues)
    TextView tv_totalQues;
    @BindView(R.id.tv_marks)
    TextView tv_marks;

    private final List<QuizDetailsModel.QuizQuestionData> questions = new ArrayList<>();
    /**
     * Backs the options adapter; showQuestion refills it in place, so the adapter must keep this
     * same list.
     */
    private final List<QuizDetailsModel.OptionData> options = new ArrayList<>();
    private QuizOptionsAdapter optionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_detail_teacher);
        ButterKnife.bind(this);
        setToolbarTitle(getIntent().getStringExtra("QUIZ_SUBJECT"));
        optionsAdapter = new QuizOptionsAdapter(this, options);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(optionsAdapter);
        // Swipes and arrow taps both arrive here, so the marks, options and arrows follow the page
        // shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showQuestion(position);
            }
        });
        loadQuestions();
    }

    private void loadQuestions() {
        HashMap<String, String> params = new HashMap<>();
        params.put("employeeid", PreferenceService.getInstance().getString("EmployeeId"));
        params.put("quizid", getIntent().getStringExtra("QUIZ_ID"));
        showProgressDialog(this);
        QuizService.getApiService().getQuizDetails(params).enqueue(new Callback<QuizDetailsModel>() {
            @Override
            public void onResponse(Call<QuizDetailsModel> call, Response<QuizDetailsModel> response) {
                hideProgressDialog();
                // A missing body or question list shows the no-data text but leaves the screen
                // open with no pages.
                if (response.body() == null || response.body().getQuestions() == null) {
                    showMessage(getString(R.string.no_data_available));
                    return;
                }
                questions.addAll(response.body().getQuestions());
                tv_totalQues.setText(getString(R.string.total_questions) + ": " + questions.size());
                viewPager.setAdapter(new QuestionPagerAdapter());
                // Draws page 0 directly, since setting the adapter does not select a page through
                // the listener.
                showQuestion(0);
            }

            @Override
            public void onFailure(Call<QuizDetailsModel> call, Throwable t) {
                handleApiFailure(t, QuizDetailTeacherActivity.this);
            }
        });
    }

    /** The page's marks and options; the arrows show where there is a page to go to. */
    private void showQuestion(int position) {
        QuizDetailsModel.QuizQuestionData question = questions.get(position);
        tv_marks.setText(getString(R.string.marks) + ": " + question.getMarks());
        options.clear();
        if (question.getOptions() != null) {
            for (QuizDetailsModel.OptionData option : question.getOptions()) {
                // Each option is flagged as submitted before the adapter shows it; this changes
                // the question's own option objects, not copies.
                option.setSubmitted(true);
                options.add(option);
            }
        }
        optionsAdapter.notifyDataSetChanged();
        // At either end the arrow is made invisible, so it keeps its space. With 3 questions, page
        // 0 hides the left arrow and page 2 hides the right one.
        ivLeft.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        ivRight.setVisibility(position < questions.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.ivLeft)
    void onLeftClick() {
        // ViewPager limits the new item to its page range, so no bounds check is needed here or in
        // onRightClick.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    @OnClick(R.id.ivRight)
    void onRightClick() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    @OnClick(R.id.btn_submit)
    void onSubmitClick() {
        finish();
    }

    /**
     * Each page is a plain TextView built on demand and removed when the pager drops it; the view
     * itself is the page's key, so isViewFromObject compares identity.
     */
    private class QuestionPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextView page = new TextView(QuizDetailTeacherActivity.this);
            // The padding is in pixels.
            page.setPadding(24, 24, 24, 24);
            // The question text is read as HTML and numbered from 1, e.g. position 0 shows Q 1.
            page.setText(Html.fromHtml("Q " + (position + 1) + ". " + questions.get(position).getQuestion()));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
