/*
 * Shows one discussion thread, loads its details and comments from a remote service into a list,
 * and lets the user post a comment with an optional camera, gallery or file attachment.
 * onCreateView binds the views, reads the discussion id, asks the local database for the current
 * user (which arrives later in onResult), and starts the first load. The attachment dialog
 * callbacks start pickers whose results come back in onActivityResult; that method fills the
 * attachment fields that submitComment sends. The loading flag is shared by loadDiscussion,
 * submitComment and the 10-second refresh timer, which skips a poll while a request is pending.
 * Static helpers copy a content URI into a cache file.
 */
package com.belbevo.sksps.discussion_module.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbevo.sksps.R;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.discussion_module.domain.DiscussionModel;
import com.belbevo.sksps.discussion_module.services.DiscussionService;
import com.belbevo.sksps.domains.tables.User;
import com.belbevo.sksps.elearning_module.adapter.DiscussionDetailsAdapter;
import com.belbevo.sksps.fragments.BaseFragment;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.CameraUtils;
import com.belbevo.sksps.utils.ContentUriUtils;
import com.belbevo.sksps.utils.FileInfo;
import com.belbevo.sksps.utils.Listeners;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the local-database callback (onResult) to receive the user, and the upload listener
 * whose camera, gallery, file and dismiss callbacks are driven by the attachment dialog opened in
 * onAttachClick.
 */
public class DiscussionDetailsFragment extends BaseFragment implements DatabaseOperations.LocalDatabase,Listeners.UploadFilesOrMediaListener {

    /**
     * The adapter is given this same list, so loadDiscussion clears and refills it in place rather
     * than replacing it.
     */
    private List<DiscussionModel.DiscussionCommentData> comments = new ArrayList<>();

    /**
     * Set true when a load or submit starts and false in every callback or on no network;
     * periodicRefresh skips a poll while it is true.
     */
    private boolean loading;
    /**
     * Changed only through setSendEnabled; onSaveClick submits only when it is true.
     */
    private boolean sendEnabled = false;
    /**
     * Written in onCameraSelected and read back when request code 1 returns in onActivityResult.
     */
    private String cameraFilePath;

    //region:Constructor
    public static DiscussionDetailsFragment newInstance(int discussionId, String topic) {
        // The argument keys here must match the ones readArguments looks up, or the id and topic
        // keep their defaults.
        DiscussionDetailsFragment fragment = new DiscussionDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("DISCUSSION_ID", discussionId);
        bundle.putString("DISCUSSION_TOPIC", topic);
        fragment.setArguments(bundle);
        return fragment;
    }
    //endregion

    //region: Variables

