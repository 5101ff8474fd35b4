/*
 * A teacher's leave-application form that collects a from date and a to date through calendar
 * pickers, a leave-for choice for each end, a leave type, a reason and an optional attachment.
 * onCreateView binds the views, styles the labels and starts a local-database query for leave
 * types; onResult later swaps the leave-type spinner to the loaded names. Spinner listeners copy
 * each selection into fields. Attachment picks go through startActivityForResult and come back in
 * onActivityResult, which fills the Base64 data, name and type fields. Submitting runs
 * validateForm, then a confirm dialog, then a Retrofit call through LeavesService.
 */
package com.belbevo.sksps.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.TeacherLeaveActivity;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.domains.ConstantSpinnerBean;
import com.belbevo.sksps.domains.tables.LeaveType;
import com.belbevo.sksps.services.LeavesService;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.CameraUtils;
import com.belbevo.sksps.utils.ContentUriUtils;
import com.belbevo.sksps.utils.CustomSpinnerAdapter;
import com.belbevo.sksps.utils.CustomSpinnerForConstant;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.ServerData;
import com.belbevo.sksps.utils.calender.MyCalendarNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class ApplyLeaveTeacherFragment extends BaseFragment implements DatabaseOperations.LocalDatabase {
    private static final String TAG = ApplyLeaveTeacherFragment.class.getSimpleName();
    @BindView(R.id.tv_dateFromTxt)
    TextView tv_dateFromTxt;
    @BindView(R.id.tv_dateFromValue)
    TextView tv_dateFromValue;
    @BindView(R.id.sp_leaveforFrom)
    Spinner sp_leaveforFrom;
    @BindView(R.id.tv_dateToTxt)
    TextView tv_dateToTxt;
    @BindView(R.id.tv_dateToValue)
    TextView tv_dateToValue;
    @BindView(R.id.sp_leaveForTo)
    Spinner sp_leaveForTo;
    @BindView(R.id.sp_leaveType)
    Spinner sp_leaveType;
    @BindView(R.id.et_reasonValue)
    TextView et_reasonValue;
    @BindView(R.id.tv_attachTeacher)
    TextView tv_attachTeacher;
    @BindView(R.id.iv_attachTeacher)
    ImageView iv_attachTeacher;
    @BindView(R.id.tv_leaveForFrom)
    TextView tv_leaveForFrom;
    @BindView(R.id.tv_leaveForTo)
    TextView tv_leaveForTo;
    @BindView(R.id.tv_leaveType)
    TextView tv_leaveType;
    @BindView(R.id.tv_reasonTxt)
    TextView tv_reasonTxt;
    /**
     * Set in onAttach and cast to Activity throughout, so the fragment must be attached before any
     * of these helpers run.
     */
    private Context context;
    /**
     * Filled only by the two leave-for spinner listeners; read by submitLeave and compared with
     * each other in validateForm.
     */
    String leaveFromValue, leaveToValue;
    CustomSpinnerForConstant constantAdapter;
    CustomSpinnerForConstant leaveTypeAdapter;
    Resources resources;
    /**
     * The leave type sent to the server: a LeaveType id as text when database types are loaded, a
     * bean value from the fallback list otherwise, and empty when the placeholder row is selected.
     */
    private String leaveTypeValue = "";

    /**
     * These stay as empty strings until an attachment is picked, and submitLeave sends them as
     * they are, so a leave without an attachment carries three empty strings.
     */
    private String attachmentData = "", attachmentType = "", attachmentName = "";
    private String pendingAttachment = "";
    /**
     * Absolute path of the file handed to the camera as EXTRA_OUTPUT; showCapturedImage reads it
     * back after the camera result returns.
     */
    private String cameraFilePath;//current_photo
    /**
     * Reassigned to an empty list right after the leave-type query is started, then filled in
     * place by onResult.
     */
    private List<LeaveType> leaveTypes;

    /**
     * Spinner labels in which index 0 is the placeholder, so label i maps to leaveTypes.get(i -
     * 1).
     */
    private String[] leaveTypeNames;


    public ApplyLeaveTeacherFragment() {
        // Required empty public constructor
    }

    /**
     * Resolves the content's MIME type, maps it to a file extension, and streams the content into
     * a new temp file in the cache directory. Returns null when the temp file cannot be created,
     * when the stream cannot be opened, or when any exception is thrown; exceptions are only
     * printed.
     */
    private File copyUriToTempFile(Context context, Uri uri) {

        String mimeType = ContentUriUtils.getMimeType(context, uri);
        String extention = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        InputStream ins = null;
        try {
            ContentUriUtils.getFileSizeInMB(context, uri);
            ins = context.getContentResolver().openInputStream(uri);
            File file = createTempImageFile(context,extention);
            if (file == null || ins == null) {
                return null;
            }
            copyStreamToFile(ins, file);
            return file;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Appends the separator and the current local time in yyyyMMdd_HHmmss form, so two calls
     * within the same second give the same name.
     */
    public static String buildTimestampedName(String originalName, @NonNull String separator) {
        return originalName
                + separator
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date());
    }

    /**
     * Handles a gallery pick. The path comes from AppUtil.getPath, or is "/" plus the current
     * attachmentName when the Uri is null. For server ids 64, 65 and 66 the file must pass a size
     * gate first; other servers skip it. Both branches decode a Bitmap, Base64-encode it, and
     * write the bitmap to a new image Uri. The attachment name is taken from that new Uri's path,
     * not from the picked file.
     */
    @RequiresApi
    private void handleSelectedFile(Uri file)  throws IOException{
        String selectedFilePath;
        if (file != null)
        {
            selectedFilePath = AppUtil.getPath((Activity) context, file);
        }
        else {
            selectedFilePath = "/" + attachmentName;
        }

        if (ServerData.getServerId() == 64 || ServerData.getServerId() == 65
                || ServerData.getServerId() == 66) {

            long fileSizeInMB = AppUtil.getFileSizeInMB(selectedFilePath );

            // Accepts only sizes from 0 to 5 as reported by AppUtil.getFileSizeInMB; a value of -1
            // is rejected along with anything above 5.
            if (fileSizeInMB > -1 && fileSizeInMB <= 5) {
                    Bitmap bmp = AppUtil.getBitmapFromPath(selectedFilePath);
                    attachmentData = AppUtil.encodeToBase64(selectedFilePath, bmp);
                    Uri tempUri = AppUtil.getImageUri(context, bmp);
                    if (attachmentData != null && !attachmentData.isEmpty()) {
                        attachmentType = AppUtil.getFileExtension(String.valueOf(selectedFilePath));
                        String path = AppUtil.getPath((Activity) context, tempUri);

                        // Keeps the text after the last slash; when there is no slash, lastIndexOf
                        // gives -1 and the whole path is kept.
                        attachmentName = path.substring(path.lastIndexOf("/") + 1);
                        AppUtil.loadImage(context, selectedFilePath, iv_attachTeacher);
                        tv_attachTeacher.setText(attachmentName);
                    } else {
                        showMessage("Unable to fetch file.");
                    }

            } else {
                showMessage("Selected file exceeds the maximum limit of 5 MB.");
            }

        }else
        {

            Bitmap bmp = AppUtil.getBitmapFromPath(selectedFilePath);
            attachmentData = AppUtil.encodeToBase64(selectedFilePath, bmp);
            Uri Imageuri = AppUtil.getImageUri(context,bmp);
            if (attachmentData != null && !attachmentData.isEmpty()) {
                attachmentType = AppUtil.getFileExtension(String.valueOf(selectedFilePath));
                String path = AppUtil.getPath((Activity) context, Imageuri);

                attachmentName = path.substring(path.lastIndexOf("/") + 1);
                AppUtil.loadImage(context, selectedFilePath, iv_attachTeacher);
                tv_attachTeacher.setText(attachmentName);

            } else {
                showMessage("Unable to fetch file.");
            }
        }
    }
    /**
     * Try-with-resources closes both the output file and the caller's input stream, even when the
     * copy throws.
     */
    public static void copyStreamToFile(InputStream in, File outputFile) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(outputFile)) {
            FileUtils.copy(input, out);
        }
    }
    /**
     * A utility class for copying streams
     */
    public static class FileUtils {

        /**
         * Largest byte count reported by {@link #copy}, ie. 2 GiB
         */
        public static final long MAX_BUFF = Integer.MAX_VALUE;

        /**
         * Copies all bytes from the input stream to the output stream
         *
         * @param in InputStream to copy
         * @param out OutputStream to write to
         * @throws IOException
         * @return the number of bytes copied, or -1 if more than {@link #MAX_BUFF}
         */
        public static long copy(InputStream in, OutputStream out) throws IOException {
            // The byte count is checked only after every byte has been written, so -1 does not
            // mean the copy stopped early. The callers here ignore the return value.
            long copied = copyBuffered(in, out);

            if (copied > MAX_BUFF) {
                return -1;
            } else return copied;
        }

        /**
         * Reads the input stream until its end and writes each chunk to the output
         *
         * @param in InputStream to copy
         * @param out OutputStream to write to
         * @return the number of bytes copied
         * @throws IOException
         */
        private static long copyBuffered(InputStream in, OutputStream out) throws IOException {
            long size = 0;
            // read may fill less than the 8192-byte buffer, so only the c bytes actually read are
            // written and counted.
            byte[] buf = new byte[8192];
            int c;

            // Only end of stream (-1) ends the loop; a read that returns 0 bytes just loops again.
            while ((c = in.read(buf)) != -1) {
                out.write(buf, 0, c);
                size += c;
            }

            return size;
        }
    }

    /**
     * Sends the form only when a network is available and shows an alert otherwise. Slashes in the
     * dates become hyphens, so text in dd/MM/yyyy form is sent as dd-MM-yyyy. The employee id is
     * read from preferences as an int and sent as text.
     */
    private void submitLeave() {
        if (isNetworkAvailable(context)) {


            String dateFromStr = tv_dateFromValue.getText().toString().trim();
            String dateToStr = tv_dateToValue.getText().toString().trim();
            String reasonString = et_reasonValue.getText().toString().trim();
            dateFromStr = dateFromStr.replace("/", "-");
            dateToStr = dateToStr.replace("/", "-");

            LeavesService.getInstance().applyTeacherLeave(String.valueOf(PreferenceService.getInstance().getInt("EmployeeId")), dateFromStr, dateToStr, reasonString, leaveFromValue, leaveToValue, leaveTypeValue,
                    attachmentName, attachmentData, attachmentType).enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Hides the progress dialog that applyLeave opened, then tells a timeout apart
                    // from other failures only by an exception message of "timeout", ignoring
                    // case.
                    hideProgressDialog();
                    boolean timOut = false;
                    if (t.getMessage() != null
                            && t.getMessage().equalsIgnoreCase("timeout")) {
                        timOut = true;
                    }
                    showMessage(getString(timOut ? R.string.time_out : R.string.an_error_occurred));
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Retrofit gives a null body for non-2xx responses, which ends in the generic
                    // error. A body equal to the successful string, ignoring case, opens
                    // TeacherLeaveActivity; any other body is shown to the user word for word.
                    String responseString = response.body();
                    hideProgressDialog();
                    if (responseString != null
                            && responseString.equalsIgnoreCase(getResources().getString(R.string.successful))) {

                        showMessage(getString(R.string.applied_leave));
                        Intent i = new Intent(context, TeacherLeaveActivity.class);
                        startActivity(i);

                    } else if (responseString != null) {
                        showMessage(responseString);
                    } else {
                        showMessage(getString(R.string.an_error_occurred));
                    }
                }
            });
        }else {
            showAlert(getString(R.string.noInternet));
        }
    }

    /**
     * A Spinner also reports its starting selection once it is laid out, so the default rows are
     * stored in these fields without any tap from the user.
     */
    private void setSpinnerListeners() {
        sp_leaveforFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The leave-for spinners use constantAdapter, so every item is a
                // ConstantSpinnerBean.
                ConstantSpinnerBean bean = (ConstantSpinnerBean) parent.getItemAtPosition(position);
                leaveFromValue = bean.getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_leaveForTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ConstantSpinnerBean bean = (ConstantSpinnerBean) parent.getItemAtPosition(position);
                leaveToValue = bean.getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_leaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Once database types are loaded, the spinner holds the names adapter with a
                // placeholder at 0. Position 2, for example, picks leaveTypes.get(1). Before that,
                // the fallback bean adapter is in place and the bean's value is used.
                if (leaveTypes.size() > 0) {
                    if (position != 0) {
                        leaveTypeValue = String.valueOf(leaveTypes.get(position - 1).getId());
                    } else {

                        leaveTypeValue = "";
                    }
                } else {
                    ConstantSpinnerBean bean = (ConstantSpinnerBean) parent.getItemAtPosition(position);
                    leaveTypeValue = bean.getValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Does nothing if the fragment is not attached. Styles the six labels and starts the tagged
     * leave-type query; its results arrive in onResult.
     */
    private void initFormAndLoadLeaveTypes() {

        if (isAdded()) {


            AppUtil.applyLabelStyle(tv_dateFromTxt, ((Activity) context));
            AppUtil.applyLabelStyle(tv_leaveForFrom, ((Activity) context));
            AppUtil.applyLabelStyle(tv_dateToTxt, ((Activity) context));
            AppUtil.applyLabelStyle(tv_leaveForTo, ((Activity) context));
            AppUtil.applyLabelStyle(tv_leaveType, ((Activity) context));
            AppUtil.applyLabelStyle(tv_reasonTxt, ((Activity) context));

            DatabaseOperations.runTask(this, R.string.getLeaveTypeData, "");
            leaveTypes = new ArrayList<>();
            leaveTypeNames = new String[]{};

        }
    }

    /**
     * Must run before setupLeaveTypeAdapter, because it assigns the resources that method passes
     * on. One adapter instance serves both leave-for spinners. The fallback leave-type adapter is
     * set while no types are loaded, which is the case on first creation because the list was just
     * reset.
     */
    private void setupSpinnerAdapters() {
        resources = getResources();
        ArrayList<ConstantSpinnerBean> leaveConstantList = AppUtil.getLeaveForList();
        constantAdapter = new CustomSpinnerForConstant(((Activity) context), resources, R.layout.custom_spinner_row, leaveConstantList);
        sp_leaveforFrom.setAdapter(constantAdapter);
        sp_leaveForTo.setAdapter(constantAdapter);

        if ((leaveTypes == null) || (leaveTypes.size() == 0)) {
            setupLeaveTypeAdapter();
        }
    }

    private void setupLeaveTypeAdapter() {
        ArrayList<ConstantSpinnerBean> LeaveTypeList = AppUtil.getLeaveTypeList();
        leaveTypeAdapter = new CustomSpinnerForConstant(((Activity) context), resources, R.layout.custom_spinner_row, LeaveTypeList);
        sp_leaveType.setAdapter(leaveTypeAdapter);
    }

    /**
     * For two loaded types A and B, the labels become the selectLeaveType string, then A, then B.
     * With no types, there is a single non-clickable label and the value is cleared. Either way a
     * fresh adapter replaces the old one, so the earlier selection is not kept.
     */
    private void refreshLeaveTypeSpinner() {
        if (leaveTypes.size() > 0) {
            leaveTypeNames = new String[leaveTypes.size() + 1];
            sp_leaveType.setClickable(true);
            int position = 0;
            leaveTypeNames[position] = getString(R.string.selectLeaveType);
            for (LeaveType leave : leaveTypes) {
                leaveTypeNames[++position] = leave.getName();
            }
        } else {
            leaveTypeNames = new String[]{"Leave Type not defined"};
            sp_leaveType.setClickable(false);
            leaveTypeValue = "";

        }
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(((Activity) context), leaveTypeNames);
        sp_leaveType.setAdapter(adapter);

    }
    /**
     * Uses an underscore as the separator before the timestamp.
     */
    public static String buildFileNamePrefix(String originalName) {
        return buildTimestampedName(originalName, "_");
    }

    /**
     * Falls back to "tmp" when no extension is known. For "pdf", the prefix is PDF_ followed by
     * the timestamp and an underscore, and the file ends in ".pdf". createTempFile adds its own
     * unique part between prefix and suffix. Returns null on IOException.
     */
    @Nullable
    private static File createTempImageFile(Context context, String mimeExt) {
        if (mimeExt == null) mimeExt = "tmp";
        final String fileName = buildFileNamePrefix(mimeExt.toUpperCase()) + "_";
        File file = null;
        try {
            file = File.createTempFile(fileName, "." + mimeExt, context.getCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
    /**
     * Options are told apart by comparing their label strings. Request codes are 1 for the camera,
     * 2 for the gallery and 0 for any content type through ACTION_GET_CONTENT, which
     * onActivityResult matches on.
     */
    private void showAttachmentOptions() {
        final CharSequence[] options = {getResources().getString(R.string.take_photo), getResources().getString(R.string.choose_gallery), getResources().getString(R.string.choose_library), getResources().getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @RequiresApi
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(getResources().getString(R.string.take_photo))) {

                    // When permissions are missing, they are requested and the dialog returns, so
                    // the user has to choose Take Photo again after granting them.
                    if (!CameraUtils.checkPermissions(context)) {
                        CameraUtils.requestPermissions(context);
                        return;
                    }

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // Create the File where the photo should go
                    File imageFile = CameraUtils.getOutputMediaFile(1, context);
                    if (imageFile != null) {
                        cameraFilePath = imageFile.getAbsolutePath();
                    }
                    // The name is set before the camera launches, so showCapturedImage can display
                    // it once the result returns.
                    attachmentName = CameraUtils.imageName + ".jpg";
                    Uri photoURI = CameraUtils.getOutputMediaFileUri(context, imageFile);

                    // The camera writes the full image to this Uri, which matches cameraFilePath,
                    // instead of returning data in the result Intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, 1);

                } else if (options[item].equals(getResources().getString(R.string.choose_gallery))) {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 2);
                } else if (options[item].equals(getResources().getString(R.string.choose_library))) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    startActivityForResult(intent, 0);
                } else if (options[item].equals(getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Same size gate for server ids 64, 65 and 66 as handleSelectedFile, but for the camera file.
     * The bitmap is decoded through CameraUtils.decodeBitmap before Base64 encoding, and
     * attachmentType comes from the camera path's extension.
     */
    @RequiresApi
    private void showCapturedImage() {

        attachmentType = AppUtil.getFileExtension(cameraFilePath);

        if (  ServerData.getServerId() == 64 ||  ServerData.getServerId() == 65
                || ServerData.getServerId() == 66) {

            long fileSizeInMB = AppUtil.getFileSizeInMB(cameraFilePath);
            if (fileSizeInMB > -1 && fileSizeInMB <= 5) {
                    Bitmap bmp = CameraUtils.decodeBitmap(8, cameraFilePath);
                    attachmentData = AppUtil.encodeToBase64(cameraFilePath, bmp);
                    if (attachmentData != null && !attachmentData.isEmpty()) {
                        iv_attachTeacher.setVisibility(View.VISIBLE);
                        AppUtil.loadImage(context, cameraFilePath, iv_attachTeacher);
                        tv_attachTeacher.setText(attachmentName);

                    } else {
                        showMessage("Unable to fetch file.");
                    }
            } else {
                showMessage("Selected file exceeds the maximum limit of 5 MB.");
            }
        } else {
            Bitmap bmp = CameraUtils.decodeBitmap(8, cameraFilePath);
            attachmentData = AppUtil.encodeToBase64(cameraFilePath, bmp);
            if (attachmentData != null && !attachmentData.isEmpty()) {
                iv_attachTeacher.setVisibility(View.VISIBLE);
                AppUtil.loadImage(context, cameraFilePath, iv_attachTeacher);
                tv_attachTeacher.setText(attachmentName);

            } else {
                showMessage("Unable to fetch file.");
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = LayoutInflater.from(inflater.getContext())
                .inflate(R.layout.fragment_apply_leave_teacher, container, false);

        //binding
        ButterKnife.bind(this, view);

        // Binding must come first, because this step and the two that follow use the bound views.
        initFormAndLoadLeaveTypes();

        setupSpinnerAdapters();

        setSpinnerListeners();

        return view;
    }

    /**
     * Dispatches on the request codes set in showAttachmentOptions: 1 camera, 2 gallery, 0
     * document.
     */
    @Override
    @RequiresApi
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        //camera
        if (requestCode == 1) {
            try {
                if (resultCode == Activity.RESULT_OK) {

                    // adds the captured file to the Photos provider
                    CameraUtils.refreshGallery(context, cameraFilePath);
                    iv_attachTeacher.setVisibility(View.VISIBLE);
                    showCapturedImage();

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // user cancelled Image capture
                    iv_attachTeacher.setVisibility(View.GONE);
                    String msg = "User cancelled image capture";
                    showMessage(msg);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();

            }
        }

        //from gallery
        else if (requestCode == 2) {
            // A gallery pick is handled only when the result is OK and an Intent came back;
            // anything else changes nothing.
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    handleSelectedFile(data.getData());
                    iv_attachTeacher.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Library/Documents: the picked content is copied to a temp file and sent as Base64
        else if (requestCode == 0) {
            // Returns when no Intent came back, leaving the earlier attachment fields unchanged.
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            getActivity().getContentResolver().getType(uri);

            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            cursor.getColumnIndex("_display_name");
            cursor.getColumnIndex("_size");
            cursor.moveToFirst();

            File file;
            file = copyUriToTempFile(getContext(), uri);
            // The preview is hidden for documents, since the content may not be an image and only
            // the name is shown.
            iv_attachTeacher.setVisibility(View.GONE);
            // Null means the copy into the cache failed, so the attachment fields keep their old
            // values.
            if (file == null) {
                return;
            }

            double fileSizeD = file.length();
            // Bytes divided by 1024 twice; 3,145,728 bytes gives 3.0. This path only prints the
            // size and sets no limit.
            double megaBytes = ((fileSizeD / 1024) / 1024);
            try {
                System.out.println("File Size ==" + megaBytes + "MB");
                // Encodes the whole file read into memory; commons-codec's default Base64 adds no
                // line breaks, and its output is ASCII, so the default-charset String conversion
                // keeps it as is.
                Base64 base64 = new Base64();
                byte[] fileByteArray = base64.encode(AppUtil.readFileBytes(file));
                attachmentData = new String(fileByteArray);
                // The name comes from the temp copy, so it is the generated timestamped name, not
                // the document's display name.
                attachmentName = AppUtil.getFileName(file.getPath());
                tv_attachTeacher.setText(attachmentName);

                attachmentType = AppUtil.getFileExtension(String.valueOf(file.getPath()));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Accepts only non-empty lists whose first element's class is exactly LeaveType. The tag is
     * not checked. An empty result leaves the fallback adapter in place.
     */
    @Override
    public void onResult(List<?> dataList, Object tag) {
        if (isAdded() && dataList != null && dataList.size() > 0
                && dataList.get(0).getClass() == LeaveType.class) {
            leaveTypes.clear();
            // The list is cleared and refilled in place, so position-to-id lookups in the spinner
            // listener use the new contents.
            leaveTypes.addAll((List<LeaveType>) dataList);
            //rebuild leave type's spinner
            refreshLeaveTypeSpinner();
        }
    }

    /**
     * The progress dialog opens before submitLeave, and the Retrofit callbacks hide it.
     */
    @OnClick(R.id.button_saveTeacher)
    public void applyLeave()
    {
        if (validateForm()) {
            AppUtil.showConfirmDialog(context, new Listeners.DialogListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface) {
                    showProgressDialog(context, getString(R.string.applying_leave));
                    submitLeave();
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }
            }, getString(R.string.sure_apply_leave), true);
        }
    }

    /**
     * Tapping the image or the text opens the same option dialog, but only when
     * AppUtil.checkStoragePermission returns true.
     */
    @OnClick(R.id.iv_attachTeacher)
    public void attachFile()
    {
        if (AppUtil.checkStoragePermission(context)) {
            showAttachmentOptions();
        }
    }
    @OnClick(R.id.tv_attachTeacher)
    public void attachFileText()
    {
        if (AppUtil.checkStoragePermission(context)) {
            showAttachmentOptions();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Runs the checks in order, shows the first failure and returns false. Both dates are parsed
     * as dd/MM/yyyy, and a parse failure leaves the Date null. When both dates are the same, the
     * two leave-for values must match, ignoring case. The last check rejects a from date later
     * than the to date; equal dates pass.
     */
    public boolean validateForm() {
        String toDateString = tv_dateToValue.getText().toString().trim();
        String fromDateString = tv_dateFromValue.getText().toString().trim();
        String reason = et_reasonValue.getText().toString().trim();
        Date fromDate = null;
        Date toDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        try {
            fromDate = sdf.parse(fromDateString);
            toDate = sdf.parse(toDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String errorMsg = null;
        if (TextUtils.isEmpty(fromDateString) || fromDateString.equalsIgnoreCase(getString(R.string.select_a_date))) {
            errorMsg = getString(R.string.select_from_date);
        } else if (TextUtils.isEmpty(toDateString) || toDateString.equalsIgnoreCase(getString(R.string.select_a_date))) {
            errorMsg = getString(R.string.select_to_date);
        } else if (sp_leaveType.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.selectLeaveType))) {
            errorMsg = getString(R.string.selectLeaveType);
        } else if (TextUtils.isEmpty(reason)) {

            errorMsg = getString(R.string.enter_valid_reason);
        } else if (fromDateString.equalsIgnoreCase(toDateString) &&
                !leaveFromValue.equalsIgnoreCase(leaveToValue)) {
            errorMsg = getString(R.string.error_different_day_type);
        } else {
            assert fromDate != null;
            if (fromDate.compareTo(toDate) > 0) {
                errorMsg = getString(R.string.to_date_greater);
            }
        }
        if (errorMsg != null) {
            showMessage(errorMsg);
            return false;
        }
        return true;
    }

    @OnClick(R.id.tv_dateFromValue)
    public void selectFromDate()
    {
        // Opens MyCalendarNew on the from-date TextView; validateForm and submitLeave later read
        // that TextView's text and expect dd/MM/yyyy.
        new MyCalendarNew(((Activity) context), tv_dateFromValue, true, 1);
    }

    @OnClick(R.id.tv_dateToValue)
    public void selectToDate()
    {
        // Same picker for the to-date TextView, read back the same way by validateForm and
        // submitLeave.
        new MyCalendarNew(((Activity) context), tv_dateToValue, true, 1);
    }
}
