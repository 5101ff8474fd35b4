/*
 * Runs a timed quiz whose questions come in groups (sections): a horizontal strip lists the groups
 * and a pager shows the selected group's questions one at a time. onCreate loads the user from the
 * local database, onResult fetches the quiz details, and loadQuestions prepares the first group's
 * answers off the main thread and starts the countdown. Answers are saved to the server page by
 * page, and groups are submitted one at a time. The review screen's result code either submits the
 * whole quiz or jumps back to a question, and a handler ticks remainingTimeMs down each second
 * until under one second is left, when the current answer is saved and review opens.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.domains.tables.User;
import com.belbevo.sksps.elearning_module.domain.AttachmentData;
import com.belbevo.sksps.elearning_module.domain.QuizDetailsModel;
import com.belbevo.sksps.elearning_module.fragment.GroupQuizNewFragment;
import com.belbevo.sksps.elearning_module.services.QuizService;
import com.belbevo.sksps.elearning_module.util.TotalTimeUpdater;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.NoSwipeViewPager;
import com.belbevo.sksps.utils.PreferenceService;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizGroupWiseActivity extends BaseActivity implements ViewPager.OnPageChangeListener, DatabaseOperations.LocalDatabase {

    /**
     * Static, so it outlives this activity and is read by the page fragments' factory and by
     * QuizStatusObserver; readIntentExtras overwrites it only when the intent carries QUIZ_ID.
     */
    static String quizId = "";
    /**
     * Quiz id as returned in the details response; when non-empty it is sent instead of quizId by
     * the save, clear, group submit and final submit calls.
     */
    private static String serverQuizId = "";
    private static String quizSubject = "";
    protected PowerManager.WakeLock wakeLock;
    /**
     * One of "NORMAL", "ATTEMPTED", "UN_ATTEMPTED" or "TOTAL". onResume filters the questions for
     * the last three, endTest merges edits back according to it, and onDestroy resets it to
     * "NORMAL" so the next quiz starts unfiltered.
     */
    public static String filterMode = "NORMAL";
    /**
     * Set true once onResume has applied a filter, so later resumes do not rebuild the pager again
     * for the same filter.
     */
    public static boolean filterApplied = false;
    static String userIdentifier = "";
    /**
     * Set from the details response only when it carries the field ("true" in any case counts as
     * true); otherwise the value from an earlier quiz stays, since the field is static.
     */
    public static boolean attachmentRequired = false;
    /**
     * Replaced with the response's question types on each loadQuestions call when the response has
     * them.
     */
    public static List<QuizDetailsModel.QuestionTypeData> questionTypes = new ArrayList<>();
    static boolean allowReview = false;
    /**
     * Defaults to 5 and is replaced only by a positive limit from the details response; like
     * allowReview it is handed to each page fragment at the moment that fragment is created.
     */
    static int questionLimit = 5;
    //region Butterknife Init
    @BindView(R.id.btnSaveNext)
    Button btnSaveNext;
    @BindView(R.id.tvMarksText)
    TextView tvMarksText;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.endTestBtn)
    Button endTestBtn;
    @BindView(R.id.reviewImgView)
    ImageView reviewImgView;
    @BindView(R.id.viewPager)
    NoSwipeViewPager viewPager;
    @BindView(R.id.tvMarks)
    TextView tv_marks;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.ivLeft)
    Button ivLeft;
    @BindView(R.id.ivSkip)
    Button ivSkip;
    @BindView(R.id.btnClear)
    Button btnClear;
    @BindView(R.id.maxAttempt)
    TextView maxAttempt;
    @BindView(R.id.recyclerView_groups)
    RecyclerView recyclerView_groups;
    @BindView(R.id.marksFrame)
    FrameLayout marksFrame;
    //endregion
    QuizGroupWiseActivity activityRef;
    /**
     * Request code for GroupQuizReviewActivity; onActivityResult ignores results that do not carry
     * it.
     */
    public final int reviewRequestCode = 1203;
    Typeface typeface;
    /**
     * Fragment of the page in view as far as the activity knows; it stays null until the pager has
     * instantiated a page, and is refreshed by the page listener, loadQuestions, onSaveNextClick
     * and onClearData.
     */
    GroupQuizNewFragment currentFragment;
    TotalTimeUpdater timeUpdater;
    /**
     * Milliseconds left in the quiz. Zero means not loaded yet: loadQuestions reads the server
     * value only then, so switching groups keeps the running count. timerTick takes 1000 off per
     * tick and a time extension adds to it.
     */
    public long remainingTimeMs = 0L;
    /**
     * Set when the review screen asks for the final submit; from then on onResume no longer
     * refreshes the quiz details.
     */
    boolean reviewSubmitted = false;
    private QuizDetailsModel quizDetails;
    private int studentId;
    private int sectionId;
    private int branchId;
    private int questionNumber = 0;
    private String userEmail;
    /**
     * Recounted from zero on each Save & Next press as the number of attempted questions in the
     * current group.
     */
    private int answeredQuestions =0;
    GroupWiseShowAdapter groupAdapter;
    /**
     * Attempt cap of the selected group as the server sent it; onSaveNextClick parses it with
     * Integer.parseInt, so it must hold a whole number by the time Save & Next is pressed.
     */
    private String groupMaxAttempts = "";
    /**
     * Questions of the current page set. The pager adapter keeps this very list, so it is only
     * cleared and refilled, never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<QuizDetailsModel.QuizQuestionData> visibleQuestions = new ArrayList<>();
    /**
     * Groups from the details response; the strip adapter shares this same list, and
     * openReviewScreen copies it into GroupQuizReviewActivity.groupQuestions.
     */
    private  List<QuizDetailsModel.GroupQuizQuestionData>  groupList= new ArrayList<>();
    private int studentProfileId;
    /**
     * Both counts are written by countAnswers over visibleQuestions and read by QuizStatusObserver
     * once the count completes.
     */
    int unattemptedCount;
    int attemptedCount;
    /**
     * All questions of the loaded group, kept beside visibleQuestions as the source a filter picks
     * from; endTest merges edits back into it, and QuizStatusObserver sends its last element.
     */
    ArrayList<QuizDetailsModel.QuizQuestionData> allQuestions = new ArrayList<>();
    /**
     * Sent as is_auto_submit on the final submit; set when time runs out, before the forced save
     * or review.
     */
    boolean isAutoSubmit = false;
    /**
     * True until TotalTimeUpdater reports for the first time. While it stays true, scheduleTimer
     * restarts the updater on every tick, and the first report is taken as the current state
     * rather than as added time.
     */
    boolean firstTimeUpdate = true;
    /**
     * Created with the activity on the main thread, so ticks run there. Closing, back and
     * onDestroy set it to null, which makes scheduleTimer return at once.
     */
    Handler timerHandler = new Handler();
    /**
     * Kept so onDestroy can remove an auto-submit that is still pending.
     */
    private Handler autoSubmitHandler;
    private Runnable autoSubmitTask;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Index into groupList of the group whose questions are shown; clear, group submit, the detail
     * refresh and the review screen all act on this group.
     */
    private int selectedGroupIndex = 0;

    /**
     * Counts attempted and unattempted questions on an io thread, then opens the review screen
     * with editing allowed on the main thread. countAnswers only completes and never emits, so
     * onComplete is where the screen opens; an error only hides the progress dialog.
     */
    private void countAnswersAndReview() {
        Observable countObservable = createCountObservable();
        countObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
            }

            @Override
            public void onNext(Object o) {
                hideProgressDialog();
            }

            @Override
            public void onComplete() {
                hideProgressDialog();
                openReviewScreen(false);
            }
        });
    }

    /**
     * Takes the quiz id and subject from the intent. The subject goes into the custom toolbar
     * title, and when a screen name was passed the action bar's own title is set empty. The fields
     * are static, so missing extras leave the previous quiz's values in place.
     */
    private void readIntentExtras() {
        String screenTitle = "";
        Intent intent = getIntent();
        if (intent.hasExtra("QUIZ_ID"))
            quizId = intent.getStringExtra("QUIZ_ID");
        if (intent.hasExtra("QUIZ_SUBJECT"))
            quizSubject = intent.getStringExtra("QUIZ_SUBJECT");
        if (intent.hasExtra(getString(R.string.screen)))
            screenTitle = intent.getStringExtra(getString(R.string.screen));
        if (getSupportActionBar() != null && screenTitle != null && !TextUtils.isEmpty(screenTitle)) {
            getSupportActionBar().setTitle("");
        }
        toolbar_title.setText(quizSubject + "");
        toolbar_title.setTextSize(20);
    }

    /**
     * Binds a new adapter to visibleQuestions and tracks which fragment is in view. ViewPager does
     * not report the initial page through onPageSelected, so the listener is called by hand half a
     * second later, after instantiateItem has had time to register that page's fragment.
     */
    private void setupViewPager() {
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setQuestions(visibleQuestions);
        viewPager.setAdapter(pagerAdapter);
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getFragmentAt returns null for a page not yet instantiated, so currentFragment
                // can become null here.
                currentFragment = (GroupQuizNewFragment) pagerAdapter.getFragmentAt(position);
            }
        };
        viewPager.addOnPageChangeListener(listener);
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onPageSelected(viewPager.getCurrentItem());
            }
        }, 500);
        viewPager.setOnTouchListener((v, event) -> consumeTouch(v, event));
    }

    /**
     * Requests the quiz details with the student ids, quiz id and push token. The response sets
     * the static settings and the marks frame, then needs at least one group: without one, the
     * server's message or a default text is shown and the activity closes on OK. With groups, the
     * first is selected, the strip is built and its questions are loaded.
     */
    private void fetchQuizDetails() {
        if (AppUtil.isNetworkAvailable(this)) {
            showProgressDialog(this, "Preparing your quiz...");
            String token = PreferenceService.getInstance().getString("FirebaseToken");
            HashMap<String, String> params = new HashMap<>();
            params.put("studentid", String.valueOf(studentId));
            params.put("studentprofileid", String.valueOf(studentProfileId));
            params.put("quizid", quizId);
            // A missing token is sent as an empty string rather than null.
            params.put("regid", token == null ? "" : token);
            Call<QuizDetailsModel> call = QuizService.getApiService().getQuizDetails(params);
            if (call != null) {
                call.enqueue(new Callback<QuizDetailsModel>() {
                    @Override
                    public void onFailure(Call<QuizDetailsModel> call, Throwable t) {
                        hideProgressDialog();
                        // A failure whose message is "timeout" in any case shows the time-out
                        // text; anything else shows the general error. Either way the dialog's OK
                        // closes the activity.
                        showErrorAndExit(getString(t.getMessage() != null && t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                    }

                    @Override
                    public void onResponse(Call<QuizDetailsModel> call, Response<QuizDetailsModel> response) {
                        System.out.println("::: Request: " + call.request().url());
                        hideProgressDialog();
                        if (response.body() != null) {
                            quizDetails = response.body();
                            allowReview = quizDetails.isReviewAllowed();
                            int limit = quizDetails.getQuestionLimit();
                            // Zero or a negative limit keeps the current value, which is 5 on a
                            // first run.
                            if (limit > 0) questionLimit = limit;
                            String attachments = quizDetails.getAttachmentRequired();
                            if (attachments != null) {
                                attachmentRequired = (attachments.equalsIgnoreCase("true") ? true : false);
                            }
                            String hideMarks=quizDetails.getHideMarks();
                            // Only the exact lower-case "true" hides the marks; any other value,
                            // empty or null shows them.
                            if(!TextUtils.isEmpty(hideMarks) && hideMarks.equals("true")){
                                marksFrame.setVisibility(View.GONE);
                            }else{
                                marksFrame.setVisibility(View.VISIBLE);
                            }
                          ArrayList<QuizDetailsModel.GroupQuizQuestionData> group=quizDetails.getGroupQuestions();
                          if(group!=null && group.size()>0){
                              groupList.clear();
                              groupList.addAll(quizDetails.getGroupQuestions());
                              // The first group starts selected so the strip paints it yellow.
                              groupList.get(0).setSelected(true);
                          }
                          else{
                              String msg=quizDetails.getMessage();
                              if(msg!=null&& msg.length()>0) {
                                  showErrorAndExit(msg);
                              } else {
                                  showErrorAndExit(getString(R.string.no_questions_available_section));
                              }

                              // Returns before the strip and pager are filled, leaving only the
                              // exit dialog.
                              return;
                          }
                          groupAdapter = new GroupWiseShowAdapter(QuizGroupWiseActivity.this,groupList);
                            recyclerView_groups.setLayoutManager(new LinearLayoutManager(QuizGroupWiseActivity.this, LinearLayoutManager.HORIZONTAL,false));
                            recyclerView_groups.setAdapter(groupAdapter);


                          // Cap and count come from the first group: cap "3" with five questions
                          // gives "You can attempt maximum 3 out of 5 questions".
                          maxAttempt.setText("You can attempt maximum "+groupList.get(0).getMaxAttempts()+
                              " out of "+groupList.get(0).getQuestions().size()+" questions");
                          if(groupList.get(0).getQuestions().size()>0){
                              groupMaxAttempts=groupList.get(0).getMaxAttempts();
                              // The cap is stored before loading, as Save & Next parses it.
                              loadQuestions(groupList.get(0).getQuestions());
                          }else{
                              showErrorAndExit(getString(R.string.no_questions_available_section));
                          }
                        } else {
                            hideProgressDialog();
                            showErrorAndExit(getString(R.string.no_data_available));
                        }
                    }
                });
            }
        } else {
            showErrorAndExit(getString(R.string.noInternet));
            hideProgressDialog();
        }
    }

    /**
     * Sends the final submission with the auto-submit flag. A message containing "success", or
     * equal to "Quiz already completed.", shows the thank-you dialog that leads back to the
     * subjects screen; other messages hide the progress dialog, with a toast unless the message is
     * the save-failure text itself. A body that is not JSON is only logged.
     */
    private void submitQuizAnswers() {
        HashMap<String, String> params = new HashMap<>();
        params.put("studentid", String.valueOf(studentId));
        params.put("is_auto_submit", String.valueOf(isAutoSubmit));
        // serverQuizId wins when set; with neither id set, no quizid is sent at all.
        if (serverQuizId != null && serverQuizId.length() > 0) {
            params.put("quizid", serverQuizId);
        } else if (quizId != null && quizId.length() > 0) {
            params.put("quizid", quizId);
        }
        showProgressDialog(this, "Submitting your quiz...");
        Call<String> call = QuizService.getStringApiService().submitQuiz(params);
        if (call != null) {
            if (AppUtil.isNetworkAvailable(activityRef)) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        hideProgressDialog();
                        showToast("An error occurred. some parameters are missing.");
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        hideProgressDialog();
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (object.has("msg")) {
                                    String msg = object.getString("msg");
                                    // contains is case-sensitive here, so any message with
                                    // lower-case "success" in it counts, for example "Quiz
                                    // submitted successfully".
                                    if (msg.contains("success") || msg.equalsIgnoreCase("Quiz already completed.")) {
                                        showSubmittedDialog();
                                    } else if (msg.equalsIgnoreCase("Something went wrong while submitting your question.")) {
                                        hideProgressDialog();
                                    } else {
                                        showToast("Something went wrong while submitting your question.");
                                        hideProgressDialog();
                                    }
                                }
                            } catch (Exception e) {
                                System.out.println("::::: Exception: " + e.getMessage());
                            }
                        }
                    }
                });
            } else {
                showErrorMessage(getString(R.string.no__internet_available));
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, then after 2.5 seconds leaves for the subjects
     * screen and dismisses it.
     */
    private void showSubmittedDialog() {
        final Dialog dialog = new Dialog(activityRef);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.time_up_dialog);
        TextView thank = (TextView) dialog.findViewById(R.id.thankTv);
        TextView submitted = (TextView) dialog.findViewById(R.id.submittedTv);
        thank.setTypeface(typeface);
        submitted.setTypeface(typeface);
        submitted.setText("Your " + quizSubject + " Test Submitted Successfully!");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        new Handler().postDelayed(() -> navigateToSubjects(dialog), 2500);
    }

    /**
     * Rebuilds visibleQuestions from allQuestions by filterMode. Because && binds tighter than ||,
     * a question is kept when the mode is ATTEMPTED and it is attempted, when the mode is
     * UN_ATTEMPTED and it is not, or always in TOTAL mode. With allQuestions empty the visible
     * list is left as it was.
     */
    private void filterQuestions() {
        if (allQuestions != null && allQuestions.size() > 0) {
            visibleQuestions.clear();
            for (QuizDetailsModel.QuizQuestionData question : allQuestions) {
                if (filterMode.equalsIgnoreCase("ATTEMPTED") && question.isAttempted() ||
                        (filterMode.equalsIgnoreCase("UN_ATTEMPTED") && !question.isAttempted()) ||
                        filterMode.equalsIgnoreCase("TOTAL")) {
                    visibleQuestions.add(question);
                }
            }
        }
        // The first page has no previous one, so Back is hidden in both branches; Skip is hidden
        // too when only one question is left.
        if (this.visibleQuestions.size() == 1) {
            this.ivLeft.setVisibility(View.INVISIBLE);
            this.ivSkip.setVisibility(View.INVISIBLE);
        } else {
            this.ivLeft.setVisibility(View.INVISIBLE);
        }
        if (this.visibleQuestions != null && this.visibleQuestions.size() > 0) {
            this.questionNumber = 1;
            tvMarksText.setText(this.visibleQuestions.get(0).getMarks() +"");

        }
    }

    /**
     * Runs when time is up. The current page's attempted flag is recomputed first; an unsaved
     * answer is saved with "preview", whose success opens review, and a saved one opens review at
     * once. Both paths open it with editing disabled.
     */
    private void autoSubmitCurrent() {
        isAutoSubmit = true;
        QuizDetailsModel.QuizQuestionData currentData = visibleQuestions.get(this.viewPager.getCurrentItem());
        updateAnswerState(currentData);
        if (!currentData.isSaved()) {
            saveAnswer(currentData, "preview");
        } else {
            openReviewScreen(true);
        }
    }

    /**
     * CLEAR_TOP brings back an existing subjects screen instead of stacking a new one; this
     * activity finishes, then the dialog is dismissed.
     */
    private void navigateToSubjects(Dialog dialog) {
        Intent intent = new Intent(this, QuizSubjectsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        dialog.dismiss();
    }

    /**
     * After a successful save, treats every attachment of a text question (type "1") as saved and
     * uploaded and drops those marked deleted, so the next save sends neither. For example [1
     * kept, 2 deleted] becomes [1], flagged uploaded. The attempted flag is then recomputed from
     * what remains.
     */
    private void clearRemovedAttachments(QuizDetailsModel.QuizQuestionData data) {
        if (data != null) {
            ArrayList<AttachmentData> attachments = data.getAttachments();
            if (data.getQuestionTypeId().equalsIgnoreCase("1") && attachments != null) {
                Iterator<AttachmentData> itr = attachments.iterator();
                while (itr.hasNext()) {
                    AttachmentData attachmentData = itr.next();
                    attachmentData.setSaved(true);
                    attachmentData.setUploaded(true);
                    if (attachmentData.isDeleted()) {
                        itr.remove();
                    }
                }
            }
            updateAnswerState(data);
        }
    }

    /**
     * Fetches the server's copy of one question and, through refreshQuestion, puts it back at
     * position in visibleQuestions and into the current fragment. An empty answer list changes
     * nothing.
     */
    private void reloadQuestion(QuizDetailsModel.QuizQuestionData data, final int position) {
        if (AppUtil.isNetworkAvailable(this)) {
            showProgressDialog(this);
            HashMap<String, String> params = new HashMap<>();
            params.put("studentid", String.valueOf(studentId));
            params.put("quizid", String.valueOf(quizId));
            params.put("questionid", String.valueOf(data.getQuestionId()));
            Call<QuizIndexModel> call = QuizService.getApiService().getQuestionAnswer(params);
            if (call != null) {
                call.enqueue(new Callback<QuizIndexModel>() {
                    @Override
                    public void onFailure(Call<QuizIndexModel> call, Throwable t) {
                        hideProgressDialog();
                        showToast(getString(t.getMessage() != null && t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                    }

                    @Override
                    public void onResponse(Call<QuizIndexModel> call, Response<QuizIndexModel> response) {
                        hideProgressDialog();

                        QuizIndexModel indexModel = response.body();
                        if (indexModel != null) {
                            ArrayList<QuizDetailsModel.QuizQuestionData> updatedQuestions = indexModel.getStudentQuestions();

                            if (updatedQuestions != null && updatedQuestions.size() > 0) {
                                refreshQuestion(updatedQuestions, position);
                            }

                        } else {
                            showToast(getString(R.string.no_data_available));
                        }
                    }
                });
            }
        } else {
            showErrorMessage(getString(R.string.noInternet));
        }
    }

    /**
     * There are two request shapes. A question with at least one attachment goes as multipart, and
     * anything else as a plain form. direction decides what follows a successful save: "right"
     * moves to the next page, and "preview" moves on if possible and then opens the review screen.
     */
    private void saveAnswer(QuizDetailsModel.QuizQuestionData currentData, String direction) {
        // The progress dialog is shown first and hidden on the missing-id, no-network and failure
        // paths and on most replies.
        showProgressDialog(this, "Submitting your answer...");
        Log.e(">>>QUIZ_SAVE?<<<", "quizIdFromApi " + serverQuizId);
        Call<String> call = null;
        // With neither quiz id set, call stays null and the method ends with the
        // missing-parameters toast.
        if ((serverQuizId != null && serverQuizId.length() > 0) || (quizId != null && quizId.length() > 0)) {
            if (currentData != null) {
                ArrayList<QuizDetailsModel.OptionData> optionsList = currentData.getOptions();
                String questionDesc = currentData.getAnswerContent();
                String questionId = currentData.getQuestionId();
                String questionType = currentData.getQuestionTypeId();
                String marks = currentData.getMarks();
                ArrayList<AttachmentData> attachments = currentData.getAttachments();

                if (attachments != null && attachments.size() > 0) {
                    List<MultipartBody.Part> fileParts = new ArrayList<>();
                    Map<String, RequestBody> extraParams = new HashMap<>();
                    boolean anyChanged = false;
                    // Every attachment counts toward anyChanged, but only a file that exists on
                    // the device, has an index and is neither deleted nor already uploaded becomes
                    // a part, named "image_" plus its index; index "2" gives "image_2".
                    for (int i = 0; i < attachments.size(); i++) {
                        if (attachments.get(i).isChanged()) {
                            anyChanged = true;
                        }
                        String key;
                        File file = new File(attachments.get(i).getFilePath());
                        if (file.exists()) {
                            if (attachments.get(i).getIndex() != null) {
                                if (!attachments.get(i).isDeleted() && !attachments.get(i).isUploaded()) {
                                    key = "image_" + attachments.get(i).getIndex();
                                    fileParts.add(MultipartBody.Part.createFormData(key, attachments.get(i).getFileName(),
                                            RequestBody.create(MediaType.parse("multipart/form-data"), file)));
                                }
                            }
                        }
                    }
                    // Once any attachment changed, each one gets a flag
                    // "attachment_<index>_changed": "true" if not yet uploaded, "false" if it was.
                    // With 1 uploaded and 3 new, that is attachment_1_changed=false and
                    // attachment_3_changed=true.
                    if (anyChanged) {
                        for (int i = 0; i < attachments.size(); i++) {
                            String attachmentKey = "attachment_" + attachments.get(i).getIndex() + "_changed";
                            if (!attachments.get(i).isUploaded()) {
                                extraParams.put(attachmentKey, RequestBody.create(MediaType.parse("text/plain"), "true"));
                                System.out.println(":::: Question :" + questionId + ", Key: " + attachmentKey + ", Value: " + true);
                            } else {
                                extraParams.put(attachmentKey, RequestBody.create(MediaType.parse("text/plain"), "false"));
                                System.out.println(":::: Question :" + questionId + ", Key: " + attachmentKey + ", Value: " + false);
                            }
                        }
                    }
                    String mQuizId = "";
                    if (serverQuizId != null && serverQuizId.length() > 0) {
                        mQuizId = serverQuizId;
                    } else if (quizId != null && quizId.length() > 0) {
                        mQuizId = quizId;
                    }
                    String content = "";
                    String correctIds = "";
                    // Type "1" (text) sends the text and "0" as the option; type "2" (choice)
                    // sends the checked option id, or "0" when none is checked. Any other type
                    // sends both fields as empty strings.
                    if (questionType.equalsIgnoreCase("1")) {
                        if (questionDesc == null)
                            questionDesc = "";
                        content = questionDesc;
                        correctIds = "0";
                    } else if (questionType.equalsIgnoreCase("2")) {
                        String correct = getSelectedOptionId(optionsList);
                        if (correct.length() > 0) {
                            correctIds = correct;
                        } else {
                            correctIds = "0";
                        }
                    }
                    extraParams.put("studentid", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(studentId)));
                    extraParams.put("quizid", RequestBody.create(MediaType.parse("text/plain"), mQuizId));
                    extraParams.put("questiontypeid", RequestBody.create(MediaType.parse("text/plain"), questionType));
                    extraParams.put("questionid", RequestBody.create(MediaType.parse("text/plain"), questionId));
                    extraParams.put("marks", RequestBody.create(MediaType.parse("text/plain"), marks));
                    extraParams.put("option_contents", RequestBody.create(MediaType.parse("text/plain"), content));
                    extraParams.put("optioncorrectids", RequestBody.create(MediaType.parse("text/plain"), correctIds));
                    call = QuizService.getStringApiService().saveAnswerWithAttachments(extraParams, fileParts);
                } else {
                    // Same fields as a plain form for a question with no attachments; for a choice
                    // question option_contents is sent empty.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("studentid", String.valueOf(studentId));
                    String mQuizId = "";
                    if (serverQuizId != null && serverQuizId.length() > 0) {
                        mQuizId = serverQuizId;
                    } else if (quizId != null && quizId.length() > 0) {
                        mQuizId = quizId;
                    }
                    params.put("quizid", mQuizId);
                    // A null question type makes equalsIgnoreCase throw; the catch keeps whatever
                    // fields were already put and the request still goes out.
                    try {
                        params.put("questiontypeid", questionType);
                        params.put("questionid", questionId);
                        params.put("marks", marks);
                        if (questionType.equalsIgnoreCase("1")) {
                            String content = questionDesc == null ? "" : questionDesc;
                            params.put("option_contents", content);
                            params.put("optioncorrectids", "0");
                        } else if (questionType.equalsIgnoreCase("2")) {
                            String correct = getSelectedOptionId(optionsList);
                            params.put("option_contents", "");
                            if (correct.length() > 0) {
                                params.put("optioncorrectids", correct);
                            } else {
                                params.put("optioncorrectids", "0");
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    call = QuizService.getStringApiService().saveAnswer(params);
                }
            }
        }
        if (call != null) {
            if (AppUtil.isNetworkAvailable(activityRef)) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        hideProgressDialog();
                        showToast("An error occurred. some parameters are missing.");
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The reply is matched on its exact message text, ignoring case. The page
                        // marked saved is read from the pager's position when the reply arrives,
                        // not when the request left.
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (object.has("msg")) {
                                    String msg = object.getString("msg");
                                    if (msg.equalsIgnoreCase("Question Saved Successfully") || msg.equalsIgnoreCase("Quiz already completed.")) {
                                        hideProgressDialog();
                                        Log.e(">>>QUIZ_SAVE?<<<", " if " + msg);
                                        QuizDetailsModel.QuizQuestionData data = visibleQuestions.get(QuizGroupWiseActivity.this.viewPager.getCurrentItem());
                                        data.setSaved(true);

                                        if (direction.equalsIgnoreCase("right")) {
                                            // The last page has no next one: it stays, with the
                                            // group submit question already on screen.
                                            boolean hasNext = viewPager.getCurrentItem() + 1 < visibleQuestions.size();
                                            QuizDetailsModel.QuizQuestionData nextData = visibleQuestions.get(QuizGroupWiseActivity.this.viewPager.getCurrentItem() + (hasNext ? 1 : 0));
                                            clearRemovedAttachments(visibleQuestions.get(QuizGroupWiseActivity.this.viewPager.getCurrentItem()));

                                            if (currentFragment != null) {
                                                currentFragment.resetView();
                                            }
                                            if (hasNext) {
                                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                                updateNavButtons(viewPager.getCurrentItem());
                                                // A page kept from another group shows this one's question.
                                                currentFragment.showQuestion(nextData);
                                                tvMarksText.setText(nextData.getMarks() + "");
                                                questionNumber++;
                                            }
                                        } else if (direction.equalsIgnoreCase("preview")) {
                                            // In preview mode the save also advances one page when
                                            // one is left, then opens review with editing disabled
                                            // whether or not it advanced.
                                            if ((viewPager.getCurrentItem() + 1) < visibleQuestions.size()) {
                                                QuizDetailsModel.QuizQuestionData nextData = visibleQuestions.get(viewPager.getCurrentItem() + 1);
                                                clearRemovedAttachments(visibleQuestions.get(viewPager.getCurrentItem()));

                                                if (currentFragment != null) {
                                                    currentFragment.resetView();
                                                }
                                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                                updateNavButtons(viewPager.getCurrentItem());
                                                tvMarksText.setText(nextData.getMarks() + "");
                                                questionNumber++;
                                            }
                                            openReviewScreen(true);
                                        }
                                    } else {
                                        // Any other message only hides the dialog; the page stays
                                        // where it is and is not marked saved.
                                        Log.e(">>>QUIZ_SAVE?<<<", " else  " + msg);
                                        hideProgressDialog();
                                    }
                                } else {
                                    Log.e(">>>QUIZ_SAVE?<<<", "Object not have  msg else ");
                                }
                            } catch (Exception e) {
                                hideProgressDialog();
                            }
                        }
                    }
                });
            } else {
                // Without network the request is never sent.
                hideProgressDialog();
                showErrorMessage(getString(R.string.no__internet_available));
            }
        } else {
            hideProgressDialog();
            showToast("An error occurred. some parameters are missing.");
        }
    }

    /**
     * Tallies only visibleQuestions, that is the current group or filter. The emitter always
     * completes and never emits, even when disposed, so subscribers act in onComplete.
     */
    private void countAnswers(ObservableEmitter<Object> subscriber) {
        if (!subscriber.isDisposed()) {
            attemptedCount = 0;
            unattemptedCount = 0;
            for (QuizDetailsModel.QuizQuestionData data : visibleQuestions) {
                if (data.isAttempted()) {
                    attemptedCount++;
                } else {
                    unattemptedCount++;
                }
            }
        }
        subscriber.onComplete();
    }

    /**
     * Empties both lists at once, then runs prepareQuestions on an io thread; it changes the
     * group's own question objects in place, so the flags it sets stay on the group's list. On the
     * main thread both lists are refilled with the same objects, the pager goes to page 0, the
     * first question is pushed into its fragment, and the timer is started or the auto-submit path
     * taken. An error is dropped silently.
     */
    private void loadQuestions(ArrayList<QuizDetailsModel.QuizQuestionData> questionsList) {
        visibleQuestions.clear();
        allQuestions.clear();
        Observable observable = Observable.just(questionsList).map(questions -> prepareQuestions(questions));

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onNext(Object o) {
                ArrayList<QuizDetailsModel.QuizQuestionData> questions = (ArrayList<QuizDetailsModel.QuizQuestionData>) o;
                allQuestions.addAll(questions);
                visibleQuestions.addAll(questions);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
                try {
                        QuizDetailsModel.QuizQuestionData data = visibleQuestions.get(viewPager.getCurrentItem());
                        // On the first load the listener may not have set currentFragment yet, so
                        // page 0's registered fragment is used; any failure here is printed and
                        // skipped.
                        if(currentFragment==null){
                            currentFragment=(GroupQuizNewFragment) pagerAdapter.getFragmentAt(0);
                        }
                        currentFragment.updateQuestion(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (visibleQuestions.size() > 0) {
                    tvMarksText.setText(visibleQuestions.get(0).getMarks() + "");
                }

                questionNumber++;

                // serverQuizId comes from the details, so it is only set once a group has loaded.
                if (quizDetails.getQuizId() != null && quizDetails.getQuizId().length() > 0) {
                    serverQuizId = quizDetails.getQuizId();
                }

                if (quizDetails.getQuestionTypes() != null) {
                    questionTypes.clear();
                    questionTypes.addAll(quizDetails.getQuestionTypes());
                }

                // In a one-question group neither Back nor Skip has a target page.
                if (visibleQuestions.size() == 1) {
                    ivLeft.setVisibility(View.INVISIBLE);
                    ivSkip.setVisibility(View.INVISIBLE);
                }
                // The server sends seconds, which are turned into milliseconds. For example, "90"
                // becomes 90000. Anything under one second starts the auto-submit path instead of
                // the timer. Only the first load takes it; a group loaded later goes on with the
                // time still running.
                if (remainingTimeMs == 0L) {
                    remainingTimeMs = Long.parseLong(quizDetails.getRemainingTime()) * 1000;
                }
                Log.e("REMAINING TIME AT INIT", remainingTimeMs + "");
                if (remainingTimeMs < 1000) {
                    isAutoSubmit = true;
                    openReviewScreen(true);
                } else {
                    scheduleTimer();
                }

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Runs prepareReloadedQuestions on an io thread, then puts the first returned question in
     * place of the one at position and into the current fragment; any further questions in the
     * reply are ignored.
     */
    private void refreshQuestion(ArrayList<QuizDetailsModel.QuizQuestionData> questionsData, int position) {
        Observable observable = Observable.just(questionsData).map(questions -> prepareReloadedQuestions(questions));

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onNext(Object o) {
                ArrayList<QuizDetailsModel.QuizQuestionData> reloadedQuestions = (ArrayList<QuizDetailsModel.QuizQuestionData>) o;
                Log.e("Element Reset", "SUCCESS");
                if (reloadedQuestions != null && reloadedQuestions.size() > 0) {
                    visibleQuestions.set(position, reloadedQuestions.get(0));
                    if (currentFragment != null) {
                        currentFragment.updateQuestion(reloadedQuestions.get(0));
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Refreshes the current fragment with its page's question, copies all groups into the review
     * screen's static list, and starts review for a result with the remaining time and group
     * index. isViewDisabled is true on the time-up paths and false from endTest.
     */
    private void openReviewScreen(boolean isViewDisabled) {
        try {
            QuizDetailsModel.QuizQuestionData data = visibleQuestions.get(viewPager.getCurrentItem());
            if(currentFragment!=null){
                currentFragment.updateQuestion(data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getApplicationContext(), GroupQuizReviewActivity.class);
        GroupQuizReviewActivity.groupQuestions.clear();
        GroupQuizReviewActivity.groupQuestions.addAll(groupList);
        intent.putExtra("REMAINING_TIME", remainingTimeMs);
        intent.putExtra("studentid", String.valueOf(studentId));


        // Sends quizId from the intent, not serverQuizId.
        intent.putExtra("quizid", quizId);
        intent.putExtra("isAttachmentRequired", attachmentRequired);
        intent.putExtra("isViewDisabled", isViewDisabled);
        intent.putExtra("groupPosition",selectedGroupIndex);

        startActivityForResult(intent, reviewRequestCode);
    }

    // Swiping between questions is disabled; navigation happens only through the buttons.
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Returns the id of the last checked option, or "0" when none is checked or the list is empty
     * or null. With option ids 11, 12 and 13 and only 12 checked, it returns "12".
     */
    private String getSelectedOptionId(ArrayList<QuizDetailsModel.OptionData> optionsList) {
        String correct = "0";
        if (optionsList != null && optionsList.size() > 0) {
            for (int i = 0; i < optionsList.size(); i++) {
                if (optionsList.get(i).isChecked()) {
                    correct = optionsList.get(i).getOptionId();
                }
            }
        }

        return correct;
    }

    /**
     * Sets the attempted flag from the answer held in the model before a save. For type "2" it is
     * attempted when any option is checked, and answerOptionId becomes the first checked option's
     * id, else "0". For other types, text or at least one attachment counts; with neither, the
     * server-side answer strings are emptied too, so prepareQuestions cannot mark the question
     * attempted from old values.
     */
    private void updateAnswerState(QuizDetailsModel.QuizQuestionData data) {
        String type = data.getQuestionTypeId();
        String desc = data.getAnswerContent();
        ArrayList<AttachmentData> images = data.getAttachments();
        ArrayList<QuizDetailsModel.OptionData> optionsData = data.getOptions();
        if (type.equalsIgnoreCase("2")) {
            String checkedId = "0";
            boolean isChecked = false;
            if (optionsData != null && optionsData.size() > 0) {
                int selectedIndex = -1;
                for (int i = 0; i < optionsData.size(); i++) {
                    if (optionsData.get(i).isChecked()) {
                        isChecked = true;
                        selectedIndex = i;
                        break;
                    }
                }
                // With options present the flag follows the check state; with no options the
                // question is unattempted and its option id "0".
                data.setAttempted(isChecked);
                if (isChecked) {
                    checkedId = optionsData.get(selectedIndex).getOptionId();
                }
            } else {
                data.setAttempted(false);
            }
            data.setAnswerOptionId(checkedId);
        } else {
            if (desc != null && desc.length() > 0) {
                data.setAttempted(true); // Attempted
            } else if (images != null && images.size() > 0) {
                data.setAttempted(true); // Attempted
            } else {
                data.setAttempted(false); // Unattempted
                data.setAnswerDescription("");
                data.setAnswerAttachments("");

            }
            Log.e(">>>QUIZ_SAVE?<<<", "answer " + desc);
        }
    }

    /**
     * Turns the server's stored answers into page state. A question counts as attempted and saved
     * when it has a description, an option id other than "0", or an attachment string other than
     * "{}". For text questions the attachment JSON holds keys image_1 to image_5, each a JSON
     * string with filename, servingUrl and content_type, and each becomes an uploaded, saved
     * attachment with its index. One unparsable entry throws before setAttachments, so that
     * question keeps no attachments at all.
     */
    private static ArrayList prepareQuestions(ArrayList questionsData) {
        ArrayList<QuizDetailsModel.QuizQuestionData> questions = (ArrayList<QuizDetailsModel.QuizQuestionData>) questionsData;
        for (QuizDetailsModel.QuizQuestionData data : questions) {
            if (data != null) {
                String type = data.getQuestionTypeId();
                String descr = data.getAnswerDescription();
                String optionId = data.getAnswerOptionId();
                String imageInfo = data.getAnswerAttachments();
                ArrayList<QuizDetailsModel.OptionData> options = data.getOptions();

                if ((descr != null && descr.length() > 0) || (optionId != null && optionId.length() > 0 && !optionId.equalsIgnoreCase("0")) || (imageInfo != null && imageInfo.length() > 0 && !imageInfo.equalsIgnoreCase("{}"))) {
                    data.setAttempted(true);
                    data.setSaved(true);
                }

                if (type.equalsIgnoreCase("1")) {
                    data.setAnswerContent(descr);
                    if (imageInfo != null && imageInfo.length() > 0) {
                        ArrayList<AttachmentData> attachments = new ArrayList<>();
                        try {
                            JSONObject object = new JSONObject(imageInfo);
                            if (object.has("image_1")) {
                                String value = object.getString("image_1");
                                AttachmentData attachment = new AttachmentData();
                                attachment.setIndex("1");
                                attachment.setUploaded(true);
                                attachment.setSaved(true);
                                JSONObject imgObj = new JSONObject(value);
                                if (imgObj.has("filename")) {
                                    attachment.setFileName(imgObj.getString("filename"));
                                }
                                if (imgObj.has("servingUrl")) {
                                    attachment.setServingUrl(imgObj.getString("servingUrl"));
                                }
                                if (imgObj.has("content_type")) {
                                    attachment.setContentType(imgObj.getString("content_type"));
                                }
                                attachments.add(attachment);
                            }
                            if (object.has("image_2")) {
                                String value = object.getString("image_2");
                                AttachmentData attachment = new AttachmentData();
                                attachment.setIndex("2");
                                attachment.setUploaded(true);
                                attachment.setSaved(true);
                                JSONObject imgObj = new JSONObject(value);
                                if (imgObj.has("filename")) {
                                    attachment.setFileName(imgObj.getString("filename"));
                                }
                                if (imgObj.has("servingUrl")) {
                                    attachment.setServingUrl(imgObj.getString("servingUrl"));
                                }
                                if (imgObj.has("content_type")) {
                                    attachment.setContentType(imgObj.getString("content_type"));
                                }
                                attachments.add(attachment);
                            }
                            if (object.has("image_3")) {
                                String value = object.getString("image_3");
                                AttachmentData attachment = new AttachmentData();
                                attachment.setIndex("3");
                                attachment.setUploaded(true);
                                attachment.setSaved(true);
                                JSONObject imgObj = new JSONObject(value);
                                if (imgObj.has("filename")) {
                                    attachment.setFileName(imgObj.getString("filename"));
                                }
                                if (imgObj.has("servingUrl")) {
                                    attachment.setServingUrl(imgObj.getString("servingUrl"));
                                }
                                if (imgObj.has("content_type")) {
                                    attachment.setContentType(imgObj.getString("content_type"));
                                }
                                attachments.add(attachment);
                            }
                            if (object.has("image_4")) {
                                String value = object.getString("image_4");
                                AttachmentData attachment = new AttachmentData();
                                attachment.setIndex("4");
                                attachment.setUploaded(true);
                                attachment.setSaved(true);
                                JSONObject imgObj = new JSONObject(value);
                                if (imgObj.has("filename")) {
                                    attachment.setFileName(imgObj.getString("filename"));
                                }
                                if (imgObj.has("servingUrl")) {
                                    attachment.setServingUrl(imgObj.getString("servingUrl"));
                                }
                                if (imgObj.has("content_type")) {
                                    attachment.setContentType(imgObj.getString("content_type"));
                                }
                                attachments.add(attachment);
                            }
                            if (object.has("image_5")) {
                                String value = object.getString("image_5");
                                AttachmentData attachment = new AttachmentData();
                                attachment.setIndex("5");
                                attachment.setUploaded(true);
                                attachment.setSaved(true);
                                JSONObject imgObj = new JSONObject(value);
                                if (imgObj.has("filename")) {
                                    attachment.setFileName(imgObj.getString("filename"));
                                }
                                if (imgObj.has("servingUrl")) {
                                    attachment.setServingUrl(imgObj.getString("servingUrl"));
                                }
                                if (imgObj.has("content_type")) {
                                    attachment.setContentType(imgObj.getString("content_type"));
                                }
                                attachments.add(attachment);
                            }
                            data.setAttachments(attachments);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    // Only when a real option id was stored is the matching option checked and
                    // every option marked submitted; optionId "7" among options 5, 7 and 9 checks
                    // 7 alone.
                    if (options != null && options.size() > 0 && (optionId != null && optionId.length() > 0 && !optionId.equalsIgnoreCase("0"))) {
                        for (QuizDetailsModel.OptionData option : options) {
                            if (option.getOptionId().equalsIgnoreCase(optionId)) {
                                option.setChecked(true);
                            }
                            option.setSubmitted(true);
                        }
                    }
                }
            }
        }
        return questions;
    }

    /**
     * Applies the same conversion as prepareQuestions to the list returned by reloadQuestion:
     * attempted and saved flags, text and image_1 to image_5 attachments for type "1", and
     * checked, submitted options for other types.
     */
    private static ArrayList prepareReloadedQuestions(ArrayList questionsData) {
        ArrayList<QuizDetailsModel.QuizQuestionData> questions = (ArrayList<QuizDetailsModel.QuizQuestionData>) questionsData;
        for (QuizDetailsModel.QuizQuestionData data : questions) {
            if (data != null) {
                String type = data.getQuestionTypeId();
                String descr = data.getAnswerDescription();
                String optionId = data.getAnswerOptionId();
                String imageInfo = data.getAnswerAttachments();
                ArrayList<QuizDetailsModel.OptionData> options = data.getOptions();

                if ((descr != null && descr.length() > 0) || (optionId != null && optionId.length() > 0 && !optionId.equalsIgnoreCase("0")) || (imageInfo != null && imageInfo.length() > 0 && !imageInfo.equalsIgnoreCase("{}"))) {
                    data.setAttempted(true);
                    data.setSaved(true);
                }

                if (type.equalsIgnoreCase("1")) {
                    data.setAnswerContent(descr);
                    if (imageInfo != null && imageInfo.length() > 0) {
                        ArrayList<AttachmentData> attachments = new ArrayList<>();
                        try {
                            JSONObject object = new JSONObject(imageInfo);
                            if (object.has("image_1")) {
                                String value = object.getString("image_1");
                                AttachmentData attachment = new AttachmentData();
                                attachment.setIndex("1");
                                attachment.setUploaded(true);
                                attachment.setSaved(true);
                                JSONObject imgObj = new JSONObject(value);
                                if (imgObj.has("filename")) {
                                    attachment.setFileName(imgObj.getString("filename"));
                                }
                                if (imgObj.has("servingUrl")) {
                                    attachment.setServingUrl(imgObj.getString("servingUrl"));
                                }
                                if (imgObj.has("content_type")) {
                                    attachment.setContentType(imgObj.getString("content_type"));
                                }
                                attachments.add(attachment);
                            }
                            if (object.has("image_2")) {
                                String value = object.getString("image_2");
                                AttachmentData attachment = new AttachmentData();
                                attachment.setIndex("2");
                                attachment.setUploaded(true);
                                attachment.setSaved(true);
                                JSONObject imgObj = new JSONObject(value);
                                if (imgObj.has("filename")) {
                                    attachment.setFileName(imgObj.getString("filename"));
                                }
                                if (imgObj.has("servingUrl")) {
                                    attachment.setServingUrl(imgObj.getString("servingUrl"));
                                }
                                if (imgObj.has("content_type")) {
                                    attachment.setContentType(imgObj.getString("content_type"));
                                }
                                attachments.add(attachment);
                            }
                            if (object.has("image_3")) {
                                String value = object.getString("image_3");
                                AttachmentData attachment = new AttachmentData();
                                attachment.setIndex("3");
                                attachment.setUploaded(true);
                                attachment.setSaved(true);
                                JSONObject imgObj = new JSONObject(value);
                                if (imgObj.has("filename")) {
                                    attachment.setFileName(imgObj.getString("filename"));
                                }
                                if (imgObj.has("servingUrl")) {
                                    attachment.setServingUrl(imgObj.getString("servingUrl"));
                                }
                                if (imgObj.has("content_type")) {
                                    attachment.setContentType(imgObj.getString("content_type"));
                                }
                                attachments.add(attachment);
                            }
                            if (object.has("image_4")) {
                                String value = object.getString("image_4");
                                AttachmentData attachment = new AttachmentData();
                                attachment.setIndex("4");
                                attachment.setUploaded(true);
                                attachment.setSaved(true);
                                JSONObject imgObj = new JSONObject(value);
                                if (imgObj.has("filename")) {
                                    attachment.setFileName(imgObj.getString("filename"));
                                }
                                if (imgObj.has("servingUrl")) {
                                    attachment.setServingUrl(imgObj.getString("servingUrl"));
                                }
                                if (imgObj.has("content_type")) {
                                    attachment.setContentType(imgObj.getString("content_type"));
                                }
                                attachments.add(attachment);
                            }
                            if (object.has("image_5")) {
                                String value = object.getString("image_5");
                                AttachmentData attachment = new AttachmentData();
                                attachment.setIndex("5");
                                attachment.setUploaded(true);
                                attachment.setSaved(true);
                                JSONObject imgObj = new JSONObject(value);
                                if (imgObj.has("filename")) {
                                    attachment.setFileName(imgObj.getString("filename"));
                                }
                                if (imgObj.has("servingUrl")) {
                                    attachment.setServingUrl(imgObj.getString("servingUrl"));
                                }
                                if (imgObj.has("content_type")) {
                                    attachment.setContentType(imgObj.getString("content_type"));
                                }
                                attachments.add(attachment);
                            }
                            data.setAttachments(attachments);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    if (options != null && options.size() > 0 && (optionId != null && optionId.length() > 0 && !optionId.equalsIgnoreCase("0"))) {
                        for (QuizDetailsModel.OptionData option : options) {
                            if (option.getOptionId().equalsIgnoreCase(optionId)) {
                                option.setChecked(true);
                            }
                            option.setSubmitted(true);
                        }
                    }
                }
            }
        }
        return questions;
    }

    /**
     * Sets Back, Skip and the main button's label for a page index. Index 0 is tested first, so a
     * one-question group gets Skip shown and "Save & Next"; the last page of a longer group
     * removes Skip from layout and reads "Save & Submit".
     */
    private void updateNavButtons(int newCurrentItem) {
        if (newCurrentItem == 0) {
            ivLeft.setVisibility(View.INVISIBLE);
            ivSkip.setVisibility(View.VISIBLE);
            btnSaveNext.setText("Save & Next");
        } else if (newCurrentItem == visibleQuestions.size() - 1) {
            ivSkip.setVisibility(View.GONE);
            ivLeft.setVisibility(View.VISIBLE);
            btnSaveNext.setText("Save & Submit");
        } else {
            ivLeft.setVisibility(View.VISIBLE);
            ivSkip.setVisibility(View.VISIBLE);
            btnSaveNext.setText("Save & Next");
        }
    }

    /**
     * Asks the server to drop the stored answer of one question. On the success message the group
     * is set back to "Not Completed" and the strip redrawn, so a green group repaints as selected
     * or gray.
     */
    private void clearQuestionData(final String questionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("studentid", String.valueOf(studentId));
        if (serverQuizId != null && serverQuizId.length() > 0) {
            params.put("quizid", serverQuizId);
        } else if (quizId != null && quizId.length() > 0) {
            params.put("quizid", quizId);
        }
        // The group id is sent only when the selected group is already marked Completed.
        if(groupList.get(selectedGroupIndex).getStatus().equalsIgnoreCase("Completed")){
            params.put("question_groupid_id",groupList.get(selectedGroupIndex).getGroupId());
        }
        params.put("questionid", questionId);
        showProgressDialog(this, "Data Clear....");
        Call<String> call = QuizService.getStringApiService().clearQuestion(params);
        if (call != null) {
            if (AppUtil.isNetworkAvailable(activityRef)) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        hideProgressDialog();
                        showToast("An error occurred. some parameters are missing.");
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (object.has("msg")) {
                                    String msg = object.getString("msg");
                                    if (msg.equalsIgnoreCase("Question refresh successfully")) {
                                        showToast("Data cleared of this question.");
                                        hideProgressDialog();
                                        groupList.get(selectedGroupIndex).setStatus("Not Completed");
                                        groupAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                System.out.println("::::: Exception: " + e.getMessage());
                                hideProgressDialog();
                            }
                        }
                    }
                });
            } else {
                showErrorMessage(getString(R.string.no__internet_available));
                hideProgressDialog();
            }
        }
    }
    /**
     * Submits the group with the given id. On the exact success message the selected group becomes
     * Completed and the next one is selected, wrapping to the first after the last: with three
     * groups, index 2 goes to 0. Its questions load, the strip reselects and the pager returns to
     * page 0. Any other message is shown as a toast.
     */
    private void submitGroup(String id){
        HashMap<String, String> params = new HashMap<>();
        params.put("studentid", String.valueOf(studentId));
        if (serverQuizId != null && serverQuizId.length() > 0) {
            params.put("quizid", serverQuizId);
        } else if (quizId != null && quizId.length() > 0) {
            params.put("quizid", quizId);
        }
        params.put("question_group", id);
        showProgressDialog(this, "Submitting your group/section...");
        Call<String> call = QuizService.getStringApiService().submitGroup(params);
        if (call != null) {
            if (AppUtil.isNetworkAvailable(activityRef)) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        hideProgressDialog();
                        showToast("An error occurred. some parameters are missing.");
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (object.has("msg")) {
                                    String msg = object.getString("msg");
                                    if (msg.equalsIgnoreCase("Group Submitted Successfully.")) {
                                        showToast("Group/Section Submitted Successfully.");
                                        hideProgressDialog();
                                        groupList.get(selectedGroupIndex).setStatus("Completed");
                                       // Move on to the next group, or back to the first one after the last
                                       if(selectedGroupIndex<groupList.size()-1){
                                           selectedGroupIndex=selectedGroupIndex+1;
                                           groupMaxAttempts=groupList.get(selectedGroupIndex).getMaxAttempts();
                                           maxAttempt.setText("You can attempt maximum "+groupMaxAttempts+
                                               " out of "+groupList.get(selectedGroupIndex).getQuestions().size()+" questions");
                                           loadQuestions(groupList.get(selectedGroupIndex).getQuestions());
                                           for(int i=0;i<groupList.size();i++){
                                               if(i==selectedGroupIndex) {
                                                   groupList.get(i).setSelected(true);
                                               } else{
                                                   groupList.get(i).setSelected(false);
                                               }
                                           }

                                       } else {
                                           selectedGroupIndex=0;
                                           groupMaxAttempts=groupList.get(selectedGroupIndex).getMaxAttempts();
                                           maxAttempt.setText("You can attempt maximum "+groupMaxAttempts+
                                               " out of "+groupList.get(selectedGroupIndex).getQuestions().size()+" questions");
                                           loadQuestions(groupList.get(selectedGroupIndex).getQuestions());
                                           for(int i=0;i<groupList.size();i++){
                                               if(i==selectedGroupIndex) {
                                                   groupList.get(i).setSelected(true);
                                               } else{
                                                   groupList.get(i).setSelected(false);
                                               }
                                           }

                                       }
                                        viewPager.setCurrentItem(0);
                                        groupAdapter.notifyDataSetChanged();
                                        updateNavButtons(0);

                                    } else {
                                        hideProgressDialog();
                                        showToast(msg);
                                    }
                                }
                            } catch (Exception e) {
                                hideProgressDialog();
                                System.out.println("::::: Exception: " + e.getMessage());
                            }
                        }
                    }
                });
            } else {
                hideProgressDialog();
                showErrorMessage(getString(R.string.no__internet_available));
            }
        }


    }
    /**
     * Shows a dialog whose OK closes the activity; the negative choice only dismisses it and
     * leaves the quiz open. A null or empty message falls back to no_data_available.
     */
    private void showErrorAndExit(String msg) {
        AppUtil.showDialog(this, new Listeners.DialogListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        }, msg == null || msg.length() <= 0 ? getString(R.string.no_data_available) : msg, false);
    }

    /**
     * Keeps at most one pending tick, since earlier callbacks are removed before the next is
     * posted. With under one second left it posts the auto-submit instead: 2500 ms ticks to 1500,
     * then to 500, and the next call schedules auto-submit.
     */
    private void scheduleTimer() {
        // A reply that arrives after the quiz was closed finds no timer to schedule.
        if (timerHandler == null) return;
        timerHandler.removeCallbacksAndMessages(null);
        Log.e("TIMER SCHEDULE", ": REMAINING TIME " + remainingTimeMs);
        if (firstTimeUpdate) {
            startTimeUpdater();
        }

        if (remainingTimeMs < 1_000) {
            scheduleAutoSubmit();
        } else {
            timerHandler.postDelayed(timerTick, 1_000);
        }
    }

    /**
     * Runs autoSubmitCurrent 50 ms later on the calling thread's looper; handler and task are kept
     * so onDestroy can cancel them.
     */
    private void scheduleAutoSubmit() {
        autoSubmitHandler = new Handler();
        autoSubmitTask = () -> autoSubmitCurrent();
        autoSubmitHandler.postDelayed(autoSubmitTask, 50);
    }

    /**
     * Every call stops the running updater, then creates and starts a new one. It is called on
     * each button press and on return from the review screen.
     */
    private void startTimeUpdater() {
        if (timeUpdater != null) timeUpdater.stop();
        timeUpdater = TotalTimeUpdater.create(activityRef, quizId, studentId,
                new TotalTimeUpdater.QuizExtendedTotalTimeListener() {
                    @Override
                    public void onNotExtended() {
                        // A "not extended" report only clears the first-time flag; the time left
                        // is unchanged.
                        if (firstTimeUpdate) {
                            firstTimeUpdate = false;
                        }
                    }

                    @Override
                    public void onTimeExtended(long timeInMillis) {
                        // The first update only reports the current state, not an extension
                        if (firstTimeUpdate) {
                            firstTimeUpdate = false;
                            return;
                        }
                        // Each later report adds its milliseconds to the running count, so the
                        // next tick shows the longer time.
                        remainingTimeMs += timeInMillis;

                        Log.e("<<<EXTENDED TIME>>", ": " + timeInMillis);
                        Log.e("<<<AFTER ADDED TIME>>", "TOTAL REMAINING NOW" + remainingTimeMs);
                    }
                });
        timeUpdater.start();
    }

    /**
     * Runs on every resume until the final submit. It reloads only the remaining time, not the
     * questions, and replaces the local count with the server's value; under a second forces
     * review, otherwise the timer is rescheduled. A failure shows an exit dialog.
     */
    private void refreshQuizDetails() {
        if (AppUtil.isNetworkAvailable(this)) {
            showProgressDialog(this, "Updating your quiz...");
            String token = PreferenceService.getInstance().getString("FirebaseToken");
            HashMap<String, String> params = new HashMap<>();
            params.put("studentid", String.valueOf(studentId));
            params.put("studentprofileid", String.valueOf(studentProfileId));
            params.put("quizid", quizId);
            params.put("regid", token == null ? "" : token);
            Call<QuizDetailsModel> call = QuizService.getApiService().getQuizDetails(params);
            if (call != null) {
                call.enqueue(new Callback<QuizDetailsModel>() {
                    @Override
                    public void onFailure(Call<QuizDetailsModel> call, Throwable t) {
                        hideProgressDialog();
                        showErrorAndExit(getString(t.getMessage() != null && t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                    }

                    @Override
                    public void onResponse(Call<QuizDetailsModel> call, Response<QuizDetailsModel> response) {
                        System.out.println("::: Request: " + call.request().url());
                        hideProgressDialog();
                        if (response.body() != null) {
                            QuizDetailsModel latest = response.body();
                            // Needs the response to hold a group at selectedGroupIndex with at
                            // least one question; otherwise the local time is left as it was.
                            if(latest.getGroupQuestions()!=null && latest.getGroupQuestions().get(selectedGroupIndex).getQuestions()!=null) {
                                if (latest.getGroupQuestions().get(selectedGroupIndex).getQuestions().size()>0) {
                                    remainingTimeMs = Long.parseLong(latest.getRemainingTime()) * 1000;
                                    Log.e("REMAINING TIME AT INIT", remainingTimeMs + "");
                                    if (remainingTimeMs < 1000) {
                                        isAutoSubmit = true;
                                        openReviewScreen(true);
                                    } else {
                                        scheduleTimer();
                                    }
                                }
                            }

                        } else {
                            showErrorAndExit(getString(R.string.no_data_available));
                        }
                    }
                });
            }
        } else {
            showErrorAndExit(getString(R.string.noInternet));
        }
    }

    /**
     * Runs the local user query; the result comes back asynchronously through onResult.
     */
    private void loadUser() {
        DatabaseOperations.runTask(this, R.string.getUser, "");
    }

    /**
     * Also paints the toolbar in the quiz colour and hides Back, as the quiz starts on its first
     * page.
     */
    private void applyTypefaces() {
        btnSaveNext.setTypeface(typeface);
        tvMarksText.setTypeface(typeface);
        tvTime.setTypeface(typeface);
        endTestBtn.setTypeface(typeface);
        tv_marks.setTypeface(typeface);
        toolbar_title.setTypeface(typeface);
        ivLeft.setTypeface(typeface);
        ivSkip.setTypeface(typeface);
        btnClear.setTypeface(typeface);
        if (toolbar != null) {
            toolbar.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.quiz_blue, null));
        }
        ivLeft.setVisibility(View.INVISIBLE);
    }

    /**
     * Each subscription runs countAnswers again, on the thread it is subscribed on.
     */
    private Observable createCountObservable() {
        return Observable.create((ObservableOnSubscribe<Object>) subscriber -> countAnswers(subscriber));
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Only a User result is handled. With no user row the ids stay 0, but the details are still
     * fetched.
     */
    @Override
    public void onResult(List<?> results, Object type) {
        if (type == User.class) {
            if (results.size() > 0) {
                User user = (User) results.get(0);
                studentId = user.getStudentId();
                studentProfileId = user.getStudentProfileId();
                sectionId = user.getSectionId();
                branchId = user.getBranchId();
                userEmail = user.getEmail();
                userIdentifier = user.getUserIdentifier();
            }
            fetchQuizDetails();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            ivLeft.setVisibility(View.INVISIBLE);
        } else {
            if (position == visibleQuestions.size() - 1) {
                ivSkip.setVisibility(View.INVISIBLE);

            }
            ivLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Brings edits from visibleQuestions back into allQuestions, then counts and opens review. In
     * NORMAL or TOTAL mode the visible list replaces it whole; under a filter each visible
     * question replaces the stored one with the same id and moves to the end: [A, B, C] with
     * visible [B'] becomes [A, C, B'].
     */
    @OnClick(R.id.endTestBtn)
    void endTest() {
        startTimeUpdater();
        if (filterMode.equalsIgnoreCase("NORMAL") || filterMode.equalsIgnoreCase("TOTAL")) {
            allQuestions.clear();
            allQuestions.addAll(visibleQuestions);
        } else if (allQuestions.size() > 0 && visibleQuestions.size() > 0) {
            for (QuizDetailsModel.QuizQuestionData data : visibleQuestions) {
                String visibleQuestionId = data.getQuestionId();
                for (int i = 0; i < allQuestions.size(); i++) {
                    String storedQuestionId = allQuestions.get(i).getQuestionId();
                    // Ids are compared trimmed and ignoring case, so " 12" matches "12".
                    if (storedQuestionId != null && visibleQuestionId != null && visibleQuestionId.trim().equalsIgnoreCase(storedQuestionId.trim())) {
                        allQuestions.remove(allQuestions.get(i));
                        allQuestions.add(data);
                    }
                }
            }
        }
        countAnswersAndReview();
    }

    /**
     * On yes, ticks and the time updater are stopped before the activity finishes; no only
     * dismisses the dialog.
     */
    public void confirmClose() {
        AppUtil.showDialog(this, new Listeners.DialogListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                if (timerHandler != null) {
                    // With timerHandler null, a late reply that calls scheduleTimer returns at
                    // once.
                    timerTick = null;
                    timerHandler.removeCallbacksAndMessages(null);
                    timerHandler = null;
                    if (timeUpdater != null) {
                        timeUpdater.stop();
                    }
                }
                finish();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        }, "Are you sure, you want to close this quiz?", true);
    }

    /**
     * Takes one second off and shows the rest as hours, minutes and seconds, with hours counted
     * modulo one day. Example: 3726000 ms becomes 3725000, that is 3725 seconds, shown as
     * "01:02:05". It reschedules itself even at zero, where scheduleTimer takes the auto-submit
     * path.
     */
    Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            // At or below zero nothing is taken off and the label keeps its last text.
            if (remainingTimeMs > 0) {
                remainingTimeMs -= 1000;
                long remainingSeconds = remainingTimeMs / 1000;
                String timeStr = String.format(Locale.getDefault(), "%02d", (remainingSeconds % (60 * 60 * 24)) / (60 * 60)) +
                        ":" + String.format(Locale.getDefault(), "%02d", ((remainingSeconds % (60 * 60 * 24)) % (60 * 60)) / 60) +
                        ":" + String.format(Locale.getDefault(), "%02d", ((remainingSeconds % (60 * 60 * 24)) % (60 * 60)) % 60);
                Log.e("<<<TIME VAL>>> ", timeStr);
                Log.e("REMAINING TIME ", ": MINUS " + remainingTimeMs);
                tvTime.setText(timeStr);
            }
            scheduleTimer();
        }
    };

    /**
     * Handles the review screen's reply: 1201 sends the final submit, 1206 jumps to a question,
     * 1200 only restarts the time updater; other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes sent back by GroupQuizReviewActivity
        if (requestCode == reviewRequestCode && resultCode == 1201) {
            reviewSubmitted = true;
            submitQuizAnswers();
        }
        else
            if(requestCode == reviewRequestCode && resultCode==1206){
                startTimeUpdater();
                // DATA is the page index to show and groupPosition the group it belongs to;
                // without them page 0 of the current group is used.
                int currentItem = data.getIntExtra("DATA", 0);
                int reviewGroupIndex = data.getIntExtra("groupPosition", selectedGroupIndex);
                // The question's group becomes the selected one, so its limit, clear and submit
                // act on it and the strip shows it.
                selectedGroupIndex = reviewGroupIndex;
                groupMaxAttempts = groupList.get(reviewGroupIndex).getMaxAttempts();
                for (int i = 0; i < groupList.size(); i++) {
                    groupList.get(i).setSelected(i == reviewGroupIndex);
                }
            // The list is refilled straight from the group, without prepareQuestions; the current
            // page is reloaded from the server below instead.
            visibleQuestions.clear();
            visibleQuestions.addAll(groupList.get(reviewGroupIndex).getQuestions());
            maxAttempt.setText("You can attempt maximum "+groupList.get(reviewGroupIndex).getMaxAttempts()+
                " out of "+visibleQuestions.size()+" questions");
            // Both adapters redraw, as the question list and the group selection have changed.
            pagerAdapter.notifyDataSetChanged();
            groupAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentItem);
            if (visibleQuestions.size() > 0) {
                if (viewPager.getCurrentItem() - 1 < visibleQuestions.size()) {
                    updateNavButtons(currentItem);
                    QuizDetailsModel.QuizQuestionData curr = visibleQuestions.get(viewPager.getCurrentItem());
                    tvMarksText.setText(curr.getMarks() + "");
                    // The reloaded server copy replaces the page's question when its reply
                    // arrives, after the local copy has already been shown.
                    reloadQuestion(curr, currentItem);
                    if(currentFragment!=null) {
                        currentFragment.showQuestion(curr);
                    }
                }
            }
        } else if (requestCode == reviewRequestCode && resultCode == 1200) {
                // 1200 leaves the page and the group as they were.
                startTimeUpdater();
            }

        }


    /**
     * Removes pending ticks and drops the handler so scheduleTimer stops after leaving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (timerHandler != null) {
            timerTick = null;
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }

    }

    /**
     * Clears the page's text and attachments in the model, asks the server to drop the stored
     * answer, clears the fragment's inputs and recomputes the attempted flag.
     */
    @OnClick(R.id.btnClear)
    void onClearData() {
        startTimeUpdater();
        int position = viewPager.getCurrentItem();
        visibleQuestions.get(position).setAnswerContent(null);
        visibleQuestions.get(position).setAttachments((ArrayList) null);
        currentFragment = (GroupQuizNewFragment) pagerAdapter.getFragmentAt(position);
        // The server clear is sent only when the stored flag says attempted; the flag is read
        // here, before clearRemovedAttachments recomputes it.
        if (visibleQuestions.get(position).isAttempted()) {
            clearQuestionData(visibleQuestions.get(position).getQuestionId());
        }
        if(currentFragment!=null){
            currentFragment.clearAnswer(visibleQuestions.get(position));
        }
        clearRemovedAttachments(visibleQuestions.get(position));




    }

    /**
     * Views are bound before readIntentExtras writes the toolbar title and before setupViewPager.
     * The pager starts with an empty list; questions arrive after the user query and the details
     * request. A dim wake lock and FLAG_KEEP_SCREEN_ON keep the screen on, and onDestroy releases
     * the lock.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_wise_quiz_layout);
        ButterKnife.bind(this);
        activityRef = this;
        typeface = AppUtil.getTypeface(this);
        setupToolbar();
        readIntentExtras();
        loadUser();
        applyTypefaces();
        setupViewPager();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, " : WakeLockObj");
        wakeLock.acquire();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Cancels ticks, a pending auto-submit and the time updater, releases the wake lock and resets
     * the static filter so the next quiz opens unfiltered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerTick = null;
            timerHandler = null;
        }
        if (autoSubmitHandler != null) {
            autoSubmitHandler.removeCallbacks(autoSubmitTask);
        }

        if (timeUpdater != null) {
            timeUpdater.stop();
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
        filterMode = "NORMAL";
    }

    /**
     * Consumes every key; Back only asks whether to close the quiz.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmClose();
        }
        return true;
    }

    /**
     * Moves one page back, updates the buttons and marks, then shows that page's question in
     * currentFragment.
     */
    @OnClick(R.id.ivLeft)
    public void onLeftClick() {
        startTimeUpdater();
        if (visibleQuestions.size() > 0) {
            if (viewPager.getCurrentItem() - 1 < visibleQuestions.size()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                updateNavButtons(viewPager.getCurrentItem());
                tvMarksText.setText(visibleQuestions.get(viewPager.getCurrentItem()).getMarks() + "");
                questionNumber--;
            }
        }
        currentFragment.showQuestion(visibleQuestions.get(viewPager.getCurrentItem()));
        AppUtil.hideKeyboard(this, ivLeft);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                confirmClose();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied once; filterApplied stops a repeat on later resumes. Rebuilding the pager gives
        // it a new adapter for the filtered list.
        if (!filterApplied) {
            if (filterMode.equalsIgnoreCase("ATTEMPTED") || filterMode.equalsIgnoreCase("UN_ATTEMPTED") || filterMode.equalsIgnoreCase("TOTAL")) {
                filterQuestions();
                setupViewPager();
                filterApplied = true;
            }
        }
        // After the final submit the details are no longer reloaded on resume.
        if (!reviewSubmitted) {
            refreshQuizDetails();
        }
    }

    /**
     * The fragment first writes its inputs into the model, then the group's attempted questions
     * are counted. On the last page: at the cap a dialog offers to submit the group; below it the
     * answer is saved and a submit dialog appears at once. On earlier pages: at the cap a dialog
     * reports the limit and its OK submits the group; below it the answer is saved and the save
     * moves to the next page.
     */
    @OnClick(R.id.btnSaveNext)
    public void onSaveNextClick() {
        startTimeUpdater();
        if (currentFragment != null) {
            currentFragment.saveAnswerState();
        }
        int currentPosition = viewPager.getCurrentItem();
        currentFragment = (GroupQuizNewFragment) pagerAdapter.getFragmentAt(currentPosition);
        if (AppUtil.isNetworkAvailable(activityRef)) {
            answeredQuestions=0;
            if (visibleQuestions.size() > 0) {
               for (int i=0;i<visibleQuestions.size();i++){
                   // The count covers the whole group, including pages that were never saved.
                   if(visibleQuestions.get(i).isAttempted()){
                       answeredQuestions=answeredQuestions+1;
                   }
               }

                if (currentPosition == visibleQuestions.size() - 1) {
                    // Integer.parseInt throws when the cap is not a whole number, for example an
                    // empty string.
                    if (Integer.parseInt(groupMaxAttempts) == answeredQuestions) {
                        AppUtil.showConfirmDialog(this, new Listeners.DialogListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog) {
                            submitGroup(groupList.get(selectedGroupIndex).getGroupId());
                                dialog.dismiss();

                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }, "You have already attempted maximum question in this group/section.\nAre you sure you want to submit this group/section.", true);
                    } else {
                        QuizDetailsModel.QuizQuestionData data = visibleQuestions.get(viewPager.getCurrentItem());
                        updateAnswerState(data);
                        // The save is sent and the dialog shown together, so the save's reply can
                        // arrive while the dialog is open.
                        saveAnswer(data, "right");
                    AppUtil.showConfirmDialog(this, new Listeners.DialogListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            submitGroup(groupList.get(selectedGroupIndex).getGroupId());
                            dialog.dismiss();

                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }, "Are you sure you want to submit this group/section.", true);
                    }
                } else {
                    if (currentPosition + 1 < visibleQuestions.size()) {
                        // At the cap nothing is saved, even when this page holds a new answer: cap
                        // "2" with two attempted on page 1 of 4 only shows the dialog.
                        if (Integer.parseInt(groupMaxAttempts) == answeredQuestions) {
                            AppUtil.showConfirmDialog(this, new Listeners.DialogListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog) {
                                    submitGroup(groupList.get(selectedGroupIndex).getGroupId());
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            }, "You have already attempted maximum question in this group/section.", true);
                        } else {
                            QuizDetailsModel.QuizQuestionData data = visibleQuestions.get(currentPosition);
                            updateAnswerState(data);
                            saveAnswer(data, "right");
                        }
                    }
                }
            }
        } else {
            showErrorMessage(getString(R.string.no__internet_available));

        }
        // The page in view may still be the old one; when the save succeeds its callback moves on
        // and shows the next question.
        currentFragment.showQuestion(visibleQuestions.get(currentPosition));
        AppUtil.hideKeyboard(this, btnSaveNext);
    }

    /**
     * Skips ahead without saving. setCurrentItem fires the page listener at once, so
     * currentFragment and the marks read from it already belong to the new page when that page's
     * fragment is registered.
     */
    @OnClick(R.id.ivSkip)
    public void onSkip() {
        startTimeUpdater();
        if (visibleQuestions.size() > 0) {
            if (viewPager.getCurrentItem() + 1 < visibleQuestions.size()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                updateNavButtons(viewPager.getCurrentItem());
                QuizDetailsModel.QuizQuestionData data = currentFragment.getQuestionData();
                tvMarksText.setText(data.getMarks() + "");
                questionNumber++;
            }
        }
        AppUtil.hideKeyboard(this, ivSkip);
        currentFragment.showQuestion(visibleQuestions.get(viewPager.getCurrentItem()));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The review icon shows how far the quiz is (QuizStatusActivity); a count chosen there filters
     * the questions on return.
     */
    @OnClick(R.id.reviewImgView)
    void reviewClick() {
        // The observer gets this activity to read the counts and list from and to hide the dialog.
        QuizStatusObserver statusObserver = new QuizStatusObserver();
        statusObserver.activity = this;
        createCountObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(statusObserver);
    }

    /**
     * Keeps a SparseArray of live fragments by position so the activity can reach them;
     * getFragmentAt returns null for pages not instantiated or already destroyed. getItemPosition
     * is not overridden, so after notifyDataSetChanged existing fragments stay and must be handed
     * new data by the activity.
     */
    static class ViewPagerAdapter extends FragmentStatePagerAdapter {

        SparseArray<Fragment> fragments = new SparseArray<>();

        /**
         * The activity's visibleQuestions itself, set before the adapter is attached so getCount
         * has a list to size.
         */
        List<QuizDetailsModel.QuizQuestionData> questions;

        private ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private void setQuestions(List<QuizDetailsModel.QuizQuestionData> questions) {
            this.questions = questions;
        }

        @NotNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem returns either a restored or a new fragment; registering it
            // here covers both.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing first keeps the array in step with the pages the pager has destroyed.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        public Fragment getFragmentAt(int position) {
            Log.e("Fragment array", fragments + "");
            return fragments.get(position);
        }


        @Override
        public Fragment getItem(int i) {
            return createQuestionFragment(i);
        }

        /**
         * Reads the static settings at creation time, so each page gets whatever quizId,
         * userIdentifier, allowReview and questionLimit hold at that moment.
         */
        public GroupQuizNewFragment createQuestionFragment(int pageNumber) {
            GroupQuizNewFragment questionFragment = GroupQuizNewFragment.newInstance(quizId, userIdentifier, allowReview, questionLimit);
            questionFragment.setPosition(pageNumber);
            questionFragment.setQuestionData(questions.get(pageNumber));
            return questionFragment;
        }
    }

    /**
     * Gson fills studentQuestions from student_question_answer_array; refreshQuestion uses only
     * its first entry.
     */
    public static class QuizIndexModel {
        @SerializedName(value = "student_question_answer_array")
        private ArrayList<QuizDetailsModel.QuizQuestionData> studentQuestions;

        public ArrayList<QuizDetailsModel.QuizQuestionData> getStudentQuestions() {
            return studentQuestions;
        }
    }

    /**
     * Inner, not static, so a tap can change the activity's group state and pager directly; it
     * shares groupList with the activity.
     */
    public class GroupWiseShowAdapter extends RecyclerView.Adapter<GroupWiseShowAdapter.ViewHolder> {
        private final Context context;
        List<QuizDetailsModel.GroupQuizQuestionData> groups;
        public GroupWiseShowAdapter(Context context,List<QuizDetailsModel.GroupQuizQuestionData>groups) {
            this.context = context;
            this.groups=groups;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_group_section, parent, false);
            return new ViewHolder(v);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindToGroup(position);
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private View itemView;
            @BindView(R.id.btnGroupSection)
            Button btnGroupSection;
            ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                ButterKnife.bind(this, itemView);
                // The typeface is applied once per holder, not on every bind.
                btnGroupSection.setTypeface(AppUtil.getTypeface(context));
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void bindToGroup(final int position) {
                // Reads the group by getAdapterPosition, while the tap handler stores the position
                // passed at bind time.
                final QuizDetailsModel.GroupQuizQuestionData group = groups.get(getAdapterPosition());
                    // Completed wins over selected: a finished group stays green even while
                    // selected; otherwise the selected group is yellow and the rest gray.
                    if(group.getStatus().equalsIgnoreCase("Completed")){
                        btnGroupSection.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.round_button_green, null));
                    }else if(group.isSelected()) {

                        btnGroupSection.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.round_yellow, null));
                    } else{
                        btnGroupSection.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.round_button_gray, null));
                    }
                    // An empty or null name shows "N/A".
                    btnGroupSection.setText(TextUtils.isEmpty(group.getGroupName()) ? "N/A" : group.getGroupName());

                // A tap on a group with questions selects it: cap and label update, its questions
                // load, only it stays selected, and the pager goes to page 0. An empty group only
                // gets a toast.
                btnGroupSection.setOnClickListener(v -> {
                    if(group.getQuestions()!=null && group.getQuestions().size() > 0) {
                        groupMaxAttempts=group.getMaxAttempts();
                        maxAttempt.setText("You can attempt maximum "+group.getMaxAttempts()+
                            " out of "+group.getQuestions().size()+" questions");
                        selectedGroupIndex=position;
                        loadQuestions(group.getQuestions());
                        for(int i=0;i<groups.size();i++){
                            if(i==selectedGroupIndex) {
                                groups.get(i).setSelected(true);
                            } else{
                                groups.get(i).setSelected(false);
                            }
                        }
                        notifyDataSetChanged();
                        viewPager.setCurrentItem(0);
                        updateNavButtons(0);
                    }else{
                        showToast("No question available in this group/section");
                    }
                });
            }

        }
    }
}
