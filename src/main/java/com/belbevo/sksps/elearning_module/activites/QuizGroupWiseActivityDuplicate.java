/*
 * Runs a timed quiz one section at a time. A local database lookup supplies the student, and a
 * quiz-details request supplies the sections. The selected section's questions are shown one per
 * page in a pager that cannot be swiped, with the sections as buttons in a horizontal list.
 * Control runs from onCreate through loadUser, onResult, fetchQuizDetails, initQuestions and
 * handleQuestions to scheduleTimer, which counts remainingMillis down once a second; the activity
 * and the pager adapter share the currentQuestions list object, and the adapter reads the static
 * quiz fields each time it builds a page. Answers, section submissions and answer clears go to the
 * quiz service, with attachments sent as multipart parts. When time runs out or the student ends
 * the test, the review screen opens, and its result code in onActivityResult decides whether the
 * whole quiz is submitted or a chosen question is reopened.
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
import com.belbevo.sksps.elearning_module.domain.QuizDetailsModel.GroupQuizQuestionData;
import com.belbevo.sksps.elearning_module.domain.QuizDetailsModel.OptionData;
import com.belbevo.sksps.elearning_module.domain.QuizDetailsModel.QuestionTypeData;
import com.belbevo.sksps.elearning_module.domain.QuizDetailsModel.QuizQuestionData;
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
import retrofit2.Response;

/**
 * Hosts the quiz screen. As DatabaseOperations.LocalDatabase it receives the user lookup in
 * onResult, and that result is what starts the first quiz-details request.
 */
