/*
 * Shows a month of homework as a horizontal strip of day cells above a list of the chosen day's
 * entries, and lets an entry be opened to write an answer with attachments and submit it. onCreate
 * loads the session and asks the server for teacher or student assignments, chosen by the stored
 * user type. Replies are saved to the local database and read back through onResult into
 * allHomework. refreshHomeworkForDate then groups them by day into homeworkByDay, the map the
 * DayAdapter shares, and selectDay copies one day into filteredHomework for the list. Clicking an
 * entry opens either the student list or a submit dialog whose attachments come from camera,
 * gallery or file picker results and leave as a multipart upload.
 */
package com.belbevo.sksps.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.HomeworkStudentList;
import com.belbevo.sksps.adapters.AttachmentAdapter;
import com.belbevo.sksps.adapters.HomeworkAdapterTeacher;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.database.DatabaseUtils;
import com.belbevo.sksps.domains.StudentHomeworkDetailModel;
import com.belbevo.sksps.domains.StudentLogin;
import com.belbevo.sksps.domains.TeacherLogin;
import com.belbevo.sksps.domains.tables.Homework;
import com.belbevo.sksps.elearning_module.domain.AttachmentData;
import com.belbevo.sksps.oldapp.activities.HomeworkActivityTeacher;
import com.belbevo.sksps.services.HomeworkService;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.CameraUtils;
import com.belbevo.sksps.utils.ContentUriUtils;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.PreferenceService;
import com.google.gson.Gson;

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
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeworkViewFragment extends BaseFragment implements AttachmentAdapter.AttachmentListner, DatabaseOperations.LocalDatabase, Listeners.ItemClickListener {

    //Declaration
    private Context context;
    /**
     * selectedDate holds the period string from AppUtil that every date lookup is derived from,
     * and userType decides the teacher or student request. currentPeriod and currentPeriodDays let
     * refresh cut the current month's strip at today.
     */
    private String selectedDate = "", userType = "", currentPeriod;
    private int currentPeriodDays;
    private boolean initialized, dataLoaded;
    /**
     * Set when the camera is launched and read again in onActivityResult, so they must outlive the
     * camera activity on this fragment instance.
     */
    private String cameraFilePath, cameraFileName;
    /**
     * Maps day number 1..N to that day's entries. The same map instance is handed to DayAdapter,
     * so it is cleared and refilled in place rather than reassigned.
     */
    private HashMap<Integer, List<Homework>> homeworkByDay;
    private List<Homework> allHomework;
    /**
     * One list reused in two roles: refresh first fills it with the selected month's entries, then
     * selectDay replaces its contents with one day's entries for the list adapter.
     */
    private List<Homework> filteredHomework;
    /**
     * Attachments of the currently open submit dialog. Each dialog replaces the list, and the
     * pickers, the delete callback and submit all work on whichever list is current.
     */
    private List<AttachmentData> attachments;

    @BindView(R.id.rl_dateday)
    RelativeLayout rl_dateday;

    @BindView(R.id.rv_date)
    RecyclerView rv_date;

    @BindView(R.id.rv_homework)
    RecyclerView rv_homework;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.rl_noData)
    RelativeLayout rl_noData;
    @BindView(R.id.tv_noData)
    TextView tv_noData;
    @BindView(R.id.tv_noData_text)
    TextView tv_noData_text;
    ProgressDialog progressDialog;

    private DayAdapter dayAdapter;
    private HomeworkAdapterTeacher homeworkAdapter;
    private EditText answerEditText;
    private AttachmentAdapter attachmentAdapter;
    private static final String TAG = HomeworkViewFragment.class.getSimpleName();

    public static HomeworkViewFragment newInstance() {
        HomeworkViewFragment fragment = new HomeworkViewFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context comes from onAttach, which runs before this method. The assert is only checked
        // when assertions are enabled.
        assert context != null;
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_homework_view, container, false);
        // Binding must happen before setupViews, which uses the bound RecyclerViews and text
        // views.
        ButterKnife.bind(this, rootView);

        setupViews();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The collections are created here, before any request can answer, because the callbacks,
        // onResult and setupViews all read them. setupViews passes these same instances to the
        // adapters.
        homeworkByDay = new HashMap<>();
        allHomework = new ArrayList<>();
        filteredHomework = new ArrayList<>();

        // Must precede the fetch, which reads userType and selectedDate set by the session load.
        loadUserSession();
        // The date for day 1 of the selected period is sent as the offset, and the period itself
        // becomes selectedDate.
        fetchHomeworkForDate(AppUtil.getDateForDay(1, selectedDate), selectedDate);
        dataLoaded = true;
    }

    private void setupViews() {
        if (isAdded()) {
            dataLoaded = false;
            if (context != null) {
                // At this point the map is usually still empty, so the adapter starts with no
                // selected cell until refresh sets one.
                dayAdapter = new DayAdapter(context, homeworkByDay);
                rv_date.setAdapter(dayAdapter);
                rv_date.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

                homeworkAdapter = new HomeworkAdapterTeacher(context, filteredHomework, this);
                rv_homework.setAdapter(homeworkAdapter);
                rv_homework.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                // The list starts hidden behind the no-data panel; selectDay switches the two when
                // the chosen day has entries.
                rl_noData.setVisibility(View.VISIBLE);
                rv_homework.setVisibility(View.GONE);
                tv_noData.setTypeface(AppUtil.getTypeface(context));
                AppUtil.setRegularFont(tv_noData_text, (Activity) context);
            }
        }
    }

    private void loadUserSession() {
        initialized = true;
        // Resets selectedDate to AppUtil's period string and captures today's period and day
        // number for refreshHomeworkForDate.
        selectedDate = AppUtil.getMonthYear(true, -1, null);
        userType = PreferenceService.getInstance().getString("UserType");
        currentPeriod = AppUtil.getCurrentMonthYear();
        currentPeriodDays = AppUtil.getCurrentDay();
    }

    /**
     * Only clears the loaded flag and reloads session values; it starts no fetch and no refresh,
     * so callers must do that themselves.
     */
    public void resetState(){
        dataLoaded = false;
        loadUserSession();
    }

    /**
     * offset is sent as the teacher request's date parameter, and the student request ignores it.
     * date becomes selectedDate before the request starts, so later refreshes use it. Without a
     * network, cached rows are read from the local database instead.
     */
    public void fetchHomeworkForDate(String offset, String date) {
        if (context != null && AppUtil.isNetworkAvailable(context)) {
            selectedDate = date;
            // A new blocking dialog is made for each call, and both callbacks of whichever request
            // is sent dismiss it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...Please wait!!!");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The hosting activity must be a HomeworkActivityTeacher; with any other host these
            // casts throw ClassCastException.
            String academicYearId = ((HomeworkActivityTeacher) context).getAcademicYearId();
            int userTypeId = ((HomeworkActivityTeacher) context).getUserTypeId();
            int classTeacherId = ((HomeworkActivityTeacher) context).getClassTeacherId();
            int employeeId = ((HomeworkActivityTeacher) context).getEmployeeId();
            int classId = ((HomeworkActivityTeacher) context).getClassId();
            int sectionId = ((HomeworkActivityTeacher) context).getSectionId();

            Call call;
            Callback callback;
            if (userType.equalsIgnoreCase("teacher")) {
                //Load Teacher Homework
                HashMap<String, String> params = new HashMap<>();
                params.put("academicyearid", academicYearId);
                params.put("usertypeid", String.valueOf(userTypeId));
                params.put("classteacherid", String.valueOf(classTeacherId));
                params.put("employeeid", String.valueOf(employeeId));
                params.put("date", offset);
                call = HomeworkService.getApiService().getTeacherHomework(params);
                callback = new Callback<TeacherLogin>() {
                    @Override
                    public void onResponse(@NonNull Call<TeacherLogin> call, @NonNull Response<TeacherLogin> response) {
                        progressDialog.dismiss();
                        TeacherLogin teacherLogin = response.body();
                        // Only a non-empty assignment list counts as data. A null body and an
                        // empty list both fall to the else branch.
                        if (teacherLogin != null && teacherLogin.getAssignments() != null && teacherLogin.getAssignments().size() > 0) {
                            dataLoaded = true;
                            rl_dateday.setVisibility(View.VISIBLE);
                            // Rows are tagged and stored under "ASSIGNMENTS" in the HOMEWORK
                            // table, the same key runTask reads back.
                            List<?> taggedList = DatabaseOperations.applyTagToList(teacherLogin.getAssignments(), "ASSIGNMENTS");
                            DatabaseOperations.saveListAsync(taggedList, "ASSIGNMENTS", DatabaseUtils.HOMEWORK);
                            // The read-back is posted 300 ms later through runTask, which reports
                            // to onResult. Nothing here waits on the save itself, so this delay is
                            // the only ordering between the save and the read.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DatabaseOperations.runTask(HomeworkViewFragment.this, R.string.getAssignment, "ASSIGNMENTS");
                                }
                            }, 300);

                        } else {
                            // An empty teacher reply hides the strip and empties the shared map,
                            // so the adapter shows no days.
                            rl_dateday.setVisibility(View.GONE);
                            homeworkByDay.clear();
                            dayAdapter.notifyDataSetChanged();
                            AppUtil.showToast(context, getString(R.string.no_data_available));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<TeacherLogin> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                        assert context != null;
                        // Only a failure message equal to "timeout", ignoring case, gives the
                        // time-out text; every other failure gives the generic error.
                        showMessage(getString((t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout")) ? R.string.time_out : R.string.an_error_occurred));
                    }
                };
            } else {
                //Load Student Homework
                HashMap<String, String> params = new HashMap<>();
                params.put("classid", String.valueOf(classId));
                params.put("sectionid", String.valueOf(sectionId));
                params.put("alldata", "1");
                params.put("academciyearid", String.valueOf(academicYearId));
                call = HomeworkService.getApiService().getStudentHomework(params);
                callback = new Callback<StudentLogin>() {
                    @Override
                    public void onResponse(@NonNull Call<StudentLogin> call, @NonNull Response<StudentLogin> response) {
                        progressDialog.dismiss();
                        StudentLogin studentLogin = response.body();
                        // Unlike the teacher branch, a student reply with no assignments keeps the
                        // strip and its previous days, and only shows a toast. A null body is
                        // treated as an error.
                        if (studentLogin != null) {
                            dataLoaded = true;
                            if (studentLogin.getAssignments() != null && studentLogin.getAssignments().size() > 0) {
                                List<?> taggedList = DatabaseOperations.applyTagToList(studentLogin.getAssignments(), "ASSIGNMENTS");
                                DatabaseOperations.saveListAsync(taggedList, "ASSIGNMENTS", DatabaseUtils.HOMEWORK);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DatabaseOperations.runTask(HomeworkViewFragment.this, R.string.getAssignment, "ASSIGNMENTS");
                                    }
                                }, 300);
                            } else {
                                AppUtil.showToast(context, getString(R.string.no_data_available));
                            }
                        } else {
                            AppUtil.showToast(context, getString(R.string.an_error_occurred));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<StudentLogin> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                        showMessage(getString((t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout")) ? R.string.time_out : R.string.an_error_occurred));

                    }
                };
            }
            // The request runs asynchronously. Retrofit delivers these callbacks on the Android
            // main thread, so they can touch the views directly.
            call.enqueue(callback);
        } else {
            // Offline, the alert is shown and previously stored assignments are still loaded from
            // the local database through onResult.
            showAlert(getString(R.string.noInternet));
            DatabaseOperations.runTask(HomeworkViewFragment.this, R.string.getAssignment, "ASSIGNMENTS");
        }
    }

    @Override
    public void onResult(List<?> items, Object tag) {
        // Results are dropped unless isAdded() returns true.
        if (isAdded()) {
            // A null tag skips the class check entirely, so the refresh below reuses the current
            // allHomework.
            if (tag != null) {
                // This is an identity check against the Homework class object. Any other tag
                // leaves allHomework as it was but still triggers a refresh.
                if (tag == Homework.class) {
                    if (allHomework != null) {
                        allHomework.clear();
                    }
                    // The database result becomes allHomework through an unchecked cast, so the
                    // items must be Homework instances for the loops in refresh to work.
                    allHomework = (List<Homework>) items;
                }
            }
            refreshHomeworkForDate(selectedDate);
        }
    }

    /**
     * Filters allHomework to the month of date, then builds one entry per day number and selects
     * the last day. For the current period the strip stops at today: on day 12 of a 30-day month
     * the map gets keys 1..12, cell 11 is highlighted and selectDay(12) fills the list.
     */
    public void refreshHomeworkForDate(String date) {
        selectedDate = date;
        int days = AppUtil.getDaysInMonth(selectedDate);
        if (filteredHomework != null) {
            filteredHomework.clear();
        }

        // With -1 AppUtil yields the month key that each entry's date is reduced to by
        // getMonthFromDate, so this keeps only the selected month's entries.
        String key = AppUtil.getDateForDay(-1, selectedDate);
        if (allHomework != null && allHomework.size() > 0) {
            for (Homework item : allHomework) {
                if (key.equalsIgnoreCase(AppUtil.getMonthFromDate(item.getDate()))) {
                    filteredHomework.add(item);
                }
            }
        }

        if (selectedDate != null && selectedDate.equalsIgnoreCase(currentPeriod)) {
            days = currentPeriodDays;
        }

        if (homeworkByDay != null) {
            homeworkByDay.clear();
        }

        for (int i = 1; i <= days; i++) {
            String dayDate = AppUtil.getDateForDay(i, selectedDate);
            List<Homework> tempList = new ArrayList<>();

            // An entry lands on a day only when its date string equals that day's date string,
            // ignoring case. Entries dated after the last built day, such as future days in the
            // current month, appear in no cell.
            if (filteredHomework.size() > 0) {
                for (Homework homework : filteredHomework) {
                    if (dayDate != null && (dayDate.equalsIgnoreCase(homework.getDate()))) {
                        tempList.add(homework);
                    }
                }
            }
            homeworkByDay.put(i, tempList);
        }
        // The adapter is told of the new data before the last day is marked selected and shown.
        // The selected index is 0-based, while the map key and selectDay use the 1-based day
        // number.
        dayAdapter.notifyDataSetChanged();
        if (homeworkByDay.size() > 0){
            dayAdapter.setSelectedPosition(homeworkByDay.size()-1);
            selectDay(homeworkByDay.size());
        }
        // With an empty map this scrolls to -1.
        rv_date.scrollToPosition(homeworkByDay.size()-1);
    }

    /**
     * position is the 1-based day number and map key. The list is rebuilt only when the map has
     * days, but the header date is set either way.
     */
    public void selectDay(int position) {
        if (homeworkByDay.size() > 0) {
            List<Homework> homeworkList = homeworkByDay.get(position);
            if (filteredHomework != null)
                filteredHomework.clear();

            if (homeworkList != null && homeworkList.size() > 0) {
                // Selection flags are cleared on each day change, so no entry stays marked from an
                // earlier view.
                for (Homework homeWork : homeworkList) {
                    homeWork.setSelected(false);
                }
                filteredHomework.addAll(homeworkList);

                rl_noData.setVisibility(View.GONE);
                rv_homework.setVisibility(View.VISIBLE);

            } else {
                rl_noData.setVisibility(View.VISIBLE);
                rv_homework.setVisibility(View.GONE);
            }
            // A fresh adapter is attached on each selection instead of notifying the old one.
            homeworkAdapter = new HomeworkAdapterTeacher(context, filteredHomework, this);
            rv_homework.setAdapter(homeworkAdapter);
            rv_homework.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
        String currDate = AppUtil.getDateForDay(position, selectedDate);
        // The header keeps its previous text when AppUtil returns an empty date string.
        if (currDate.length() > 0) {
            String day = AppUtil.getDayName(currDate, "");
            tv_date.setText(currDate);
            tv_day.setText(day);
        }
    }

    /**
     * Opens the answer dialog for one entry. Without a detail it starts blank and editable. With
     * one it shows the saved answer and files, and a locked detail hides attaching and submitting
     * and disables the text field. The dialog cannot be cancelled by tapping outside, so only
     * Cancel or a successful submit closes it.
     */
    private void showSubmitDialog(Homework homework, StudentHomeworkDetailModel.StudentHomeworkDetailData homeworkDetail) {
        String homeworkName = "";
        if (homework != null && homework.getTitle() != null && homework.getTitle().length() > 0) {
            homeworkName = homework.getTitle();
        }
        assert context != null;
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        assert context != null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        dialog.setContentView(inflater.inflate(R.layout.dialog_submit_homework, null), lp);

        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_heading = dialog.findViewById(R.id.tv_heading);
        TextView tv_answer = dialog.findViewById(R.id.tv_answer);
        answerEditText = dialog.findViewById(R.id.et_answer);
        TextView tv_attachment = dialog.findViewById(R.id.tv_attachment);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        ImageView iv_attach = dialog.findViewById(R.id.iv_attach);
        RecyclerView rvAttachment = dialog.findViewById(R.id.rvAttachment);

        tv_cancel.setTypeface(AppUtil.getTypeface(context));

        tv_heading.setText(homeworkName);
        AppUtil.setBoldFont(btnSubmit, (Activity) context);
        AppUtil.setBoldFont(tv_heading, (Activity) context);
        AppUtil.setRegularFont(tv_answer, (Activity) context);
        AppUtil.setRegularFont(tv_attachment, (Activity) context);
        AppUtil.setRegularFont(answerEditText, (Activity) context);

        // Without a detail the dialog starts with no files; a detail's own list replaces this one
        // and is the one that is shown and edited.
        attachments = new ArrayList<>();
        if (homeworkDetail != null) {
            String answer = homeworkDetail.getDescription();
            attachments = homeworkDetail.getAttachments();
            boolean answerLocked = homeworkDetail.isLocked();

            // Files from the detail are marked uploaded, so submit sends them back as JSON in
            // oldfilepath rather than re-uploading them.
            for (AttachmentData item : attachments) {
                item.setUploaded(true);
            }

            if (answerLocked) {
                iv_attach.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);
                answerEditText.setEnabled(false);
            }
            // The saved description is parsed as HTML before display; a null description shows as
            // empty.
            answerEditText.setText(answer != null ? Html.fromHtml(answer) : "");
        }
        attachmentAdapter = new AttachmentAdapter(context, attachments, TAG, false);
        attachmentAdapter.setListener(this);
        rvAttachment.setAdapter(attachmentAdapter);
        rvAttachment.setLayoutManager(new LinearLayoutManager(context));


        tv_cancel.setOnClickListener(v -> dismissDialog(dialog, v));
        btnSubmit.setOnClickListener(v -> onSubmitClicked(homework, homeworkDetail, dialog, v));
        iv_attach.setOnClickListener(v -> onAddPhotoClicked(v));

        dialog.show();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void onAddPhotoClicked(View v) {
        // Adding is refused once 5 attachments are present.
        if (attachments.size() < 5) {
            showAttachmentChooser();
        } else {
            AppUtil.showToast(context, "You can't add more than 5 images.");
        }
    }

    /**
     * Only empty text is refused. A single space passes, because the length is checked without
     * trimming.
     */
    private void onSubmitClicked(Homework homework, StudentHomeworkDetailModel.StudentHomeworkDetailData homeworkDetail, Dialog dialog, View v) {
        if (answerEditText.getText().toString().length() > 0) {
            submitHomework(homework, homeworkDetail, dialog);
        } else {
            AppUtil.showToast(context, "Please write your answer.");
        }
    }

    /**
     * Splits the current attachments into new files, sent as numbered multipart parts, and already
     * uploaded ones, sent as a JSON array in oldfilepath. The answer text and homework id go as
     * plain-text parts. Offline it only shows an alert.
     */
    private void submitHomework(Homework homework, StudentHomeworkDetailModel.StudentHomeworkDetailData homeworkDetail, Dialog dialog) {
        if (context != null && AppUtil.isNetworkAvailable(context)) {

            showProgress(context);

            List<AttachmentData> newItems = new ArrayList<>();
            List<AttachmentData> oldItems = new ArrayList<>();
            int index = 1;
            String filePath = "";

            Map<String, RequestBody> bodyHashMap = new HashMap<>();
            List<MultipartBody.Part> parts = new ArrayList<>();

            // New items are numbered from 1 in list order. For [uploaded A, new B, new C], B gets
            // "1" and C gets "2", giving parts image_1 and image_2, while A goes into the JSON.
            for (AttachmentData item : attachments) {
                if (!item.isUploaded()) {
                    item.setIndex(index + "");
                    newItems.add(item);
                    index++;
                } else {
                    oldItems.add(item);
                }
            }
            if (newItems.size() > 0) {
                for (AttachmentData part : newItems) {
                    // Each new item's Uri is copied into a cache file, because the request body is
                    // built from a File. A file that fails to copy is left out, and the rest keep
                    // their numbers, so part names can skip a number.
                    File file = copyUriToFile(getActivity(), part.getUri());
                    if (file != null && file.exists()) {
                        parts.add(MultipartBody.Part.createFormData("image_" + part.getIndex(), part.getFileName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)));
                    }
                }
            }
            // With no uploaded items, oldfilepath is sent as an empty string.
            if (oldItems.size() > 0) {
                filePath = new Gson().toJson(oldItems);
            }

            //Parts for  Retrofit
            bodyHashMap.put("homeworkid", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(homework.getId())));
            bodyHashMap.put("description", RequestBody.create(MediaType.parse("text/plain"), answerEditText.getText().toString()));
            bodyHashMap.put("oldfilepath", RequestBody.create(MediaType.parse("text/plain"), filePath));

            Call<String> call = HomeworkService.getUploadService().submitHomework(bodyHashMap, parts);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        hideProgress();
                        // Success is only a "msg" equal to "Data Saved", ignoring case. Any other
                        // message is shown while the dialog stays open, so the answer can be sent
                        // again.
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (jsonObject.has("msg")) {
                                    String data = jsonObject.getString("msg");
                                    if (data.equalsIgnoreCase("Data Saved")) {
                                        HomeworkViewFragment.this.showMessage("Homework Submitted Successfully");
                                        dialog.dismiss();
                                    } else {
                                        HomeworkViewFragment.this.showMessage(data);
                                    }
                                } else {
                                    HomeworkViewFragment.this.showMessage(getString(R.string.an_error_occurred));
                                }

                            } catch (Exception e) {
                                System.out.println("::::: Exception: " + e.getMessage());

                                showMessage(getString(R.string.an_error_occurred));
                            }
                        } else {
                            // Retrofit gives a null body for non-2xx replies too, so those also
                            // end here.
                            showMessage(getString(R.string.no_data_available));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        hideProgress();
                        showMessage(getString((t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout")) ? R.string.time_out : R.string.an_error_occurred));
                    }
                });
            }
        } else {
            showAlert(getString(R.string.noInternet));
        }
    }

    private void showAttachmentChooser() {
        // Each option maps to the request code that onActivityResult switches on: Take Photo 1,
        // Gallery 2, Files 0.
        final CharSequence[] options = {"Take Photo", "Gallery", "Files", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            @RequiresApi
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // Without camera permission it only requests it and returns, so the user must
                    // pick Take Photo again after granting.
                    if (!CameraUtils.checkPermissions(context)) {
                        CameraUtils.requestPermissions(context);
                        return;
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The capture target file's path is kept in cameraFilePath, which
                    // addCapturedPhoto later reads. If no file could be made, the previous path
                    // stays.
                    File file = CameraUtils.getOutputMediaFile(1, context);
                    if (file != null) {
                        cameraFilePath = file.getAbsolutePath();
                    }
                    cameraFileName = CameraUtils.imageName + ".jpg";
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtils.getOutputMediaFileUri(context, file));

                    startActivityForResult(intent, 1);
                } else if (options[item].equals("Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                } else if (options[item].equals("Files")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    startActivityForResult(intent, 0);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    // Request codes: 1 = camera, 2 = gallery, 0 = file picker
    @RequiresApi
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery is refreshed first, then the file written at cameraFilePath is
                    // added as an attachment.
                    CameraUtils.refreshGallery(context, cameraFilePath);
                    addCapturedPhoto();

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(context, "User cancelled image capture", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 2) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        // An empty base path is passed; it is used only if the Uri is null.
                        addAttachmentFromUri(selectedImage, "");
                    }
                }
            } else if (requestCode == 0) {
                // The display name and byte size come from the content resolver's OpenableColumns,
                // not from a file path.
                Uri uri = data.getData();
                String path = uri.toString();
                String mime = getActivity().getContentResolver().getType(uri);

                String selectedFileName = "";
                long bytes = 0;
                Cursor returnCursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                returnCursor.moveToFirst();
                selectedFileName = returnCursor.getString(nameIndex);
                new File(path);
                bytes = returnCursor.getLong(sizeIndex);

                // Bytes are turned into megabytes by dividing by 1024 twice. 5,242,880 bytes is
                // exactly 5.0 and is accepted; one byte more is dropped without any message.
                double sizeMb = bytes;
                sizeMb = sizeMb / 1024.0 / 1024.0;

                if (sizeMb <= 5) {
                    try {

                        AttachmentData attachmentData = new AttachmentData();
                        attachmentData.setMimeType(mime);
                        // The Uri is stored because submitHomework reads it to copy the file for
                        // upload. The path field here holds the Uri string.
                        attachmentData.setUri(uri);
                        attachmentData.setFilePath(path);
                        attachmentData.setFileName(selectedFileName);
                        attachments.add(attachmentData);
                        attachmentAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the prefix plus an underscore and the current time as yyyyMMdd_HHmmss, for example
     * "JPG_" followed by that stamp.
     */
    public static String buildFilePrefix(String prefix) {
        return generateTimestampName(prefix, "_");
    }

    /**
     * The format resolves to whole seconds, so two calls in the same second return the same name.
     * The default locale is used for formatting.
     */
    public static String generateTimestampName(String prefix, @NonNull String separator) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return prefix + separator + sdf.format(new Date());
    }

    /**
     * Writes the whole stream into outputFile through FileUtils.copy, whose byte count is
     * discarded here.
     */
    public static void copyStreamToFile(InputStream in, File outputFile) throws IOException {
        OutputStream out = new FileOutputStream(outputFile);
        FileUtils.copy(in, out);
    }

    /**
     * Derives an extension from the source's MIME type, opens the content stream and copies it
     * into a new cache file. Any failure, including an unopenable stream or a file that could not
     * be created, returns null, and submit then skips that attachment.
     */
    private File copyUriToFile(Context context, Uri source) {
        String sourceType = ContentUriUtils.getMimeType(context, source);
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(sourceType);

        InputStream instream;
        File file;
        try {
            ContentUriUtils.getFileName(context, source);
            instream = context.getContentResolver().openInputStream(source);
            file = createTempImageFile(context, extension);
            if (file != null && instream != null) {
                HomeworkViewFragment.copyStreamToFile(instream, file);
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    @Nullable
    private static File createTempImageFile(Context context, String extension) {
        if (extension == null) {
            extension = "tmp";
        }
        String prefix = buildFilePrefix(extension.toUpperCase()) + "_";
        File tempFile = null;
        try {
            tempFile = File.createTempFile(prefix, "." + extension,
                    context.getCacheDir());
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return tempFile;
    }

    @RequiresApi
    private void addCapturedPhoto() {
        String extension = AppUtil.getFileExtension(cameraFilePath);
        File file = new File(cameraFilePath);
        if (file.exists()) {
            String fileName = cameraFilePath.substring(cameraFilePath.lastIndexOf("/") + 1);
            String fileEncodedString = AppUtil.encodeFile(context, cameraFilePath, false);
            AttachmentData attachmentData = new AttachmentData();
            attachmentData.setMimeType(extension);
            attachmentData.setUri(Uri.fromFile(file));
            attachmentData.setFilePath(fileEncodedString);
            attachmentData.setFileName(fileName);
            attachments.add(attachmentData);
            attachmentAdapter.notifyDataSetChanged();
        } else {
            showMessage("Unable to fetch file.");
        }
    }

    @RequiresApi
    private void addAttachmentFromUri(Uri selectedImage, String basePath) {
        String selectedImagePath = "";
        if (selectedImage != null) {
            selectedImagePath = AppUtil.getPathFromUri((Activity) context, selectedImage);
        } else {
            selectedImagePath = basePath + "/" + cameraFileName;
        }

        File file = new File(selectedImagePath);
        if (file.exists()) {
            String extension = AppUtil.getFileExtension(selectedImagePath);
            String fileName = selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1);
            String fileEncodedString = AppUtil.encodeFile(context, selectedImagePath, false);
            AttachmentData attachmentData = new AttachmentData();
            attachmentData.setMimeType(extension);
            attachmentData.setUri(Uri.fromFile(file));
            attachmentData.setFilePath(fileEncodedString);
            attachmentData.setFileName(fileName);
            attachments.add(attachmentData);
            attachmentAdapter.notifyDataSetChanged();

        } else {
            showMessage("Unable to fetch file.");
        }
    }

    @Override
    public void onItemClick(Object source, Object action) {

        String[] result = action.toString().split(",");

        if (result[0].equals("teacher")) {
            Intent intent = new Intent(getContext(), HomeworkStudentList.class);
            intent.putExtra("homeworkId", result[1]);
            startActivity(intent);
        } else {
            loadHomeworkDetail((Homework) source);
        }
    }

    /**
     * Draws one cell per map entry. Cell positions are 0-based while map keys are 1-based day
     * numbers, so position p shows day p+1. selectedPosition is the highlighted cell, with -1
     * meaning none.
     */
    public class DayAdapter extends RecyclerView.Adapter {
        private int selectedPosition = -1;
        private Context context;
        private HashMap<Integer, List<Homework>> days;

        public DayAdapter(Context context, HashMap<Integer, List<Homework>> days) {
            this.context = context;
            this.days = days;
            if (days != null && days.size() > 0) {
                selectedPosition = days.size() - 1;
            }
        }

        @Override
        public int getItemCount() {
            return days.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return createDayViewHolder(parent, viewType);
        }

        @NonNull
        public ViewHolder createDayViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_homework_day, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindDayItem((ViewHolder) holder, position);
        }

        public void bindDayItem(@NonNull ViewHolder holder, int position) {
            // The lookup key is the holder's adapter position plus one, which is how a cell finds
            // its day's entries and shows the homework marker only for non-empty days.
            List<Homework> tempList = days.get(holder.getAdapterPosition() + 1);
            if (tempList != null && tempList.size() > 0) {
                holder.tv_homework.setVisibility(View.VISIBLE);
            } else {
                holder.tv_homework.setVisibility(View.GONE);
            }
            // Both branches set size and background, since recycled holders keep whatever the
            // previous cell left. setTextSize(float) takes sp, so the selected cell grows from
            // 14/16 to 16/18.
            if (selectedPosition != -1 && position == selectedPosition) {
                holder.ll_main.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.absent, null));
                holder.tv_homework.setTextSize(16);
                holder.tv_day.setTextSize(18);
            } else {
                holder.tv_homework.setTextSize(14);
                holder.tv_day.setTextSize(16);
                holder.ll_main.setBackground(null);
            }
            holder.tv_day.setText(String.valueOf(holder.getAdapterPosition() + 1));

            // The click listener is reattached on each bind so it refers to the current holder.
            bindDayClick(holder);
        }

        private void bindDayClick(ViewHolder holder) {
            holder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click stores the 0-based cell, shows day position+1 in the list, and
                    // redraws all cells so the old highlight is removed.
                    selectedPosition = holder.getAdapterPosition();
                    rv_date.scrollToPosition(selectedPosition);
                    selectDay(selectedPosition + 1);
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Only stores the index; cells show it when they are next bound.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private View itemView;

            @BindView(R.id.ll_main)
            LinearLayout ll_main;

            @BindView(R.id.tv_homework)
            TextView tv_homework;

            @BindView(R.id.tv_day)
            TextView tv_day;

            /**
             * Views are bound through the generated ViewHolder binding, and fonts use the
             * adapter's context, which must be an Activity for these casts.
             */
            ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                ButterKnife.bind(this, itemView);
                AppUtil.setBoldFont(tv_day, (Activity) context);
                AppUtil.setBoldFont(tv_homework, (Activity) context);
            }
        }
    }

    /**
     * Plain stream copying helpers used when turning picked content into upload files.
     */
    public static class FileUtils {

        /**
         * Returns the bytes copied, or -1 when the count exceeds Integer.MAX_VALUE. A
         * 3,000,000,000-byte stream is still fully written but reports -1, since 2,147,483,647 is
         * the limit.
         */
        public static long copy(InputStream from, OutputStream to) throws IOException {
            final long output = copyStream(from, to);
            if (output > Integer.MAX_VALUE) {
                return -1;
            }
            return output;
        }

        private static long copyStream(InputStream from, OutputStream to) throws IOException {
            // read returns how many bytes it filled, or -1 at the end, and only that many are
            // written. A 10,000-byte stream is written as 8192 bytes then 1808. Neither stream is
            // closed here.
            final byte[] buf = new byte[8192];
            long total = 0;
            while (true) {
                final int r = from.read(buf);
                if (r == -1) {
                    break;
                }
                to.write(buf, 0, r);
                total += r;
            }
            return total;
        }
    }

    /**
     * Fetches the entry's detail with studentid "0" and opens the submit dialog with it. After an
     * unsuccessful reply or an empty body it still opens the dialog, blank, once the message is
     * shown. A network failure shows only the message.
     */
    private void loadHomeworkDetail(Homework homework) {
        if (context != null && AppUtil.isNetworkAvailable(context)) {

            showProgress(context);
            HashMap<String, String> params = new HashMap<>();
            params.put("homeworkid", String.valueOf(homework.getId()));
            params.put("studentid", "0");
            Call<StudentHomeworkDetailModel> modelCall = HomeworkService.getApiService().getHomeworkDetail(params);
            modelCall.enqueue(new Callback<StudentHomeworkDetailModel>() {
                @Override
                public void onResponse(@NonNull Call<StudentHomeworkDetailModel> call, @NonNull Response<StudentHomeworkDetailModel> response) {
                    hideProgress();
                    StudentHomeworkDetailModel.StudentHomeworkDetailData studentHomeworkDetailData = null;
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().getData() != null) {
                            studentHomeworkDetailData = response.body().getData();
                        } else {
                            showMessage(getString(R.string.no_data_available));
                        }
                    } else {
                        showMessage(getString(R.string.an_error_occurred));
                    }
                    showSubmitDialog(homework,studentHomeworkDetailData);
                }

                @Override
                public void onFailure(@NonNull Call<StudentHomeworkDetailModel> call, @NonNull Throwable t) {
                    hideProgress();
                    assert context != null;
                    showMessage(getString((t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout")) ? R.string.time_out : R.string.an_error_occurred));
                }
            });
        } else {
            showAlert(getString(R.string.noInternet));
        }
    }

    @Override
    public void onItemLongClick(Object source, Object action) {
        // not used
    }

    @Override
    public void onDeleteAttachment(Object item) {
        // Unboxing to int first makes this List.remove(int), which removes by position. Passing
        // the Integer would call remove(Object) and look for an equal element.
        int index = (Integer) item;
        attachments.remove(index);
        attachmentAdapter.notifyDataSetChanged();
    }
}
