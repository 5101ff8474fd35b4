/*
 * Shows the review screen for a grouped quiz: a horizontal strip with one button per group above a
 * 6-column grid of the chosen group's questions, with total, attempted and unattempted counts.
 * onCreate binds the views and applies fonts, then readIntentExtras reads the extras and loads the
 * starting group. loadGroup marks answered questions and parses their attachments on an io thread,
 * then on the main thread replaces the contents of the static questions list, rebuilds the grid,
 * recounts and restarts the countdown. The static lists questions and groupQuestions are state
 * shared with other code. The screen closes with result 1206 plus question and group position on a
 * grid tap, 1201 on confirmed submit or when time runs out, and 1200 on cancel or back.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity;
import com.belbevo.sksps.elearning_module.adapter.QuizReviewAdapter;
import com.belbevo.sksps.elearning_module.domain.AttachmentData;
import com.belbevo.sksps.elearning_module.domain.QuizDetailsModel;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.Listeners;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class GroupQuizReviewActivity extends BaseActivity  {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.quizRecycler)
    RecyclerView quizRecycler;

    @BindView(R.id.tvTotalQues)
    TextView tvTotalQues;
    @BindView(R.id.tvUnAttemptQuesVal)
    TextView tvUnAttemptQuesVal;
    @BindView(R.id.tvUnAttemptQues)
    TextView tvUnAttemptQues;
    @BindView(R.id.tvAttemptQues)
    TextView tvAttemptQues;
    @BindView(R.id.tvAttemptQuesVal)
    TextView tvAttemptQuesVal;
    @BindView(R.id.timeLeftTv)
    TextView timeLeftTv;
    @BindView(R.id.tvTotalQuesVal)
    TextView tvTotalQuesVal;
    @BindView(R.id.totalQues1)
    TextView totalQues1;
    @BindView(R.id.totalQues2)
    TextView totalQues2;
    @BindView(R.id.recyclerView_groups_review)
    RecyclerView recyclerView_groups_review;


    /**
     * Milliseconds left, from the REMAINING_TIME extra; each tick overwrites it, so a timer
     * restarted when another group is chosen continues from where the previous one stopped.
     */
    long remainingTime;
    Toolbar timerToolbar;
    TextView timerText;
    GroupQuizReviewActivity activity;
    QuizReviewAdapter quizAdapter;
    String studentId;
    String quizId;
    /**
     * The static questions list holds the group now shown and is the list the grid adapter reads.
     * Nothing in this class adds to groupQuestions, so it must already hold the groups when
     * onCreate runs, or get(groupPosition) in readIntentExtras throws.
     */
    public static ArrayList<QuizDetailsModel.QuizQuestionData> questions = new ArrayList<>();
    public static ArrayList<QuizDetailsModel.GroupQuizQuestionData> groupQuestions = new ArrayList<>();

    CountDownTimer countDownTimer;
    Typeface labelTypeface;
    Typeface valueTypeface;
    /**
     * Written by countAnswers and read in refreshCounts' onComplete; both are reset to 0 before
     * each count.
     */
    int attemptedCount = 0;
    int unattemptedCount = 0;
    private Handler handler;
    private Runnable hideRunnable;
    /**
     * When true, cancel is hidden, the up arrow is off, back is ignored and grid taps do nothing.
     */
    boolean viewDisabled = false;

    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    public static boolean attachmentRequired = false;
    /**
     * Index of the group loaded first, from the groupPosition extra, 0 if absent.
     */
    int groupPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_quiz_review_layout);
        ButterKnife.bind(this);
        activity = this;
        // The typefaces are fetched before applyTypefaces, which applies them to the labels and
        // values.
        valueTypeface = AppUtil.getValueTypeface(activity);
        labelTypeface = AppUtil.getLabelTypeface(activity);
        setToolbarTitle(getResources().getString(R.string.review));

        // applyTypefaces uses bound views, so it must follow ButterKnife.bind; readIntentExtras
        // must come before bindListeners, which reads the viewDisabled flag set there.
        applyTypefaces();
        readIntentExtras();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops the ticks that write to the toolbar timer, and stops onFinish from
        // setting a result after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // handler exists only after the timer's onFinish ran; this drops its pending up-arrow hide
        // if it has not run yet.
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Updates the indexed group's questions in place and returns the same list. An index outside
     * the list throws. Null questions are skipped.
     */
    private static ArrayList<QuizDetailsModel.GroupQuizQuestionData> processGroup(int groupIndex, ArrayList<QuizDetailsModel.GroupQuizQuestionData> groupQuizQuestionData) {
        for (QuizDetailsModel.QuizQuestionData question : groupQuizQuestionData.get(groupIndex).getQuestions()) {
            if (question != null) {

                String questionType = question.getQuestionTypeId();
                String answer = question.getAnswerDescription();
                String optionId = question.getAnswerOptionId();
                String attachmentsJson = question.getAnswerAttachments();
                ArrayList<QuizDetailsModel.OptionData> options = question.getOptions();
                // Determine whether the question has been answered
                if ((answer != null && answer.length() > 0)
                        || (!TextUtils.isEmpty(optionId) && !optionId.equalsIgnoreCase("0"))
                        || (attachmentsJson != null && attachmentsJson.length() > 0 && !attachmentsJson.equalsIgnoreCase("{}"))) {
                    // Answered means non-empty text, an option id that is neither empty nor "0",
                    // or attachment JSON that is neither empty nor "{}". The flags are only ever
                    // set to true here, never cleared, so a question stays attempted when its
                    // group is loaded again.
                    question.setAttempted(true);
                    question.setSaved(true);
                }

                // Type "1" is handled as a written answer with image attachments; any other type
                // is handled as an option choice.
                if (questionType.equalsIgnoreCase("1")) {
                    question.setAnswerDescription(answer);
                    // Unlike the answered check above, "{}" gets past this test and yields an
                    // empty attachment list.
                    if (attachmentsJson != null && attachmentsJson.length() > 0) {
                        ArrayList<AttachmentData> userAttachments = new ArrayList<>();

                        try {
                            // Expected shape is keys image_1 to image_5, each a string holding
                            // another JSON object with filename, servingUrl and content_type.
                            // Absent keys are skipped and the list follows key order, e.g.
                            // {"image_2":"{\"filename\":\"a.jpg\"}"} gives one attachment with
                            // index "2", file name a.jpg, uploaded and saved set to true.
                            JSONObject userAttachmentObj = new JSONObject(attachmentsJson);

                            if (userAttachmentObj.has("image_1")) {
                                String imageTxt = userAttachmentObj.getString("image_1");
                                AttachmentData imageObj = new AttachmentData();
                                imageObj.setIndex("1");
                                imageObj.setUploaded(true);
                                imageObj.setSaved(true);

                                // Each image value is parsed as JSON a second time; an error here
                                // or in any other image aborts the whole set, because the catch
                                // below skips setAttachments and the question keeps its earlier
                                // attachments.
                                JSONObject _image = new JSONObject(imageTxt);
                                if (_image.has("filename")) imageObj.setFileName(_image.getString("filename"));
                                if (_image.has("servingUrl"))
                                    imageObj.setServingUrl(_image.getString("servingUrl"));
                                if (_image.has("content_type"))
                                    imageObj.setContentType(_image.getString("content_type"));

                                userAttachments.add(imageObj);
                            }
                            if (userAttachmentObj.has("image_2")) {
                                String imageTxt = userAttachmentObj.getString("image_2");
                                AttachmentData imageObj = new AttachmentData();
                                imageObj.setIndex("2");
                                imageObj.setUploaded(true);
                                imageObj.setSaved(true);

                                JSONObject _image = new JSONObject(imageTxt);
                                if (_image.has("filename")) imageObj.setFileName(_image.getString("filename"));
                                if (_image.has("servingUrl"))
                                    imageObj.setServingUrl(_image.getString("servingUrl"));
                                if (_image.has("content_type"))
                                    imageObj.setContentType(_image.getString("content_type"));

                                userAttachments.add(imageObj);
                            }
                            if (userAttachmentObj.has("image_3")) {
                                String imageTxt = userAttachmentObj.getString("image_3");
                                AttachmentData imageObj = new AttachmentData();
                                imageObj.setIndex("3");
                                imageObj.setUploaded(true);
                                imageObj.setSaved(true);

                                JSONObject _image = new JSONObject(imageTxt);
                                if (_image.has("filename")) imageObj.setFileName(_image.getString("filename"));
                                if (_image.has("servingUrl"))
                                    imageObj.setServingUrl(_image.getString("servingUrl"));
                                if (_image.has("content_type"))
                                    imageObj.setContentType(_image.getString("content_type"));

                                userAttachments.add(imageObj);
                            }
                            if (userAttachmentObj.has("image_4")) {
                                String imageTxt = userAttachmentObj.getString("image_4");
                                AttachmentData imageObj = new AttachmentData();
                                imageObj.setIndex("4");
                                imageObj.setUploaded(true);
                                imageObj.setSaved(true);

                                JSONObject _image = new JSONObject(imageTxt);
                                if (_image.has("filename")) imageObj.setFileName(_image.getString("filename"));
                                if (_image.has("servingUrl"))
                                    imageObj.setServingUrl(_image.getString("servingUrl"));
                                if (_image.has("content_type"))
                                    imageObj.setContentType(_image.getString("content_type"));

                                userAttachments.add(imageObj);
                            }
                            if (userAttachmentObj.has("image_5")) {
                                String imageTxt = userAttachmentObj.getString("image_5");
                                AttachmentData imageObj = new AttachmentData();
                                imageObj.setIndex("5");
                                imageObj.setUploaded(true);
                                imageObj.setSaved(true);

                                JSONObject _image = new JSONObject(imageTxt);
                                if (_image.has("filename")) imageObj.setFileName(_image.getString("filename"));
                                if (_image.has("servingUrl"))
                                    imageObj.setServingUrl(_image.getString("servingUrl"));
                                if (_image.has("content_type"))
                                    imageObj.setContentType(_image.getString("content_type"));

                                userAttachments.add(imageObj);
                            }

                            // Store the parsed attachments on the question
                            question.setAttachments(userAttachments);
                        } catch (Exception ex) {

                        }
                    }
                } else {
                    // Options are touched only when a non-zero option id was stored; otherwise
                    // none are checked or marked submitted.
                    if (options != null && options.size() > 0 && (
                            !TextUtils.isEmpty(optionId) && !optionId.equalsIgnoreCase("0"))
                            ) {
                        // Every option is marked submitted, but only the one whose id matches,
                        // ignoring case, is checked; e.g. optionId "12" over options 11, 12 and 13
                        // checks only 12. No option is unchecked here.
                        for (QuizDetailsModel.OptionData option : options) {
                            if (option.getOptionId().equalsIgnoreCase(optionId)) option.setChecked(true);
                            option.setSubmitted(true);
                        }
                    }
                }
            }
        }
        // The same list comes back, so map hands it unchanged to onNext with the questions already
        // updated.
        return groupQuizQuestionData;
    }

    /**
     * Counts only while the subscription is live. Each question goes into exactly one count, so
     * the two always add up to questions.size(). Nothing is emitted except completion, which is
     * when refreshCounts writes the labels.
     */
    private void countAnswers(ObservableEmitter emitter) {
        if (!emitter.isDisposed()) {
            attemptedCount = 0;
            unattemptedCount = 0;

            for (QuizDetailsModel.QuizQuestionData question : questions) {
                if (question.isAttempted()) attemptedCount++;
                else unattemptedCount++;
            }
        }

        emitter.onComplete();
    }

    /**
     * After processGroup, onNext swaps in the group's questions, builds a new adapter on a 6-column
     * grid, refreshes the counts and, if time is left, starts a countdown.
     */
    private void loadGroup(ArrayList<QuizDetailsModel.GroupQuizQuestionData> groupQuestions, int groupIndex) {
        // processGroup changes the shared question objects on an io thread, while all view work in
        // onNext runs on the main thread. An exception in processGroup reaches onError, which does
        // nothing, so the group shown before stays on screen.
        Observable.just(groupQuestions)
                .map(groups -> processGroup(groupIndex, groups))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<QuizDetailsModel.GroupQuizQuestionData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<QuizDetailsModel.GroupQuizQuestionData> groupQuizQuestionData) {
                        // The static list object stays the same and only its contents change, so
                        // the new adapter below reads the same list.
                        questions.clear();
                        questions.addAll(groupQuizQuestionData.get(groupIndex).getQuestions());
                        if (questions == null) {
                            return;
                        }
                        quizAdapter = new QuizReviewAdapter(activity, questions);
                        quizRecycler.setLayoutManager(new GridLayoutManager(activity, 6));
                        quizRecycler.setAdapter(quizAdapter);
                        quizAdapter.setCallback(new QuizReviewAdapter.ViewCallback() {
                            @Override
                            public void onItemClick(QuizDetailsModel.QuizQuestionData question, int position) {
                                // In view-disabled mode taps on the grid do nothing.
                                if (!viewDisabled) {
                                    Intent intent = new Intent();
                                    // The position is within the group, not across all groups.
                                    intent.putExtra("DATA", position);
                                    intent.putExtra("groupPosition", groupIndex);
                                    // Hands the tapped question's position and its group back to
                                    // the caller with result 1206, then closes the review.
                                    setResult(1206, intent);
                                    finish();
                                }
                            }
                        });

                        // An empty list gets here when a group chosen from the strip has no
                        // questions; the review then closes without a result being set here.
                        if (questions != null && questions.size() > 0) {
                            refreshCounts();
                        } else {
                            finish();
                        }

                        // With remainingTime 0, the default when the extra is missing, no timer
                        // starts and timeLeftTv keeps its layout text.
                        if (remainingTime > 0) {
                            timeLeftTv.setText("You still have time to review your answers");
                            timerToolbar = getToolbar();

                            timerText = (TextView) timerToolbar.findViewById(R.id.timerTv);

                            // Ticks every 500 ms and stores what is left in remainingTime. The
                            // timer of the group shown before stops first.
                            if (countDownTimer != null) countDownTimer.cancel();
                            countDownTimer = new CountDownTimer(remainingTime, 500) {
                                private void hideContent() {
                                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                                }

                                public void onTick(long millisUntilFinished) {
                                    // The % 86400 drops whole days. E.g. 3723500 ms gives 3723 s,
                                    // which is 1 h, (3723 % 3600) / 60 = 2 min and 123 % 60 = 3 s,
                                    // shown as 01:02:03; 25 hours would show as 01:00:00.
                                    long timeLeftInseconds = millisUntilFinished / 1000;
                                    remainingTime = millisUntilFinished;
                                    timerText.setText(
                                            String.format(Locale.getDefault(), "%02d", ((timeLeftInseconds % 86400) / 3600)) +
                                                    ":" +
                                                    String.format(Locale.getDefault(), "%02d", (((timeLeftInseconds % 86400) % 3600) / 60))
                                                    + ":" +
                                                    String.format(Locale.getDefault(), "%02d", ((timeLeftInseconds % 86400) % 3600) % 60));
                                }

                                // Running out of time counts as a submit: it gives the same 1201
                                // result as the confirmed submit button.
                                public void onFinish() {
                                    setResult(1201);
                                    finish();

                                    // The up-arrow hide is posted 50 ms after finish; onDestroy
                                    // removes it if it is still pending then.
                                    handler = new Handler();

                                    hideRunnable = () -> {
                                        hideContent();
                                    };

                                    //Delay processing
                                    handler.postDelayed(hideRunnable, 50);
                                }
                            }.start();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Submit is always wired. Cancel is wired only outside view-disabled mode; in that mode it is
     * hidden instead and the up arrow is turned off.
     */
    private void bindListeners() {
        btnSubmit.setOnClickListener(onSubmitClick);

        if (!viewDisabled) {
            btnCancel.setOnClickListener(onCancelClick);
        } else {
            btnCancel.setVisibility(View.GONE);

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Submit asks for confirmation first; only the positive button sets 1201 and closes the
     * screen.
     */
    View.OnClickListener onSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Listeners.DialogListener dialogListener = new Listeners.DialogListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                    setResult(1201);
                    finish();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            };
            AppUtil.showConfirmationDialog(activity, dialogListener, "Do you really want to submit the quiz?", true);
        }
    };//onSubmitClick()

    /**
     * Cancel closes at once with 1200, the same result that back gives outside view-disabled mode.
     */
    View.OnClickListener onCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(1200);
            finish();
        }
    };

    /**
     * Each subscription runs countAnswers again, so every call to refreshCounts recounts the
     * questions list as it is at that moment.
     */
    private Observable createCountObservable() {
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            countAnswers(emitter);
        });
    }

    private void refreshCounts() {
        Observable observable = createCountObservable();

        // Counted on the main thread, which is where the group's questions are swapped.
        observable
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onNext(Object s) {
                        hideProgressDialog();
                    }

                    // countAnswers emits no items, so onNext does not run and the labels are set
                    // only here. E.g. 10 questions with 7 attempted show a total of "10", an
                    // attempted count of "7" with "/10" and an unattempted count of "3" with
                    // "/10".
                    @Override
                    public void onComplete() {
                        tvTotalQuesVal.setText("" + questions.size());
                        tvAttemptQuesVal.setText("" + attemptedCount);
                        totalQues1.setText("/" + questions.size());
                        tvUnAttemptQuesVal.setText("" + unattemptedCount);
                        totalQues2.setText("/" + questions.size());
                    }
                });
    }

    /**
     * Every view here is a bound field, so this must run after ButterKnife.bind; it also sets the
     * title view to the review string again, at 20 sp.
     */
    private void applyTypefaces() {
        toolbarTitle.setTextSize(20);
        toolbarTitle.setText(activity.getResources().getString(R.string.review));

        tvTotalQues.setTypeface(labelTypeface);
        tvUnAttemptQues.setTypeface(labelTypeface);
        tvAttemptQues.setTypeface(labelTypeface);

        tvTotalQuesVal.setTypeface(valueTypeface);
        tvAttemptQuesVal.setTypeface(valueTypeface);
        tvUnAttemptQuesVal.setTypeface(valueTypeface);

        totalQues1.setTypeface(valueTypeface);
        totalQues2.setTypeface(valueTypeface);

        timeLeftTv.setTypeface(valueTypeface);
    }

    private void readIntentExtras() {
        studentId = getIntent().getStringExtra("studentid");
        quizId = getIntent().getStringExtra("quizid");
        // getExtras() is used directly, so the intent must carry extras; a missing REMAINING_TIME
        // reads as 0, which turns the timer off.
        remainingTime = getIntent().getExtras().getLong("REMAINING_TIME", 0);
        viewDisabled = getIntent().getBooleanExtra("isViewDisabled", false);
        groupPosition = getIntent().getIntExtra("groupPosition", 0);
        attachmentRequired = getIntent().getBooleanExtra("isAttachmentRequired", false);

        // Set the adapter
        GroupWiseShowAdapter groupWiseShowAdapter = new GroupWiseShowAdapter(this, groupQuestions);
        // The strip shares the static groupQuestions list with loadGroup, so selection flags and
        // answer flags set on a group show up in both.
        recyclerView_groups_review.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView_groups_review.setAdapter(groupWiseShowAdapter);


        // For an empty group only a message is shown, and OK closes the review without a result;
        // the counts and the grid are not set.
        if (groupQuestions.get(groupPosition).getQuestions().size() > 0) {
            loadGroup(groupQuestions, groupPosition);
        } else {
            // The listener finishes through its activity field, so that field must be set before
            // the dialog can be confirmed.
            FinishOnConfirmListener closeOnConfirm = new FinishOnConfirmListener();
            closeOnConfirm.activity = this;
            AppUtil.showAlertDialog(this, closeOnConfirm, "Question data not available", false);
        }
    }

    /**
     * Horizontal strip with one button per group; tapping a button loads that group into the grid
     * and marks it as the only selected group.
     */
    public class GroupWiseShowAdapter extends RecyclerView.Adapter<GroupWiseShowAdapter.ViewHolder> {
        private final Context context;
        /**
         * When built in readIntentExtras this is the same list object as the static
         * groupQuestions; selectGroup writes the selected flags into it.
         */
        ArrayList<QuizDetailsModel.GroupQuizQuestionData> groupQuestions;

        public GroupWiseShowAdapter(Context context, ArrayList<QuizDetailsModel.GroupQuizQuestionData> groups) {
            this.context = context;
            this.groupQuestions = groups;

        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.btnGroupSection)
            Button btnGroupSection;
            private View rootView;

            /**
             * The typeface is set after bind, because btnGroupSection stays null until ButterKnife
             * fills it.
             */
            ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                ButterKnife.bind(this, itemView);
                btnGroupSection.setTypeface(AppUtil.getButtonTypeface(context));
            }
        }

        /**
         * The group load finishes later on the main thread, so the selected flags and the redraw
         * of the strip happen before the new questions appear. E.g. position 2 of 4 leaves only
         * index 2 selected.
         */
        private void selectGroup(int position, View view) {
            loadGroup(groupQuestions, position);
            for (int i = 0; i < groupQuestions.size(); ++i) {
                QuizDetailsModel.GroupQuizQuestionData data = groupQuestions.get(i);
                data.setSelected(i == position);
            }
            notifyDataSetChanged();
        }

        private void bindGroupSection(ViewHolder holder, int position) {
            QuizDetailsModel.GroupQuizQuestionData data = groupQuestions.get(holder.getAdapterPosition());
            // Only the status "Completed", in any letter case, turns the button green.
            if (data.getStatus().equalsIgnoreCase("Completed")) {
                holder.btnGroupSection.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.round_button_green, null));
            }
            holder.btnGroupSection.setText(!TextUtils.isEmpty(data.getGroupName()) ? data.getGroupName() : "N/A");
            // The click keeps the position from bind time; notifyDataSetChanged in selectGroup
            // rebinds every row and so renews these listeners.
            holder.btnGroupSection.setOnClickListener(v -> {
                selectGroup(position, v);
            });
        }

        @Override
        public int getItemCount() {
            return groupQuestions.size();
        }


        /**
         * The row is inflated with its parent for layout params but not attached, as the
         * RecyclerView attaches it itself.
         */
        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_group_section, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        @RequiresApi
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            bindGroupSection(holder, position);

        }
    }

    @Override
    public void onBackPressed() {
        // In view-disabled mode back is swallowed: no result is set and the screen stays open.
        if (!viewDisabled) {
            setResult(1200);
            super.onBackPressed();
        }
    }
}
