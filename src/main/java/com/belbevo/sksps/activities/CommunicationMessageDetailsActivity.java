/*
 * Shows one communication message in detail and lets the user reply to it, optionally with an
 * attached file or image. onCreate reads the user type and ids from PreferenceService and reads
 * the message (as Gson JSON) and ACTION_TYPE from the intent. setupViews then picks the inbox or
 * outbox layout, the reply controls and the labels from those two values. The description is shown
 * in a WebView after bare URLs are wrapped in anchors, and link taps are handed to other apps.
 * Camera, gallery and file picks pass through onActivityResult into the shared fileInfo field,
 * which sendReply reads when it posts the reply through CommunicationService.
 */
package com.belbevo.sksps.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.MessageDetailOtherMessagesAdapter;
import com.belbevo.sksps.adapters.MultiAttachmentAdapter;
import com.belbevo.sksps.domains.AttachmentArray;
import com.belbevo.sksps.domains.tables.MessageData;
import com.belbevo.sksps.domains.tables.MessageResponseModel;
import com.belbevo.sksps.imagecrop.CropImage;
import com.belbevo.sksps.services.CommunicationService;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.CameraUtils;
import com.belbevo.sksps.utils.ContentUriUtils;
import com.belbevo.sksps.utils.CustomTypefaceSpan;
import com.belbevo.sksps.utils.DownloadFileTask;
import com.belbevo.sksps.utils.FileInfo;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.ServerData;
import com.belbevo.sksps.utils.filepicker.FilePickActivity;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the media-option callbacks, so the dialog opened from tvFile calls back into this
 * activity. Each choice starts an activity with its own request code: 0 for the file picker, 1 for
 * the camera and 2 for the gallery. onActivityResult then dispatches on that code.
 */
