/*
 * Builds a compose screen that sends a subject, message and file attachments as one multipart
 * request, with form fields chosen by the role from AppUtil.getUserRole. Admin and teacher users
 * pick Teacher or Student recipients; the lists for classes, groups, departments, teachers and
 * communication types come from DatabaseOperations.runTask and return through onResult, which
 * branches on the class object passed as passBy. Student and parent users pick a recipient from a
 * map that is fetched from the server, saved locally, then read back. Sending runs validateInput,
 * a confirmation dialog, InternetCheck, onInternetStatus, CreateCommunicationTask and finally
 * sendCommunication, which reads the selection fields set along the way.
 */
package com.belbevo.sksps.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.MultiAttachAdapter;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.database.DatabaseUtils;
import com.belbevo.sksps.domains.StudentDataResponse;
import com.belbevo.sksps.domains.StudentLogin;
import com.belbevo.sksps.domains.TeacherLogin;
import com.belbevo.sksps.domains.tables.ClassesData;
import com.belbevo.sksps.domains.tables.CommunicationType;
import com.belbevo.sksps.domains.tables.GroupData;
import com.belbevo.sksps.domains.tables.MessageResponseModel;
import com.belbevo.sksps.domains.tables.TeacherList;
import com.belbevo.sksps.domains.tables.User;
import com.belbevo.sksps.elearning_module.domain.AttachmentData;
import com.belbevo.sksps.services.CommunicationService;
import com.belbevo.sksps.services.OtherService;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.CameraUtils;
import com.belbevo.sksps.utils.ContentUriUtils;
import com.belbevo.sksps.utils.CustomSpinnerAdapter;
import com.belbevo.sksps.utils.InternetCheck;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.MultiSelectionSpinner;
import com.belbevo.sksps.utils.PreferenceService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements four callbacks: attachment removal from the adapter, local database results,
 * connectivity status before sending, and selections from the multi-select class and group
 * spinners.
 */
public class CommunicationComposeActivityNew extends BaseActivity implements MultiAttachAdapter.AttachmentListner, DatabaseOperations.LocalDatabase, InternetCheck.InternetStatus, MultiSelectionSpinner.OnMultipleItemsSelectedListener {

    /**
     * Passed as the last argument to every MultiSelectionSpinner.setItems call.
     */
    private static final String logTag = CommunicationComposeActivityNew.class.getSimpleName();

