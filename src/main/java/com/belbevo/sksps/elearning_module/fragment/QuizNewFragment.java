/*
 * Shows one quiz question and collects its answer. A question model arrives through initQuestion,
 * setQuestion or countAttachments and drives refreshQuestionView. That method shows an option list
 * for type "2" and a text box with attachments for any other type, and renders the question as
 * MathML or HTML. Photos from the camera (request 1) and files from a content picker (request 0)
 * come back in onActivityResult, become AttachmentData and are put both in the attachments list
 * shared with AttachmentQuizAdapter and in attachmentsByKey under one of five slot keys. Two
 * counters cap the total at five and are kept in step by add, remove and clear, while typed text
 * reaches the model only when submitAnswer is called.
 */
package com.belbevo.sksps.elearning_module.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbevo.sksps.R;
import com.belbevo.sksps.elearning_module.activites.QuizDetailNewActivity;
import com.belbevo.sksps.elearning_module.adapter.AttachmentQuizAdapter;
import com.belbevo.sksps.elearning_module.adapter.QuizOptionsAdapter;
import com.belbevo.sksps.elearning_module.domain.AttachmentData;
import com.belbevo.sksps.elearning_module.domain.QuizDetailsModel;
import com.belbevo.sksps.fragments.BaseFragment;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.CameraUtils;
import com.belbevo.sksps.utils.ContentUriUtils;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.MathJaxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements ItemClickListener so option taps reported by QuizOptionsAdapter come back to
 * onItemClick.
 */
public class QuizNewFragment extends BaseFragment implements Listeners.ItemClickListener {

    /**
     * Set in onAttach, which runs before onCreateView; used for adapters, typefaces, the clipboard
     * and the isDestroyed check in submitAnswer.
     */
    Context context;

    private QuizOptionsAdapter optionsAdapter;
    /**
     * Handed to QuizOptionsAdapter in setupRecyclerViews; refreshQuestionView refills this same
     * list in place and then notifies the adapter.
     */
    private List<QuizDetailsModel.OptionData> optionList = new ArrayList<>();

    /**
     * Writes its arguments into static fields before creating the fragment, so every instance
     * reads the values of the latest call; maxFileSize is in megabytes.
     */
    public static QuizNewFragment newInstance(String quizCode, String studentCode, boolean filesAllowed, int maxFileSize) {
        QuizNewFragment.quizCode = quizCode;
        QuizNewFragment.studentCode = studentCode;
        QuizNewFragment.allowFiles = filesAllowed;
        QuizNewFragment.maxFileSizeMb = maxFileSize;

        return new QuizNewFragment();

    }

    QuizDetailsModel.QuizQuestionData questionData;
    private String attachmentPath;
    private String attachmentFileName;
    private String attachmentMimeType;
    private AttachmentQuizAdapter attachmentAdapter;
    /**
     * Attachments added here and not yet uploaded or saved; existingAttachmentCount counts the
     * uploaded or saved ones, and onAttachClick checks their sum against maxAttachments.
     */
    private int newAttachmentCount = 0;
    private AttachmentData attachmentData;
    private int existingAttachmentCount = 0;
    /**
     * Image file path of camera
     */
    private String cameraFilePath;
    private ClipboardManager clipboard;
    /**
     * Set only by initQuestion and returned by getOriginalQuestion.
     */
    private QuizDetailsModel.QuizQuestionData originalQuestion;

    @BindView(R.id.recyclerView_objective)
    RecyclerView recyclerView_objective;
    @BindView(R.id.llSubjective)
    LinearLayout llSubjective;
    @BindView(R.id.tv_question)
    TextView tv_question;
    @BindView(R.id.et_answer)
    EditText et_answer;
    @BindView(R.id.wv_question)
    WebView wv_question;
    @BindView(R.id.mjv_question)
    MathJaxView mjv_question;
    @BindView(R.id.nsv_question)
    NestedScrollView nsv_question;
    @BindView(R.id.iv_attachAlumni)
    ImageView iv_attachAlumni;
    @BindView(R.id.tv_attach)
    TextView tv_attach;
    @BindView(R.id.rv_Attach)
    RecyclerView rv_Attach;
    @BindView(R.id.rlAttachment)
    RelativeLayout rlAttachment;
    @BindView(R.id.tvAnswer)
    TextView tvAnswer;
    @BindView(R.id.layoutQuestion)
    LinearLayout layoutQuestion;

