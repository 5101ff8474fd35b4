/*
 * Runs a quiz page by page for the logged-in student. onCreate asks the local database for the
 * user, and onResult takes the student id and code from it. Only then does it load the quiz from
 * the server, so the pager stays empty until both steps finish. Each question becomes a
 * QuizNewFragment kept in pages by position. Save & Next posts the current answer as a multipart
 * request, marks the question saved, and either turns to the next page or, on the last one,
 * submits the quiz and returns to the quiz list. The static attachmentEnabled is set by each
 * loaded quiz and keeps its value after this screen closes.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.domains.tables.User;
import com.belbevo.sksps.elearning_module.domain.AttachmentData;
import com.belbevo.sksps.elearning_module.domain.QuizDetailsModel;
import com.belbevo.sksps.elearning_module.fragment.QuizNewFragment;
import com.belbevo.sksps.elearning_module.services.QuizService;
import com.belbevo.sksps.utils.NoSwipeViewPager;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A quiz without groups, one QuizNewFragment page a question: Save & Next saves the answer (with
 * its files) and turns the page; on the last page it saves and submits the quiz, then goes back to
 * the quiz list.
 */
public class QuizDetailNewActivity extends BaseActivity implements DatabaseOperations.LocalDatabase {
    /** Whether answers of this quiz take files (its pages read it). */
    public static boolean attachmentEnabled = false;