    // Request codes for attachment pickers
    private static final int REQUEST_OTHER = 0;
    /**
     * These codes route picker results in onActivityResult; 212 is used separately for the search
     * picker screen.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    /**
     * Views are bound by ButterKnife.bind in onCreate and must not be touched before that call.
     */
    @BindView(R.id.et_subject)
    EditText et_subject;
    @BindView(R.id.et_message)
    EditText et_message;
    @BindView(R.id.tv_subject)
    TextView tv_subject;
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.tvFile)
    TextView tvFile;
    @BindView(R.id.tvHeaderText)
    TextView tvHeaderText;
    /**
     * The department row is visible only while Teacher is the chosen recipient type for admin and
     * teacher users.
     */
    @BindView(R.id.ll_department_name)
    LinearLayout ll_department_name;
    @BindView(R.id.tv_departmentName)
    TextView tv_departmentName;
    @BindView(R.id.sp_departmentName)
    Spinner sp_departmentName;
    @BindView(R.id.ll_subject)
    LinearLayout ll_subject;

    // For Teacher/Admin
    @BindView(R.id.tv_to)
    TextView tv_to;
    @BindView(R.id.sp_senderType)
    Spinner sp_senderType;
    @BindView(R.id.ll_communication_type)
    LinearLayout ll_communication_type;
    @BindView(R.id.tv_communicationType)
    TextView tv_communicationType;
    @BindView(R.id.sp_communicationType)
    Spinner sp_communicationType;

    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    @BindView(R.id.tv_group)
    TextView tv_group;
    /**
     * Group choices come back through onItemsSelected with the tag "GROUP_LIST_SPINNER".
     */
    @BindView(R.id.sp_group)
    MultiSelectionSpinner sp_group;

    @BindView(R.id.ll_class)
    LinearLayout ll_class;
    @BindView(R.id.tv_class_with_section)
    TextView tv_class_with_section;
    /**
     * Holds "Classes not available." until class data arrives in onResult; selections return
     * tagged "CLASS_LIST_SPINNER".
     */
    @BindView(R.id.sp_class_with_section)
    MultiSelectionSpinner sp_class_with_section;

    @BindView(R.id.ll_student_name)
    LinearLayout ll_student_name;
    @BindView(R.id.tv_student_name)
    TextView tv_student_name;
    /**
     * Shows the comma-joined names picked on the search screen, or a placeholder when nothing is
     * picked.
     */
    @BindView(R.id.tvSpinnerStudentName)
    TextView tvSpinnerStudentName;

    @BindView(R.id.ll_teacher_name)
    LinearLayout ll_teacher_name;
    @BindView(R.id.tv_teacher_name)
    TextView tv_teacher_name;
    @BindView(R.id.tvSpinnerTeacherName)
    TextView tvSpinnerTeacherName;

    // For Compose Attachment List
    @BindView(R.id.rv_composeAttach)
    RecyclerView rv_composeAttach;
    @BindView(R.id.btn_send)
    Button btn_send;

    // ++++++++++++++++++++++++++++++++++ Attachment list data ++++++++++++++++++++++++++++++++
    private String attachmentContent = "";
    /**
     * Set on each pick or capture, then overwritten in sendCommunication with the first
     * attachment's file name and sent as a plain text field.
     */
    private String attachmentName = "";
    /**
     * Path of the compressed copy that becomes the upload path for camera and gallery attachments.
     */
    private String compressedPath = "";
    /**
     * The same list instance is handed to attachAdapter, so it must be created in setupViews
     * before setupAttachmentList runs, and changes need notifyDataSetChanged.
     */
    private ArrayList<AttachmentData> attachments;
    private AttachmentData currentAttachment;
    private MultiAttachAdapter attachAdapter;

    // USER DATA
    private String pendingText = "";
    /**
     * These four fields and studentFilterId and departmentId stay null until the User row arrives
     * in onResult.
     */
    private String userId;
    private String userKey;
    private String userCode;
    private String userRef;

    // STORE RECIPIENT ID
    private String recipientId = "";

    private String studentFilterId = "";
    /**
     * Both selection fields hold comma-separated ids, for example "4,7"; an empty string means
     * nothing is picked.
     */
    private String selectedTeacherIds = "";
    private String selectedStudentIds = "";
    /**
     * "2" means teacher recipients and "1" student recipients, as set by the sender type spinner;
     * the starting value selects the teacher flow.
     */
    private String senderTypeCode = "2";

    /**
     * Shared with CommonSearchSpinnerActivity and used again to map returned ids back to names.
     */
    private ArrayList<StudentDataResponse.StudentData> students;
    private ArrayList<TeacherList> teachers;

    /**
     * Comma-separated ids gathered by collectSelectedIds from the class and group spinners.
     */
    private String selectedClassIds = "";
    private String selectedGroupIds = "";
    private String selectedDepartmentId = "";
    /**
     * Copied from the stored user record and sent with every admin or teacher message.
     */
    private String departmentId;
    /**
     * Holds either communication map rows, whose first row has type "COMMUNICATION_MAP", or plain
     * communication types; onResult handles the two cases differently.
     */
    private ArrayList<CommunicationType> communicationTypes;
    private String communicationTypeId;

    private String userRole;
    private CommunicationComposeActivityNew activity;
    /**
     * Backs senderAdapter. Admin and teacher get "Teacher" and "Student"; student and parent get
     * the map's recipient names in map order, so a spinner position indexes communicationTypes
     * directly.
     */
    private List<String> senderTypes;
    private List<String> communicationTypeNames;
    private CustomSpinnerAdapter senderAdapter;
    private CustomSpinnerAdapter communicationAdapter;
    private CustomSpinnerAdapter departmentAdapter;

    /**
     * Parallel arrays: index 0 holds the placeholder label with id "-1", and entry i+1 holds row i
     * of the loaded data.
     */
    private String[] classLabels;
    private String[] classIds;
    private String[] groupLabels;
    private String[] groupIds;

    /**
     * Appended to imageNamePrefix, so the first picked image is named "image_1", the next
     * "image_2".
     */
    private int attachmentCounter = 1; // Counter to maintain unique file numbers
    private String imageNamePrefix = "image_"; // Base prefix for attachment names

    /**
     * Set just before the camera starts so that onActivityResult can find the file that the camera
     * wrote.
     */
    private String cameraFilePath;

    /**
     * In the teacher flow this holds the departments behind sp_departmentName, whose position 0 is
     * the added "All" entry, so position n maps to index n-1.
     */
    private List<ClassesData> classes;
    private List<String> departmentNames;

    /**
     * Hands the whole teacher list to the search screen as a parcelable list; the choice comes
     * back to onActivityResult with request 212 and result code 111.
     */
    @OnClick(R.id.tv_teacher_name)
    public void onTeacherNameClick() {
        if (teachers.size() > 0) {
            Intent i = new Intent(this, CommonSearchSpinnerActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelableArrayList("DATA", teachers);
            extras.putString("TYPE", "COMMUNICATION_TEACHER");
            i.putExtras(extras);
            startActivityForResult(i, 212);
        } else {
            showToast(getString(R.string.teacher_not_available));
        }
    }

    /**
     * The student list goes to the search screen through its static field rather than the bundle;
     * the choice comes back with request 212 and result code 222.
     */
    @OnClick(R.id.tv_student_name)
    public void onStudentClick() {
        if (students.size() > 0) {
            CommonSearchSpinnerActivity.studentList = students;
            Intent i = new Intent(this, CommonSearchSpinnerActivity.class);
            Bundle extras = new Bundle();
            extras.putString("TYPE", "COMMUNICATION_STUDENT");
            i.putExtras(extras);
            startActivityForResult(i, 212);
        } else {
            showToast(getString(R.string.student_list_not_available));
        }
    }

    public static class FileUtils {

        /**
         * Copies every byte first, then reports the count, or -1 when the count is above
         * Integer.MAX_VALUE, even though the copy has already finished by then.
         */
        public static long copyStream(InputStream input, OutputStream output) throws IOException {
            long count = copyStreamBuffered(input, output);

            if (count > Integer.MAX_VALUE) {
                return -1;
            }

            return count;
        }

        /**
         * Reads in 8192-byte chunks until read returns -1, writing only the n bytes each read
         * filled; neither stream is closed here.
         */
        private static long copyStreamBuffered(InputStream input, OutputStream output) throws IOException {

            int n;
            byte[] buffer = new byte[8192];
            long count = 0;

            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);

                count += n;
            }

            return count;

        }

    }

    /**
     * Builds an attachment from the file the camera wrote: the mime type comes from the path, the
     * name from the text after the last "/", for example "/x/IMG_1.jpg" gives "IMG_1.jpg", and the
     * compressed copy becomes the upload path.
     */
    @RequiresApi
    private void handleCapturedImage() {

        File f;
        attachmentContent = AppUtil.getMimeType(cameraFilePath);

        f = new File(cameraFilePath);
        if (f.exists()) {
            attachmentName = cameraFilePath.substring(cameraFilePath.lastIndexOf("/") + 1);

            compressedPath = AppUtil.compressImage(activity, cameraFilePath, false);
            System.out.println("::: File Size  Compression Before: " + formatFileSize(new File(cameraFilePath).length()));
            // Size logs use formatFileSize on the original file and on the compressed copy.
            System.out.println("::: File Size  Compression After: " + formatFileSize(new File(compressedPath).length()));

            currentAttachment = new AttachmentData();
            currentAttachment.setMimeType(attachmentContent);
            currentAttachment.setFileName(attachmentName);
            currentAttachment.setFilePath(compressedPath);
            // sendCommunication later replaces this name with a running number for attachments
            // that are not yet uploaded.
            currentAttachment.setFieldName(imageNamePrefix + attachmentCounter); // Assign unique attachment name
            attachments.add(currentAttachment);
            attachmentCounter++;
            attachAdapter.notifyDataSetChanged();
        } else {
            // When the camera file does not exist, no attachment is added and only this toast
            // appears.
            showToast("Unable to fetch file.");
        }
    }

    /**
     * Copies the content behind a URI into a new cache file whose extension comes from the URI's
     * mime type, for example "application/pdf" gives ".pdf". Any exception, or a null stream or
     * destination, makes it return null.
     */
    private File getFileFromUri(Context ctx, Uri uri) {
        String mimeType = ContentUriUtils.getMimeType(ctx, uri);
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        try {
            ContentUriUtils.getFilePath(ctx, uri);
            InputStream is = ctx.getContentResolver().openInputStream(uri);
            File dest = createTempImageFile(ctx, extension);

            if (dest != null && is != null) {
                copyStreamToFile(is, dest);
                return dest;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * try-with-resources closes only the output stream; the input stream is left to the caller.
     */
    public static void copyStreamToFile(InputStream inputStream, File outFile) throws IOException {
        try (OutputStream out = new FileOutputStream(outFile)) {
            FileUtils.copyStream(inputStream, out);
        }
    }

    /**
     * Asks the parent to stop intercepting touches so the message box can scroll inside a
     * scrolling layout. Returning false leaves the event to the EditText's own handling.
     */
    private static boolean preventParentIntercept(View v, MotionEvent ev) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        // handle Up and cancel events to disable further blockade
        if ((ev.getAction() & MotionEvent.ACTION_UP) != 0 && (ev.getActionMasked() & MotionEvent.ACTION_UP) != 0) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    @Nullable
    private static File createTempImageFile(Context context, String ext) {
        File dest = null;

        ext = (ext == null) ? "tmp" : ext;
        String timeStamp = timestampName(ext.toUpperCase()) + "_";
        try {
            dest = File.createTempFile(timeStamp, "." + ext, context.getCacheDir());
        } catch (IOException e) {
            e.printStackTrace();

        }
        return dest;
    }

    @RequiresApi
    private void handleSelectedFile(Uri uri) {

        File f;
        String p;
        if (uri != null) {
            p = AppUtil.getPathFromUri(this, uri);
        } else {
            p = "/" + attachmentName;
        }
        f = new File(p);
        if (f.exists()) {

            // The mime type and name are taken from the resolved path, not from the URI.
            attachmentContent = AppUtil.getMimeType(String.valueOf(p));
            attachmentName = p.substring(p.lastIndexOf("/") + 1);
            compressedPath = AppUtil.compressImage(activity, p, false);
            currentAttachment = new AttachmentData();

            System.out.println("::: File Size Compression Before : " + formatFileSize(new File(p).length()));
            System.out.println("::: File Size Compression After: " + formatFileSize(new File(compressedPath).length()));

            currentAttachment.setMimeType(attachmentContent);
            currentAttachment.setFileName(attachmentName);
            currentAttachment.setFilePath(compressedPath);
            currentAttachment.setFieldName(imageNamePrefix + attachmentCounter); // Assign unique attachment name
            attachments.add(currentAttachment);
            attachmentCounter++;
            attachAdapter.notifyDataSetChanged();
        } else {
            showToast("Unable to fetch file.");
        }

    }

    /**
     * digitGroups is the floor of log base 1024 of the size. For 1536 bytes that is floor(1.058) =
     * 1, giving 1536/1024 = 1.5 and "1.5 KB"; for 500 it is 0, giving "500 B". Sizes of zero or
     * less return "0".
     */
    public static String formatFileSize(long size) {
        if (size <= 0) return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        double d;
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // One optional decimal digit with grouping separators, so 1048576 bytes prints as "1 MB".
        DecimalFormat dF = new DecimalFormat("#,##0.#");
        d = size / Math.pow(1024, digitGroups);
        return dF.format(d) + " " + units[digitGroups];
    }

    /**
     * Joins the name and the current time stamp with "_".
     */
    public static String timestampName(String s) {
        return timestampedName(s, "_");
    }

    public static String timestampedName(String fileName, @NonNull String sep) {

        // Uses local time with the default locale, so "PDF" becomes "PDF_yyyyMMdd_HHmmss" with the
        // current values.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return fileName + sep + timeStamp;
    }

    @Override
    @RequiresApi
    public void onActivityResult(int req, int res, Intent in) {
        super.onActivityResult(req, res, in);
        try {
            // Any progress dialog is closed first, whatever result arrives.
            hideProgressDialog();
            if (req == REQUEST_GALLERY) {
                if (res == RESULT_OK && in != null) {
                    Uri file = in.getData();
                    handleSelectedFile(file);
                }
            } else if (req == REQUEST_CAMERA) {
                if (res == RESULT_OK) {
                    // The captured file is processed by CameraUtils before handleCapturedImage
                    // compresses it, so the order of these two calls matters.
                    CameraUtils.processCapturedImage(activity, cameraFilePath);
                    handleCapturedImage();

                } else if (res == RESULT_CANCELED) {
                    Toast.makeText(activity, "User cancelled image capture", Toast.LENGTH_SHORT).show();
                }
            } else if (req == REQUEST_OTHER) {
                // Document picker path: the display name and size are read through
                // OpenableColumns, and the content is copied into the cache, with no compression.
                // Both path fields point at that copy, and the size is stored in megabytes, for
                // example 2097152 bytes gives 2.0. No field name is set here; sendCommunication
                // assigns one.
                if (res == RESULT_OK && in != null) {
                    Uri uri = null;
                    uri = in.getData();
                    uri.toString();
                    String mimeType = getContentResolver().getType(uri);
                    Cursor returnCursor =
                            getContentResolver().query(uri, null, null, null, null);
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    returnCursor.moveToFirst();
                    String fileName = (returnCursor.getString(nameIndex));
                    File imageFile = getFileFromUri(activity, uri);
                    Long fileSize = (returnCursor.getLong(sizeIndex));
                    double document_length = (double) fileSize;
                    double uploadedFileSize = (document_length / 1024.0) / 1024.0;
                    System.out.println("File Size ==" + uploadedFileSize + "" + "MB");
                    AttachmentData attachmentData = new AttachmentData();
                    attachmentData.setMimeType(mimeType);
                    attachmentData.setUri(uri);
                    attachmentData.setOriginalPath(imageFile.getPath());
                    attachmentData.setFilePath(imageFile.getPath());
                    attachmentData.setFileSize(uploadedFileSize);
                    attachmentData.setFileName(fileName);
                    attachments.add(attachmentData);
                    attachAdapter.notifyDataSetChanged();

                }
            } else if (req == 212) {
                if (in != null) {
                    if (res == 222) {
                        String data = in.getStringExtra("SelectedId");
                        selectedStudentIds = data;
                        String str = "";
                        if (!TextUtils.isEmpty(selectedStudentIds)) {
                            // Ids are matched to list entries in the order they were returned, and
                            // ids with no matching entry are skipped. For example "5,9" with
                            // students 5=A and 9=B shows "A,B".
                            String[] str_Array = data.split(",");
                            for (String id : str_Array) {
                                for (StudentDataResponse.StudentData content : students) {
                                    if (id.equalsIgnoreCase(String.valueOf(content.getId()))) {
                                        if (str.length() > 0) {
                                            str = str + "," + content.getName();
                                        } else {
                                            str = content.getName();
                                        }
                                    }
                                }
                            }
                        } else {
                            // An empty pick shows "Select Student" when students exist, and
                            // otherwise the not-available text.
                            if (students.size() > 0) {
                                str = "Select Student";
                            } else {
                                str = getString(R.string.student_list_not_available);
                            }
                        }
                        tvSpinnerStudentName.setText(str);
                    } else if (res == 111) {
                        String data = in.getStringExtra("SelectedId");
                        selectedTeacherIds = data;
                        String str = "";
                        if (!TextUtils.isEmpty(selectedTeacherIds)) {
                            String[] str_Array = data.split(",");
                            for (String id : str_Array) {
                                for (TeacherList content : teachers) {
                                    if (id.equalsIgnoreCase(String.valueOf(content.getId()))) {
                                        if (str.length() > 0) {
                                            str = str + "," + content.getName();
                                        } else {
                                            str = content.getName();
                                        }
                                    }
                                }
                            }
                        } else {
                            if (teachers.size() > 0) {
                                str = "Select Teacher";
                            } else {
                                str = getString(R.string.teacher_not_available);
                            }
                        }
                        tvSpinnerTeacherName.setText(str);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    @RequiresApi
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication_compose_new);
        ButterKnife.bind(this);
        activity = this;
        setToolbarTitle(getString(R.string.compose));
        // Camera permission is requested at start, and again when Take Photo is chosen without it.
        CameraUtils.requestPermissions(activity);
        userRole = AppUtil.getUserRole();

        populateForwardedMessage();
        setupViews();
        applyTypefaces();
        setupSpinners();
        setupAttachmentList();
    }

    /**
     * When the screen opens with a "data" extra, it prefills the subject as "Fw: " plus the
     * original subject and the body as a header block (From, To, On, Subject) followed by the
     * original message.
     */
    private void populateForwardedMessage() {
        Intent intent = getIntent();
        PreferenceService preferenceService = PreferenceService.getInstance();
        String userName = preferenceService.getString("Name");

        if (intent.hasExtra("data")) {
            MessageResponseModel.Message data = intent.getParcelableExtra("data");
            if (data != null) {
                String subject = "Fw: " + data.getSubject();
                data.getMessage();

                String senderName;
                String emailDate;
                String emailSubject;
                String emailBody;

                senderName = data.getSenderName();
                emailDate = data.getDate();
                emailSubject = data.getSubject();
                emailBody = data.getMessage();

                // HTML in the original message is turned into plain text, using compact mode on
                // Android N and later.
                if (!TextUtils.isEmpty(emailBody)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        emailBody = "" + Html.fromHtml(data.getMessage(), Html.FROM_HTML_MODE_COMPACT);
                    } else {
                        emailBody = "" + Html.fromHtml(data.getMessage());
                    }
                }

                String newBody = "---Forwarded Message---\n" +
                        "From: " + senderName + "\n" +
                        "To: " + userName + "\n" +
                        "On: " + emailDate + "\n" +
                        "Subject: " + (emailSubject) + "\n" +
                        "Message: " + "\n" +
                        "" + emailBody;

                et_subject.setText(subject);
                et_message.setText(newBody);
                et_subject.setSelection(subject.length());
                // The body cursor is placed at the converted body's length, or at 0 when there is
                // no body.
                et_message.setSelection(emailBody != null ? emailBody.length() : 0);
            }
        }
    }

    /**
     * Allocates the lists that later callbacks fill, sets up scrolling for the message box, and
     * requests the stored user, whose result arrives in onResult under User.class. It then fills
     * the recipient types and sets which rows are visible for the role.
     */
    private void setupViews() {
        students = new ArrayList<>();
        teachers = new ArrayList<>();
        departmentNames = new ArrayList<>();
        classes = new ArrayList<>();
        attachments = new ArrayList<>();
        et_message.setVerticalScrollBarEnabled(true);
        et_message.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        et_message.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        et_message.setMovementMethod(ScrollingMovementMethod.getInstance());
        DatabaseOperations.runTask(this, R.string.getUser, "");
        // Lets the message box scroll inside a scrolling parent.
        et_message.setOnTouchListener((v, ev) -> preventParentIntercept(v, ev));
        userRole = AppUtil.getUserRole();
        senderTypes = new ArrayList<>();
        communicationTypeNames = new ArrayList<>();

        // Admin and teacher get the same setup. Student and parent hide every recipient row except
        // the sender type spinner. Any other role leaves the layout's default visibility.
        switch (userRole) {
            case "admin":
                senderTypes.add("Teacher");
                senderTypes.add("Student");

                ll_teacher_name.setVisibility(View.VISIBLE);
                ll_class.setVisibility(View.GONE);
                ll_department_name.setVisibility(View.VISIBLE);
                ll_student_name.setVisibility(View.GONE);
                break;

            case "teacher":
                senderTypes.add("Teacher");
                senderTypes.add("Student");

                ll_teacher_name.setVisibility(View.VISIBLE);
                ll_class.setVisibility(View.GONE);
                ll_department_name.setVisibility(View.VISIBLE);
                ll_student_name.setVisibility(View.GONE);
                break;

            case "student":
                ll_class.setVisibility(View.GONE);
                ll_communication_type.setVisibility(View.GONE);
                ll_student_name.setVisibility(View.GONE);
                ll_teacher_name.setVisibility(View.GONE);
                ll_department_name.setVisibility(View.GONE);
                ll_group.setVisibility(View.GONE);
                break;

            case "parent":
                ll_class.setVisibility(View.GONE);
                ll_communication_type.setVisibility(View.GONE);
                ll_student_name.setVisibility(View.GONE);
                ll_teacher_name.setVisibility(View.GONE);
                ll_department_name.setVisibility(View.GONE);
                ll_group.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Applies the regular typeface to labels and inputs and the bold typeface to the header.
     */
    private void applyTypefaces() {
        Typeface regularType = AppUtil.getRegularTypeface(this);
        Typeface boldType = AppUtil.getBoldTypeface(this);

        tv_to.setTypeface(regularType);
        tv_class_with_section.setTypeface(regularType);
        tv_student_name.setTypeface(regularType);
        tv_group.setTypeface(regularType);

        tv_communicationType.setTypeface(regularType);
        tv_departmentName.setTypeface(regularType);
        tv_subject.setTypeface(regularType);
        tv_message.setTypeface(regularType);
        tv_teacher_name.setTypeface(regularType);
        et_subject.setTypeface(regularType);
        et_message.setTypeface(regularType);
        tvFile.setTypeface(regularType);
        tvSpinnerTeacherName.setTypeface(regularType);
        tvHeaderText.setTypeface(boldType);
    }

    /**
     * The adapters wrap senderTypes and communicationTypeNames directly, so onResult fills those
     * lists and then calls notifyDataSetChanged. Listeners set up here keep the selection fields
     * current.
     */
    private void setupSpinners() {
        senderAdapter = new CustomSpinnerAdapter(this, senderTypes);
        sp_senderType.setAdapter(senderAdapter);

        communicationAdapter = new CustomSpinnerAdapter(this, communicationTypeNames);
        sp_communicationType.setAdapter(communicationAdapter);

        classLabels = new String[]{"Classes not available."};
        sp_class_with_section.setItems(classLabels, null, false, logTag);

        // Both name rows start with their not-available text until a list loads.
        tvSpinnerStudentName.setText(getString(R.string.student_list_not_available));
        tvSpinnerTeacherName.setText(getString(R.string.teacher_not_available));

        // For admin and teacher, the chosen label sets senderTypeCode, shows the matching rows and
        // reloads that flow's data. For other roles the position picks the matching communication
        // map entry's recipient id.
        sp_senderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                userRole = AppUtil.getUserRole();
                if ((userRole.equalsIgnoreCase("teacher") || userRole.equalsIgnoreCase("admin")) && senderTypes != null && senderTypes.size() > 0) {
                    String s = senderTypes.get(position);
                     // Choosing Teacher sets code "2" and shows the teacher and department rows;
                     // anything else sets code "1" and shows the class, group, student and
                     // communication type rows.
                     if (s.equalsIgnoreCase("Teacher")) {
                        senderTypeCode = "2";
                         ll_teacher_name.setVisibility(View.VISIBLE);
                         ll_class.setVisibility(View.GONE);
                         ll_student_name.setVisibility(View.GONE);
                         ll_group.setVisibility(View.GONE);
                         ll_department_name.setVisibility(View.VISIBLE);
                    } else {
                        senderTypeCode = "1";
                        ll_teacher_name.setVisibility(View.GONE);
                        ll_class.setVisibility(View.VISIBLE);
                        ll_communication_type.setVisibility(View.VISIBLE);
                        ll_student_name.setVisibility(View.VISIBLE);
                        ll_group.setVisibility(View.VISIBLE);
                         ll_department_name.setVisibility(View.GONE);
                    }
                    loadDropdownData(senderTypeCode);
                } else if (communicationTypes != null && communicationTypes.size() > 0) {
                    recipientId = communicationTypes.get(position).getRecipientId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The spinner position indexes communicationTypes, which onResult fills in the same order
        // as communicationTypeNames.
        sp_communicationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (communicationTypes != null && communicationTypes.size() > 0) {
                    communicationTypeId = String.valueOf(communicationTypes.get(position).getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Position 0, the "All" entry, or an empty department list gives an empty id and loads
        // teachers from the local database. Position n uses classes.get(n-1), for example position
        // 2 uses index 1, and fetches that department's teachers from the server. When offline it
        // shows an error and falls back to the local list.
        sp_departmentName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDepartmentId = position > 0 && classes.size() > 0 ? String.valueOf(classes.get(position - 1).getId()) : "";

                if (!selectedDepartmentId.isEmpty()) {
                    if (isNetworkAvailable()) {
                        loadTeacherList(selectedDepartmentId);
                        return;
                    } else {
                        showErrorMessage(getString(R.string.noInternet));
                    }
                }

                DatabaseOperations.runTask(activity, R.string.getTeacherList, "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The adapter reports removals through onAttachmentRemoved on this activity.
     */
    private void setupAttachmentList() {
        attachAdapter = new MultiAttachAdapter(activity, attachments);
        attachAdapter.setAttachmentListener(this);
        rv_composeAttach.setAdapter(attachAdapter);
        rv_composeAttach.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * For code "1" it loads classes or sections (tag "CLASSES_SECTIONS" for admin,
     * "EMPLOYEE_SECTIONS" for teacher) and groups. For "2" it loads the teacher list and the
     * department array; the teacher role posts the department request 300 ms later. Both roles
     * then load communication types, while other roles return before that.
     */
    private void loadDropdownData(String senderTypeCode) {
        switch (userRole) {
            case "admin":
                if (senderTypeCode.equalsIgnoreCase("1")) {
                    DatabaseOperations.runTask(activity, R.string.getClassesSections, "CLASSES_SECTIONS");
                    DatabaseOperations.runTask(activity, R.string.getGroupData, "");
                } else {
                    DatabaseOperations.runTask(activity, R.string.getTeacherList, "");
                     DatabaseOperations.runTask(CommunicationComposeActivityNew.this, R.string.getAdminDepartmentArray, "DEPARTMENT_ARRAY");
                }
                break;

            case "teacher":
                if (senderTypeCode.equalsIgnoreCase("1")) {
                    DatabaseOperations.runTask(activity, R.string.getClassesSections, "EMPLOYEE_SECTIONS");
                    DatabaseOperations.runTask(activity, R.string.getGroupData, "");
                } else {
                    DatabaseOperations.runTask(activity, R.string.getTeacherList, "");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DatabaseOperations.runTask(activity, R.string.getAdminDepartmentArray, "DEPARTMENT_ARRAY");
                        }
                    }, 300);
                       }
                break;

            default:
                return;
        }

        DatabaseOperations.runTask(activity, R.string.getCommunicationType, "COMMUNICATION_TYPE");
    }


    /**
     * The chooser opens only when AppUtil.checkStoragePermission returns true.
     */
    @OnClick(R.id.attachementFile)
    public void attachmentMediaFile() {
        if (AppUtil.checkStoragePermission(activity)) {
            showAttachmentChooser();
        }
    }

    /**
     * Choices are matched by their label text. Take Photo gives the camera an output file through
     * EXTRA_OUTPUT, Gallery picks from external images, and Library accepts any mime type through
     * ACTION_GET_CONTENT.
     */
    private void showAttachmentChooser() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @RequiresApi
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // Without camera permission it asks for it and returns; the user must pick
                    // Take Photo again after granting.
                    if (!CameraUtils.checkPermissions(activity)) {
                        CameraUtils.requestPermissions(activity);
                        return;
                    }
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = CameraUtils.getOutputMediaFile(1, CommunicationComposeActivityNew.this);
                    if (file != null) {
                        cameraFilePath = file.getAbsolutePath();
                    }
                    // A provisional name; handleCapturedImage replaces it with the real file's
                    // name.
                    attachmentName = CameraUtils.imageName + ".jpg";
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtils.getOutputMediaFileUri(activity, file));
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_GALLERY);
                } else if (options[item].equals("Choose from Library")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    startActivityForResult(intent, REQUEST_OTHER);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    // Load Teacher List
    private void loadTeacherList(String departmentId) {
        showProgressDialog(this, "Getting Teacher data");
        Call<TeacherLogin> responseBodyCall = null;
        responseBodyCall = OtherService.getApi().getDepartmentTeachers(departmentId);
        responseBodyCall.enqueue(new Callback<TeacherLogin>() {
            @Override
            public void onFailure(Call<TeacherLogin> call, Throwable t) {
                hideProgressDialog();
                handleApiFailure(t, activity);
            }

            @Override
            public void onResponse(Call<TeacherLogin> call, Response<TeacherLogin> response) {
                hideProgressDialog();
                TeacherLogin responseVal = response.body();
                teachers.clear();
                if (responseVal != null) {
                    List<TeacherList> listData = responseVal.getTeacherList();
                    teachers.addAll(listData);
                    selectedTeacherIds = "";
                    if (teachers.size() > 0) {
                        tvSpinnerTeacherName.setText("Select Teacher");
                    }
                } else {
                    showToast(getResources().getString(R.string.no_data_available));
                }
            }
        });
    }

    // Load Student List
    private void loadStudentList(String selectedClassIds) {
        // Requests students for the comma-separated class ids, the user's student filter id (empty
        // if null) and the selected group ids. A non-null body replaces the list and clears the
        // student selection; a null body leaves the previous list as it was.
        showProgressDialog(activity);

        Call<StudentDataResponse> responseBodyCall = null;
        responseBodyCall = OtherService.getApi().getStudentList(selectedClassIds, studentFilterId != null ? studentFilterId : "", selectedGroupIds);
        responseBodyCall.enqueue(new Callback<StudentDataResponse>() {
            @Override
            public void onFailure(Call<StudentDataResponse> call, Throwable t) {
                hideProgressDialog();
                // A failure whose message is "timeout", in any case, shows the time-out text;
                // anything else shows the generic error.
                showToast(t.getMessage() != null ? getString(t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred) : getString(R.string.an_error_occurred));
            }

            @Override
            public void onResponse(Call<StudentDataResponse> call, Response<StudentDataResponse> response) {
                hideProgressDialog();
                StudentDataResponse responseVal = response.body();
                if (responseVal != null) {
                    List<StudentDataResponse.StudentData> listData = responseVal.getData();
                    selectedStudentIds = "";
                    students.clear();
                    if (listData != null && listData.size() > 0) {
                        students.addAll(listData);
                        tvSpinnerStudentName.setText(students.size() > 0 ? "Select Student" : getString(R.string.student_list_not_available));
                    } else {
                        tvSpinnerStudentName.setText(getString(R.string.student_list_not_available));
                    }
                }
            }
        });
    }

    /**
     * Treats every selected item as StudentDataResponse.StudentData, skips the placeholder id "-1"
     * and joins the remaining ids with commas, so ids -1, 4, 7 give "4,7". Their names are pushed
     * back to the class or group spinner, or the placeholder is shown when nothing remains. Other
     * tags only get the ids.
     */
    private String collectSelectedIds(List<?> selectedItems, String spinnerTag) {
        String selectedIds = "";
        List<String> labels = new ArrayList<>();

        if (selectedItems != null && selectedItems.size() > 0) {
            for (StudentDataResponse.StudentData obj : (List<StudentDataResponse.StudentData>) selectedItems) {
                    if (!obj.getId().equalsIgnoreCase("-1")) {
                        if (!TextUtils.isEmpty(selectedIds)) {
                            selectedIds += "," + obj.getId();
                            } else {
                            selectedIds = String.valueOf(obj.getId());
                        }
                        labels.add(obj.getName());
                    }

            }

            if (labels.size() != 0) {
                if (spinnerTag.equalsIgnoreCase("CLASS_LIST_SPINNER")) {
                    sp_class_with_section.setSelection(labels);
                } else if (spinnerTag.equalsIgnoreCase("GROUP_LIST_SPINNER")) {
                    sp_group.setSelection(labels);
                }
            } else {
                setPlaceholderSelection(spinnerTag);
            }
        } else {
            setPlaceholderSelection(spinnerTag);
        }

        return selectedIds;
    }


    /**
     * Shows "Select Classes" or "Select Group" as the visible selection; any other tag does
     * nothing.
     */
    public void setPlaceholderSelection(String spinnerTag) {
        List<String> placeholder = new ArrayList<>();
        if (spinnerTag.equalsIgnoreCase("CLASS_LIST_SPINNER")) {
            placeholder.add("Select Classes");
            sp_class_with_section.setSelection(placeholder);
        } else if (spinnerTag.equalsIgnoreCase("GROUP_LIST_SPINNER")) {
            placeholder.add("Select Group");
            sp_group.setSelection(placeholder);
        }
    }


    @Override
    public void onInternetStatus(Boolean isConnected, String msg) {
        if (isConnected) {
            new CreateCommunicationTask().execute();
        } else {
            showErrorMessage(getString(R.string.noInternet));
        }
    }

    @RequiresApi
    public class CreateCommunicationTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            sendCommunication();
            return "success";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(activity, getString(R.string.loading));
        }
    }

    @Override
    public void onResult(List<?> data, Object passBy) {
        if (passBy != null) {
            if (passBy == User.class) {
                ArrayList<User> userList = (ArrayList<User>) data;
                if (userList.size() > 0) {
                    // Only the first User row is read; an empty list leaves these fields as they
                    // were.
                    userId = String.valueOf(userList.get(0).getUserId());
                    userKey = String.valueOf(userList.get(0).getUserKey());
                    studentFilterId = String.valueOf(userList.get(0).getStudentFilterId());
                    departmentId = String.valueOf(userList.get(0).getDepartmentId());
                    userCode = String.valueOf(userList.get(0).getUserCode());
                    userRef= String.valueOf(userList.get(0).getUserRef());
                }
                // Student and parent users fetch the communication map from the server;
                // loadDropdownData then returns early for them.
                if (userRole.equalsIgnoreCase("parent") || userRole.equalsIgnoreCase("student")) {
                    loadCommunicationMap(); // <-- fetch from server
                }

                loadDropdownData(senderTypeCode);

            } else if (passBy == CommunicationType.class) {
                communicationTypes = (ArrayList<CommunicationType>) data;
                if (communicationTypes != null && communicationTypes.size() > 0) {
                    // Map rows append recipient names to senderTypes and default recipientId to
                    // the first row. Type rows replace communicationTypeNames and default
                    // communicationTypeId to the first row, since the spinner shows position 0
                    // before any user choice.
                    if (communicationTypes.get(0).getType().equalsIgnoreCase("COMMUNICATION_MAP")) {
                        for (int i = 0; i < communicationTypes.size(); i++) {
                            senderTypes.add(communicationTypes.get(i).getRecipientName());
                        }
                        recipientId = communicationTypes.get(0).getRecipientId();
                        senderAdapter.notifyDataSetChanged();
                    } else {
                        communicationTypeNames.clear();
                        for (int i = 0; i < communicationTypes.size(); i++) {
                            communicationTypeNames.add(communicationTypes.get(i).getName());
                        }
                        communicationTypeId = String.valueOf(communicationTypes.get(0).getId());
                        communicationAdapter.notifyDataSetChanged();
                    }
                }

            } else if (passBy == TeacherList.class) {
                // Teachers from the local database replace the current list, and any earlier
                // teacher selection is dropped.
                ArrayList<TeacherList> teacherList = (ArrayList<TeacherList>) data;
                teachers.clear();
                teachers.addAll(teacherList);
                selectedTeacherIds = "";
                if (teachers.size() > 0) {
                    tvSpinnerTeacherName.setText("Select Teacher");
                }
            } else if (passBy == ClassesData.class) {
                // In the teacher flow these rows are departments: "All" goes first, so department
                // i sits at spinner position i+1. In the student flow they become class options,
                // and any student list and selection are reset because they depended on the old
                // classes.
                if (senderTypeCode.equalsIgnoreCase("2")) {
                    departmentNames.clear();
                    classes.clear();
                    classes.addAll((Collection<? extends ClassesData>) data);
                    departmentNames.add("All");

                    for (ClassesData item : classes) {
                        departmentNames.add(item.getName());
                    }

                    departmentAdapter = new CustomSpinnerAdapter(this, departmentNames);
                    sp_departmentName.setAdapter(departmentAdapter);
                } else {
                    classLabels = new String[data.size() + 1];
                    classIds = new String[data.size() + 1];
                    sp_class_with_section.setClickable(true);
                    students.clear();
                    selectedStudentIds = "";
                    tvSpinnerStudentName.setText(getString(R.string.student_list_not_available));
                    selectedClassIds = "";

                    classLabels[0] = "Select Classes";
                    classIds[0] = "-1";
                    int index = 1;
                    for (ClassesData obj : (List<ClassesData>) data) {
                        // Admin sees the class name and teacher sees the class section; the id is
                        // the same in both cases.
                        classLabels[index] = userRole.equalsIgnoreCase("admin") ? obj.getName() : obj.getClassSection();
                        classIds[index] = String.valueOf(obj.getId());
                        index++;
                    }

                    sp_class_with_section.setItems(classLabels, classIds, true, logTag);
                    sp_class_with_section.setListener(this, false, "CLASS_LIST_SPINNER");
                }

            } else if (passBy == GroupData.class) {
                // Same layout as the class arrays: placeholder "Select Group" with id "-1" first,
                // then one entry per row. Multi-select is enabled after the items are set.
                groupLabels = new String[data.size() + 1];
                groupIds = new String[data.size() + 1];
                sp_group.setClickable(true);
                selectedGroupIds = "";

                groupLabels[0] = "Select Group";
                groupIds[0] = "-1";

                int index = 1;
                for (GroupData obj : (List<GroupData>) data) {
                    groupLabels[index] = obj.getName();
                    groupIds[index] = String.valueOf(obj.getId());
                    index++;
                }

                sp_group.setItems(groupLabels, groupIds, true, logTag);
                sp_group.setListener(this, false, "GROUP_LIST_SPINNER");
                sp_group.setMultiSelect(true);
            }
        }
    }

    /**
     * Requests the recipient map with the stored user ref, code and key. A non-null body is saved
     * into the COMMUNICATION_TYPE table tagged "COMMUNICATION_MAP" with "DELETE_ALL". Whatever the
     * body, the rows are read back 300 ms later, and they arrive in onResult's CommunicationType
     * branch.
     */
    private void loadCommunicationMap() {
        if (isNetworkAvailable()) {
            String userCodeVal = userCode;
            String userReferenceNo = userRef;
            String userKeyVal = userKey;

            showProgressDialog(this);
            Call<StudentLogin> loginCall = OtherService.getApi().getCommunicationMap(userReferenceNo, userCodeVal, userKeyVal);
            loginCall.enqueue(new Callback<StudentLogin>() {
                @Override
                public void onFailure(Call<StudentLogin> call, Throwable t) {
                    // A failure goes to handleApiFailure and a toast, and no read-back is
                    // scheduled.
                    handleApiFailure(t, activity);
                    showToast(getString(t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                }

                @Override
                public void onResponse(Call<StudentLogin> call, Response<StudentLogin> response) {
                    hideProgressDialog();
                    StudentLogin loginData = response.body();
                    if (loginData != null) {
                        DatabaseOperations.saveListAsync(DatabaseOperations.applyTagToList(loginData.getCommunicationList(), "COMMUNICATION_MAP"), "DELETE_ALL", DatabaseUtils.COMMUNICATION_TYPE);
                    }
                    new Handler().postDelayed(() -> fetchCommunicationMap(), 300);
                }

                private void fetchCommunicationMap() {
                    DatabaseOperations.runTask(activity, R.string.getCommunicationType, "COMMUNICATION_MAP");
                }
            });
        } else {
            showErrorMessage(getString(R.string.noInternet));
        }
    }

    @Override
    public void onIndicesSelected(List<Integer> selectedResults, String spinnerTag) {

    }

    @Override
    public void onItemsSelected(List<?> selectedResults, String spinnerTag, String btnTag) {
        if (spinnerTag.equalsIgnoreCase("CLASS_LIST_SPINNER")) {
            selectedClassIds = collectSelectedIds(selectedResults, "CLASS_LIST_SPINNER");
            if (!TextUtils.isEmpty(selectedClassIds)) {
                loadStudentList(selectedClassIds);
                if (btnTag.equalsIgnoreCase("All")){
                    showToast("All Class Selected");
                }
            } else {
                if (btnTag.equalsIgnoreCase("Submit")){
                    showToast("No Class Selected");
                }
                selectedStudentIds = "";
                students.clear();
                tvSpinnerStudentName.setText(getString(R.string.student_list_not_available));
            }
        } else if (spinnerTag.equalsIgnoreCase("STUDENT_LIST_SPINNER")) {
            selectedStudentIds = collectSelectedIds(selectedResults, "STUDENT_LIST_SPINNER");
        } else if (spinnerTag.equalsIgnoreCase("TEACHER_LIST_SPINNER")) {
            selectedTeacherIds = collectSelectedIds(selectedResults, "TEACHER_LIST_SPINNER");
        } else if (spinnerTag.equalsIgnoreCase("GROUP_LIST_SPINNER")) {
            selectedGroupIds = collectSelectedIds(selectedResults, "GROUP_LIST_SPINNER");
            if (btnTag.equalsIgnoreCase("Submit")){
                loadStudentList(selectedClassIds);
            }
        }
    }

    @Override
    public void onAttachmentRemoved(Object position) {
        int index = (int) position;
        AttachmentData attachmentData = attachments.get(index);
        attachments.remove(attachmentData);
        attachmentCounter--;

        attachAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_send)
    public void sendMessage() {
        if (validateInput()) {
            AppUtil.showConfirmationDialog(this, new Listeners.DialogListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface) {
                    if (canSend()) {
                            new InternetCheck(CommunicationComposeActivityNew.this);
                        dialogInterface.dismiss();
                    }
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface) {
                }
            }, getString(R.string.send_this_message), true, "Yes", "No");
        }
    }


    /**
     * Admin and teacher need classes and students for code "1", or teachers for code "2", plus a
     * subject. Student and parent need a recipient and a subject. A role matching neither case
     * passes without checks. Each failure shows a long toast naming the first missing field.
     */
    public boolean validateInput() {
        try {
            String subject = et_subject.getText().toString();

            switch (userRole) {
                case "admin":
                case "teacher":
                    if (senderTypeCode.equalsIgnoreCase("1")) {
                        if (selectedClassIds == null || TextUtils.isEmpty(selectedClassIds)) {
                            Toast.makeText(this, "Class is mandatory.", Toast.LENGTH_LONG).show();
                            return false;
                        } else if (selectedStudentIds == null || TextUtils.isEmpty(selectedStudentIds)) {
                            Toast.makeText(this, "Student name is mandatory.", Toast.LENGTH_LONG).show();
                            return false;
                        }
                    } else {
                        if (selectedTeacherIds == null || TextUtils.isEmpty(selectedTeacherIds)) {
                            Toast.makeText(this, "Teacher name is mandatory.", Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                    if (TextUtils.isEmpty(subject)) {
                        Toast.makeText(this, "Subject field is mandatory.", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    break;

                case "student":
                case "parent":
                    if (recipientId.isEmpty()) {
                        Toast.makeText(this, "To field is mandatory.", Toast.LENGTH_LONG).show();
                        return false;
                    } else if (TextUtils.isEmpty(subject)) {
                        Toast.makeText(this, "Subject field is mandatory.", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Attachments not yet uploaded are renumbered "1", "2" and so on in list order, while uploaded
     * ones keep their field names. Then every attachment whose file exists becomes a multipart
     * part. The role chooses the endpoint, and the reply text decides the outcome.
     */
    private void sendCommunication() {
        Call<String> responseBodyCall = null;
        String message = et_message.getText().toString().trim();
        String subject = et_subject.getText().toString().trim();

        List<AttachmentData> pendingAttachments = new ArrayList<>();
        List<AttachmentData> uploadedAttachments = new ArrayList();


        // The first attachment's name is sent as attachmentName, while attachmentContent still
        // holds the mime type of the last camera or gallery pick.
        if (attachments.size() > 0) {
            attachmentName = attachments.get(0).getFileName();
        }

        List<MultipartBody.Part> parts = new ArrayList<>();

        int index = 1;
        for (AttachmentData file : attachments) {

            if (!file.isUploaded()) {
                file.setFieldName("" + index);
                pendingAttachments.add(file);
                index++;
            } else {
                uploadedAttachments.add(file);
            }
        }

        for (int i = 0; i < attachments.size(); i++) {
            RequestBody requestFile = null;
            MultipartBody.Part body = null;
            File f = new File(attachments.get(i).getFilePath());
            if (f.exists()) {
                // For example, with three attachments where the second is already uploaded, the
                // first and third get field names "1" and "2", and all three are sent if their
                // files exist.
                requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), f);
                body = MultipartBody.Part.createFormData(attachments.get(i).getFieldName(),
                        attachments.get(i).getFileName(),
                        requestFile);
                parts.add(body);
            }
        }

        switch (userRole) {
            case "student":
            case "parent":
                responseBodyCall = CommunicationService.getApi().sendMessage(
                        RequestBody.create(MediaType.parse("text/plain"), userId),
                        RequestBody.create(MediaType.parse("text/plain"), recipientId),
                        RequestBody.create(MediaType.parse("text/plain"), message),
                        RequestBody.create(MediaType.parse("text/plain"), subject),
                        RequestBody.create(MediaType.parse("text/plain"), userKey),
                        RequestBody.create(MediaType.parse("text/plain"), attachmentName),
                        RequestBody.create(MediaType.parse("text/plain"), attachmentContent),
                        parts
                );
                break;

            case "admin":
            case "teacher":
                responseBodyCall = CommunicationService.getApi().sendMessageToRecipients(
                        RequestBody.create(MediaType.parse("text/plain"), selectedStudentIds),
                        RequestBody.create(MediaType.parse("text/plain"), communicationTypeId),
                        RequestBody.create(MediaType.parse("text/plain"), message),
                        RequestBody.create(MediaType.parse("text/plain"), subject),
                        RequestBody.create(MediaType.parse("text/plain"), senderTypeCode),
                        RequestBody.create(MediaType.parse("text/plain"), selectedTeacherIds),
                        RequestBody.create(MediaType.parse("text/plain"), departmentId),
                        RequestBody.create(MediaType.parse("text/plain"), attachmentName),
                        RequestBody.create(MediaType.parse("text/plain"), attachmentContent),
                        parts  // List<MultipartBody.Part>
                );
                break;
        }

        assert responseBodyCall != null;
        responseBodyCall.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideProgressDialog();
                   if(t!=null) {
                       showToast(getString(t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                   } else {
                    showToast(getString(R.string.an_error_occurred));
                   }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                    String reply = response.body();
                hideProgressDialog();
                    // Replies are compared ignoring case: "data saved" means success and closes
                    // the screen, the inactive class teacher reply shows a toast plus a dialog,
                    // and anything else, including a null body, shows the generic error.
                    if (reply != null && reply.equalsIgnoreCase("data saved")) {
                        showToast(getString(R.string.message_send_successfully));
                        finish();
                    } else if (reply != null && reply.equalsIgnoreCase("Data Not Saved because teacher[Class Teacher] not exists")) {
                        showToast(getString(R.string.teacher_inactive));
                        if (!isDialogShown) {
                            showConfirmDialog(getString(R.string.teacher_inactive));
                        }
                       } else {
                        showToast(getString(R.string.an_error_occurred));
                    }
            }
        });
    }

    /**
     * Set while the inactive teacher dialog is shown, so repeated replies do not stack dialogs;
     * only its Ok button resets it.
     */
    boolean isDialogShown = false;
    /**
     * Shows a dialog with Ok and NO buttons. Both close it, but only Ok clears isDialogShown.
     */
    private void showConfirmDialog(String msg){
        isDialogShown=true;
        AppUtil.showConfirmationDialog(CommunicationComposeActivityNew.this, new Listeners.DialogListener() {
            @Override
            public void onPositiveClick(DialogInterface dialogInterface) {
                isDialogShown = false;
                dialogInterface.dismiss();
            }

            @Override
            public void onNegativeClick(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        },msg, false, "Ok", "NO");
    }
}