public class QuizGroupWiseActivityDuplicate extends BaseActivity implements ViewPager.OnPageChangeListener,
        DatabaseOperations.LocalDatabase {
    /**
     * The review screen's request code, which onActivityResult checks.
     */
    public final int reviewRequestCode = 1203;

    @BindView(R.id.ivSkip)
    Button ivSkip;
    @BindView(R.id.ivLeft)
    Button ivLeft;
    @BindView(R.id.viewPager)
    NoSwipeViewPager viewPager;
    @BindView(R.id.btnSaveNext)
    Button btnSaveNext;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvMarksText)
    TextView tvMarksText;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.btnClear)
    Button btnClear;
    @BindView(R.id.endTestBtn)
    Button endTestBtn;
    @BindView(R.id.tvMarks)
    TextView tv_marks;
    @BindView(R.id.reviewImgView)
    ImageView reviewImgView;


    @BindView(R.id.recyclerView_groups)
    RecyclerView recyclerView_groups;
    /**
     * Shows the "maximum N out of M" rule for the selected section; each place that switches
     * sections rewrites it.
     */
    @BindView(R.id.maxAttempt)
    TextView maxAttempt;

    /**
     * Hidden only when the quiz details carry a hideMarks value of exactly "true".
     */
    @BindView(R.id.marksFrame)
    FrameLayout marksFrame;

    /**
     * Replaced by each setupViewPager call; currentFragment lookups take their page fragments from
     * this adapter.
     */
    private ViewPagerAdapter pagerAdapter;


    /**
     * Filled from the first User row in onResult; when no row exists it stays 0, and requests send
     * "0".
     */
    private int studentId;
    private int studentProfileId;

    private QuizDetailsModel quizDetails;
    /**
     * Static so that the static ViewPagerAdapter can pass it to each new fragment. Fetch, reload
     * and review use it with no alternative; save, submit, clear and section submit prefer
     * apiQuizId and fall back to this only when apiQuizId is empty.
     */
    static String quizId = "";
    /**
     * apiQuizId is the quiz id from the details reply and is set in handleQuestions; quizSubject
     * becomes the toolbar title and part of the submitted message.
     */
    private static String apiQuizId = "", quizSubject = "";
    /**
     * Compared ignoring case with NORMAL, TOTAL, ATTEMPTED and UN_ATTEMPTED in onResume,
     * filterQuestions and endTest; onDestroy sets it back to NORMAL.
     */
    public static String questionFilter = "NORMAL";
    /**
     * Set true once onResume has applied a filter, and later resumes then skip filtering; no code
     * in this class sets it back to false.
     */
    public static boolean filterApplied;
    /**
     * Taken from the User row and passed to every fragment the adapter creates.
     */
    static String userIdentifier = "";
    /**
     * autoSubmitHandler and autoSubmitTask hold the latest delayed auto-submit so that onDestroy
     * can cancel it.
     */
    private Handler autoSubmitHandler;
    private Runnable autoSubmitTask;
    /**
     * True only when the details reply's attachment flag equals "true" ignoring case; a missing
     * flag keeps the previous value because the field is static. It is forwarded to the review
     * screen.
     */
    public static boolean attachmentRequired;
    /**
     * Replaced in handleQuestions whenever the details reply includes question types; being public
     * and static, it outlives this activity.
     */
    public static List<QuestionTypeData> questionTypes = new ArrayList<>();
    /**
     * Copied from the details reply before any page is built; a page created earlier keeps the
     * value it was given.
     */
    static boolean allowReview = false;
    /**
     * Stays at 5, or at whatever an earlier quiz set, unless the details reply carries a limit
     * above zero.
     */
    static int questionLimit = 5;

    /**
     * Self reference set in onCreate and used as the Context for dialogs and network checks inside
     * callbacks.
     */
    QuizGroupWiseActivityDuplicate activity;


    /**
     * Set when the review screen asks for the final submit; from then on, onResume no longer
     * refreshes the remaining time.
     */
    boolean resultSubmitted = false;
    /**
     * currentQuestionNumber moves by one on each page change; answeredCount is recounted from the
     * isAttempted flags on every Save & Next.
     */
    private int currentQuestionNumber = 0, answeredCount = 0;

    /**
     * Maximum attempts of the selected section, held as a string; it is reassigned whenever the
     * section changes and is parsed as an integer by onSaveNextClick.
     */
    private String maxattempts = "";

    /**
     * The questions behind the pager. The adapter keeps this same list object, so the contents are
     * changed in place with clear, addAll and set; assigning a new list would leave the adapter on
     * the old one.
     */
    private List<QuizQuestionData> currentQuestions = new ArrayList<>();
    /**
     * Sections from the details reply. The group adapter holds this same list, and openReview
     * copies its entries into the review screen's static list.
     */
    private List<GroupQuizQuestionData> groupList = new ArrayList<>();
    /**
     * The whole selected section. It is the source when a filter narrows currentQuestions, and
     * endTest rebuilds it before review.
     */
    ArrayList<QuizQuestionData> allQuestions = new ArrayList<>();
    Typeface typeface;
    /**
     * Fragment of the visible page as last looked up from the adapter's sparse array; it is null
     * whenever that page was not instantiated at lookup time.
     */
    GroupQuizNewFragment currentFragment;

    /**
     * The latest started updater; each updateExtendedTime call creates a new one and overwrites
     * this reference.
     */
    TotalTimeUpdater timeUpdater;
    /**
     * isAutoSubmit is sent with the final submit and turns true when time runs out.
     * firstTimeUpdate makes the first updater callback count only as a confirmation, and while it
     * is true scheduleTimer starts an update.
     */
    boolean isAutoSubmit = false, firstTimeUpdate = true;
    /**
     * Created with the activity, so it posts to the main thread. Closing the quiz sets it to null,
     * which stops scheduleTimer.
     */
    Handler timerHandler = new Handler();
    /**
     * Milliseconds left: the server gives seconds, each tick takes 1000 off, and granted
     * extensions are added.
     */
    public long remainingMillis = 0;
    GroupWiseShowAdapter groupAdapter;
    /**
     * Filled by countAttempted from the visible list each time the submit observable runs.
     */
    int unattemptedCount, attemptedCount;
    /**
     * Acquired in onCreate without a timeout and released in onDestroy, so the screen stays on for
     * the life of the activity.
     */
    protected PowerManager.WakeLock wakeLock;
    /**
     * Index in groupList of the selected section; section clicks, section submission and the
     * review result change it.
     */
    private int groupPosition = 0;


    /**
     * Skip moves one page forward without saving, and on the last page it stays put. The marks
     * label is read from currentFragment, which is whatever fragment the page listener stored
     * after the move. In every case the fragment is then told to show the question at the pager's
     * current index.
     */
    @OnClick(R.id.ivSkip)
    public void onSkip() {
        // Each navigation, save, clear and end action starts a new extended-time check with the
        // server.
        updateExtendedTime();
        if (currentQuestions.size() > 0) {
            if (viewPager.getCurrentItem() + 1 < currentQuestions.size()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                updateNavButtons(viewPager.getCurrentItem());

                QuizQuestionData currentQuestion = currentFragment.getQuestionData();
                tvMarksText.setText("" + currentQuestion.getMarks());
                currentQuestionNumber++;

            }
        }
        AppUtil.hideKeyboard(this, ivSkip);
        currentFragment.showQuestion(currentQuestions.get(viewPager.getCurrentItem()));
    }

    /**
     * Moves one page back without saving and takes the marks label straight from currentQuestions
     * rather than from the fragment. It then shows the question at the pager's current index.
     */
    @OnClick(R.id.ivLeft)
    public void onLeftClick() {
        updateExtendedTime();
        if (currentQuestions.size() > 0) {
            if (viewPager.getCurrentItem() - 1 < currentQuestions.size()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                updateNavButtons(viewPager.getCurrentItem());
                tvMarksText.setText("" + currentQuestions.get(viewPager.getCurrentItem()).getMarks());
                currentQuestionNumber--;
            }
        }
        currentFragment.showQuestion(currentQuestions.get(viewPager.getCurrentItem()));
        AppUtil.hideKeyboard(this, ivLeft);
    }


    /**
     * The review icon shows how far the quiz is (QuizStatusActivity).
     */
    @OnClick(R.id.reviewImgView)
    void reviewClick() {
        // The attempted and unattempted counts are computed on an io thread. The completion is
        // delivered on the main thread to a QuizCompletionObserver that is given this activity.
        QuizCompletionObserver completionObserver = new QuizCompletionObserver();
        completionObserver.activity = this;
        createSubmitObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(completionObserver);
    }

    /**
     * End test first syncs allQuestions with what the student edited, then counts attempts and
     * opens the review screen through runSubmitFlow.
     */
    @OnClick(R.id.endTestBtn)
    void endTest() {
        updateExtendedTime();


        // With NORMAL or TOTAL, the visible list already holds the whole section, so it is copied
        // over as a whole.
        if (questionFilter.equalsIgnoreCase("NORMAL") || questionFilter.equalsIgnoreCase("TOTAL")) {
            allQuestions.clear();
            allQuestions.addAll(currentQuestions);
        } else {
            // Under a narrower filter, each visible question replaces the allQuestions entry whose
            // trimmed id matches ignoring case; questions hidden by the filter stay as they are.
            if (allQuestions.size() > 0 && currentQuestions.size() > 0) {
                for (QuizQuestionData data : currentQuestions) {
                    String qId = data.getQuestionId();
                    for (int i = 0; i < allQuestions.size(); i++) {

                        // The match is removed and the visible object appended, so it moves to the
                        // end while the index keeps advancing. Example: with allQuestions [A,B,C]
                        // and visible [B], at i=1 B is removed and re-added, giving [A,C,B]; at
                        // i=2 the same B matches, is removed and re-added, and the list stays
                        // [A,C,B].
                        if ((allQuestions.get(i).getQuestionId() != null && qId != null) && qId.trim().equalsIgnoreCase(allQuestions.get(i).getQuestionId().trim())) {
                            allQuestions.remove(allQuestions.get(i));
                            allQuestions.add(data);
                        }
                    }
                }
            }
        }


        runSubmitFlow();
    }


    /**
     * Part of the activity's own page-listener contract; the scroll events need no handling here.
     */
    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Hides the back arrow on the first page and the skip arrow on the last, and shows the back
     * arrow on every other page.
     */
    @Override
    public void onPageSelected(int i) {
        if (i == 0)
            ivLeft.setVisibility(View.INVISIBLE);
        else {
            if (i == currentQuestions.size() - 1)
                ivSkip.setVisibility(View.INVISIBLE);
            ivLeft.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Pager of question pages. Live fragments are recorded per position when instantiated and
     * removed in destroyItem first. getFragment therefore returns null for a page that is not
     * instantiated.
     */
    static class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Set to the activity's currentQuestions list object, so getCount and createFragment
         * follow changes to that list after notifyDataSetChanged.
         */
        List<QuizQuestionData> questions;


        /**
         * Must be called before the adapter is attached, because getCount reads this list without
         * a null check.
         */
        private void setQuestions(List<QuizQuestionData> questions) {
            this.questions = questions;
        }


        // Sparse array to keep track of registered fragments in memory
        SparseArray<Fragment> fragments = new SparseArray<>();

        private ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentStatePagerAdapter calls this only when it holds no fragment for the position, so
         * each page not restored from saved state starts as a fresh fragment from createFragment.
         */
        @Override
        public Fragment getItem(int position) {

            return createFragment(position);

        }

        @NotNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment restored from saved state instead of calling
            // getItem; both kinds are recorded so that getFragment finds them.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed first, so getFragment never hands out a fragment whose page is being torn
            // down.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        /**
         * Returns null for a position without an instantiated page; callers cast the result and
         * keep that null in currentFragment.
         */
        public Fragment getFragment(int position) {
            // Logs the whole sparse array on each lookup.
            Log.e("Fragment array", "" + fragments);
            return fragments.get(position);
        }

        /**
         * Reads the activity's static quizId, userIdentifier, allowReview and questionLimit at the
         * moment the page is built, then attaches the position and the question at that index. A
         * later change to those statics does not reach pages already built.
         */
        public GroupQuizNewFragment createFragment(int position) {

            GroupQuizNewFragment fragment = GroupQuizNewFragment.newInstance(quizId, userIdentifier, allowReview, questionLimit);

            fragment.setPosition(position);
            fragment.setQuestionData(questions.get(position));


            return fragment;
        }
    }


    /**
     * Binds views before anything touches them, and reads the intent before loadUser, because the
     * user lookup's result sends quizId to the server. The pager is attached empty here and filled
     * when the section's questions arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_wise_quiz_layout);
        ButterKnife.bind(this);
        activity = this;
        typeface = AppUtil.getTypeface(this);


        setupToolbar();
        readIntentExtras();
        loadUser();
        applyTypeface();
        setupViewPager();
        preventWindowSleepMode();
    }

    /**
     * A dim wake lock plus the keep-screen-on window flag keep the display awake during the test;
     * onDestroy releases the lock.
     */
    private void preventWindowSleepMode() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, " : WakeLockObj");
        wakeLock.acquire();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Applies the app typeface and tints the toolbar when the base activity provides one. It hides
     * the back arrow because the quiz opens on the first page.
     */
    private void applyTypeface() {
        btnSaveNext.setTypeface(typeface);
        tvMarksText.setTypeface(typeface);
        tvTime.setTypeface(typeface);
        endTestBtn.setTypeface(typeface);
        tv_marks.setTypeface(typeface);
        toolbar_title.setTypeface(typeface);
        ivLeft.setTypeface(typeface);
        ivSkip.setTypeface(typeface);
        btnClear.setTypeface(typeface);
        if (toolbar != null)
            toolbar.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.quiz_blue, null));

        ivLeft.setVisibility(View.INVISIBLE);
    }
    /**
     * Each subscription runs countAttempted with its own emitter; the observable emits no item and
     * only completes.
     */
    private Observable createSubmitObservable() {
        return Observable.create(emitter -> countAttempted(emitter));
    }

    /**
     * Both ids are static, so a missing extra keeps the value left by an earlier instance of this
     * screen.
     */
    private void readIntentExtras() {
        String screen = "";
        Intent in = getIntent();
        if (in.hasExtra("QUIZ_ID")) {
            quizId = in.getStringExtra("QUIZ_ID");
        }
        if (in.hasExtra("QUIZ_SUBJECT")) {
            quizSubject = in.getStringExtra("QUIZ_SUBJECT");
        }
        if (in.hasExtra(getString(R.string.screen))) {
            screen = in.getStringExtra(getString(R.string.screen));
        }
        // A non-empty screen extra blanks the action-bar title, leaving the custom toolbar title
        // as the only heading.
        if (getSupportActionBar() != null) {
            if (screen != null && !TextUtils.isEmpty(screen)) {
                getSupportActionBar().setTitle("");
            }
        }


        toolbar_title.setText("" + quizSubject);
        toolbar_title.setTextSize(20.0f);
    }

    /**
     * Each call makes a new adapter and adds another page listener. It runs from onCreate, and
     * again from onResume when a filter applies. Its onPageSelected sets currentFragment from the
     * adapter. Fragments are registered only once the pager instantiates them, so the first page
     * is looked up in a call delayed by 500 ms.
     */
    private void setupViewPager() {
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The adapter is given the shared currentQuestions list object before setAdapter makes the
        // pager call getCount.
        pagerAdapter.setQuestions(currentQuestions);

        viewPager.setAdapter(pagerAdapter);
        ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                currentFragment = (GroupQuizNewFragment) pagerAdapter.getFragment(i);
            }
        };
        viewPager.addOnPageChangeListener(changeListener);
        viewPager.postDelayed(() -> changeListener.onPageSelected(viewPager.getCurrentItem()), 500);

        // Consume all touches so the pages can't be swiped
        viewPager.setOnTouchListener((v, event) -> consumeTouch(v, event));

    }

    /**
     * Requests the quiz details with the student ids, the quiz id and the stored push token (empty
     * when none), then applies the quiz settings and opens the first section. Failures and empty
     * replies end in an error dialog whose OK closes the screen.
     */
    private void fetchQuizDetails() {


        if (AppUtil.isNetworkAvailable(this)) {
            showProgressDialog(this, "Preparing your quiz...");
            String token = PreferenceService.getInstance().getString("FirebaseToken");
            HashMap<String, String> body = new HashMap<>();
            body.put("studentid", String.valueOf(studentId));
            body.put("studentprofileid", String.valueOf(studentProfileId));
            body.put("quizid", quizId);
            body.put("regid", token == null ? "" : token);

            Call<QuizDetailsModel> call = QuizService.getApiService().getQuizDetails(body);

            if (call != null) {
                call.enqueue(new retrofit2.Callback<QuizDetailsModel>() {
                    @Override
                    public void onResponse(@NonNull Call<QuizDetailsModel> call, @NonNull Response<QuizDetailsModel> response) {
                        System.out.println("::: Request: " + call.request().url());
                        hideProgressDialog();
                        if (response.body() != null) {

                            quizDetails = response.body();

                            // Settings are copied into the static fields before any page is
                            // created, because createFragment reads them when it builds each page.
                            allowReview = quizDetails.isReviewAllowed();
                            int limit = quizDetails.getQuestionLimit();
                            if (limit > 0) {
                                questionLimit = limit;
                            }
                            String attachmentFlag = quizDetails.getAttachmentRequired();
                            if (attachmentFlag != null) {
                                attachmentRequired = attachmentFlag.equalsIgnoreCase("true");
                            }
                            String hideMarks = quizDetails.getHideMarks();
                            // Marks are hidden only for the exact, case-sensitive text "true".
                            // "True", any other text or an empty value keeps them visible.
                            if (!TextUtils.isEmpty(hideMarks)) {
                                if (hideMarks.equals("true")) {
                                    marksFrame.setVisibility(View.GONE);
                                } else {
                                    marksFrame.setVisibility(View.VISIBLE);
                                }
                            } else {
                                marksFrame.setVisibility(View.VISIBLE);
                            }


                            // With at least one section, the first is marked selected and the
                            // section buttons are built over groupList.
                            if (quizDetails.getGroupQuestions() != null && quizDetails.getGroupQuestions().size() > 0) {

                                groupList.clear();
                                groupList.addAll(quizDetails.getGroupQuestions());
                                groupList.get(0).setSelected(true);
                                // open 0 as default
                                groupAdapter = new GroupWiseShowAdapter(QuizGroupWiseActivityDuplicate.this, groupList);
                                recyclerView_groups.setLayoutManager(new LinearLayoutManager(QuizGroupWiseActivityDuplicate.this, LinearLayoutManager.HORIZONTAL, false));
                                recyclerView_groups.setAdapter(groupAdapter);


                                // Example: a first section with maxAttempts "3" and 5 questions
                                // shows "You can attempt maximum 3 out of 5 questions".
                                maxAttempt.setText("You can attempt maximum " + groupList.get(0).getMaxAttempts() + " out of " + groupList.get(0).getQuestions().size() + " questions");

                                // Only a first section that has questions starts the question
                                // load; otherwise an error dialog is shown even if later sections
                                // have questions.
                                if (groupList.get(0).getQuestions().size() > 0) {

                                    maxattempts = groupList.get(0).getMaxAttempts();
                                    initQuestions(groupList.get(0).getQuestions());
                                } else {
                                    showErrorDialog(getString(R.string.no_questions_available_section));
                                }
                            } else {
                                // Without sections, the server's message is shown, or the
                                // no-questions text when that message is empty.
                                String info = quizDetails.getMessage();
                                if (info == null || info.length() <= 0) {
                                    info = getString(R.string.no_questions_available_section);
                                }
                                showErrorDialog(info);
                            }
                        } else {
                            hideProgressDialog();
                            showErrorDialog(getString(R.string.no_data_available));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<QuizDetailsModel> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        // Only an exception message equal to "timeout", ignoring case, gets the
                        // time-out text; every other failure gets the generic error.
                        String message = getString(R.string.an_error_occurred);
                        if (t.getMessage() != null) {
                            if (t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout")) {
                                message = getString(R.string.time_out);
                            }
                        }
                        showErrorDialog(message);
                    }
                });
            }

        } else {
            showErrorDialog(getString(R.string.noInternet));
            hideProgressDialog();
        }


    }

    /**
     * Counts attempts off the main thread and, once counting completes, opens the review screen
     * with its view enabled. Each outcome hides the progress dialog.
     */
    private void runSubmitFlow() {
        Observable observable = createSubmitObservable();

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
            }

            @Override
            public void onNext(Object o) {
                hideProgressDialog();
            }

            @Override
            public void onComplete() {
                hideProgressDialog();
                openReview(false);

            }
        });
    }

    /**
     * Splits the visible list by isAttempted. Example: four questions of which one is attempted
     * give attemptedCount 1 and unattemptedCount 3. Only the visible list is counted, so under a
     * filter the counts cover just the filtered questions. The emitter completes whether or not it
     * was disposed.
     */
    private void countAttempted(ObservableEmitter emitter) {
        if (!emitter.isDisposed()) {
            attemptedCount = 0;
            unattemptedCount = 0;
            for (QuizDetailsModel.QuizQuestionData data : currentQuestions) {
                if (data.isAttempted())
                    attemptedCount++;
                else
                    unattemptedCount++;
            }
        }
        emitter.onComplete();
    }


    /**
     * Sends the final submit with the student id, the auto-submit flag as "true" or "false", and
     * apiQuizId or else quizId. With both ids empty, the quiz id is left out of the body.
     */
    private void submitQuiz() {
        HashMap<String, String> body = new HashMap<>();
        body.put("studentid", String.valueOf(studentId));
        body.put("is_auto_submit", String.valueOf(isAutoSubmit));
        if (apiQuizId != null && apiQuizId.length() > 0) {
            body.put("quizid", apiQuizId);
        } else {
            if (quizId != null && quizId.length() > 0) {
                body.put("quizid", quizId);
            }
        }
        // The progress dialog appears before the network check, so the offline branch has to hide
        // it.
        showProgressDialog(this, "Submitting your quiz...");
        Call<String> call = QuizService.getStringApiService().submitQuiz(body);
        if (call != null) {
            if (AppUtil.isNetworkAvailable(this.activity)) {
                call.enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        hideProgressDialog();
                        if (response.body() != null) {
                            JSONObject object;
                            try {
                                object = new JSONObject(response.body());
                                if (object.has("msg")) {
                                    String msg = object.getString("msg");
                                    // Because && binds tighter than ||, this reads as (msg is not
                                    // null and contains "success") or (msg equals the
                                    // already-completed text ignoring case). Either case shows the
                                    // submitted dialog.
                                    if (msg != null && msg.contains("success") || msg.equalsIgnoreCase("Quiz already completed.")) {
                                        showSubmittedDialog();
                                    } else if (msg != null && msg.equalsIgnoreCase("Something went wrong while submitting your question.")) {
                                        hideProgressDialog();
                                    } else {
                                        showToast("Something went wrong while submitting your question.");
                                        hideProgressDialog();
                                    }
                                }
                            } catch (Exception e) {
                                // A reply body that is not valid JSON is only printed.
                                System.out.println("::::: Exception: " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        showToast("An error occurred. some parameters are missing.");
                    }
                });
            } else {
                hideProgressDialog();
                showErrorMessage(getString(R.string.no__internet_available));
            }
        }
    }


    /**
     * Shows a non-cancelable confirmation with the subject name, then after 2500 ms opens the
     * subjects screen and closes this one.
     */
    private void showSubmittedDialog() {
        final Dialog dialog = new Dialog(QuizGroupWiseActivityDuplicate.this.activity);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.time_up_dialog);
        TextView thankTv = (TextView) dialog.findViewById(R.id.thankTv);
        TextView submittedTv = (TextView) dialog.findViewById(R.id.submittedTv);

        thankTv.setTypeface(typeface);
        submittedTv.setTypeface(typeface);

        String message = "Your " + quizSubject + " Test Submitted Successfully!";
        submittedTv.setText(message);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        new Handler().postDelayed(() -> {
            openSubjectsAndFinish(dialog);
        }, 2500);
    }

    /**
     * Default back handling runs first. Clearing the task and the handler then stops the
     * countdown, and scheduleTimer returns early while timerHandler is null.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (timerHandler != null) {
            timerTask = null;
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

    /**
     * Back asks for confirmation instead of leaving. Every key, Back or not, returns true and so
     * is reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the Back key was pressed
            confirmClose();
            return true;
        }
        return true;
    }

    /**
     * The toolbar's home arrow asks for the same confirmation as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            confirmClose();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On confirmation, the countdown and the latest time updater are stopped before the activity
     * finishes; cancelling only dismisses the alert.
     */
    public void confirmClose() {
        AppUtil.showAlertDialog(this, new Listeners.DialogListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                if (timerHandler != null) {
                    timerTask = null;
                    timerHandler.removeCallbacksAndMessages(null);
                    timerHandler = null;
                    timeUpdater.stop();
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
     * CLEAR_TOP brings an existing subjects activity to the front and drops the activities above
     * it. The dialog is dismissed after finish is requested.
     */
    private void openSubjectsAndFinish(Dialog dialog) {
        Intent intent = new Intent(QuizGroupWiseActivityDuplicate.this, QuizSubjectsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        QuizGroupWiseActivityDuplicate.this.startActivity(intent);
        QuizGroupWiseActivityDuplicate.this.finish();
        dialog.dismiss();
    }

    /**
     * A pending filter is applied once, rebuilding the pager over the filtered list. While the
     * quiz is not submitted, every resume fetches the details again to refresh the remaining time,
     * including the first resume after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!filterApplied) {
            if (questionFilter.equalsIgnoreCase("ATTEMPTED") || questionFilter.equalsIgnoreCase("UN_ATTEMPTED") || questionFilter.equalsIgnoreCase("TOTAL")) {
                filterQuestions();
                setupViewPager();
                filterApplied = true;
            }
        }
        if (!resultSubmitted) {
            refreshQuizDetails();
        }
    }

    /**
     * Rebuilds currentQuestions from allQuestions by the attempted flag. Example: allQuestions [A
     * attempted, B not, C attempted] gives [A, C] for ATTEMPTED, [B] for UN_ATTEMPTED and all
     * three for TOTAL. An empty allQuestions leaves currentQuestions untouched.
     */
    private void filterQuestions() {
        if (allQuestions != null && allQuestions.size() > 0) {
            currentQuestions.clear();
            for (QuizQuestionData data : allQuestions) {
                if (questionFilter.equalsIgnoreCase("ATTEMPTED") && data.isAttempted()) {
                    currentQuestions.add(data);
                } else if (questionFilter.equalsIgnoreCase("UN_ATTEMPTED") && !data.isAttempted()) {
                    currentQuestions.add(data);
                } else if (questionFilter.equalsIgnoreCase("TOTAL")) {
                    currentQuestions.add(data);
                }
            }
        }

        // A single question hides both arrows; otherwise only the back arrow is hidden, because
        // the pager starts at the first page.
        if (currentQuestions.size() == 1) {
            ivLeft.setVisibility(View.INVISIBLE);
            ivSkip.setVisibility(View.INVISIBLE);
        } else {
            ivLeft.setVisibility(View.INVISIBLE);
        }

        // The counter restarts at 1 and the marks label shows the first filtered question.
        if (currentQuestions != null && currentQuestions.size() > 0) {
            currentQuestionNumber = 1;
            tvMarksText.setText("" + currentQuestions.get(0).getMarks());
        }

    }

    /**
     * Runs when time is up, after the visible question's answer is evaluated. An unsaved question
     * is saved with the "preview" direction, whose success path opens the review screen with its
     * view disabled. A question already saved opens that review directly.
     */
    private void autoSubmitCurrent() {
        isAutoSubmit = true;
        QuizQuestionData question = currentQuestions.get(viewPager.getCurrentItem());
        prepareAnswer(question);
        if (!question.isSaved()) {
            saveAnswer(question, "preview");
        } else {
            openReview(true);
        }
    }


    /**
     * Returning true consumes every touch on the pager, which keeps the pages from being swiped.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Derives the attempted flag from what the fragment stored in the question. Type "2" takes the
     * id of the first checked option, or "0" when nothing is checked or there are no options;
     * example: options [unchecked, checked with id "17"] give attempted true and answer option id
     * "17". Any other type counts as attempted when it has non-empty answer content or at least
     * one attachment; otherwise its answer description is emptied.
     */
    private void prepareAnswer(QuizQuestionData question) {
        String optionType = question.getQuestionTypeId();
        String answer = question.getAnswerContent();
        ArrayList<AttachmentData> attachments = question.getAttachments();
        ArrayList<OptionData> options = question.getOptions();
        if (optionType.equalsIgnoreCase("2")) {
            String optionSelectedId = "0";
            boolean isSelected = false;
            if (options != null && options.size() > 0) {
                for (int optionIndex = 0; optionIndex < options.size(); optionIndex++) {
                    OptionData optionData = options.get(optionIndex);
                    if (optionData.isChecked()) {
                        isSelected = true;
                        optionSelectedId = options.get(optionIndex).getOptionId();
                        break;
                    }
                }
                question.setAttempted(isSelected);
                question.setAnswerOptionId(optionSelectedId);
            } else {
                question.setAttempted(false);
                question.setAnswerOptionId(optionSelectedId);
            }
        } else {
            if (answer != null && answer.length() > 0) {
                question.setAttempted(true);
                Log.e(">>>QUIZ_SAVE?<<<", "answer " + answer);
            } else if (attachments != null && attachments.size() > 0) {
                question.setAttempted(true);
                Log.e(">>>QUIZ_SAVE?<<<", "answer " + answer);
            } else {
                question.setAttempted(false);
                question.setAnswerDescription("");
                question.setAnswerDescription("");
                Log.e(">>>QUIZ_SAVE?<<<", "answer " + answer);
            }
        }
    }

    /**
     * Runs on an io thread inside initQuestions and changes the given questions in place,
     * returning the same list. A question counts as attempted and saved when the server returned a
     * non-empty description, an option id that is neither empty nor "0", or attachment JSON that
     * is neither empty nor "{}".
     */
    private static ArrayList prepareQuestions(ArrayList<QuizQuestionData> preparedList) {
        QuizQuestionData preparedData;
        for (int questionIndex = 0; questionIndex < preparedList.size(); questionIndex++) {
            // Prepare question
            preparedData = preparedList.get(questionIndex);
            if (preparedData != null) {
                String optionType = preparedData.getQuestionTypeId(), optionContents = preparedData.getAnswerDescription(), optionCorrectId = preparedData.getAnswerOptionId(), attachments = preparedData.getAnswerAttachments();
                ArrayList<OptionData> options = preparedData.getOptions();
                if ((optionContents != null && optionContents.length() > 0) || (optionCorrectId != null && optionCorrectId.length() > 0 && !optionCorrectId.equalsIgnoreCase("0")) ||
                        (attachments != null && attachments.length() > 0 && !attachments.equalsIgnoreCase("{}"))) {
                    preparedData.setAttempted(true);
                    preparedData.setSaved(true);
                }
                // Type "1" copies the description into the answer content and turns the attachment
                // JSON into AttachmentData entries.
                if (optionType.equalsIgnoreCase("1")) {
                    // Descriptive Prepare data
                    preparedData.setAnswerContent(optionContents);
                    // The JSON may hold keys image_1 to image_5, each a string that is itself JSON
                    // with optional filename, servingUrl and content_type. Each key present
                    // becomes an entry with that digit as its index, marked uploaded and saved.
                    // Example: "{}" passes this check and sets an empty list.
                    if (attachments != null && attachments.length() > 0) {
                        ArrayList<AttachmentData> attachmentsList = new ArrayList<>();
                        try {
                            JSONObject object = new JSONObject(attachments);
                            if (object.has("image_1")) {
                                String imageOne = object.getString("image_1");
                                AttachmentData data = new AttachmentData();
                                data.setIndex("1");
                                data.setUploaded(true);
                                data.setSaved(true);
                                JSONObject o1 = new JSONObject(imageOne);
                                if (o1.has("filename"))
                                    data.setFileName(o1.getString("filename"));
                                if (o1.has("servingUrl")) {
                                    data.setServingUrl(o1.getString("servingUrl"));
                                }
                                if (o1.has("content_type")) {
                                    data.setContentType(o1.getString("content_type"));
                                }
                                attachmentsList.add(data);

                            }
                            if (object.has("image_2")) {
                                String imageTwo = object.getString("image_2");
                                AttachmentData data = new AttachmentData();
                                data.setIndex("2");
                                data.setUploaded(true);
                                data.setSaved(true);
                                JSONObject o1 = new JSONObject(imageTwo);
                                if (o1.has("filename"))
                                    data.setFileName(o1.getString("filename"));
                                if (o1.has("servingUrl")) {
                                    data.setServingUrl(o1.getString("servingUrl"));
                                }
                                if (o1.has("content_type")) {
                                    data.setContentType(o1.getString("content_type"));
                                }
                                attachmentsList.add(data);

                            }
                            if (object.has("image_3")) {
                                String imageThree = object.getString("image_3");
                                AttachmentData data = new AttachmentData();
                                data.setIndex("3");
                                data.setUploaded(true);
                                data.setSaved(true);
                                JSONObject o1 = new JSONObject(imageThree);
                                if (o1.has("filename"))
                                    data.setFileName(o1.getString("filename"));
                                if (o1.has("servingUrl")) {
                                    data.setServingUrl(o1.getString("servingUrl"));
                                }
                                if (o1.has("content_type")) {
                                    data.setContentType(o1.getString("content_type"));
                                }

                                attachmentsList.add(data);
                            }
                            if (object.has("image_4")) {
                                String imageFour = object.getString("image_4");
                                AttachmentData data = new AttachmentData();
                                data.setIndex("4");
                                data.setUploaded(true);
                                data.setSaved(true);
                                JSONObject o1 = new JSONObject(imageFour);
                                if (o1.has("filename"))
                                    data.setFileName(o1.getString("filename"));
                                if (o1.has("servingUrl")) {
                                    data.setServingUrl(o1.getString("servingUrl"));
                                }
                                if (o1.has("content_type")) {
                                    data.setContentType(o1.getString("content_type"));
                                }
                                attachmentsList.add(data);
                            }
                            if (object.has("image_5")) {
                                String imageFive = object.getString("image_5");
                                AttachmentData data = new AttachmentData();
                                data.setIndex("5");
                                data.setUploaded(true);
                                data.setSaved(true);
                                JSONObject o1 = new JSONObject(imageFive);
                                if (o1.has("filename"))
                                    data.setFileName(o1.getString("filename"));
                                if (o1.has("servingUrl")) {
                                    data.setServingUrl(o1.getString("servingUrl"));
                                }
                                if (o1.has("content_type")) {
                                    data.setContentType(o1.getString("content_type"));
                                }
                                attachmentsList.add(data);
                            }
                            // The list is set only after every key has parsed. A parse error
                            // anywhere is swallowed and leaves the question's attachments as they
                            // were.
                            preparedData.setAttachments(attachmentsList);
                        } catch (Exception ex) {
                        }
                    }
                } else {
                    // MCQ or MAQ Prepare data
                    if ((options != null && options.size() > 0) && (optionCorrectId != null && optionCorrectId.length() > 0 && !optionCorrectId.equalsIgnoreCase("0"))) {
                        // Iterate over the options to match the ids
                        for (OptionData optionData : options) {
                            // Every option is marked submitted; only the one whose id equals the
                            // saved option id, ignoring case, is checked.
                            if (optionData.getOptionId().equalsIgnoreCase(optionCorrectId))
                                optionData.setChecked(true);
                            optionData.setSubmitted(true);
                        }
                    }
                }
            }
        }
        return preparedList;
    }


    /**
     * Applies the same steps as prepareQuestions to the question fetched by reloadQuestion, so a
     * reopened question is filled the same way as on first load.
     */
    private static ArrayList prepareQuestionsForReload(ArrayList<QuizQuestionData> preparedList) {
        QuizQuestionData preparedData;
        for (int questionIndex = 0; questionIndex < preparedList.size(); questionIndex++) {
            // Prepare question
            preparedData = preparedList.get(questionIndex);
            if (preparedData != null) {
                String optionType = preparedData.getQuestionTypeId(), optionContents = preparedData.getAnswerDescription(), optionCorrectId = preparedData.getAnswerOptionId(), attachments = preparedData.getAnswerAttachments();
                ArrayList<OptionData> options = preparedData.getOptions();
                if ((optionContents != null && optionContents.length() > 0) || (optionCorrectId != null && optionCorrectId.length() > 0 && !optionCorrectId.equalsIgnoreCase("0")) ||
                        (attachments != null && attachments.length() > 0 && !attachments.equalsIgnoreCase("{}"))) {
                    preparedData.setAttempted(true);
                    preparedData.setSaved(true);
                }
                if (optionType.equalsIgnoreCase("1")) {
                    // Descriptive Prepare data
                    preparedData.setAnswerContent(optionContents);
                    if (attachments != null && attachments.length() > 0) {
                        ArrayList<AttachmentData> attachmentsList = new ArrayList<>();
                        try {
                            JSONObject object = new JSONObject(attachments);
                            if (object.has("image_1")) {
                                String imageOne = object.getString("image_1");
                                AttachmentData data = new AttachmentData();
                                data.setIndex("1");
                                data.setUploaded(true);
                                data.setSaved(true);
                                JSONObject o1 = new JSONObject(imageOne);
                                if (o1.has("filename"))
                                    data.setFileName(o1.getString("filename"));
                                if (o1.has("servingUrl")) {
                                    data.setServingUrl(o1.getString("servingUrl"));
                                }
                                if (o1.has("content_type")) {
                                    data.setContentType(o1.getString("content_type"));
                                }
                                attachmentsList.add(data);

                            }
                            if (object.has("image_2")) {
                                String imageTwo = object.getString("image_2");
                                AttachmentData data = new AttachmentData();
                                data.setIndex("2");
                                data.setUploaded(true);
                                data.setSaved(true);
                                JSONObject o1 = new JSONObject(imageTwo);
                                if (o1.has("filename"))
                                    data.setFileName(o1.getString("filename"));
                                if (o1.has("servingUrl")) {
                                    data.setServingUrl(o1.getString("servingUrl"));
                                }
                                if (o1.has("content_type")) {
                                    data.setContentType(o1.getString("content_type"));
                                }
                                attachmentsList.add(data);

                            }
                            if (object.has("image_3")) {
                                String imageThree = object.getString("image_3");
                                AttachmentData data = new AttachmentData();
                                data.setIndex("3");
                                data.setUploaded(true);
                                data.setSaved(true);
                                JSONObject o1 = new JSONObject(imageThree);
                                if (o1.has("filename"))
                                    data.setFileName(o1.getString("filename"));
                                if (o1.has("servingUrl")) {
                                    data.setServingUrl(o1.getString("servingUrl"));
                                }
                                if (o1.has("content_type")) {
                                    data.setContentType(o1.getString("content_type"));
                                }

                                attachmentsList.add(data);
                            }
                            if (object.has("image_4")) {
                                String imageFour = object.getString("image_4");
                                AttachmentData data = new AttachmentData();
                                data.setIndex("4");
                                data.setUploaded(true);
                                data.setSaved(true);
                                JSONObject o1 = new JSONObject(imageFour);
                                if (o1.has("filename"))
                                    data.setFileName(o1.getString("filename"));
                                if (o1.has("servingUrl")) {
                                    data.setServingUrl(o1.getString("servingUrl"));
                                }
                                if (o1.has("content_type")) {
                                    data.setContentType(o1.getString("content_type"));
                                }
                                attachmentsList.add(data);
                            }
                            if (object.has("image_5")) {
                                String imageFive = object.getString("image_5");
                                AttachmentData data = new AttachmentData();
                                data.setIndex("5");
                                data.setUploaded(true);
                                data.setSaved(true);
                                JSONObject o1 = new JSONObject(imageFive);
                                if (o1.has("filename"))
                                    data.setFileName(o1.getString("filename"));
                                if (o1.has("servingUrl")) {
                                    data.setServingUrl(o1.getString("servingUrl"));
                                }
                                if (o1.has("content_type")) {
                                    data.setContentType(o1.getString("content_type"));
                                }
                                attachmentsList.add(data);
                            }
                            preparedData.setAttachments(attachmentsList);
                        } catch (Exception ex) {
                        }
                    }
                } else {
                    // MCQ or MAQ Prepare data
                    if ((options != null && options.size() > 0) && (optionCorrectId != null && optionCorrectId.length() > 0 && !optionCorrectId.equalsIgnoreCase("0"))) {
                        // Iterate over the options to match the ids
                        for (OptionData optionData : options) {
                            if (optionData.getOptionId().equalsIgnoreCase(optionCorrectId))
                                optionData.setChecked(true);
                            optionData.setSubmitted(true);
                        }
                    }
                }
            }
        }
        return preparedList;
    }

    /**
     * Returns the id of the last checked option, since the loop does not stop at the first match.
     * It returns "0" when the list is null or empty or nothing is checked. Example: checked ids
     * "4" then "9" give "9".
     */
    private String selectedOptionId(ArrayList<OptionData> options) {
        String selectedOption = "0";
        if (options != null && options.size() > 0) {
            for (int k = 0; k < options.size(); k++) {
                if (options.get(k).isChecked()) {
                    selectedOption = options.get(k).getOptionId();
                }
            }
        }
        return selectedOption;
    }

    /**
     * Sends one question's answer and, on success, marks it saved and moves on by direction.
     * "right" advances one page when there is a next one; "preview" advances if possible and then
     * opens the review screen with its view disabled. The call is built only when some quiz id and
     * the question exist; otherwise the dialog is hidden and a toast shown.
     */
    private void saveAnswer(final QuizQuestionData question, String direction) {


        showProgressDialog(QuizGroupWiseActivityDuplicate.this, "Submitting your answer...");
        Call<String> call = null;
        Log.e(">>>QUIZ_SAVE?<<<", "quizIdFromApi " + apiQuizId);
        if ((apiQuizId != null && apiQuizId.length() > 0) || (quizId != null && quizId.length() > 0)) {


            if (question != null) {
                ArrayList<OptionData> options = question.getOptions();
                String answer = question.getAnswerContent();
                String questionID = question.getQuestionId();
                String optionType = question.getQuestionTypeId();
                String marks = question.getMarks();
                ArrayList<AttachmentData> attachments = question.getAttachments();

                // With attachments, the answer goes as multipart form parts; without them, it goes
                // as a plain field map.
                if (attachments != null && attachments.size() > 0) {
                    List<MultipartBody.Part> files = new ArrayList<>();
                    Map<String, RequestBody> data = new HashMap<>();
                    boolean hasChanged = false;
                    for (int i = 0; i < attachments.size(); i++) {
                        File file = new File(attachments.get(i).getFilePath());
                        if (attachments.get(i).isChanged()) {
                            hasChanged = true;
                        }
                        // A file becomes a part only if it exists, has an index, and is neither
                        // deleted nor already uploaded. The part is named image_ plus its index.
                        if (file.exists()) {
                            if (attachments.get(i).getIndex() != null && !attachments.get(i).isDeleted() && !attachments.get(i).isUploaded()) {
                                files.add(MultipartBody.Part.createFormData("image_" + attachments.get(i).getIndex(), attachments.get(i).getFileName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)));
                            }
                        }

                    }
                    // If any attachment changed, a flag is sent for every attachment:
                    // attachment_<index>_changed is "true" for one not yet uploaded and "false"
                    // otherwise. Example: index 1 uploaded and index 2 new and changed give
                    // attachment_1_changed "false", attachment_2_changed "true" and a single part,
                    // image_2.
                    if (hasChanged) {
                        for (int fI = 0; fI < attachments.size(); fI++) {
                            String key = "attachment_" + attachments.get(fI).getIndex() + "_changed";
                            if (!attachments.get(fI).isUploaded()) {
                                RequestBody flag = RequestBody.create(MediaType.parse("text/plain"), "true");
                                data.put(key, flag);
                                System.out.println(":::: Question :" + questionID + ", Key: " + key + ", Value: " + true);
                            } else {
                                RequestBody flag = RequestBody.create(MediaType.parse("text/plain"), "false");
                                data.put(key, flag);
                                System.out.println(":::: Question :" + questionID + ", Key: " + key + ", Value: " + false);
                            }
                        }
                    }
                    String optionSelectedId = "";
                    String sentQuizId = "";
                    if (apiQuizId != null && apiQuizId.length() > 0) {
                        sentQuizId = apiQuizId;
                    } else if (quizId != null && quizId.length() > 0) {
                        sentQuizId = quizId;
                    }

                    // Type "1" sends option id "0" and a non-null text. Type "2" sends the
                    // selected option and an empty text. Any other type sends an empty text and an
                    // empty option id.
                    if (optionType.equalsIgnoreCase("1")) {
                        optionSelectedId = "0";
                        if (answer == null) {
                            answer = "";
                        }
                    } else if (optionType.equalsIgnoreCase("2")) {
                        optionSelectedId = selectedOptionId(options);
                        // An option whose id is empty is sent as "0" as well.
                        if (optionSelectedId.length() <= 0) {
                            optionSelectedId = "0";
                        }
                        answer = "";
                    } else {
                        answer = "";
                    }

                    // Every text field goes as a text/plain part next to the file parts.
                    data.put("studentid", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(studentId)));
                    data.put("quizid", RequestBody.create(MediaType.parse("text/plain"), sentQuizId));
                    data.put("questiontypeid", RequestBody.create(MediaType.parse("text/plain"), optionType));
                    data.put("questionid", RequestBody.create(MediaType.parse("text/plain"), questionID));
                    data.put("marks", RequestBody.create(MediaType.parse("text/plain"), marks));
                    data.put("option_contents", RequestBody.create(MediaType.parse("text/plain"), answer));
                    data.put("optioncorrectids", RequestBody.create(MediaType.parse("text/plain"), optionSelectedId));

                    call = QuizService.getStringApiService().saveAnswerWithAttachments(data, files);

                } else {
                    // Without attachments, types other than "1" and "2" send no option_contents or
                    // optioncorrectids keys.
                    HashMap<String, String> data = new HashMap<>();
                    data.put("studentid", String.valueOf(studentId));
                    if (apiQuizId != null && apiQuizId.length() > 0) {
                        data.put("quizid", apiQuizId);
                    } else {
                        if (quizId != null && quizId.length() > 0) {
                            data.put("quizid", quizId);
                        }
                    }
                    try {
                        data.put("questiontypeid", optionType);
                        data.put("questionid", questionID);
                        data.put("marks", marks);
                        if (optionType.equalsIgnoreCase("1")) {
                            data.put("option_contents", (answer == null) ? "" : answer);
                            data.put("optioncorrectids", "0");
                        } else if (optionType.equalsIgnoreCase("2")) {
                            String selectedOptionIds = selectedOptionId(options);
                            data.put("option_contents", "");
                            data.put("optioncorrectids", (selectedOptionIds.length() <= 0) ? "0" : selectedOptionIds);
                        }
                    } catch (Exception ignored) {
                    }
                    call = QuizService.getStringApiService().saveAnswer(data);
                }
            }
        }


        // The network check comes after the request is built. Offline, nothing is sent and the
        // dialog is replaced by an alert.
        if (call != null) {
            if (AppUtil.isNetworkAvailable(activity)) {
                call.enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (response.body() != null) {
                            JSONObject object;
                            try {
                                object = new JSONObject(response.body());
                                if (object.has("msg")) {
                                    String msg = object.getString("msg");
                                    // As in submitQuiz, the test is (msg is not null and equals
                                    // the saved text) or (msg equals the already-completed text),
                                    // both ignoring case.
                                    if (msg != null && msg.equalsIgnoreCase("Question Saved Successfully") || msg.equalsIgnoreCase("Quiz already completed.")) {
                                        hideProgressDialog();

                                        Log.e(">>>QUIZ_SAVE?<<<", " if " + msg);
                                        if (question != null) {
                                            // The saved flag is set on the question that was saved.
                                            question.setSaved(true);
                                        }


                                        if (direction.equalsIgnoreCase("right")) {
                                            // The next question is read before the page changes so
                                            // its marks can be shown after moving. Before the
                                            // move, the question being left has its deleted
                                            // attachments dropped and the fragment state is
                                            // cleared.
                                            // The last page has no next one: it stays.
                                            boolean hasNext = viewPager.getCurrentItem() + 1 < currentQuestions.size();
                                            QuizQuestionData nextQuestion = currentQuestions.get(viewPager.getCurrentItem() + (hasNext ? 1 : 0));

                                            clearRemovedAttachments(currentQuestions.get(viewPager.getCurrentItem()));
                                            if (currentFragment != null) {
                                                currentFragment.resetView();
                                            }

                                            if (hasNext) {
                                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                                updateNavButtons(viewPager.getCurrentItem());
                                                tvMarksText.setText("" + nextQuestion.getMarks());
                                                currentQuestionNumber++;
                                            }
                                        } else if (direction.equalsIgnoreCase("preview")) {
                                            if (viewPager.getCurrentItem() + 1 < currentQuestions.size()) {
                                                QuizQuestionData nextQuestion = currentQuestions.get(viewPager.getCurrentItem() + 1);

                                                clearRemovedAttachments(currentQuestions.get(viewPager.getCurrentItem()));
                                                if (currentFragment != null) {
                                                    currentFragment.resetView();
                                                }

                                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                                updateNavButtons(viewPager.getCurrentItem());
                                                tvMarksText.setText("" + nextQuestion.getMarks());
                                                currentQuestionNumber++;
                                            }
                                            openReview(true);
                                        }
                                    } else {
                                        Log.e(">>>QUIZ_SAVE?<<<", " else  " + msg);
                                        hideProgressDialog();
                                    }
                                } else {
                                    Log.e(">>>QUIZ_SAVE?<<<", "Object not have  msg else ");
                                }

                            } catch (Exception ex) {
                                // A body that is not valid JSON hides the dialog without marking
                                // anything saved.
                                hideProgressDialog();
                            }
                        }
                    }


                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        showToast("An error occurred. some parameters are missing.");

                    }
                });
            } else {
                hideProgressDialog();
                showErrorMessage(getString(R.string.no__internet_available));

            }
        } else {
            hideProgressDialog();
            showToast("An error occurred. some parameters are missing.");
        }
    }

    /**
     * Starts the asynchronous user lookup. Its result arrives in onResult, which starts the
     * quiz-details request.
     */
    private void loadUser() {
        DatabaseOperations.runTask(this, R.string.getUser, "");

    }

    /**
     * Only User results are handled. The details request is sent even when no user row exists,
     * with both student ids left at 0.
     */
    @Override
    public void onResult(List<?> list, Object model) {
        if (model == User.class) {
            if (list.size() > 0) {
                User user = (User) list.get(0);
                studentId = user.getStudentId();
                studentProfileId = user.getStudentProfileId();
                userIdentifier = user.getUserIdentifier();
            }
            fetchQuizDetails();
        }
    }

    /**
     * Results from the review screen. Code 1201 with request 1203 submits the whole quiz. Code
     * 1206, for any request code, jumps to question DATA (default 0) of group "groupPosition"
     * (default the current group). The visible list, the prompt text, maxattempts and
     * groupPosition switch to that group. Code 1200 with request 1203 only refreshes the time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == reviewRequestCode && resultCode == 1201) {
            // Submit all quiz
            resultSubmitted = true;
            submitQuiz();
        } else if (resultCode == 1206) {
            updateExtendedTime();
            int position = data.getIntExtra("DATA", 0);
            int reviewGroupPosition = data.getIntExtra("groupPosition", groupPosition);
            groupPosition = reviewGroupPosition;
            for (int i = 0; i < groupList.size(); i++) {
                // Exactly one section, the returned one, ends up selected, so its button is drawn
                // yellow unless it is completed.
                groupList.get(i).setSelected(i == reviewGroupPosition);
            }
            currentQuestions.clear();
            currentQuestions.addAll(groupList.get(reviewGroupPosition).getQuestions());

            maxAttempt.setText("You can attempt maximum " + groupList.get(reviewGroupPosition).getMaxAttempts() + " out of " + currentQuestions.size() + " questions");
            maxattempts = groupList.get(reviewGroupPosition).getMaxAttempts();

            // FragmentStatePagerAdapter keeps existing fragments on notifyDataSetChanged, because
            // the default getItemPosition reports them unchanged. That is why the chosen question
            // is pushed into the fragment explicitly below.
            pagerAdapter.notifyDataSetChanged();
            groupAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(position);
            if (currentQuestions.size() > 0) {
                if (viewPager.getCurrentItem() - 1 < currentQuestions.size()) {

                    updateNavButtons(position);

                    QuizQuestionData question = currentQuestions.get(viewPager.getCurrentItem());
                    tvMarksText.setText("" + question.getMarks());
                    // The answer stored on the server is fetched again and replaces the entry at
                    // this position once it arrives.
                    reloadQuestion(question, position);
                    if (currentFragment != null) {
                        currentFragment.showQuestion(question);
                    }

                }
            }

        } else if (requestCode == reviewRequestCode && resultCode == 1200) {
            updateExtendedTime();
        }
    }


    /**
     * Fetches one question's saved answer using quizId only, not apiQuizId. The first question of
     * the reply is prepared off the main thread and put at index in currentQuestions. An empty
     * body gives a no-data toast and a failure gives an error toast.
     */
    private void reloadQuestion(QuizQuestionData question, int index) {

        if (AppUtil.isNetworkAvailable(QuizGroupWiseActivityDuplicate.this)) {
            showProgressDialog(QuizGroupWiseActivityDuplicate.this);
            HashMap<String, String> body = new HashMap<>();
            body.put("studentid", String.valueOf(studentId));
            body.put("quizid", String.valueOf(quizId));
            body.put("questionid", String.valueOf(question.getQuestionId()));
            Call<QuizGroupWiseActivity.QuizIndexModel> call = QuizService.getApiService().getQuestionAnswer(body);
            if (call != null) {
                call.enqueue(new retrofit2.Callback<QuizGroupWiseActivity.QuizIndexModel>() {
                    @Override
                    public void onResponse(@NonNull Call<QuizGroupWiseActivity.QuizIndexModel> call, @NonNull Response<QuizGroupWiseActivity.QuizIndexModel> response) {
                        hideProgressDialog();
                        QuizGroupWiseActivity.QuizIndexModel model = response.body();
                        if (model != null) {
                            ArrayList<QuizQuestionData> dataArrayList = model.getStudentQuestions();
                            if (dataArrayList != null && dataArrayList.size() > 0) {
                                replaceQuestion(dataArrayList, index);
                            }
                        } else {
                            showToast(QuizGroupWiseActivityDuplicate.this.getString(R.string.no_data_available));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<QuizGroupWiseActivity.QuizIndexModel> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        String message = getString(R.string.an_error_occurred);
                        if (t.getMessage() != null) {
                            if (t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout")) {
                                message = getString(R.string.time_out);
                            }
                        }
                        showToast(message);
                    }
                });
            }
        } else {
            showErrorMessage(getString(R.string.noInternet));
        }
    }

    /**
     * Sets arrow visibility and the save label for a page index. Example: with 5 questions, index
     * 4 shows "Save & Submit" and removes the skip arrow; with a single question, index 0 takes
     * the first branch and shows "Save & Next".
     */
    private void updateNavButtons(int index) {
        if (index == 0) {
            ivLeft.setVisibility(View.INVISIBLE);
            btnSaveNext.setText("Save & Next");
        } else {
            if (index == currentQuestions.size() - 1) {
                btnSaveNext.setText("Save & Submit");
                ivSkip.setVisibility(View.GONE);
                ivLeft.setVisibility(View.VISIBLE);
            } else {
                ivLeft.setVisibility(View.VISIBLE);
                btnSaveNext.setText("Save & Next");
            }
        }
    }

    /**
     * Asks the server to clear a saved answer. The section id is included only when the selected
     * section's status is "Completed" ignoring case. On the expected reply the section becomes
     * "Not Completed", so its button turns from green back to yellow or gray.
     */
    private void clearQuestionData(String questionID) {
        HashMap<String, String> data = new HashMap<>();
        data.put("studentid", String.valueOf(studentId));
        if (apiQuizId != null && apiQuizId.length() > 0) {
            data.put("quizid", apiQuizId);
        } else {
            if (quizId != null && quizId.length() > 0) {
                data.put("quizid", quizId);
            }
        }
        if (groupList.get(groupPosition).getStatus().equalsIgnoreCase("Completed")) {
            data.put("question_groupid_id", groupList.get(groupPosition).getGroupId());
        }
        data.put("questionid", questionID);

        showProgressDialog(this, "Data Clear....");
        Call<String> call = QuizService.getStringApiService().clearQuestion(data);

        if (call != null) {
            if (AppUtil.isNetworkAvailable(activity)) {
                call.enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (response.body() != null) {
                            JSONObject object;
                            try {
                                object = new JSONObject(response.body());
                                if (object.has("msg")) {
                                    String msg = object.getString("msg");
                                    if (msg != null && msg.equalsIgnoreCase("Question refresh successfully")) {
                                        showToast("Data cleared of this question.");
                                        hideProgressDialog();
                                        //make pending
                                        groupList.get(groupPosition).setStatus("Not Completed");
                                        groupAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                System.out.println("::::: Exception: " + e.getMessage());
                                hideProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        showToast("An error occurred. some parameters are missing.");

                    }
                });
            } else {
                showErrorMessage(getString(R.string.no__internet_available));
                hideProgressDialog();
            }
        }
    }


    /**
     * Submits the selected section. On success it becomes "Completed" and the next section opens,
     * wrapping to the first after the last. Example: with 3 sections and groupPosition 2, the quiz
     * returns to section 0.
     */
    private void submitGroup(String groupId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("studentid", String.valueOf(studentId));
        if (apiQuizId != null && apiQuizId.length() > 0) {
            data.put("quizid", apiQuizId);
        } else {
            if (quizId != null && quizId.length() > 0) {
                data.put("quizid", quizId);
            }
        }
        data.put("question_group", groupId);

        showProgressDialog(this, "Submitting your group/section...");
        Call<String> call = QuizService.getStringApiService().submitGroup(data);
        if (call != null) {
            if (AppUtil.isNetworkAvailable(QuizGroupWiseActivityDuplicate.this.activity)) {
                call.enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        if (response.body() != null) {
                            JSONObject object;
                            try {
                                object = new JSONObject(response.body());
                                if (object.has("msg")) {
                                    String msg = object.getString("msg");
                                    if (msg != null && msg.equalsIgnoreCase("Group Submitted Successfully.")) {
                                        showToast("Group/Section Submitted Successfully.");
                                        hideProgressDialog();
                                        groupList.get(groupPosition).setStatus("Completed");
                                        if (groupPosition < groupList.size() - 1) {
                                            groupPosition += 1;
                                            maxattempts = groupList.get(groupPosition).getMaxAttempts();
                                            maxAttempt.setText("You can attempt maximum " + maxattempts + " out of " + groupList.get(groupPosition).getQuestions().size() + " questions");
                                            // initQuestions empties both question lists at once
                                            // and refills them later on the main thread, where
                                            // handleQuestions refreshes the pager.
                                            initQuestions(groupList.get(groupPosition).getQuestions());
                                            for (int i = 0; i < groupList.size(); i++) {
                                                groupList.get(i).setSelected((i == groupPosition));
                                            }
                                        } else {
                                            groupPosition = 0;
                                            maxattempts = groupList.get(groupPosition).getMaxAttempts();
                                            maxAttempt.setText("You can attempt maximum " + maxattempts + " out of " + groupList.get(groupPosition).getQuestions().size() + " questions");
                                            initQuestions(groupList.get(groupPosition).getQuestions());
                                            for (int i = 0; i < groupList.size(); i++) {
                                                groupList.get(i).setSelected((i == groupPosition));
                                            }
                                        }
                                        viewPager.setCurrentItem(0);
                                        groupAdapter.notifyDataSetChanged();
                                        updateNavButtons(0);
                                    } else {
                                        // Any other reply text is shown to the student as a toast.
                                        hideProgressDialog();
                                        showToast(msg);
                                    }
                                }
                            } catch (Exception e) {
                                hideProgressDialog();
                                showToast(getString(R.string.an_error_occurred));
                                System.out.println("::::: Exception: " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        showToast("An error occurred. some parameters are missing.");
                    }
                });
            } else {
                hideProgressDialog();
                showErrorMessage(getString(R.string.no__internet_available));
            }
        }
    }

    /**
     * An inner class, so a section click can switch the activity's section state; groups is the
     * activity's groupList object.
     */
    public class GroupWiseShowAdapter extends RecyclerView.Adapter {
        List<GroupQuizQuestionData> groups;
        private final Context context;

        public GroupWiseShowAdapter(Context context, List<GroupQuizQuestionData> groups) {
            this.context = context;
            this.groups = groups;
        }

        /**
         * Switching sections discards the current list and loads the clicked section's questions.
         * A section without questions only shows a toast and changes nothing.
         */
        private void onGroupClicked(GroupQuizQuestionData item, int pos, View view) {
            if (item.getQuestions() != null && item.getQuestions().size() > 0) {

                maxattempts = item.getMaxAttempts();
                maxAttempt.setText("You can attempt maximum " + maxattempts + " out of " + item.getQuestions().size() + " questions");

                groupPosition = pos;
                initQuestions(item.getQuestions());
                for (int i = 0; i < groups.size(); i++) {
                    groups.get(i).setSelected((i == groupPosition));
                }
                notifyDataSetChanged();
                viewPager.setCurrentItem(0);
                updateNavButtons(0);
            } else {
                showToast("No question available in this group/section");
            }


        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        @NonNull
        public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group_section, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * Button colour follows a priority: a completed section is green even when selected, the
         * selected one is yellow, and the rest are gray. Example: a section with status
         * "Completed" and selected true is drawn green. An empty name shows "N/A".
         */
        private void bindHolder(ViewHolder holder, int position) {
            final GroupQuizQuestionData item = groups.get(holder.getAdapterPosition());

            if (item.getStatus().equalsIgnoreCase("Completed")) {
                holder.btnGroupSection.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.round_button_green, null));
            } else if (item.isSelected()) {
                holder.btnGroupSection.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.round_yellow, null));
            } else {
                holder.btnGroupSection.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.round_button_gray, null));

            }

            holder.btnGroupSection.setText(TextUtils.isEmpty(item.getGroupName()) ? "N/A" : item.getGroupName());
            // The click passes the position the holder was bound with, and that position becomes
            // groupPosition.
            holder.btnGroupSection.setOnClickListener((v) -> onGroupClicked(item, position, v));
        }


        /**
         * Forwards to bindGroupItem, which forwards to bindHolder.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindGroupItem((ViewHolder) holder, position);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void bindGroupItem(@NonNull ViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        /**
         * Delegates to createHolder, which inflates one section button per row.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Binds the section button and applies the app typeface once per holder.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private View itemView;
            @BindView(R.id.btnGroupSection)
            Button btnGroupSection;

            ViewHolder(View view) {
                super(view);
                this.itemView = view;
                ButterKnife.bind(this, itemView);
                Typeface typeface = AppUtil.getTypeface(context);
                btnGroupSection.setTypeface(typeface);
            }
        }

    }

    /**
     * Save & Next. The fragment commits its answer into the question before anything is counted.
     * answeredCount comes from the isAttempted flags of the visible list, taken before
     * prepareAnswer re-evaluates the question on screen. maxattempts must parse as an integer.
     * Offline, nothing is saved and an alert is shown. The page is shown again in either case.
     */
    @OnClick(R.id.btnSaveNext)
    public void onSaveNextClick() {
        updateExtendedTime();

        if (currentFragment != null) {
            currentFragment.saveAnswerState();
        }

        int position = viewPager.getCurrentItem();
        // The fragment is looked up again for the current position, so a page built after the
        // listener's last lookup is still reached.
        currentFragment = (GroupQuizNewFragment) pagerAdapter.getFragment(position);
        if (AppUtil.isNetworkAvailable(QuizGroupWiseActivityDuplicate.this.activity)) {
            answeredCount = 0;
            if (currentQuestions.size() > 0) {
                for (int i = 0; i < currentQuestions.size(); i++) {
                    if (currentQuestions.get(i).isAttempted()) {
                        answeredCount++;
                    }
                }
                QuizQuestionData question = currentQuestions.get(position);
                prepareAnswer(question);


                // On the last page, reaching the maximum offers only the section submit. Otherwise
                // the answer is saved with "right", which keeps the page because there is no next
                // one, and the submit is offered at once. Example: maxattempts "3" with three
                // questions already attempted shows the first dialog without saving.
                if (position == currentQuestions.size() - 1) {
                    // Last question of the group: offer to submit the group


                    if (Integer.parseInt(maxattempts) == answeredCount) {
                        AppUtil.showConfirmDialog(this, new Listeners.DialogListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog) {

                                submitGroup(groupList.get(groupPosition).getGroupId());
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }, "You have already attempted maximum question in this group/section.\nAre you sure you want to submit this group/section.", true);
                    } else {
                        saveAnswer(question, "right");

                        AppUtil.showConfirmDialog(this, new Listeners.DialogListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog) {

                                submitGroup(groupList.get(groupPosition).getGroupId());
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }, "Are you sure you want to submit this group/section.", true);
                    }


                } else if (position + 1 < currentQuestions.size()) {

                    // Before the last page, the save is replaced by the submit offer only when the
                    // maximum is reached and the current question counts as attempted after
                    // prepareAnswer. Example: maxattempts "2" with answeredCount 2 and an answered
                    // current question shows the dialog; the same count with the current question
                    // left blank saves and moves on.
                    if (Integer.parseInt(maxattempts) == answeredCount && currentQuestions.get(position).isAttempted()) {

                        AppUtil.showConfirmDialog(this, new Listeners.DialogListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog) {

                                submitGroup(groupList.get(groupPosition).getGroupId());
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }, "You have already attempted maximum question in this group/section.\nyou want to submit this group/section.", true);
                    } else {

                        saveAnswer(question, "right");
                    }

                }
            }
        } else {
            showErrorMessage(getString(R.string.no__internet_available));
        }
        currentFragment.showQuestion(currentQuestions.get(position));
        AppUtil.hideKeyboard(this, btnSaveNext);
    }

    /**
     * Pushes the current question into the fragment, then opens the review screen with the
     * sections, remaining time, ids, attachment flag, view-disabled flag and section index. With
     * an empty list, the exception is only printed and the review still opens.
     */
    private void openReview(boolean isViewDisabled) {

        try {
            int position = viewPager.getCurrentItem();
            QuizQuestionData question = currentQuestions.get(position);
            if (currentFragment != null) {
                currentFragment.updateQuestion(question);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Intent intent = new Intent(getApplicationContext(), GroupQuizReviewActivity.class);
        // The review screen reads its sections from a static list, which is replaced by this
        // quiz's section objects before the launch.
        GroupQuizReviewActivity.groupQuestions.clear();

        GroupQuizReviewActivity.groupQuestions.addAll(groupList);
        intent.putExtra("REMAINING_TIME", remainingMillis);

        intent.putExtra("studentid", String.valueOf(studentId));
        intent.putExtra("quizid", quizId);

        intent.putExtra("isAttachmentRequired", attachmentRequired);
        intent.putExtra("isViewDisabled", isViewDisabled);
        intent.putExtra("groupPosition", groupPosition);
        // The outcome comes back to onActivityResult with reviewRequestCode.
        startActivityForResult(intent, reviewRequestCode);
    }


    /**
     * For type "1", every attachment is marked saved and uploaded, and deleted ones are removed
     * through the iterator, which avoids a concurrent-modification error. The attempted flag is
     * then recomputed for any type. Example: [deleted a1, kept a2] becomes [a2], and the question
     * stays attempted.
     */
    private void clearRemovedAttachments(QuizQuestionData question) {
        if (question != null) {
            ArrayList<AttachmentData> attachments = question.getAttachments();
            if (question.getQuestionTypeId().equalsIgnoreCase("1") && attachments != null) {
                Iterator<AttachmentData> iterator = attachments.iterator();
                while (iterator.hasNext()) {
                    AttachmentData data = iterator.next();
                    data.setSaved(true);
                    data.setUploaded(true);
                    if (data.isDeleted())
                        iterator.remove();
                }
            }
            prepareAnswer(question);
        }
    }

    /**
     * Both lists are emptied at once. The questions are prepared on an io thread and handed to
     * handleQuestions on the main thread; an error in preparation reaches the empty onError and
     * nothing else happens.
     */
    private void initQuestions(ArrayList<QuizQuestionData> serverQuestions) {
        currentQuestions.clear();
        allQuestions.clear();
        Observable.just(serverQuestions).map(QuizGroupWiseActivityDuplicate::prepareQuestions).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                handleQuestions((ArrayList) o);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Fills both lists with the same prepared objects, rewinds the pager and starts the countdown
     * from the details reply.
     */
    private void handleQuestions(ArrayList<QuizQuestionData> data) {
        allQuestions.addAll(data);
        currentQuestions.addAll(data);

        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);

        try {
            QuizQuestionData question = currentQuestions.get(viewPager.getCurrentItem());
            // If no fragment has been stored yet, the one at position 0 is taken from the sparse
            // array. A page not yet instantiated gives null, and the exception is only printed.
            if (currentFragment == null) {
                currentFragment = (GroupQuizNewFragment) pagerAdapter.getFragment(0);
            }
            currentFragment.updateQuestion(question);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (currentQuestions.size() > 0) {
            tvMarksText.setText("" + currentQuestions.get(0).getMarks());
        }
        currentQuestionNumber++;
        // The server's quiz id, when present, becomes the id that save, submit, clear and section
        // submit prefer.
        if (quizDetails.getQuizId() != null && quizDetails.getQuizId().length() > 0) {
            apiQuizId = quizDetails.getQuizId();
        }
        if (quizDetails.getQuestionTypes() != null) {
            QuizGroupWiseActivityDuplicate.questionTypes.clear();
            QuizGroupWiseActivityDuplicate.questionTypes.addAll(quizDetails.getQuestionTypes());
        }
        if (currentQuestions.size() == 1) {
            ivLeft.setVisibility(View.INVISIBLE);
            ivSkip.setVisibility(View.INVISIBLE);
        }

        // The details reply gives seconds as text, read from the quizDetails field, which only
        // fetchQuizDetails assigns; this also runs on every section switch. Example: "90" gives
        // 90000 ms and starts the timer; "0" gives 0, which opens the review with its view
        // disabled as an auto-submit.
        long durationFromServer = Long.parseLong(quizDetails.getRemainingTime());
        remainingMillis = durationFromServer * 1000L;
        Log.e("REMAINING TIME AT INIT", "" + remainingMillis);
        if (remainingMillis < 1000) {
            isAutoSubmit = true;
            openReview(true);
        } else {
            scheduleTimer();
        }
    }

    /**
     * Prepares the reloaded question off the main thread, then hands it to handleReplacedQuestion
     * with the original index.
     */
    private void replaceQuestion(ArrayList<QuizQuestionData> serverQuestions, int index) {
        Observable.just(serverQuestions).map(QuizGroupWiseActivityDuplicate::prepareQuestionsForReload).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                handleReplacedQuestion((ArrayList) o, index);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Only currentQuestions gets the new object; allQuestions and the section's own question list
     * keep the previous one.
     */
    private void handleReplacedQuestion(ArrayList<QuizQuestionData> data, int index) {
        Log.e("Element Reset", "SUCCESS");
        if(data!=null && data.size()>0) {
            currentQuestions.set(index, data.get(0));

            if (currentFragment != null) {
                currentFragment.updateQuestion(data.get(0));
            }
        }
    }

    /**
     * Keeps a single tick chain: any pending post is removed before the next is queued, whether
     * the call came from a tick or from a details refresh.
     */
    private void scheduleTimer() {
        // A reply that arrives after the quiz was closed finds no timer to schedule.
        if (timerHandler == null) return;
        timerHandler.removeCallbacksAndMessages(null);
        Log.e("TIMER SCHEDULE", ": REMAINING TIME " + remainingMillis);
        if (firstTimeUpdate)
            updateExtendedTime();

        // With under one second left, the auto-submit is queued instead of the next tick, which
        // ends the chain.
        if (remainingMillis < 1000) {
            scheduleAutoSubmit();
        } else {
            timerHandler.postDelayed(timerTask, 1000);
        }
    }

    /**
     * Each tick takes one second off and shows the rest as HH:MM:SS of the seconds modulo 86400,
     * so whole days are not shown. Example: 3725000 ms becomes 3724000 ms, that is 3724 s, shown
     * as 01:02:04.
     */
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (remainingMillis > 0) {
                remainingMillis -= 1000;

                long remainingSeconds = remainingMillis / 1000;
                String timeText = String.format(Locale.getDefault(), "%02d", (remainingSeconds % 86400) / 3600) + ":" +
                        String.format(Locale.getDefault(), "%02d", ((remainingSeconds % 86400) % 3600) / 60) + ":" +
                        String.format(Locale.getDefault(), "%02d", ((remainingSeconds % 86400) % 3600) % 60);
                Log.e("<<<TIME VAL>>> ", timeText);
                Log.e("REMAINING TIME ", ": MINUS " + remainingMillis);
                tvTime.setText(timeText);
            }
            scheduleTimer();
        }
    };

    /**
     * Creates a fresh handler each time and runs autoSubmitCurrent 50 ms later; onDestroy cancels
     * only the last one stored.
     */
    private void scheduleAutoSubmit() {
        autoSubmitHandler = new Handler();
        autoSubmitTask = () -> {
            autoSubmitCurrent();
        };
        autoSubmitHandler.postDelayed(autoSubmitTask, 50);
    }

    /**
     * Starts a new TotalTimeUpdater for this quiz and student. The first callback of either kind
     * only clears firstTimeUpdate, and later extensions are added to remainingMillis as given.
     */
    private void updateExtendedTime() {
        timeUpdater = TotalTimeUpdater.create(this.activity, quizId, studentId, new TotalTimeUpdater.QuizExtendedTotalTimeListener() {
            @Override
            public void onTimeExtended(long time) {
                // The first update only confirms the current time
                if (firstTimeUpdate) {
                    firstTimeUpdate = false;
                    return;
                }
                // The value is added unchanged to the millisecond count, and the next tick picks
                // it up.
                remainingMillis += time;
                Log.e("<<<EXTENDED TIME>>", ": " + time);
                Log.e("<<<AFTER ADDED TIME>>", "TOTAL REMAINING NOW" + remainingMillis);
            }

            @Override
            public void onNotExtended() {
                if (firstTimeUpdate) {
                    firstTimeUpdate = false;
                    return;
                }
            }
        });
        timeUpdater.start();
    }

    /**
     * Repeats the details request on resume to reread the remaining time and restart the
     * countdown; questions and sections are not replaced.
     */
    private void refreshQuizDetails() {


        if (AppUtil.isNetworkAvailable(QuizGroupWiseActivityDuplicate.this)) {
            showProgressDialog(this, "Updating your quiz...");
            String token = PreferenceService.getInstance().getString("FirebaseToken");
            HashMap<String, String> body = new HashMap<>();
            body.put("studentid", String.valueOf(studentId));
            body.put("studentprofileid", String.valueOf(studentProfileId));
            body.put("quizid", quizId);
            body.put("regid", token == null ? "" : token);

            Call<QuizDetailsModel> call = QuizService.getApiService().getQuizDetails(body);

            if (call != null) {
                call.enqueue(new retrofit2.Callback<QuizDetailsModel>() {
                    @Override
                    public void onResponse(@NonNull Call<QuizDetailsModel> call, @NonNull Response<QuizDetailsModel> response) {
                        System.out.println("::: Request: " + call.request().url());
                        hideProgressDialog();
                        if (response.body() != null) {

                            // The reply is kept in a local variable that shadows the field, so the
                            // quizDetails field still holds the first fetch.
                            QuizDetailsModel quizDetails = response.body();
                            // The time is applied only when the reply has sections and the one at
                            // groupPosition has questions.
                            if (quizDetails.getGroupQuestions() != null && quizDetails.getGroupQuestions().get(groupPosition).getQuestions() != null && quizDetails.getGroupQuestions().get(groupPosition).getQuestions().size() > 0) {

                                long durationFromServer = Long.parseLong(quizDetails.getRemainingTime());
                                remainingMillis = durationFromServer * 1000L;
                                Log.e("REMAINING TIME AT INIT", "" + remainingMillis);
                                if (remainingMillis < 1000) {
                                    isAutoSubmit = true;
                                    openReview(true);
                                } else {
                                    scheduleTimer();
                                }

                            }
                        } else {
                            showErrorDialog(getString(R.string.no_data_available));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<QuizDetailsModel> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        String message = getString(R.string.an_error_occurred);
                        if (t.getMessage() != null) {
                            if (t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout")) {
                                message = getString(R.string.time_out);
                            }
                        }
                        showErrorDialog(message);
                    }
                });
            }

        } else {
            showErrorDialog(getString(R.string.noInternet));
        }


    }

    /**
     * OK dismisses the dialog and finishes the activity; the other button only dismisses. An empty
     * message is replaced by the no-data text.
     */
    private void showErrorDialog(String errorMessage) {
        String message = errorMessage;
        if (message == null || message.length() <= 0) {
            message = getString(R.string.no_data_available);
        }

        AppUtil.showAlertDialog(this, new Listeners.DialogListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        }, message, false);
    }

    /**
     * Clears the local answer and asks the server to clear it if the question was attempted. It
     * then recomputes the flags and resets the fragment.
     */
    @OnClick(R.id.btnClear)
    void onClearData() {
        updateExtendedTime();

        int position = viewPager.getCurrentItem();

        currentQuestions.get(position).setAnswerContent(null);
        currentQuestions.get(position).setAttachments(null);
        currentFragment = (GroupQuizNewFragment) pagerAdapter.getFragment(position);
        //---- Now Clear data that is saved on server
        if (currentQuestions.get(position).isAttempted()) {
            // The attempted flag still holds its value from before the clear, because
            // clearRemovedAttachments recomputes it only afterwards; that order decides whether
            // the server is called.
            clearQuestionData(currentQuestions.get(position).getQuestionId());
        }
        // With attachments now null, only prepareAnswer runs, so a question other than type "2"
        // turns unattempted and its description is emptied.
        clearRemovedAttachments(currentQuestions.get(position));
        if (currentFragment != null) {
            currentFragment.clearAnswer(currentQuestions.get(position));
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops the countdown, the pending auto-submit and the latest time updater, and releases the
     * wake lock.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerTask = null;
            timerHandler = null;
        }

        if (autoSubmitHandler != null) {
            autoSubmitHandler.removeCallbacks(autoSubmitTask);
        }

        if (timeUpdater != null) {
            timeUpdater.stop();
        }

        if (wakeLock != null)
            wakeLock.release();
        // Reset filter in case it is applied
        questionFilter = "NORMAL";
    }

    /**
     * Holds a reply's student_question_answer_array list, which Gson maps through the
     * SerializedName annotation.
     */
    public static class QuizIndexModel {
        @SerializedName("student_question_answer_array")
        private ArrayList<QuizQuestionData> questionAnswers;

        public ArrayList<QuizQuestionData> getQuestionAnswers() {
            return questionAnswers;
        }
    }
}