    /**
     * Questions in server order; a question's index is both its page position and its key in
     * pages.
     */
    private final List<QuizDetailsModel.QuizQuestionData> questions = new ArrayList<>();
    /**
     * Pages by position, filled as the pager asks for them; saveAndNext takes the current page
     * from here.
     */
    private final Map<Integer, QuizNewFragment> pages = new HashMap<>();
    private NoSwipeViewPager viewPager;
    private Button btnSaveNext;
    private String quizId;
    private int studentId;
    private String studentCode;
    /**
     * Taken from the quiz's getQuestionLimit and handed to every new page.
     */
    private int maxFileSizeMb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_detail_new);
        quizId = getIntent().getStringExtra("QUIZ_ID");
        setToolbarTitle(getIntent().getStringExtra("QUIZ_SUBJECT"));
        viewPager = findViewById(R.id.viewPager);
        btnSaveNext = findViewById(R.id.btnSaveNext);
        btnSaveNext.setOnClickListener(v -> saveAndNext());
        findViewById(R.id.ivLeft).setOnClickListener(v -> turnTo(viewPager.getCurrentItem() - 1));
        findViewById(R.id.ivSkip).setOnClickListener(v -> turnTo(viewPager.getCurrentItem() + 1));
        DatabaseOperations.runTask(this, R.string.getUser, "");
    }

    @Override
    public void onResult(List<?> results, Object type) {
        // Only a user result with at least one row goes on; anything else is ignored, so no quiz
        // loads without a stored user.
        if (type == User.class && results.size() > 0) {
            studentId = ((User) results.get(0)).getStudentId();
            studentCode = ((User) results.get(0)).getUserIdentifier();
            // Runs after studentId and studentCode are set, since the request and every page need
            // them.
            loadQuiz();
        }
    }

    private void loadQuiz() {
        HashMap<String, String> params = new HashMap<>();
        params.put("studentid", String.valueOf(studentId));
        params.put("quizid", quizId);
        showProgressDialog(this, "Preparing your quiz...");
        QuizService.getApiService().getQuizDetails(params).enqueue(new Callback<QuizDetailsModel>() {
            @Override
            public void onResponse(Call<QuizDetailsModel> call, Response<QuizDetailsModel> response) {
                hideProgressDialog();
                QuizDetailsModel quiz = response.body();
                // A missing body, a null question list or an empty one shows the server's message
                // if there is one, else the no-data text, and closes the screen.
                if (quiz == null || quiz.getQuestions() == null || quiz.getQuestions().isEmpty()) {
                    showMessage(quiz != null && quiz.getMessage() != null ? quiz.getMessage() : getString(R.string.no_data_available));
                    finish();
                    return;
                }
                // True in any casing turns attachments on; null or any other text turns them off.
                attachmentEnabled = "true".equalsIgnoreCase(quiz.getAttachmentRequired());
                maxFileSizeMb = quiz.getQuestionLimit();
                for (QuizDetailsModel.QuizQuestionData question : quiz.getQuestions()) {
                    // Each question starts from its stored answer text; a non-empty one counts as
                    // attempted and saved, so a reopened quiz keeps answers saved earlier.
                    question.setAnswerContent(question.getAnswerDescription());
                    question.setAttempted(question.getAnswerDescription() != null && !question.getAnswerDescription().isEmpty());
                    question.setSaved(question.isAttempted());
                    questions.add(question);
                }
                viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        // The pager may ask again for a page it dropped; the new fragment then
                        // replaces the old one in pages.
                        QuizNewFragment page = QuizNewFragment.newInstance(quizId, studentCode, attachmentEnabled, maxFileSizeMb);
                        page.initQuestion(questions.get(position));
                        page.setQuestionNumber(position);
                        pages.put(position, page);
                        return page;
                    }

                    @Override
                    public int getCount() {
                        return questions.size();
                    }
                });
                // Sets the button text, arrows and counter for the first page; setting the adapter
                // does not do this.
                turnTo(0);
            }

            @Override
            public void onFailure(Call<QuizDetailsModel> call, Throwable t) {
                handleApiFailure(t, QuizDetailNewActivity.this);
            }
        });
    }

    private void turnTo(int position) {
        // Positions out of range are ignored, so the arrows do nothing past the first or last
        // page.
        if (position < 0 || position >= questions.size()) {
            return;
        }
        viewPager.setCurrentItem(position);
        findViewById(R.id.ivLeft).setEnabled(position > 0);
        findViewById(R.id.ivSkip).setEnabled(position < questions.size() - 1);
        // On the last page the button reads Save & Submit, because saving there also submits the
        // quiz.
        btnSaveNext.setText(position == questions.size() - 1 ? "Save & Submit" : getString(R.string.save_next));
        ((TextView) findViewById(R.id.tvQuestionNo)).setText((position + 1) + "/" + questions.size());
    }

    /** The typed answer and its files go to the server as the group quiz sends them. */
    private void saveAndNext() {
        // The position is taken now, so the callback turns on from the page that was saved.
        int position = viewPager.getCurrentItem();
        QuizNewFragment page = pages.get(position);
        QuizDetailsModel.QuizQuestionData question = questions.get(position);
        // Called first so that whatever the page writes into the question is in place before the
        // fields are built from it.
        page.submitAnswer();
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("studentid", text(String.valueOf(studentId)));
        fields.put("quizid", text(quizId));
        fields.put("questiontypeid", text(question.getQuestionTypeId()));
        fields.put("questionid", text(question.getQuestionId()));
        fields.put("marks", text(question.getMarks()));
        // Zero means no option was chosen; the loop keeps the last checked id, e.g. options 11, 12
        // and 13 with 12 and 13 checked send 13.
        String optionId = "0";
        if (question.getOptions() != null) {
            for (QuizDetailsModel.OptionData option : question.getOptions()) {
                optionId = option.isChecked() ? option.getOptionId() : optionId;
            }
        }
        // A null answer is sent as an empty text part.
        fields.put("option_contents", text(question.getAnswerContent() != null ? question.getAnswerContent() : ""));
        fields.put("optioncorrectids", text(optionId));
        List<MultipartBody.Part> files = new ArrayList<>();
        // The page is attempted when an option, a text or a file that is not deleted is saved.
        boolean fileKept = false;
        if (question.getAttachments() != null) {
            for (AttachmentData attachment : question.getAttachments()) {
                // Any attachment not marked deleted, even one already uploaded, counts as a kept
                // file.
                fileKept |= !attachment.isDeleted();
                if (attachment.isChanged()) {
                    // A changed file sends attachment_<index>_changed as true when it is not yet
                    // uploaded and false when it is already on the server, e.g. a new file at
                    // index 2 sends attachment_2_changed=true.
                    fields.put("attachment_" + attachment.getIndex() + "_changed", text(String.valueOf(!attachment.isUploaded())));
                }
                // Only kept, not yet uploaded files that still exist on the device go up, each as
                // image_<index> with its file name; a missing file is skipped without notice.
                if (!attachment.isDeleted() && !attachment.isUploaded() && new File(attachment.getFilePath()).exists()) {
                    files.add(MultipartBody.Part.createFormData("image_" + attachment.getIndex(), attachment.getFileName(),
                            RequestBody.create(MediaType.parse("multipart/form-data"), new File(attachment.getFilePath()))));
                }
            }
        }
        // Worked out before the call, so the callback records the state that was sent.
        boolean attempted = fileKept || !"0".equals(optionId)
                || (question.getAnswerContent() != null && !question.getAnswerContent().isEmpty());
        showProgressDialog(this, "Submitting your answer...");
        QuizService.getStringApiService().saveAnswerWithAttachments(fields, files).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideProgressDialog();
                // Only this msg text, in any casing, counts as success; any other text, or a null
                // or unreadable body, keeps the page and shows an error.
                if (!"Question Saved Successfully".equalsIgnoreCase(message(response.body()))) {
                    showMessage(getString(R.string.an_error_occurred));
                    return;
                }
                // The saved state and the page background change only after the server accepts the
                // answer.
                question.setSaved(true);
                question.setAttempted(attempted);
                page.updateQuestionBackground();
                if (position == questions.size() - 1) {
                    // Saving the last page submits the whole quiz.
                    submitQuiz();
                } else {
                    turnTo(position + 1);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                handleApiFailure(t, QuizDetailNewActivity.this);
            }
        });
    }

    private void submitQuiz() {
        HashMap<String, String> params = new HashMap<>();
        params.put("studentid", String.valueOf(studentId));
        params.put("quizid", quizId);
        // Always false here, since this path runs only after the last page is saved.
        params.put("is_auto_submit", "false");
        QuizService.getStringApiService().submitQuiz(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any reply, even an error, shows its msg (empty if unreadable) and leaves for the
                // quiz list.
                showMessage(message(response.body()));
                // CLEAR_TOP returns to a quiz list already in the task and closes the screens
                // above it.
                startActivity(new Intent(QuizDetailNewActivity.this, QuizSubjectsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                handleApiFailure(t, QuizDetailNewActivity.this);
            }
        });
    }

    /**
     * Every form field goes as a plain-text part.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Reads the msg field of a JSON reply; a null reply, one that is not JSON, or one without msg
     * gives an empty string.
     */
    private static String message(String reply) {
        try {
            return new JSONObject(reply).getString("msg");
        } catch (Exception e) {
            return "";
        }
    }
}