public class CommunicationMessageDetailsActivity extends BaseActivity implements Listeners.UploadFilesOrMediaListener {

    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.iv_headerImg)
    ImageView iv_headerImg;
    @BindView(R.id.iv_attachImg)
    ImageView iv_attachImg;
    @BindView(R.id.iv_userImage)
    ImageView iv_userImage;
    @BindView(R.id.tvFile)
    TextView tvFile;
    @BindView(R.id.tv_messageHead)
    TextView tv_messageHead;
    @BindView(R.id.tv_subject)
    TextView tv_subject;
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.tv_sender)
    TextView tv_sender;
    @BindView(R.id.tv_attachment)
    TextView tv_attachment;
    @BindView(R.id.tvHeaderText)
    TextView tvHeaderText;
    @BindView(R.id.et_messageBox)
    EditText et_messageBox;
    @BindView(R.id.tvOutBox_Name)
    TextView tvOutBox_Name;
    @BindView(R.id.tv_forward)
    TextView tv_forward;
    @BindView(R.id.tvOutBox_Date)
    TextView tvOutBox_Date;
    @BindView(R.id.rvOtherMessages)
    RecyclerView rvOtherMessages;
    @BindView(R.id.wv_desc)
    WebView wv_desc;
    @BindView(R.id.rl_senderMessage)
    RelativeLayout rl_senderMessage;
    @BindView(R.id.llOutBox)
    LinearLayout llOutBox;
    @BindView(R.id.llInBox)
    LinearLayout llInBox;
    @BindView(R.id.llOptions)
    LinearLayout llOptions;

    /**
     * Name of the message's single attachment, passed to AppUtil.getDownloadFolderPath to build
     * where downloadAttachment saves the file.
     */
    private String attachmentFileName;
    /**
     * Starts as the message's attachment location, read by the attachment-open paths. After an
     * image is cropped, onActivityResult overwrites it with the compressed local image path.
     */
    private String attachmentUrl;
    private String actionType;
    private String recipientEmail;
    private String recipientName;
    private String cameraFileName;
    /**
     * Local path of the image being attached. onCameraSelected sets it and a successful crop
     * replaces it; onActivityResult compresses whatever path it holds.
     */
    private String cameraImagePath;
    /**
     * These ids come from preferences. A value of 0 is sent to the server as an empty string in
     * sendReply.
     */
    private int studentId;
    private int studentProfileId;
    private int messageId;
    private int employeeId;

    /**
     * Backing list handed to MultiAttachmentAdapter. showAttachmentDialog clears and refills it
     * each time, so it always mirrors the current message's attachment array.
     */
    private List<AttachmentArray> attachments;
    private MessageResponseModel.Message message;

    /**
     * Uri of the camera output or of the gallery pick, passed to CropImage so both sources end in
     * the same crop result branch.
     */
    Uri imageUri;

    /**
     * True once the description contains "<html>". It switches tv_message to a "Click to view full
     * message." link that opens messageHtml in DialogYoutubeActivity.
     */
    private boolean isHtmlMessage = false;
    private String messageHtml;

    private Context appContext;
    /**
     * At most one download is kept here; downloadAttachment cancels the previous task before
     * starting another.
     */
    private DownloadFileTask downloadTask;

    /**
     * Describes the file picked for the reply (path, MIME type, extension). It is set by the
     * gallery, crop and file-picker branches and stays null when nothing was picked, in which case
     * sendReply sends empty file fields.
     */
    private FileInfo fileInfo;
    private String userType;
    /**
     * Per-message reply-hiding flag, compared case-insensitively with "true" in setupViews for the
     * Inbox action type.
     */
    private String hideReplyFlag = "";

    /**
     * Copies a content Uri into a new file in the cache directory and returns that file, or null
     * on any failure. The extension comes from the Uri's MIME type through MimeTypeMap; for
     * example, application/pdf gives "pdf" and an unknown type gives null, which createTempFile
     * turns into "tmp".
     */
    private File copyUriToFile(Context context, Uri fileUri) {
        String mimeType = ContentUriUtils.getMimeType(context, fileUri);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String extension = mime.getExtensionFromMimeType(mimeType);
        InputStream inputStream = null;
        try {
            ContentUriUtils.getFilePath(context, fileUri);
            inputStream = context.getContentResolver().openInputStream(fileUri);

            File file = createTempFile(context, extension);
            // Either a failed temp file creation or a provider that yields no stream ends the copy
            // with null, and the caller then stops processing the pick.
            if (file == null || inputStream == null) {
                return null;
            }
            copyStreamToFile(inputStream, file);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String linkifyUrls(String text) {
        Log.e("Message is==== ", text);

        List<String> links = new ArrayList<String>();
        // The last character class leaves out '.', ',', ';', ':', '!' and '?', so trailing
        // sentence punctuation stays outside the link. The earlier class allows them inside the
        // URL.
        final String regex = "\\b((?:https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])";
        final Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text);

        while (matcher.find()) {
            String part = text.substring(matcher.start(0), matcher.end(0));
            links.add(part);
        }
        if (links.size() == 0) {
            System.out.println("-1");
        }
        String url = null;
        for (String matchString : links) {
            url = matchString;
            System.out.println("Url is:============ " + url);
            String html = "<a href=" + url + ">" + url + "</a>";
            text = text.replace(matchString, html);
        }
        return text;
    }

    /**
     * Try-with-resources closes both the given input stream and the new output stream, even when
     * the copy throws. The caller therefore must not reuse inputStream after this call.
     */
    public static void copyStreamToFile(InputStream inputStream, File outputFile) throws IOException {
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(outputFile)) {
            FileUtils.copyStream(in, out);
        }
    }

    public static class FileUtils {
        /**
         * Copies the whole stream and returns the byte count, or -1 when more than
         * Integer.MAX_VALUE bytes (2,147,483,647) were copied. The data is written either way.
         */
        public static long copyStream(InputStream from, OutputStream to) throws IOException {
            long total = copyStreamLoop(from, to);

            return total > Integer.MAX_VALUE
                    ? -1L
                    : total;
        }

        private static long copyStreamLoop(InputStream from, OutputStream to) throws IOException {
            long total = 0;
            // Reads in 8 KiB chunks and writes only the cnt bytes actually read, because a read
            // may fill the buffer partly. For example, a 10,000-byte stream takes two reads: 8192
            // bytes, then 1808.
            byte[] buf = new byte[8192];
            int cnt;

            while (-1 != (cnt = from.read(buf))) {
                to.write(buf, 0, cnt);
                total += cnt;
            }

            return total;
        }
    }

    @Nullable
    private static File createTempFile(Context context, String extension) {
        if (extension == null) {
            extension = "tmp";
        }
        // The prefix is the upper-cased extension plus a timestamp, for example
        // "PDF_yyyyMMdd_HHmmss_" with the current time filled in. File.createTempFile then adds
        // random digits and ".pdf". The prefix is always longer than the three characters that
        // createTempFile requires.
        String prefix = CommunicationMessageDetailsActivity.appendTimestamp(extension.toUpperCase()) + "_";
        File attachment = null;
        try {
            attachment = File.createTempFile(prefix, "." + extension, context.getCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return attachment;
    }

    public static String appendTimestamp(String s) {
        return appendTimestamp(s, "_");
    }

    /**
     * The time pattern is second-resolution in the device's default locale. Two calls within the
     * same second return the same string.
     */
    public static String appendTimestamp(String s, @NonNull String delimiter) {
        return s + delimiter + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }

    /**
     * The view argument is accepted only so the method fits the click-listener lambda; only the
     * dialog is used.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Opens the compose screen with the currently shown message under the "data" extra. That extra
     * is null if the intent carried no MESSAGE_DATA.
     */
    @OnClick(R.id.tv_forward)
    public void onForwardClick() {
        Intent intent = new Intent(this, CommunicationComposeActivityNew.class);
        intent.putExtra("data", this.message);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Acts only for request code 123 and only when the first permission was granted. Denial or
        // any other code does nothing here.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Any value starting with "http" also covers "https". A non-http value is treated as a
            // server-relative attachment: after confirmation it is turned into a full URL by
            // AppUtil.getAttachmentUrl and opened in a browser.
            if (!attachmentUrl.startsWith("http") && !attachmentUrl.startsWith("https")) {
                AppUtil.showConfirmDialog(this, new Listeners.DialogListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        String newUrl = AppUtil.getAttachmentUrl(attachmentUrl);
                        Intent defaultBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
                        startActivity(defaultBrowser);
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }, getString(R.string.download_alert_message), true);

            } else {
                AppUtil.openUrl(this, attachmentUrl);
            }
        }
    }

    private void handleAttachmentClick(View view) {
        // A non-empty attachment array takes precedence and shows the multi-attachment dialog.
        // Only messages without one fall back to the single attachmentUrl.
        if (message.getAttachmentArray() != null && message.getAttachmentArray().size() > 0) {
            showAttachmentDialog(message);
        } else {
            // When hasStoragePermission returns false, this method does nothing further.
            if (AppUtil.hasStoragePermission(this)) {
                if (!attachmentUrl.startsWith("http") && !attachmentUrl.startsWith("https")) {
                    AppUtil.showConfirmDialog(this, new Listeners.DialogListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {

                            // For server id 186 the confirmed attachment opens in the browser,
                            // like in onRequestPermissionsResult. Every other server downloads it
                            // to local storage through downloadAttachment.
                            if (ServerData.getServerId() == 186) {
                                String newUrl = AppUtil.getAttachmentUrl(attachmentUrl);
                                Intent defaultBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
                                startActivity(defaultBrowser);
                            } else {
                                downloadAttachment();
                            }

                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.download_alert_message), true);

                } else {
                    AppUtil.openUrl(this, attachmentUrl);
                }
            }
        }
    }

    @OnClick(R.id.tvFile)
    public void onImageClick() {
        // The options dialog is shown only when media permission is already held. The three true
        // flags and the listener route the camera, gallery and file choices back to this activity.
        if (AppUtil.hasMediaPermission(this)) {
            AppUtil.showMediaOptionsDialog(this, true, true, true, this);
        }
    }

    @OnClick(R.id.btn_sendAlumni)
    public void onSendClick() {

        // A reply is allowed only when the teacher-inactive flag equals "false", ignoring case. A
        // null or any other value shows the inactive-teacher alert instead, and the alert's OK
        // just dismisses it.
        if (message.getTeacherInactive() == null || !message.getTeacherInactive().equalsIgnoreCase("false")) {
            AppUtil.showAlertDialog(this, new Listeners.DialogListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog) {
                }
            }, getString(R.string.teacher_inactive), false, "OK", "NO");
        } else {

            String messageInput = et_messageBox.getText().toString();

            // Without a network nothing is sent. An empty box shows a prompt rather than calling
            // sendReply.
            if (isNetworkAvailable()) {
                if (!TextUtils.isEmpty(messageInput))
                    sendReply(messageInput);
                else {
                    showMessage("Please enter message.");
                }
            }
        }
    }

    /**
     * Builds a full-size, non-cancelable dialog listing every attachment of the message through
     * MultiAttachmentAdapter. The tv_cancel view is the only in-dialog way to close it.
     */
    private void showAttachmentDialog(MessageResponseModel.Message message) {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_attachment_array, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view, layoutParams);

        TextView tvClose = view.findViewById(R.id.tv_cancel);
        TextView tvSubject = view.findViewById(R.id.tv_heading);
        tvSubject.setText(getString(R.string.attachment));
        // Refilling the shared field rather than a new list keeps the adapter's list in step with
        // the message each time the dialog opens.
        attachments.clear();
        attachments.addAll(message.getAttachmentArray());
        RecyclerView rvAttachment = view.findViewById(R.id.recyclerView);

        if (message.getAttachmentArray().size() > 0) {
            rvAttachment.setVisibility(View.VISIBLE);
        } else {
            rvAttachment.setVisibility(View.GONE);
        }

        rvAttachment.setLayoutManager(new LinearLayoutManager(this));
        MultiAttachmentAdapter rvAdapter = new MultiAttachmentAdapter(this, attachments, getString(R.string.app_name_communicate));
        rvAttachment.setAdapter(rvAdapter);

        tvClose.setOnClickListener(view1 ->
                dismissDialog(dialog, view1));

        dialog.setCancelable(false);
        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onCameraSelected(DialogInterface dialogInterface) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no output file can be created, cameraImagePath keeps its previous value and imageUri
        // is built from null.
        File imagePath = CameraUtils.getOutputMediaFile(1, this);
        if (imagePath != null) {
            cameraImagePath = imagePath.getAbsolutePath();
        }
        // Built from CameraUtils.imageName, which CameraUtils sets; the crop branch later replaces
        // it with fileInfo's extension.
        cameraFileName = CameraUtils.imageName + ".jpg";
        imageUri = CameraUtils.getOutputMediaFileUri(this, imagePath);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, 1);
        dialogInterface.dismiss();
    }

    @Override
    public void onGallerySelected(DialogInterface dialogInterface) {
        // Request code 2: the picked image's Uri arrives in data.getData() and is forwarded to the
        // cropper.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 2);
        dialogInterface.dismiss();
    }


    @Override
    public void onFileSelected(DialogInterface dInterface) {
        // Request code 0: FilePickActivity is given the allowed suffixes from
        // CameraUtils.fileSuffixes, and its result is handled by the code-0 branch of
        // onActivityResult.
        Intent intent = new Intent(this, FilePickActivity.class);
        intent.putExtra("Suffix", CameraUtils.fileSuffixes);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onDialogDismissed(DialogInterface dInterface) {
        dInterface.dismiss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every branch runs inside one catch-all, so a missing result Intent, a failed cursor
        // query or a failed file operation only logs the error, and the picked file is dropped.
        try {
            // Both camera and gallery picks end here after cropping. A successful crop replaces
            // cameraImagePath with the cropped file. A cancelled or failed crop leaves the earlier
            // path, which for a gallery pick may be stale or empty.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                if (resultCode == RESULT_OK && data != null) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (result.getError() == null && result.getUri() != null) {
                        cameraImagePath = result.getUri().getPath();
                        Log.e(">>>CROPPED<<<", "" + cameraImagePath);
                    }
                }
                // The image is used only if the path is non-empty and the file exists on disk;
                // otherwise the pick is ignored.
                if (!TextUtils.isEmpty(cameraImagePath)) {
                    final File localFile = new File(cameraImagePath);
                    if (localFile.exists()) {
                        int index = cameraImagePath.lastIndexOf(".");
                        cameraImagePath.substring(index);

                        // The image is compressed first, and the compressed path becomes both
                        // attachmentUrl and the source of fileInfo. As a result, sendReply uploads
                        // the compressed copy rather than the original.
                        attachmentUrl = AppUtil.getCompressedImagePath(this, cameraImagePath, false);
                        fileInfo = AppUtil.getImageFileInfo(this, attachmentUrl);

                        if (fileInfo.getBitmap() != null && !fileInfo.getBitmap().equals(""))
                            Glide.with(this).load(fileInfo.getBitmap())
                                    .apply(new RequestOptions().skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                                    .into(iv_attachImg);
                        // tvFile's label comes from fileInfo's extension, and it is left empty
                        // when that is null or empty.
                        cameraFileName = fileInfo.getExtension();
                        String fileName = "";
                        if (cameraFileName != null && cameraFileName.length() > 0) {
                            fileName = cameraFileName;
                        }

                        tvFile.setText(fileName);
                    }

                }
            } else if (requestCode == 1) {
                // Camera result: the photo is added to the gallery index and then sent to the
                // cropper. A cancelled capture only shows a toast and leaves any earlier
                // attachment in place.
                if (resultCode == RESULT_OK) {
                    iv_attachImg.setVisibility(View.VISIBLE);
                    CameraUtils.refreshGallery(this, cameraImagePath);
                    if (imageUri != null)
                        CropImage.activity(imageUri).start(this);

                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 2) {
                if (resultCode == RESULT_OK && data != null) {
                    iv_attachImg.setVisibility(View.VISIBLE);
                    imageUri = data.getData();
                    // fileInfo is set from the raw gallery Uri before cropping. The crop branch
                    // later replaces it with the compressed image's info when the crop yields an
                    // existing file.
                    fileInfo = AppUtil.getFileInfoFromUri(this, imageUri, "");
                    if (imageUri != null)
                        CropImage.activity(imageUri).start(this);

                }
            } else if (requestCode == 0) {
                // File-picker result: if data is null, getData throws and the outer catch ends the
                // branch. The cursor is positioned on its first row before the copy.
                Uri returnUri = data.getData();
                String mimeType = getContentResolver().getType(returnUri);
                Cursor returnCursor = getContentResolver().query(returnUri, null, null, null, null);
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                returnCursor.moveToFirst();

                // The picked content is copied to the cache so that the size check, fileInfo and
                // the later upload all work on a real file path.
                File tempFile = copyUriToFile(this, returnUri);
                iv_attachImg.setVisibility(View.GONE);
                if (tempFile == null) return;
                String copiedFileName = AppUtil.getFileName(tempFile.getPath());
                AppUtil.getFileExtension(String.valueOf(tempFile.getPath()));

                String filePath = tempFile.getPath();
                long fileSizeInMB = AppUtil.getFileSizeInMb(filePath);

                // Files over 5 MB are rejected, and so is a negative size from getFileSizeInMb.
                // For example, a result of 5 passes and 6 shows the limit message, and in both
                // rejected cases fileInfo keeps its previous value.
                if (fileSizeInMB <= -1 || fileSizeInMB > 5) {
                    String limitexceed = "Selected file exceeds the maximum limit of 5 MB.";
                    showMessage(limitexceed);
                    return;
                }

                File file = new File(filePath);
                // Only a file that passes the size check becomes the reply attachment, through
                // fileInfo, which sendReply reads.
                fileInfo = AppUtil.getFileInfoFromPath(this, filePath);
                double fileSize = file.length();
                fileSize /= 1024;
                fileSize /= 1024;
                System.out.println("File Size ==" + fileSize + "MB");

                String fileName = "";
                if (copiedFileName != null && copiedFileName.length() > 0) {
                    fileName = copiedFileName;
                }

                // The label is the copied temp file's name, with its timestamp prefix, not the
                // name the user picked.
                tvFile.setText(fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication_message_details);
        ButterKnife.bind(this);

        appContext = this;

        // readIntentData must run before setupViews and setActivityTitle, because both call
        // equalsIgnoreCase on actionType and read message. Without an ACTION_TYPE extra,
        // actionType stays null and those calls throw.
        readIntentData();

        setupViews();

        setActivityTitle();

    }

    private void setActivityTitle() {
        int titleResource;

        // Inbox-style action types get the inbox-details title and OutBox gets the conversation
        // title. Any other action type keeps the default title.
        if (actionType.equalsIgnoreCase("Inbox") || actionType.equalsIgnoreCase("StudentInBox_Admin")|| actionType.equalsIgnoreCase("SchoolInbox")) {
            titleResource = R.string.inbox_details;
        } else if (actionType.equalsIgnoreCase("OutBox")) {
            titleResource = R.string.my_conversation;
        } else {
            return;
        }

        setScreenTitle(getString(titleResource));
    }

    private void readIntentData() {
        // User type and ids come from preferences rather than the intent. Missing integer
        // preferences are sent as empty strings in sendReply when they are 0.
        PreferenceService pref = PreferenceService.getInstance();
        userType = pref.getString("UserType");
        studentProfileId = pref.getInt("StudentProfileId");
        studentId = pref.getInt("StudentId");
        employeeId = pref.getInt("EmployeeId");

        Intent intent = getIntent();
        // The message travels as a JSON string and is parsed with Gson. It stays null when the
        // extra is missing or empty, and setupViews then skips all message-dependent views.
        if (intent.hasExtra("MESSAGE_DATA")) {
            String messageData = intent.getStringExtra("MESSAGE_DATA");
            if (!TextUtils.isEmpty(messageData))
                message = new Gson().fromJson(messageData, MessageResponseModel.Message.class);
        }

        if (intent.hasExtra("ACTION_TYPE")) {
            actionType = intent.getStringExtra("ACTION_TYPE");
        }
    }

    private void setupViews() {
        // Sets fonts, then chooses the visible reply controls by actionType, then fills the
        // header, subject, description, sender or recipient and attachment views from message. The
        // visibility block runs before the message block, so the later inbox/outbox layout choice
        // does not undo it.
        Typeface mTypefaceBold = AppUtil.getBoldTypeface(this);
        Typeface mTypefaceRegular = AppUtil.getRegularTypeface(this);

        tv_date.setTypeface(mTypefaceRegular);
        tvFile.setTypeface(mTypefaceRegular);
        tvOutBox_Date.setTypeface(mTypefaceRegular);
        tvOutBox_Name.setTypeface(mTypefaceRegular);
        et_messageBox.setTypeface(mTypefaceRegular);
        btn_send.setTypeface(mTypefaceBold);
        tv_forward.setTypeface(mTypefaceRegular);
        tv_messageHead.setTypeface(mTypefaceBold);
        tv_sender.setTypeface(mTypefaceBold);
        tvHeaderText.setTypeface(mTypefaceBold);
        // Created here, before any attachment dialog can open, because showAttachmentDialog clears
        // this list.
        attachments = new ArrayList<>();

        // Inbox always hides the sender block. The global preference or the per-message flag can
        // additionally hide forwarding, the reply box and the options row, and either one is
        // enough to hide them.
        if (actionType.equalsIgnoreCase("Inbox")) {

            rl_senderMessage.setVisibility(View.GONE);

            if (PreferenceService.getInstance().getBoolean("hide_reply_in_comm_to_parent")) {
                tv_forward.setVisibility(View.INVISIBLE);
                et_messageBox.setVisibility(View.GONE);
                llOptions.setVisibility(View.GONE);
            }

            // staff and other users have separate reply-hiding flags
            if (message != null) {
                hideReplyFlag = userType.equalsIgnoreCase("teacher") || userType.equalsIgnoreCase("admin") ? message.getHideReplyTeacher() : message.getHideReplyParent();
                if (hideReplyFlag != null && hideReplyFlag.equalsIgnoreCase("true")) {
                    tv_forward.setVisibility(View.INVISIBLE);
                    et_messageBox.setVisibility(View.GONE);
                    llOptions.setVisibility(View.GONE);
                }
            }
        } else if (actionType.equalsIgnoreCase("ADMIN_STUDENT_DETAILS")) {
            // ADMIN_STUDENT_DETAILS is read-only: no reply box and no options.
            et_messageBox.setVisibility(View.GONE);
            llOptions.setVisibility(View.GONE);
        } else if (actionType.equalsIgnoreCase("StudentInBox_Admin")) {
            // StudentInBox_Admin allows replies but not forwarding. SchoolInbox allows both.
            et_messageBox.setVisibility(View.VISIBLE);
            llOptions.setVisibility(View.VISIBLE);
            tv_forward.setVisibility(View.INVISIBLE);
        } else if (actionType.equalsIgnoreCase("SchoolInbox")) {
            llOptions.setVisibility(View.VISIBLE);
            tv_forward.setVisibility(View.VISIBLE);
            et_messageBox.setVisibility(View.VISIBLE);

        } else {
            // Every other action type, including outbox types, shows the sender block and hides
            // all reply controls.
            rl_senderMessage.setVisibility(View.VISIBLE);
            llOptions.setVisibility(View.GONE);
            tv_forward.setVisibility(View.INVISIBLE);
            et_messageBox.setVisibility(View.GONE);
        }

        if (message != null) {
            String from, date, recipient, subjectText, message_desc, studentName, profilePic;
            // The date source depends on the user type. Alumni use getDate and the school name as
            // the sender. Parents and students use getDisplayDate. Everyone else gets getDateTime
            // reformatted to carry the time.
            if (this.userType.equalsIgnoreCase("alumni")) {

                from = PreferenceService.getInstance().getString("SchoolName");
                date = this.message.getDate();
                recipient = PreferenceService.getInstance().getString("username");
            } else {

                if (this.userType.equalsIgnoreCase("parent") || this.userType.equalsIgnoreCase("student")) {
                    from = this.message.getSenderName();
                    date = this.message.getDisplayDate();
                    recipient = this.message.getReceiverName();
                } else {
                    from = this.message.getSenderName();
                    // The "dd-MM-yyyy HH:mm" source becomes "dd-MM-yyyy | hh:mm a", a 12-hour
                    // clock with an AM/PM marker. This matches the dateFrom pattern that the Inbox
                    // branch later parses again.
                    date = AppUtil.convertDateFormat(this.message.getDateTime(), "dd-MM-yyyy HH:mm", "dd-MM-yyyy | hh:mm a");
                    recipient = this.message.getReceiverName();

                }
            }

            subjectText = message.getSubject();
            message_desc = message.getMessage();
            // wrap plain links in the description in anchor tags
            if (!message_desc.contains("<p><a href"))
                message_desc = linkifyUrls(message_desc);
            Log.e("Message is After==== ", message_desc);
            // These fields are copied from the message so that the attachment handlers and
            // sendReply can use them without touching message again.
            attachmentUrl = message.getAttachment();
            attachmentFileName = message.getAttachmentName();
            recipientName = message.getRecipientName();
            recipientEmail = message.getRecipientEmail();
            messageId = message.getMessageId();
            studentName = message.getStudentName();
            message.getSenderDesignation();
            profilePic = message.getProfilePic();
            ArrayList<MessageData> otherMessages = message.getOtherMessages();

            // JavaScript stays disabled while zoom is enabled for the description WebView.
            wv_desc.setScrollbarFadingEnabled(false);
            wv_desc.getSettings().setBuiltInZoomControls(true);
            wv_desc.getSettings().setSupportZoom(true);
            wv_desc.getSettings().setJavaScriptEnabled(false);
            wv_desc.setWebViewClient(new CustomWebViewClient());
            try {
                // URLEncoder turns spaces into '+' and real plus signs into "%2B", so replacing
                // '+' with a space restores the spaces only. For example, "a b+c" becomes
                // "a+b%2Bc" and then "a b%2Bc", which loadData decodes back to "a b+c".
                wv_desc.loadData(URLEncoder.encode(message_desc, "utf-8").replaceAll("\\+", " "), "text/html", "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Every link tapped in the description is opened by another app through ACTION_VIEW.
            // Returning true keeps the WebView from navigating away from the message.
            wv_desc.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent defaultBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(defaultBrowser);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                }
            });

            // messageHtml keeps the linkified description for the full-message screen and for
            // onMessageClick, even when tv_message only shows the placeholder text.
            SpannableString spannableString = new SpannableString(message_desc);
            messageHtml = message_desc;
            // Any description containing "<html>" counts as HTML. The text view then shows a blue
            // "Click to view full message." instead of the markup.
            if ((message_desc.startsWith("<html> ") && message_desc.endsWith("</html>")) || message_desc.contains("<html>")) {
                isHtmlMessage = true;
                spannableString = new SpannableString("Click to view full message.");
                tv_message.setTextColor(getResources().getColor(R.color.blue));
                tv_message.setClickable(true);
            }

            tv_message.setOnClickListener(this::onMessageClick);

            // The subject always begins with the 9-character "Subject: " prefix, and a null or
            // empty subject becomes "N/A". The span offsets below depend on this prefix.
            subjectText = "Subject: " + (subjectText == null || TextUtils.isEmpty(subjectText) ? "N/A" : subjectText);
            // From here on, message_desc holds the text shown in tv_message: the placeholder for
            // HTML messages, the linkified description otherwise, or "N/A" when empty.
            message_desc = spannableString.length() == 0 ? "N/A" : spannableString.toString();

            SpannableString spannableSubject = new SpannableString(subjectText);
            SpannableString spannableMessage = new SpannableString(message_desc);

            // Inbox shows the received-message layout: sender line, formatted date and profile
            // picture. The other action types fall through to SchoolInbox or the outbox layouts
            // below.
            if (actionType.equalsIgnoreCase("Inbox")) {

                llOutBox.setVisibility(View.GONE);
                llInBox.setVisibility(View.VISIBLE);

                tv_messageHead.setTextColor(getResources().getColor(R.color.primary_blue));
                tvHeaderText.setText(getString(R.string.inbox_mail_details_reply_nmail_and_forward));

                // Offsets 0 to 8 cover "Subject:" in bold blue, and 9 to the end cover the subject
                // text in the regular face. For "Subject: Exam" (length 13), the second span
                // covers "Exam".
                spannableSubject.setSpan(new CustomTypefaceSpan("", mTypefaceBold), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableSubject.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_blue)), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableSubject.setSpan(new CustomTypefaceSpan("", mTypefaceRegular), 9, subjectText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                if (this.userType.equalsIgnoreCase("alumni")) {
                    // Alumni see both ends of the conversation ("From: X to Y"). Other users see
                    // only the sender, and empty parts become "N/A".
                    from = "From: " + (from == null || TextUtils.isEmpty(from) ? "N/A" : from) + " to " + (recipient == null || TextUtils.isEmpty(recipient) ? "N/A" : recipient);
                } else {
                    from = "From: " + (from == null || TextUtils.isEmpty(from) ? "N/A" : from);
                }

                // Staff dates carry a time, so they are parsed with "| hh:mm a" and shown with a
                // weekday. Student and parent dates are day-only in both patterns.
                String dateFrom = "dd-MM-yyyy | hh:mm a";
                String dateTo = "EEE, dd MMM yyyy | hh:mm a";

                if (this.userType.equalsIgnoreCase("student") || this.userType.equalsIgnoreCase("parent")) {
                    dateFrom = "dd-MM-yyyy";
                    dateTo = "EEE, dd MMM yyyy";
                }

                String formattedDate = AppUtil.convertDateFormat(date, dateFrom, dateTo);
                // A null or empty conversion result leaves the date view empty rather than showing
                // the raw string.
                tv_date.setText(formattedDate == null || TextUtils.isEmpty(formattedDate) ? "" : formattedDate);
                tv_sender.setText(from);

                // Without a profile picture URL the blank_user drawable is loaded directly. The
                // same drawable is also the placeholder while a remote picture loads.
                if (profilePic != null && profilePic.length() > 0) {
                    Glide.with(this).applyDefaultRequestOptions(new RequestOptions().placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.blank_user, null))).load(profilePic).into(iv_userImage);
                } else {
                    Glide.with(this).applyDefaultRequestOptions(new RequestOptions().placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.blank_user, null))).load(ResourcesCompat.getDrawable(getResources(), R.drawable.blank_user, null)).into(iv_userImage);
                }
            } else {
                // SchoolInbox uses the inbox layout and subject styling but shows the date as
                // received, with a "Sender: X to Y" line.
                if (actionType.equalsIgnoreCase("SchoolInbox")) {

                    llOutBox.setVisibility(View.GONE);
                    llInBox.setVisibility(View.VISIBLE);

                    tv_messageHead.setTextColor(getResources().getColor(R.color.primary_blue));
                    spannableSubject.setSpan(new CustomTypefaceSpan("", mTypefaceBold), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableSubject.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_blue)), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableSubject.setSpan(new CustomTypefaceSpan("", mTypefaceRegular), 9, subjectText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    String sender = "Sender: " + (from == null || TextUtils.isEmpty(from) ? "N/A" : from) + " to " + (recipient == null || TextUtils.isEmpty(recipient) ? "N/A" : recipient);

                    tv_date.setText(date == null || TextUtils.isEmpty(date) ? "" : date);
                    tv_sender.setText(sender);

                } else {
                    // SchoolOutbox shows the outbox block with a blue background and the student's
                    // name as the recipient.
                    if (actionType.equalsIgnoreCase("SchoolOutbox")) {

                        llOutBox.setVisibility(View.VISIBLE);
                        llInBox.setVisibility(View.GONE);

                        tvHeaderText.setText(getString(R.string.my_conversation_mail_deatils));
                        tv_messageHead.setTextColor(getResources().getColor(R.color.text_gray));
                        spannableSubject.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)), 0, subjectText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        // This cast requires the llOutBox background in the layout to be a shape
                        // drawable; any other drawable type would throw ClassCastException here.
                        GradientDrawable statusElement = (GradientDrawable) llOutBox.getBackground();

                        // From API 23 the color is resolved with the theme-aware getColor
                        // overload; older versions use the deprecated one-argument form.
                        int color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? appContext.getResources().getColor(R.color.primary_blue, null) : appContext.getResources().getColor(R.color.primary_blue);

                        statusElement.setColor(color);

                        String mSendTo = "" + "Send To: " + (studentName == null || TextUtils.isEmpty(studentName) ? "N/A" : studentName);
                        tvOutBox_Date.setText(date == null || TextUtils.isEmpty(date) ? "" : date);
                        tvOutBox_Name.setText(mSendTo);

                    } else {

                        llOutBox.setVisibility(View.VISIBLE);
                        llInBox.setVisibility(View.GONE);

                        tvHeaderText.setText(getString(R.string.my_conversation_mail_deatils));
                        tv_messageHead.setTextColor(getResources().getColor(R.color.text_gray));
                        spannableSubject.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)), 0, subjectText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        // For non-alumni users the outbox recipient is the student's name. For
                        // alumni, from keeps the school name set earlier.
                        if (!this.userType.equalsIgnoreCase("alumni")) {
                            from = studentName;
                        }
                        String sendTo = "Send To: " + (from == null || TextUtils.isEmpty(from) ? "N/A" : from);

                        tvOutBox_Date.setText(date == null || TextUtils.isEmpty(date) ? "" : date);
                        tvOutBox_Name.setText(sendTo);
                    }
                }
            }

            // The attachment link is shown if either a single attachment URL or a non-empty
            // attachment array exists. handleAttachmentClick decides which of the two to open.
            if ((attachmentUrl != null && !TextUtils.isEmpty(attachmentUrl)) || (message.getAttachmentArray() != null && message.getAttachmentArray().size() > 0)) {
                tv_attachment.setVisibility(View.VISIBLE);
            }

            tv_attachment.setOnClickListener(this::handleAttachmentClick);

            ClickableSpan youtubeContent = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Opens the full HTML message only when the description was detected as HTML;
                    // for plain messages a tap on this span does nothing.
                    if (isHtmlMessage) {
                        startActivity(new Intent(CommunicationMessageDetailsActivity.this, DialogYoutubeActivity.class).putExtra(getString(R.string.msg), messageHtml));
                    }
                }
            };

            spannableMessage.setSpan(new CustomTypefaceSpan("", mTypefaceRegular), 0, message_desc.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Offset 9 skips "Click to ", so the clickable part covers "view full message." This
            // span is added only in the HTML case, where message_desc is the placeholder.
            if (isHtmlMessage)
                spannableMessage.setSpan(youtubeContent, 9, message_desc.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // The adapter and layout manager are attached only when there are earlier messages, so
            // an empty or null list leaves the list view without an adapter.
            if (otherMessages != null && otherMessages.size() > 0) {
                MessageDetailOtherMessagesAdapter otherMessagesAdapter = new MessageDetailOtherMessagesAdapter(this, otherMessages);
                rvOtherMessages.setAdapter(otherMessagesAdapter);
                rvOtherMessages.setLayoutManager(new LinearLayoutManager(this));
            }

            tv_subject.setText(spannableSubject);
            // The view receives the HTML-parsed string, and LinkMovementMethod makes the anchors
            // produced by linkifyUrls clickable.
            tv_message.setText(Html.fromHtml(spannableMessage.toString()));
            tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Click handler for tv_message, attached only when a message was loaded, so messageHtml is
     * already set. HTML messages open the full-message screen; plain messages open a link only
     * when they mention "youtube".
     */
    private void onMessageClick(View view) {

        if (isHtmlMessage) {
            startActivity(new Intent(this, DialogYoutubeActivity.class).putExtra(getString(R.string.msg), messageHtml));
        } else if (messageHtml.contains("youtube")) {

            // A plain-text message that mentions "youtube" hands its first web link to ACTION_VIEW.
            Matcher link = Pattern.compile("https?://[^\\s<>\"]+").matcher(messageHtml);
            if (link.find()) {
                Uri uri = Uri.parse(link.group());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    /**
     * Sends tel: links to the dialer with ACTION_DIAL, so the number is shown but not called
     * automatically. Every other URL goes to ACTION_VIEW. Returning true stops the WebView from
     * loading the URL itself.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, String url) {

            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                webView.getContext().startActivity(intent);
            }

            return true;
        }
    }

    /**
     * Downloads the single attachment into the folder from AppUtil.getDownloadFolderPath. On
     * success it opens the file; an empty folder path or a failed download shows a generic error
     * toast.
     */
    private void downloadAttachment() {
        String downloadUrl = AppUtil.getDownloadUrl(attachmentUrl);
        String baseFolderPath = AppUtil.getDownloadFolderPath(this, attachmentFileName, false);

        if (baseFolderPath.length() > 0) {
            // Cancelling the previous task before creating a new one keeps at most one download
            // running for this screen.
            if (downloadTask != null) {
                downloadTask.cancel(true);
                downloadTask = null;
            }
            downloadTask = new DownloadFileTask(this, downloadUrl, baseFolderPath, new DownloadFileTask.DownloadStatusListener() {
                @Override
                public void onDownloadSuccess(Object response) {
                    String responseUrl = response.toString();
                    // The success response is taken as the saved file's local path, and the file
                    // name is the part after the last '/'. For example, "/dir/report.pdf" gives
                    // "report.pdf".
                    String fileName = responseUrl.substring(responseUrl.lastIndexOf("/") + 1);
                    File downloadedFile = new File(responseUrl);
                    if (downloadedFile.exists()) {
                        showMessage(getString(R.string.files_downloded_successfully));
                        AppUtil.openDownloadedFile(CommunicationMessageDetailsActivity.this, fileName, responseUrl);
                    } else {
                        Toast.makeText(CommunicationMessageDetailsActivity.this, R.string.file_not_exist_alert, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onDownloadFailure(Object responseError) {
                    Toast.makeText(CommunicationMessageDetailsActivity.this, getString(R.string.an_error_occurred), Toast.LENGTH_SHORT).show();
                }
            });
            downloadTask.execute();
        } else {
            Toast.makeText(CommunicationMessageDetailsActivity.this, getString(R.string.an_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the reply with the message id, the recipient, the user ids and the optional
     * attachment, then closes the screen on success. The parameter named message shadows the
     * message field inside this method.
     */
    private void sendReply(String message) {
        showProgressDialog(this);
        String mimeType = null, filePath = null, extension = null;
        // Attachment fields are filled only when a file was picked. Otherwise the MIME type,
        // extension and file data are all sent as empty strings.
        if (fileInfo != null) {
            mimeType = fileInfo.getMimeType();
            filePath = fileInfo.getPath();
            extension = fileInfo.getExtension();
        }

        CommunicationService.CommunicationApi service = CommunicationService.getApi();

        // Null strings and zero ids are converted to empty strings, so the API never receives null
        // or "0" for them. The file is sent as the output of AppUtil.encodeFile on its path.
        service.replyToMessage(String.valueOf(messageId), recipientEmail == null ? "" : recipientEmail,
                message, employeeId == 0 ? "" : String.valueOf(employeeId), recipientName == null ? "" : recipientName,
                studentId == 0 ? "" : String.valueOf(studentId), studentProfileId == 0 ? "" : String.valueOf(studentProfileId),
                extension == null ? "" : extension, mimeType == null ? "" : mimeType, filePath == null ? "" : AppUtil.encodeFile(this, filePath, false)).enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String message = response.body();
                hideProgressDialog();
                // Success means the response body equals the data_saved string, ignoring case. It
                // then sets the inbox's shouldRefresh flag and finishes this activity. Any other
                // body, including null, shows the generic error and keeps the screen open.
                if (message != null && message.equalsIgnoreCase(getString(R.string.data_saved))) {
                    showMessage(getString(R.string.message_send_successfully));
                    CommunicationInboxActivity.shouldRefresh = true;
                    finish();
                } else {
                    showMessage(getString(R.string.an_error_occurred));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideProgressDialog();
                // A failure whose message is "timeout", ignoring case, shows the time-out text.
                // All other failures show the generic error.
                showMessage(getString(t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
            }
        });
    }
}