    private File copyUriToFile(Context context, Uri srcUri) {
        // Turn this uri into an inputStream
        InputStream inputStream = null;
        // Try and guess the extension of the file
        String srcMimeType = ContentUriUtils.getMimeType(context, srcUri);
        // Get the appropriate map
        String srcExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(srcMimeType);



        // Gets the extension from the URI's MIME type, opens the content stream and copies it into
        // a new cache file. Returns null if the stream cannot be opened, the temp file cannot be
        // created, or anything throws.
        try {
            ContentUriUtils.getFileName(context, srcUri);

            File dstFile = null;

            inputStream = context.getContentResolver().openInputStream(srcUri);
            // An unmapped MIME type gives a null extension, which createCacheFile replaces with
            // "tmp".
            dstFile = createCacheFile(context, srcExtension);
            if (inputStream != null && dstFile != null) {
                // copyStreamToFile closes the input stream through its try-with-resources.
                copyStreamToFile(inputStream, dstFile);
                return dstFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
  
    /**
     * Create a name from a prefix, a separator and the current timestamp
     * @return The timestamped name
     */
    public static String timestampedName(String prefix, @NonNull String separator) {
        // uniqueFileName("PDF") gives "PDF_" followed by the yyyyMMdd_HHmmss stamp.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The stamp only has one-second resolution, so two calls in the same second return the
        // same name. createCacheFile still gets distinct files because createTempFile adds its own
        // random part.
        return prefix + separator + timeStamp;
    }
  
    /**
     * FileUtils replacement class
     */
    public static class FileUtils {
        /**
         * Copy the bytes from the inputStream to the outputStream
         * @return The number of bytes copied, or -1 if it exceeds Integer.MAX_VALUE
         */
        public static long copy(InputStream inputStream, OutputStream outputStream) throws IOException {
            // The bytes are already written before the size check. A stream over Integer.MAX_VALUE
            // bytes is fully copied, and only the reported count becomes -1.
            long count = copyBytes(inputStream, outputStream);
            if (count > Integer.MAX_VALUE) {
                return -1;
            }
            return count;
        }
        private static long copyBytes(InputStream inputStream, OutputStream outputStream) throws IOException {
            long count = 0;
            // Copies in 8 KiB chunks, so memory use does not grow with the stream size.
            byte[] buffer = new byte[8 * 1024];
            int n = -1;
            // read returns -1 only at end of stream and may fill less than the buffer, so only the
            // first n bytes are written and counted.
            while (-1 != (n = inputStream.read(buffer))) {
                outputStream.write(buffer, 0, n);
                // The count is a long, so it does not overflow past 2 GiB; copy handles the int
                // limit.
                count += n;
            }
            return count;
        }
    }
    /**
     * Create a timestamped name with the given prefix
     * @return The timestamped name
     */
    public static String uniqueFileName(String prefix) {
        // With prefix "PDF" this gives "PDF_" followed by the yyyyMMdd_HHmmss stamp.
        return timestampedName(prefix, "_");
    }

    public static void copyStreamToFile(InputStream inputStream, File outputFile) throws IOException {
        // Try-with-resources closes both streams even if the copy throws, including the stream the
        // caller passed in. The count returned by copy is ignored.
        try (InputStream in = inputStream; OutputStream outputStream = new FileOutputStream(outputFile)) {
            FileUtils.copy(in, outputStream);
        }
    }

    /**
     * With extension "pdf" the file gets the prefix "PDF_<stamp>_" and the suffix ".pdf" in the
     * app cache directory. createTempFile inserts random characters between them. Returns null if
     * creation throws IOException.
     */
    @Nullable
    private static File createCacheFile(Context context, String extension) {
        if (extension == null) {
            extension = "tmp";
        }
        File createdFile = null;
        try {
            createdFile = File.createTempFile(uniqueFileName(extension.toUpperCase()) + "_", "." + extension, context.getCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return createdFile;
    }


    /**
     * These view fields are assigned by ButterKnife.bind in onCreateView and are null before it
     * runs.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.srl_swipeToRefresh)
    SwipeRefreshLayout srl_swipeToRefresh;

    @BindView(R.id.tv_noData)
    TextView tv_noData;

    @BindView(R.id.et_comment)
    EditText et_comment;

    @BindView(R.id.tv_attach_file)
    TextView tv_attach_file;

    @BindView(R.id.tv_createdBy)
     TextView tv_createdBy;

    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.tv_delete)
    TextView tv_delete;

    @BindView(R.id.tv_download)
    TextView tv_download;

    @BindView(R.id.tv_send)
    TextView tv_send;

    @BindView(R.id.tv_attach)
    TextView tv_attach;

    /**
     * The panel toggled by the options menu item; the attach, delete and send clicks hide it
     * again.
     */
    @BindView(R.id.cl_discussionView)
    ConstraintLayout cl_discussionView;

    /**
     * Both are recreated on every onResume by setupRefreshTimer; onPause removes the pending
     * callback.
     */
    private Handler handler;
    private Runnable refreshRunnable;

    /**
     * Saved in onAttach and used by almost every method, including the casts to Activity in
     * setTypefaces.
     */
    private Context context;
    private DiscussionDetailsAdapter adapter;

    /**
     * Filled by onActivityResult. submitComment treats a non-empty attachmentPath as "send a
     * file", and onDeleteClick clears path and name.
     */
    private String attachName;
    private String attachmentPath;
    private String attachmentType;
    /**
     * Raw attachment value from the loaded discussion; onDownloadClick treats it either as a
     * file-key URL or as JSON with a servingUrl.
     */
    private String attachmentJson;
    /**
     * Keeps 0 if the argument is missing and is sent as the discussionid query value.
     */
    private int discussionId;
    private String topic;
    private boolean menuOpen;


    /**
     * Filled asynchronously by onResult. Until the database task answers, userId is 0 and
     * submitComment would send that value.
     */
    private int userId;
    private int userCourseId;
    private String userBatchId;

    //endregion

    //region: Override

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because the network callbacks and helpers need a Context after the views are
        // created.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment is not asked to prepare the menu, and menu_more clicks are not
        // routed here.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters. Views must be bound before typefaces or listeners touch them.
        // readArguments must run before loadDiscussion uses discussionId. setupRecyclerView must
        // create the adapter that the load callback notifies.
        View view = inflater.inflate(R.layout.fragment_discussion_details, container, false);
        ButterKnife.bind(this,view);
        setTypefaces();

        readArguments();
        initViews();
        setupRecyclerView();
        setListeners();
        loadDiscussion(true);
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The item may be missing from the current menu, so it is shown only when found.
        MenuItem menuItem = menu.findItem(R.id.menu_more);
        if (menuItem != null) {
            menuItem.setVisible(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh handler and runnable are made each time, so the first poll comes 10 seconds
        // after resuming.
        setupRefreshTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is non-null here because onResume always precedes onPause. Removing the
        // callback stops the polling chain, since each run reposts itself.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onDialogDismissed(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onCameraSelected(DialogInterface dialog) {
        // Starts the camera with request code 1. The photo is written to the file created here,
        // whose path is kept for onActivityResult.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create the File where the photo should go
        File photoFile = CameraUtils.getOutputMediaFile(1, context);

        // Continue only if the File was successfully created
        if (photoFile != null) {
           // If no file could be created, cameraFilePath keeps its previous value.
           cameraFilePath = photoFile.getAbsolutePath();
        }
        // This provisional name is replaced by the file info name when the capture succeeds.
        String fileName = CameraUtils.imageName;
        attachName = fileName+".jpg";
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                CameraUtils.getOutputMediaFileUri(context, photoFile));
        startActivityForResult(takePictureIntent, 1);
    }

    @Override
    public void onResult(List<?> dataList, Object type) {
        // Only the first element is checked, and only an exact User class matches, so subclasses
        // and other result types leave the user fields untouched.
        if (dataList != null && dataList.size() > 0) {
            if (dataList.get(0).getClass() == User.class) {
                ArrayList<?> users = (ArrayList<?>) dataList;
                userId = ((User) users.get(0)).getUserId();
                userCourseId = ((User) users.get(0)).getCourseId();
                userBatchId = ((User) users.get(0)).getBatchId();
            }
        }
    }

    //endregion

    //region: Actions

    private void readArguments() {
        // Each key is read only if present, so a bundle without them leaves discussionId at 0 and
        // topic null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("DISCUSSION_ID")) {
                discussionId = bundle.getInt("DISCUSSION_ID");
            }
            if (bundle.containsKey("DISCUSSION_TOPIC")) {
                topic = bundle.getString("DISCUSSION_TOPIC");
            }
        }
    }

    private void setListeners() {
        // A pull reloads with the loader; both load callbacks stop the swipe spinner.
        srl_swipeToRefresh.setOnRefreshListener(() -> {
            refreshData();
        });

        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled by any non-empty text. Clearing the text disables it again, even
                // when an attachment has been picked.
                setSendEnabled(s.length() > 0 ? true : false);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void setupRecyclerView() {
        // The adapter shares the comments list, so later in-place updates only need
        // notifyDataSetChanged.
        adapter = new DiscussionDetailsAdapter(context, comments);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list and the empty label both stay hidden until the first load response decides
        // which one to show.
        recyclerView.setVisibility(View.GONE);
        tv_noData.setVisibility(View.GONE);
    }

    private void refreshData() {
        loadDiscussion(true);
    }

    private void resetInput() {
        // Setting empty text also fires the TextWatcher, which disables send as well. The
        // attachment path, name and type fields are not touched here.
        tv_attach_file.setVisibility(View.GONE);
        tv_delete.setVisibility(View.GONE);
        et_comment.setText("");
        setSendEnabled(false);
        AppUtil.hideKeyboard(context, et_comment);
    }
    private void setupRefreshTimer() {
        // The delay is 10000 ms, so the first refresh runs 10 seconds after onResume.
        handler = new Handler();
        refreshRunnable = () -> { periodicRefresh(); };
        handler.postDelayed(refreshRunnable, 10000);
    }
    private void periodicRefresh() {
        // Reposts before loading, so polling continues every 10 seconds even when this round is
        // skipped. Timer loads pass false, so they show no progress dialog and do not scroll the
        // list.
        handler.postDelayed(refreshRunnable, 10000);
        if (!loading) {
            loadDiscussion(false);
        }
    }

    private void submitComment() {
        // Set before the network check so the timer cannot start a reload while the comment is
        // being sent.
        loading = true;
        if (AppUtil.isNetworkAvailable(context)) {
            showProgressDialog(context);

            Call<String> call = null;
            // With an attachment, the request is multipart and carries the file part "attach_data"
            // plus its name and MIME type. Without one, only user id, discussion id and text are
            // sent, each as a text/plain body.
            if (attachmentPath != null && attachmentPath.length() > 0) {
                File file = new File(attachmentPath);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("attach_data", attachName, RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"),file));
                call = DiscussionService.getUploadApi().addCommentWithAttachment(
                        RequestBody.create(okhttp3.MediaType.parse("text/plain"), String.valueOf(userId)),
                        RequestBody.create(okhttp3.MediaType.parse("text/plain"), String.valueOf(discussionId)),
                        RequestBody.create(okhttp3.MediaType.parse("text/plain"), et_comment.getText().toString()),
                        RequestBody.create(okhttp3.MediaType.parse("text/plain"), attachName),
                        RequestBody.create(okhttp3.MediaType.parse("text/plain"), attachmentType),
                        filePart);
            } else {
                call = DiscussionService.getUploadApi().addComment(
                        RequestBody.create(okhttp3.MediaType.parse("text/plain"), String.valueOf(userId)),
                        RequestBody.create(okhttp3.MediaType.parse("text/plain"), String.valueOf(discussionId)),
                        RequestBody.create(okhttp3.MediaType.parse("text/plain"), et_comment.getText().toString()));
            }

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    loading = false;
                    hideProgressDialog();
                    if (response.body() != null) {
                        try {
                            JSONObject jobj = new JSONObject(response.body());

                            if (jobj.has("msg")) {
                                String msg = jobj.getString("msg");
                                // Success is recognised only by the message "Data Saved" in any
                                // case. Then the input is cleared and the thread reloaded with the
                                // loader so the new comment appears at the bottom.
                                if (msg.equalsIgnoreCase("Data Saved")) {
                                    resetInput();
                                    loadDiscussion(true);
                                } else {
                                    showErrorMessage(msg);
                                }
                            } else {
                                showErrorMessage(getString(R.string.an_error_occurred));
                            }
                        } catch (Exception ex) {
                            // A body that is not valid JSON, or a failing getString, ends up here
                            // and shows the generic error.
                            System.out.println("::::: Exception: "+ex.getMessage());
                            showErrorMessage(getString(R.string.an_error_occurred));
                        }
                    } else {
                        // A null body, for example from a non-2xx response, shows the no-data
                        // message.
                        showErrorMessage(getString(R.string.no_data_available));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    loading = false;
                    hideProgressDialog();
                    srl_swipeToRefresh.setRefreshing(false);
                    // Only a failure whose message equals "timeout", ignoring case, shows the
                    // timeout text. A null or any other message gives the generic error.
                    showErrorMessage(getString(t.getMessage() == null || t.getMessage() == null || !t.getMessage().equalsIgnoreCase("timeout") ? R.string.an_error_occurred : R.string.time_out));
                }
            });

        } else {
            // Cleared here because no callback will run, so the timer can try again on its next
            // tick.
            loading = false;
            showNetworkMessage(getString(R.string.noInternet));
        }
    }

    /**
     * Keeps the flag and the button background in step. Callers should use this instead of writing
     * sendEnabled directly.
     */
    private void setSendEnabled(boolean enabled) {
        if (enabled) {
            sendEnabled = true;
            tv_send.setBackgroundResource(R.drawable.send_new_enable);
        } else {
            sendEnabled = false;
            tv_send.setBackgroundResource(R.drawable.send_new_disable);
        }
    }


    private void loadDiscussion(boolean showLoader) {
        // Set even for timer loads, so overlapping polls are skipped until a callback clears it.
        loading = true;
        if (AppUtil.isNetworkAvailable(context)) {
            if (showLoader) {
                showProgressDialog(context);
            }
            HashMap<String, String> queryMap = new HashMap<>();
            // The discussion id is the only query parameter sent.
            queryMap.put("discussionid",String.valueOf(discussionId));

            Call<DiscussionModel> call = DiscussionService.getDiscussionApi().getDiscussionDetails(queryMap);
            if (call != null) {
                call.enqueue(new Callback<DiscussionModel>() {
                    @Override
                    public void onResponse(Call<DiscussionModel> call, Response<DiscussionModel> response) {
                        loading = false;
                        hideProgressDialog();
                        // Stops the pull-to-refresh spinner whether this load came from a swipe,
                        // the timer or a submit.
                        srl_swipeToRefresh.setRefreshing(false);

                        DiscussionModel discussionModel = response.body();
                        if (discussionModel != null) {
                            if (discussionModel.getComments() != null) {
                                // Replaced in place, so the adapter keeps its reference to the
                                // same list.
                                comments.clear();
                                comments.addAll(discussionModel.getComments());
                                adapter.notifyDataSetChanged();
                                // Jumps to the newest comment only on loads with the loader. Timer
                                // refreshes therefore do not move the user's scroll position.
                                if (comments.size() > 0 && showLoader) {
                                    recyclerView.scrollToPosition(comments.size()-1);
                                }
                            } else {
                                // A null comment list leaves the previously shown comments as they
                                // were.
                                AppUtil.showToast(context, "No comments available.");
                            }

                            if (discussionModel.getDiscussion() != null) {
                                DiscussionModel.DiscussionData discussionData = discussionModel.getDiscussion();

                                String content = discussionData.getContent();
                                String createdBy = discussionData.getCreatedBy();
                                String createdAt = discussionData.getCreatedAt();
                                attachmentJson = discussionData.getAttachment();

                                StringBuilder builder = new StringBuilder();
                                // With an empty creator this yields "Created By: N/A | ". A
                                // non-empty createdAt in "dd-MM-yyyy hh:mm" is appended
                                // reformatted with an AM/PM marker.
                                builder.append("Created By: ")
                                        .append((createdBy != null && createdBy.length() > 0) ? createdBy : "N/A")
                                        .append(" | ");

                                if (createdAt != null && createdAt.length() > 0) {
                                    builder.append(AppUtil.convertDateFormat(createdAt, "dd-MM-yyyy hh:mm", "dd-MM-yyyy hh:mm a"));
                                }

                                // An empty string or the literal "{}" in any case counts as no
                                // attachment and hides the download button.
                                if (attachmentJson != null && attachmentJson.length() > 0 &&  !attachmentJson.equalsIgnoreCase("{}")) {
                                    tv_download.setVisibility(View.VISIBLE);
                                } else {
                                    tv_download.setVisibility(View.GONE);
                                }
                                tv_createdBy.setText(builder);
                                // The content is treated as HTML, so tags in it are rendered
                                // rather than shown.
                                tv_content.setText((content != null) ? Html.fromHtml(content) : "");
                            }
                        } else {
                            AppUtil.showToast(context,getString(R.string.no_data_available));
                        }
                        // Decided from the list after this response. If the body was null, the old
                        // comments keep it visible.
                        recyclerView.setVisibility((comments != null && comments.size() > 0) ? View.VISIBLE : View.GONE);
                        tv_noData.setVisibility((comments == null || comments.size() <= 0) ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<DiscussionModel> call, Throwable t) {
                        loading = false;
                        hideProgressDialog();
                        srl_swipeToRefresh.setRefreshing(false);
                        // Same timeout mapping as in submitComment.
                        showErrorMessage(getString(t.getMessage() == null || t.getMessage() == null || !t.getMessage().equalsIgnoreCase("timeout") ? R.string.an_error_occurred : R.string.time_out));
                    }
                });
            }
        } else {
            loading = false;
            showNetworkMessage(getString(R.string.noInternet));
        }
    }

    /**
     * The user lookup only queues a local database task, and the user arrives later through
     * onResult. The rest resets the header and input to their empty state.
     */
    private void initViews() {
        // Get the logged-in user from the local database
        DatabaseOperations.runTask(this, R.string.getUser, "");

        // Lets the discussion text scroll inside its own bounds.
        tv_content.setMovementMethod(new ScrollingMovementMethod());
        tv_download.setVisibility(View.GONE);
        menuOpen = false;
        cl_discussionView.setVisibility(View.GONE);
        resetInput();
    }

    public void setTypefaces() {
        // The two casts need context to be an Activity, or they throw ClassCastException.
        Typeface typefaceBold = AppUtil.getBoldTypeface((Activity) context);
        Typeface typefaceRegular = AppUtil.getRegularTypeface((Activity) context);
        Typeface typefaceMedium = AppUtil.getMediumTypeface(context);

        tv_noData.setTypeface(typefaceBold);
        et_comment.setTypeface(typefaceRegular);
        tv_attach_file.setTypeface(typefaceRegular);
        tv_createdBy.setTypeface(typefaceRegular);
        tv_content.setTypeface(typefaceRegular);
        tv_delete.setTypeface(typefaceMedium);
        tv_download.setTypeface(typefaceMedium);
    }

    //endregion

    //region: Event

    @OnClick(R.id.tv_attach)
    public void onAttachClick() {
        // The dialog opens only if the permission check passes; its choices come back to this
        // fragment's listener callbacks.
        cl_discussionView.setVisibility(View.GONE);
        if (AppUtil.checkAttachPermission(context)) {
            AppUtil.showAttachmentDialog(context, true, true, true, this);

        }
    }
    @OnClick(R.id.tv_delete)
    public void onDeleteClick() {
        cl_discussionView.setVisibility(View.GONE);
        tv_delete.setVisibility(View.GONE);
        tv_attach_file.setVisibility(View.GONE);
        tv_attach_file.setText("");
        attachmentPath = "";
        attachName = "";
        setSendEnabled(false);
    }
    @OnClick(R.id.tv_download)
    public void onDownloadClick() {

        try {
            // A value containing "/file?key=" is downloaded through AppUtil after a permission
            // check. Any other value is parsed as JSON, and its servingUrl is opened with
            // ACTION_VIEW.
            if (attachmentJson != null && attachmentJson.contains("/file?key=")) {

                if (!AppUtil.checkDownloadPermission(context)) {
                    return;
                }
                String path = AppUtil.getFileUrl(attachmentJson);
                String filePath = AppUtil.getFileUrl(attachmentJson);
                String savedFile = AppUtil.getLocalFilePath(context, path, false);
                // An empty URL from getFileUrl shows "Invalid Path." instead of starting a
                // download.
                if (filePath.length() >  0) {
                    AppUtil.downloadFile(context, filePath, savedFile, true, null);
                } else {
                    AppUtil.showToast(context, "Invalid Path.");
                }
            } else {
                // A malformed JSON value throws JSONException, which the outer catch reports as
                // "Invalid Path.".
                JSONObject jobj = new JSONObject(attachmentJson);
                String servingUrl = jobj.optString("servingUrl");
                try {
                    // optString returns "" when servingUrl is missing; any failure to start the
                    // viewer is caught and shown as "Invalid Url Found.".
                    Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( servingUrl ) );
                    context.startActivity( browse );
                } catch (Exception ex) {
                    AppUtil.showToast(context, "Invalid Url Found.");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtil.showToast(context, "Invalid Path.");
        }
    }
    @OnClick(R.id.tv_send)
    public void onSaveClick() {
        cl_discussionView.setVisibility(View.GONE);
        // The click does nothing while send is disabled, which is the case with empty text and no
        // attachment.
        if (sendEnabled) {
            submitComment();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each click flips menuOpen and swaps the icon between minus and add along with the panel
        // visibility.
        if (item.getItemId() == R.id.menu_more) {
            if (!menuOpen) {
                menuOpen = true;
                item.setIcon(R.drawable.minus_white);
                cl_discussionView.setVisibility(View.VISIBLE);
            } else {
                menuOpen = false;
                item.setIcon(R.drawable.add);
                cl_discussionView.setVisibility(View.GONE);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onGallerySelected(DialogInterface dialog) {
        // Request code 2 is matched by the gallery branch in onActivityResult.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 2);
        dialog.dismiss();
    }
    @Override
    public void onFileSelected(DialogInterface dialog) {

        Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
        intent.setType( "*/*" );
        startActivityForResult( intent , 0);
        dialog.dismiss();

    }

    /**
     * Request codes are 0 for file, 1 for camera and 2 for gallery. Each branch computes enabled,
     * and it is applied once at the end. Early returns leave the send state unchanged, and any
     * exception is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            boolean enabled = false;
            if (requestCode == 1) {
                    if (resultCode == Activity.RESULT_OK) {

                        // The captured image is processed and described, then replaced by a
                        // compressed copy. That compressed path is what submitComment uploads.
                        CameraUtils.processCapturedImage(context,cameraFilePath);
                        FileInfo fileInfo = AppUtil.getFileInfoFromPath(context, cameraFilePath);
                        attachmentType = fileInfo.getMimeType();
                        attachName = fileInfo.getName();

                        attachmentPath = fileInfo.getPath();
                        attachmentPath = AppUtil.getCompressedImagePath(context,attachmentPath,false);
                        tv_attach_file.setText((attachName != null && attachName.length() > 0) ? attachName : "");
                        tv_attach_file.setVisibility(View.VISIBLE);
                        tv_delete.setVisibility(View.VISIBLE);
                        enabled = (attachmentPath != null && attachmentPath.length() > 0);

                    } else {
                        // Only an explicit cancel shows a toast; other non-OK results return
                        // silently.
                        if (resultCode == Activity.RESULT_CANCELED) {
                            // User cancelled the image capture
                            Toast.makeText(context,
                                    "User cancelled image capture", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        return;
                    }
            } else if (requestCode == 2) {

                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Get the Image from data

                    Uri selectedImage = data.getData();

                    FileInfo fileInfo = AppUtil.getFileInfoFromUri(context, selectedImage,"");
                    attachmentType = fileInfo.getMimeType();
                    attachName = fileInfo.getName();

                    attachmentPath = fileInfo.getPath();
                    attachmentPath = AppUtil.getCompressedImagePath(context,attachmentPath,false);
                    tv_attach_file.setText((attachName != null && attachName.length() > 0) ? attachName : "");
                    tv_attach_file.setVisibility(View.VISIBLE);
                    tv_delete.setVisibility(View.VISIBLE);
                    enabled = (attachmentPath != null && attachmentPath.length() > 0);

                } else {
                    return;
                }
            } else if (requestCode == 0) {
                    // A missing result Intent or cursor makes these calls throw, and the outer
                    // catch logs it without changing the attachment.
                    Uri uri = data.getData();

                    getActivity().getContentResolver().getType(uri);

                    // The provider is queried only to read the SIZE column of the first row.
                    Cursor returnCursor =
                            getActivity().getContentResolver().query(uri, null, null, null, null);
                    /*
                     * Get the column indexes of the data in the Cursor,
                     * move to the first row in the Cursor and read the file size.
                     */
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    returnCursor.moveToFirst();

                    long fileSize = returnCursor.getLong(sizeIndex);
                    // Converts bytes to MiB. For example, 25,000,000 bytes gives about 23.84 and
                    // is rejected, while the limit is 20 × 1,048,576 = 20,971,520 bytes.
                    double fileSizeInMB = ((double)fileSize)/1024d/1024d;

                    // The content is copied before the size check, so a rejected file still leaves
                    // a copy in the cache directory.
                    File file = copyUriToFile(getContext(),uri);
                    if (file == null) {
                        return;
                    }
                    attachName = AppUtil.getFileName(file.getPath());
                    attachmentType =  AppUtil.getMimeType(String.valueOf(file.getPath()));




                    // An oversized file clears attachmentPath, so enabled becomes false and the
                    // label and delete button are not shown.
                    if (fileSizeInMB > 20) {
                        showErrorMessage("File size is too large to upload.");
                        attachmentPath = "";
                    } else {
                        attachmentPath = file.getPath();
                        tv_attach_file.setText((attachName != null && attachName.length() > 0) ? attachName : "");
                        tv_attach_file.setVisibility(View.VISIBLE);
                        tv_delete.setVisibility(View.VISIBLE);
                    }

                    enabled = (attachmentPath != null && attachmentPath.length() > 0);
            } else {
                return;
            }
            // The single point where the picker result turns the send button on or off.
            setSendEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

}