    /**
     * One-based number shown as "Q n."; setQuestionNumber stores the index it receives plus one.
     */
    int questionNumber;


    public QuizNewFragment() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding has to come first because every later step touches the bound views, and the
        // adapters must exist before refreshQuestionView notifies them.
        View view = LayoutInflater.from(inflater.getContext()).inflate(R.layout.fragment_quiz, container, false);
        ButterKnife.bind(this, view);
        setupRecyclerViews();
        applyTypefaces();
        refreshQuestionView();
        applyInputFilters();
        setupTouchGuards();
        return view;
    }

    @RequiresApi
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Code 1 is the camera intent and code 0 the content picker, both started from
            // handleImageSourceChoice.
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    // Registers the captured file with the gallery before attachCapturedPhoto
                    // compresses and attaches it.
                    CameraUtils.refreshGallery(context, cameraFilePath);
                    attachCapturedPhoto();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(context,
                            "User cancelled image capture", Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (requestCode == 0) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri selectedFile = data.getData();
                    File file = null;

                    // The MIME type stored on the attachment comes from the resolver for the
                    // picked Uri, not from the cache copy.
                    String fileType = getActivity().getContentResolver().getType(selectedFile);
                    Cursor returnCursor =
                            getActivity().getContentResolver().query(selectedFile, null, null, null, null);
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);

                    returnCursor.moveToFirst();

                    // Copies the content into a cache file so that its size can be checked and a
                    // path stored. If the copy returns null, the exception that follows ends in
                    // the catch below, which only prints it.
                    file = copyContentToFile(getActivity(), selectedFile);

                    AttachmentData newAttachment = new AttachmentData();
                    // The limit is megabytes times 1,048,576, so with maxFileSizeMb at 5 any file
                    // over 5,242,880 bytes is refused.
                    if (file.exists() && file.length() > maxFileSizeMb * 1024L * 1024L) {
                        showMessage("Can't upload this file ! Max size is "+maxFileSizeMb+" MB !");
                    } else if (file.exists()) {
                        newAttachment.setMimeType(fileType);
                        newAttachment.setFilePath(file.getPath());
                        newAttachment.setUri(selectedFile);
                        newAttachment.setIndex(selectedKey);
                        newAttachment.setChanged(true);
                        // Cache copies always end in a dot plus an extension, so this yields
                        // something like ".pdf".
                        String ext = file.getPath().substring(file.getPath().lastIndexOf("."));
                        // The upload name joins the student code, quiz code, question code and
                        // current milliseconds, which keeps names distinct across several picks
                        // for the same question.
                        attachmentFileName = studentCode + "_" + quizCode + "_" + questionData.getQuestionCode() + "_" + System.currentTimeMillis() + ext;
                        newAttachment.setFileName(attachmentFileName);
                        attachments.add(newAttachment);
                        attachmentAdapter.notifyDataSetChanged();
                        // A slot key that is already taken keeps its first attachment, though the
                        // list still receives the new one.
                        if (!attachmentsByKey.containsKey(selectedKey)) {
                            attachmentsByKey.put(selectedKey, newAttachment);
                        }
                        newAttachmentCount++;
                        questionData.setAttachments(attachments);
                        questionData.setSaved(false);
                    } else {
                        showMessage("Unable to fetch file.");
                    }

                } else {
                    showMessage("Can't upload this file ! Max size is "+maxFileSizeMb+" MB !");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up an extension from the content's MIME type, streams the content into a new cache
     * file and returns that file. Returns null when the stream or the file can't be opened, or
     * when copying throws.
     */
    private File copyContentToFile(Context c, Uri selected) {
        String mimeType = ContentUriUtils.getMimeType(c, selected);
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

        InputStream inputStream;
        try {
            ContentUriUtils.getFilePath(c, selected);
            inputStream = c.getContentResolver().openInputStream(selected);
            File dest = createTempImageFile(c, extension);
            if (dest != null && inputStream != null) {
                copyStreamToFile(inputStream, dest);
                return dest;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copy stream to a file.
     *
     * @param inputStream InputStream
     * @param file        Target file to which copy InputStream.
     * @throws IOException
     */
    public static void copyStreamToFile(InputStream inputStream, File file) throws IOException {
        // Try-with-resources closes both streams, even though FileUtils.copyStream leaves them
        // open.
        try (InputStream in = inputStream; FileOutputStream outputStream = new FileOutputStream(file)) {
            FileUtils.copyStream(in, outputStream);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Replaces the shown question and redraws at once, so the views must already be bound.
     */
    public void setQuestion(QuizDetailsModel.QuizQuestionData questionData) {
        this.questionData = questionData;
        refreshQuestionView();
    }

    @Override
    public void onItemClick(Object item, Object position) {
        // Any option tap counts as a change to the answer and marks the question unsaved.
        questionData.setSaved(false);
    }

    @Override
    public void onItemLongClick(Object item, Object position) {

    }

    /** Whether answers take files: the flat quiz's setting; a group quiz page reads its own. */
    protected boolean attachmentsEnabled() {
        return QuizDetailNewActivity.attachmentEnabled;
    }

    /**
     * Redraws the view from questionData: the background from the attempted state, the answer area
     * from the type, then the question text. With a null model only the visibility of the
     * attachment panel changes.
     */
    public void refreshQuestionView() {

        rlAttachment.setVisibility(attachmentsEnabled()? View.VISIBLE: View.GONE);

        if (questionData != null) {
            if (questionData.isAttempted()) {
                layoutQuestion.setBackgroundResource(R.drawable.quiz_attempted_bg);
            } else {
                layoutQuestion.setBackgroundResource(R.drawable.quiz_unattempted_bg);
            }

            String questionStr = questionData.getQuestion();
            String answer = questionData.getAnswerContent();
            ArrayList<QuizDetailsModel.OptionData> options = questionData.getOptions();
            String questionType = questionData.getQuestionTypeId();

            // An empty or missing type shows the error message and skips the answer area, but the
            // question text is still rendered.
            if (questionType != null && questionType.length() > 0) {
                // type "2" shows the options, any other type is answered as text

                if (questionType.equalsIgnoreCase("2")) {
                    recyclerView_objective.setVisibility(View.VISIBLE);
                    llSubjective.setVisibility(View.GONE);
                    tvAnswer.setVisibility(View.VISIBLE);

                    // A null or empty option list leaves the previous contents of optionList in
                    // place.
                    if (options != null && options.size() > 0) {
                        optionList.clear();
                        optionList.addAll(options);
                        optionsAdapter.notifyDataSetChanged();
                    }
                } else {
                    recyclerView_objective.setVisibility(View.GONE);
                    llSubjective.setVisibility(View.VISIBLE);
                    tvAnswer.setVisibility(View.GONE);
                    et_answer.setText(answer != null? answer : "");

                    // Attachments are rebuilt from the model only when it has a list. Each slot
                    // key maps to the first attachment that carries it, and attachments without a
                    // key stay out of the map.
                    if (questionData.getAttachments() != null) {
                        attachments.clear();
                        attachmentsByKey.clear();
                        attachments.addAll(questionData.getAttachments());
                        for (AttachmentData ad : attachments) {
                            if (ad.getIndex() != null && !attachmentsByKey.containsKey(ad.getIndex())) {
                                attachmentsByKey.put(ad.getIndex(), ad);
                            }
                        }
                    }
                    attachmentAdapter.notifyDataSetChanged();
                }
            } else {
                showMessage(getString(R.string.an_error_occurred));
            }

            // For example, setQuestionNumber(2) stores 3, and this shows "Q 3.".
            tv_question.setText("Q " + questionNumber + ".");
            if (questionStr != null && questionStr.length() > 0) {

                // MathML markup goes to the MathJaxView inside the scroll view, and anything else
                // is wrapped as HTML for the WebView; exactly one of the two stays visible.
                if (questionStr.contains("<math xmlns=")) {
                    mjv_question.setText(questionStr);
                    wv_question.setVisibility(View.GONE);
                    nsv_question.setVisibility(View.VISIBLE);
                    mjv_question.setVisibility(View.VISIBLE);
                } else {
                    loadQuestionHtml(questionStr);
                    wv_question.setVisibility(View.VISIBLE);
                    nsv_question.setVisibility(View.GONE);
                    mjv_question.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Wraps the text in a page with a device-width viewport and white, wrapping text, and replaces
     * the first inline background colour. It then loads the page into a transparent WebView with
     * JavaScript and zoom enabled.
     */
    private void loadQuestionHtml(String questionStr) {

        questionStr = "<html><meta name='viewport' content='width=device-width,initial-scale=1.0'>" +
                "<body><div style='overflow-wrap: break-word !important; width:100% !important;color:white !important;'>" + questionStr +
                "</div></body>" + "</html>";

        String str = questionStr;

        if (!TextUtils.isEmpty(str)) {
            try {
                // Takes the text from the first "background-color:" up to the next semicolon and
                // replaces every occurrence of that exact text with a fixed rgb value. For
                // example, "background-color: #fff;" becomes "background-color: rgb(0, 0, 0, 0);".
                // With no semicolon after it, indexOf gives -1, substring throws, and the catch
                // leaves the text unchanged.
                if (str.contains("background-color:")) {
                    String tempStr = new String(str);
                    tempStr = tempStr.substring(tempStr.indexOf("background-color:"),
                            tempStr.length());
                    str = str.replace(tempStr.substring(0, tempStr.indexOf(";")),
                            "background-color: rgb(0, 0, 0, 0)");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        questionStr = str;
        wv_question.loadDataWithBaseURL(null, questionStr, "text/html", "UTF-8", null);
        wv_question.getSettings().setJavaScriptEnabled(true);
        wv_question.getSettings().setLoadWithOverviewMode(true);
        wv_question.getSettings().setUseWideViewPort(true);
        wv_question.getSettings().setDisplayZoomControls(true);
        wv_question.getSettings().setBuiltInZoomControls(true);
        wv_question.setBackgroundColor(Color.TRANSPARENT);
        wv_question.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Any link the page tries to open is handed to an ACTION_VIEW intent, and returning
            // true keeps the WebView from loading it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                    String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
        });
    }

    @OnClick(R.id.ll_attachment)
    public void onAttachClick(){
        // With 3 existing and 2 new attachments the sum reaches maxAttachments (5) and the picker
        // is refused. Below that, the picker opens only when AppUtil reports a network, and
        // otherwise the tap does nothing.
        if((existingAttachmentCount + newAttachmentCount) >= maxAttachments) {
            showMessage(getString(R.string.five_image_only));
        } else {
            if (AppUtil.isNetworkAvailable(context)) {
                showImagePicker();
            }
        }
    }

    /**
     * Pushes the current text of et_answer through a PublishSubject whose observer updates the
     * model. The observer is subscribed before onNext, so the emission, which happens
     * synchronously inside this call, reaches it.
     */
    public Observable<String> submitAnswer(){
        PublishSubject<String> publishSubject = PublishSubject.create();
        publishSubject.subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            /**
             * Same update for every typed answer. Only type "1" answers change, compared trimmed
             * and case-insensitively.
             */
            @Override
            public void onNext(String answer) {
                // Skips the update once the host Activity is destroyed; context must be an
                // Activity for this cast.
                if (!((Activity) context).isDestroyed()) {
                    if (questionData.getQuestionTypeId().equalsIgnoreCase("1")) {
                        // 1 subjective
                        if (questionData.getAnswerContent() == null || !questionData.getAnswerContent().trim().equalsIgnoreCase(answer.trim())) {
                            questionData.setAnswerContent(answer);
                            questionData.setSaved(false);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        publishSubject.onNext(et_answer.getText().toString());
        // The value has already been emitted, so a caller that subscribes to the returned subject
        // receives nothing from this call.
        return publishSubject;
    }


    /**
     * Resets the answer UI for the given model. Each attachment loses its slot key and lowers the
     * matching counter, never below zero. Uploaded ones, or all of them when the model is saved,
     * are flagged deleted and changed and kept; the rest are dropped from the list.
     */
    public void clearQuestionState(QuizDetailsModel.QuizQuestionData questionData) {
        this.questionData = questionData;
        if (attachments != null) {
            // clear attachments

            for (int i = 0; i < attachments.size(); i++) {
                AttachmentData attachment = attachments.get(i);
                // Same condition as in removeAttachmentAt: an uploaded file, or any file of a
                // saved question, stays in the list flagged deleted instead of simply
                // disappearing.
                if (attachment.isUploaded() || questionData.isSaved()) {
                    attachment.setDeleted(true);
                    attachment.setChanged(true);
                    questionData.setSaved(false);
                    if(existingAttachmentCount > 0) {
                        existingAttachmentCount--;
                    }
                } else {
                    if(newAttachmentCount > 0) {
                        newAttachmentCount--;
                    }
                }
                if (attachment.getIndex() != null && attachmentsByKey.containsKey(attachment.getIndex())) {
                    attachmentsByKey.remove(attachment.getIndex());
                }
            }

            // The second pass applies the same condition to build the list that is kept.
            List<AttachmentData> newList = new ArrayList<>();
            for(int i = 0; i < attachments.size(); i++){
                if(attachments.get(i).isUploaded() || questionData.isSaved()) {
                    newList.add(attachments.get(i));
                }
            }

            attachments.clear();
            attachments.addAll(newList);

        }
        et_answer.setText("");
        // The option selection is cleared through the adapter only; the model is not touched here.
        optionsAdapter.clearSelection();
        optionsAdapter.notifyDataSetChanged();
        attachmentAdapter.notifyDataSetChanged();

        updateQuestionBackground();
    }

    public QuizDetailsModel.QuizQuestionData getOriginalQuestion(){
        return this.originalQuestion;
    }

    /**
     * Starts tracking a question. originalQuestion holds the same reference as questionData, and
     * existingAttachmentCount is seeded with the full attachment count, including attachments not
     * yet uploaded.
     */
    public void initQuestion(QuizDetailsModel.QuizQuestionData questionData) {
        this.questionData = questionData;
        this.originalQuestion = questionData;
        if(questionData.getAttachments() != null){
            existingAttachmentCount = questionData.getAttachments().size();
        }
    }

    public void updateQuestionBackground(){
        if (questionData != null) {
            if (questionData.isAttempted()) {
                layoutQuestion.setBackgroundResource(R.drawable.quiz_attempted_bg);
            } else {
                layoutQuestion.setBackgroundResource(R.drawable.quiz_unattempted_bg);
            }
        }
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = (questionNumber +1);
    }

    /**
     * Recounts from the model: uploaded or saved attachments count as existing and the rest as
     * new. For example, two uploaded and one fresh give 2 and 1, which leaves room for two more.
     * It also recreates both adapters, replacing the ones built in onCreateView.
     */
    public void countAttachments(QuizDetailsModel.QuizQuestionData question) {

        this.questionData = question;

        existingAttachmentCount = 0;
        newAttachmentCount = 0;
        if (questionData.getAttachments() != null) {
            for (AttachmentData ad : questionData.getAttachments()) {
                if(ad.isUploaded() || ad.isSaved()) {
                    existingAttachmentCount++;
                }else{
                    newAttachmentCount++;
                }
            }
        }
        setupRecyclerViews();
    }

    public void applyTypefaces(){
        // Uses the context stored by onAttach, which runs before onCreateView calls this method.
        Typeface boldTypeface = AppUtil.getBoldTypeface((Activity) context);
        Typeface regularTypeface = AppUtil.getRegularTypeface((Activity) context);
        tv_question.setTypeface(boldTypeface);
        et_answer.setTypeface(boldTypeface);
        tv_attach.setTypeface(boldTypeface);
        tvAnswer.setTypeface(regularTypeface);
    }

    /**
     * Blocks copying. Long presses on both question views are consumed. Any tap or long press in
     * the answer box first overwrites the clipboard with empty text, so earlier copied content
     * can't be pasted there.
     */
    private void setupTouchGuards() {
        wv_question.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        wv_question.setLongClickable(false);

        mjv_question.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        mjv_question.setLongClickable(false);

        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        et_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipData clip = ClipData.newPlainText("text", "");
                clipboard.setPrimaryClip(clip);
            }
        });
        et_answer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipData clip = ClipData.newPlainText("text", "");
                clipboard.setPrimaryClip(clip);
                // Returning false lets the field's normal long-press handling continue after the
                // clipboard has been emptied.
                return false;
            }
        });
    }

    private void applyInputFilters(){
        InputFilter filter = new QuizNewFragment.EmojiExcludeFilter();
        et_answer.setFilters(new InputFilter[] {filter});
    }

    /**
     * Rejects the whole inserted chunk if any char in it is a surrogate (half of a supplementary
     * char such as most emoji) or an "other symbol". For example, pasting "ok ☺" inserts nothing.
     * Returning null keeps the input as typed.
     */
    class EmojiExcludeFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE) {
                    return "";
                }
                if (type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    }

    /**
     * Creates fresh adapters over the optionList and attachments lists. Later code fills those
     * same list objects in place and then notifies the adapters.
     */
    private void setupRecyclerViews(){
        //Setup Recycler View
        optionsAdapter = new QuizOptionsAdapter(context, optionList);
        optionsAdapter.setItemClickListener(this);
        recyclerView_objective.setAdapter(optionsAdapter);
        recyclerView_objective.setLayoutManager(new LinearLayoutManager(context));

        //Setup Attachment Adapter
        attachmentAdapter = new AttachmentQuizAdapter(context, attachments);
        // Remove taps report the adapter position back to removeAttachmentAt.
        attachmentAdapter.setRemoveListener((Object position) -> removeAttachmentAt(position));
        rv_Attach.setAdapter(attachmentAdapter);
        rv_Attach.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Does nothing unless the position is below the list size. An uploaded file, or any file of a
     * saved question, stays in the list flagged deleted and changed, and the question becomes
     * unsaved; other files are removed outright. Either way the matching counter drops by one,
     * never below zero, and the slot key is freed for selectNextKey.
     */
    private void removeAttachmentAt(Object position) {
        AttachmentData attachment;
        if ((int) position < attachments.size()) {
            try {
                attachment = attachments.get((int) position);
                if(attachment.isUploaded() || questionData.isSaved()) {
                    attachment.setDeleted(true);
                    attachment.setChanged(true);
                    questionData.setSaved(false);
                    if(existingAttachmentCount > 0) {
                        existingAttachmentCount--;
                    }
                }else {
                    if(newAttachmentCount > 0) {
                        newAttachmentCount--;
                    }
                }
                if (attachment.getIndex() != null && attachmentsByKey.containsKey(attachment.getIndex())) {
                    attachmentsByKey.remove(attachment.getIndex());
                }

                if (!attachment.isUploaded() && !questionData.isSaved()) {
                    attachment = attachments.get((int) position);
                    attachments.remove(attachment);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            attachmentAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Cap on existing plus new attachments, checked in onAttachClick.
     */
    final int maxAttachments = 5;
    /**
     * handleImageSourceChoice matches these labels by their text, so they must equal the strings
     * it compares against.
     */
    CharSequence[] dialogItems = { "Take Photo", "Files", "Cancel" };
    CharSequence[] dialogItemsNoFiles = { "Take Photo", "Cancel" };
    private static final String logTag = "QuizNewFragment";

    /**
     * Picks the slot key first, then offers camera, files and cancel. Without allowFiles the files
     * entry is dropped, and dialogItems keeps the shorter list for the rest of this instance's
     * life.
     */
    private void showImagePicker() {
        selectNextKey();
        if(!allowFiles)
            dialogItems = dialogItemsNoFiles;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Photo!");
        builder.setItems(dialogItems, (dialog, which) -> {
            handleImageSourceChoice(dialog, which);
        });
        builder.show();
    }

    /**
     * Takes the first of "1" to "5" that is not in attachmentsByKey. With an empty map, or with
     * all five keys taken, selectedKey keeps its previous value, which starts at "1".
     */
    private void selectNextKey() {
        if(attachmentsByKey.size() > 0) {
            for(String key: attachmentKeys) {
                if(!attachmentsByKey.containsKey(key)) {
                    selectedKey = key;
                    break;
                }
            }
        }
    }

    /**
     * Camera: requires CameraUtils permission, creates the output file, passes its Uri as
     * EXTRA_OUTPUT and remembers the path for attachCapturedPhoto; without permission nothing
     * happens. Files: ACTION_GET_CONTENT accepting any MIME type.
     */
    private void handleImageSourceChoice(DialogInterface dialog,
                                         int which) {
        if (dialogItems[which].equals("Take Photo")) {
            if (CameraUtils.checkPermissions(context)) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // start the image capture Intent
                File file = CameraUtils.getOutputMediaFile(1, context);
                if (file != null) {
                    cameraFilePath = file.getAbsolutePath();
                    // A provisional name that attachCapturedPhoto replaces.
                    attachmentFileName = CameraUtils.imageName + ".jpg";
                }
                photoUri = CameraUtils.getOutputMediaFileUri(context, file);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePictureIntent, 1);
            }
        }
        else if (dialogItems[which].equals("Files")) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, 0);
        } else if (dialogItems[which].equals("Cancel")) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the upload name from the extension of the camera file, compresses the image and
     * stores the compressed path. Unlike picked files, no Uri is set on the attachment.
     */
    @RequiresApi
    private void attachCapturedPhoto() {
        attachmentMimeType = AppUtil.getMimeType(cameraFilePath);
        File f = new File(cameraFilePath);
        if(f.exists()) {
            String ext = cameraFilePath.substring(cameraFilePath.lastIndexOf("."));
            attachmentFileName = studentCode + "_" + quizCode + "_" + questionData.getQuestionCode() + "_" + System.currentTimeMillis() + ext;
            // The path returned by compressImage, not the camera file, is what the attachment
            // points at.
            attachmentPath = AppUtil.compressImage(context, cameraFilePath, false);
            attachmentData = new AttachmentData();
            attachmentData.setMimeType(attachmentMimeType);
            attachmentData.setFileName(attachmentFileName);
            attachmentData.setFilePath(attachmentPath);
            attachmentData.setIndex(selectedKey);
            attachmentData.setChanged(true);
            attachments.add(attachmentData);
            newAttachmentCount++;
            attachmentAdapter.notifyDataSetChanged();
            questionData.setAttachments(attachments);
            questionData.setSaved(false);
            if(!attachmentsByKey.containsKey(selectedKey))
                attachmentsByKey.put(selectedKey, attachmentData);
        } else {
            showMessage("Unable to fetch file.");
        }
    }

    /**
     * Slot key for the next attachment, chosen by selectNextKey and stored as the attachment's
     * index.
     */
    private String selectedKey = "1";
    private String[] attachmentKeys = {"1","2","3","4","5"};
    /**
     * Maps a slot key to its attachment so that selectNextKey can find a free key; keys are freed
     * on remove and on clear.
     */
    private LinkedHashMap<String, AttachmentData> attachmentsByKey = new LinkedHashMap<>();
    /**
     * The list shown by AttachmentQuizAdapter and stored on the model; entries kept after deletion
     * stay in it, flagged deleted.
     */
    private ArrayList<AttachmentData> attachments = new ArrayList<>();
    Uri photoUri;

        /**
         * Static fields shared by every instance and overwritten by each newInstance call.
         */
        static String quizCode = "";
        static String studentCode = "";
        static boolean allowFiles;
        static int maxFileSizeMb;


    /**
     * Helper to copy the content of a stream to another stream; neither stream is closed.
     */
    public static class FileUtils {

        /**
         * Copy inputStream to outputStream.
         *
         * @param inputStream  InputStream
         * @param outputStream OutputStream to which to copy.
         * @return the number of bytes copied, or -1 if it exceeds Integer.MAX_VALUE
         * @throws IOException In case of an I/O problem
         */
        public static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
            long copiedBytes = copyWithBuffer(inputStream, outputStream);
            if (copiedBytes > Integer.MAX_VALUE) {
                return -1;
            }
            return copiedBytes;
        }

        /**
         * Reads up to 8192 bytes per call until read returns -1, and sums what was written. For
         * example, 20,000 bytes delivered in full reads arrive as 8192 + 8192 + 3616.
         */
        private static long copyWithBuffer(InputStream inputStream, OutputStream outputStream) throws IOException {
            long copiedBytes = 0;
            byte[] bytesBuffer = new byte[8192];
            int bytes = -1;
            while (true) {
                bytes = inputStream.read(bytesBuffer);
                if (-1 == bytes) {
                    break;
                }
                outputStream.write(bytesBuffer, 0, bytes);
                copiedBytes += bytes;
            }
            return copiedBytes;
        }
    }

    /**
     * Creates a temp file with the given extension in the cache directory.
     *
     * @return the newly-created file, or null if it could not be created.
     */
    @Nullable
    private static File createTempImageFile(Context context, String extension) {
        // A null extension, as from an unknown MIME type, falls back to "tmp". An extension of
        // "pdf" gives a name like PDF_yyyyMMdd_HHmmss_ followed by random digits and ".pdf", in
        // the cache directory.
        if (extension == null) {
            extension = "tmp";
        }
        String imageFileName = buildTimestampPrefix(extension.toUpperCase()) + "_";
        File storageDir = context.getCacheDir();
        File file = null;
        try {
            file = File.createTempFile(
                    imageFileName,
                    "." + extension,
                    storageDir
            );

        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * @return prefix + "_" + a yyyyMMdd_HHmmss timestamp
     */
    public static String buildTimestampPrefix(String prefix) {
        return buildTimestampName(prefix, "_");
    }

    /**
     * @return prefix + separator + timestamp, according to current users' locale
     */
    public static String buildTimestampName(String prefix, @NonNull String separator) {
        // The timestamp is only accurate to the second, so two calls within one second return the
        // same text; createTempFile still adds its own unique digits.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return prefix + separator + timeStamp;
    }
}
