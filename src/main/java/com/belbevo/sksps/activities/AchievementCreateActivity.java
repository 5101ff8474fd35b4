/*
 * Builds and submits a student achievement record: an academic year, classes, students, activity
 * group, activity and level chosen from server-filled lists, plus rank, remark, date and an
 * optional attachment. onCreate binds the views, wraps empty label lists in spinner adapters, then
 * asks the AchievementPresenter for class sections (chosen by role), master data and the activity
 * group and level arrays. Every reply comes back through onSuccess, which tells replies apart by
 * the class of the first element and, for DefaultModel lists, by that element's type string.
 * Classes and students are picked in CommonSearchSpinnerActivity and returned through
 * onActivityResult; a class choice starts a student fetch. An attachment from the camera, gallery
 * or file picker is uploaded as soon as it is chosen, and onDoneClick validates the selections and
 * passes them with the upload's returned path to presenter.createAchievement.
 */
package com.belbevo.sksps.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.StudentDataResponse;
import com.belbevo.sksps.domains.tables.Academic;
import com.belbevo.sksps.domains.tables.ClassesData;
import com.belbevo.sksps.domains.tables.DefaultModel;
import com.belbevo.sksps.domains.tables.GroupData;
import com.belbevo.sksps.presenter.AchievementPresenter;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.CameraUtils;
import com.belbevo.sksps.utils.ContentUriUtils;
import com.belbevo.sksps.utils.CustomSpinnerAdapter;
import com.belbevo.sksps.utils.FileInfo;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.calender.MyCalendarNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the presenter's CommonListener, so all fetch and create replies arrive in onSuccess or
 * onError. The selected* fields hold the ids that onDoneClick sends, and each models list must
 * stay index-aligned with its labels list, because spinner positions from the label adapters are
 * used to read ids from the models.
 */
public class AchievementCreateActivity extends BaseActivity implements Listeners.CommonListener {

    @BindView(R.id.ll_class)
    LinearLayout ll_class;

    @BindView(R.id.ll_student_group)
    LinearLayout ll_student_group;

    @BindView(R.id.et_rank)
    EditText et_rank;

    @BindView(R.id.et_remark)
    EditText et_remark;

    @BindView(R.id.sp_Type) Spinner sp_Type;

    @BindView(R.id.sp_academic_year) Spinner sp_academic_year;

    @BindView(R.id.sp_student_group) Spinner sp_student_group;

    @BindView(R.id.tvSpinnerClassSection) TextView tvSpinnerClassSection;

    @BindView(R.id.tvSpinnerStudentName) TextView tvSpinnerStudentName;

    @BindView(R.id.sp_level) Spinner sp_level;

    @BindView(R.id.sp_activity) Spinner sp_activity;

    @BindView(R.id.sp_activity_group) Spinner sp_activity_group;

    @BindView(R.id.btn_save) Button btn_save;

    @BindView(R.id.iv_attach) ImageView iv_attach;

    // TextView
    @BindView(R.id.tv_type) TextView tv_type;
    @BindView(R.id.tv_academic_year) TextView tv_academic_year;
    @BindView(R.id.tv_class) TextView tv_class;
    @BindView(R.id.tv_student_group) TextView tv_student_group;
    @BindView(R.id.tv_student_name) TextView tv_student_name;
    @BindView(R.id.tv_activity_group) TextView tv_activity_group;
    @BindView(R.id.tv_activity) TextView tv_activity;
    @BindView(R.id.tv_level) TextView tv_level;
    @BindView(R.id.tv_rank) TextView tv_rank;
    @BindView(R.id.tv_remark) TextView tv_remark;
    @BindView(R.id.tv_date) TextView tv_date;
    @BindView(R.id.tv_calender) TextView tv_calender;
    @BindView(R.id.tv_attach) TextView tv_attach;
    @BindView(R.id.tv_select_date) TextView tv_select_date;
    @BindView(R.id.tv_attachFileName) TextView tv_attachFileName;

    private static final String TAG = "AchievementCreateActivity";
    private CustomSpinnerAdapter typeAdapter;
    private CustomSpinnerAdapter studentGroupAdapter;
    private CustomSpinnerAdapter academicYearAdapter;
    private CustomSpinnerAdapter activityGroupAdapter;
    private CustomSpinnerAdapter activityAdapter;
    private CustomSpinnerAdapter levelAdapter;
    private AchievementPresenter presenter;

    /**
     * Holds a single option. The Type listener treats position 0 as class-wise entry and any other
     * position as group-wise entry.
     */
    private String[] typeOptions = {"Class Wise"};
    /**
     * The value -1 means no academic year is chosen yet; validateInputs refuses to submit while it
     * stays -1.
     */
    private int selectedAcademicYearId = -1;


    /**
     * Each models list pairs with the labels list of the same name: position i in a spinner reads
     * its id from models.get(i), so both lists are cleared and refilled together in onSuccess.
     */
    private List<DefaultModel> levelModels;
    private List<GroupData> studentGroups;
    private List<String> studentGroupLabels;
    private List<Academic> academicYears;
    private List<String> academicYearLabels;
    private List<DefaultModel> activityGroupModels;
    private List<String> activityGroupLabels;
    private List<String> activityLabels;
    private List<String> levelLabels;
    private List<DefaultModel> activityModels;
    /**
     * Kept as ArrayList because both lists are handed whole to CommonSearchSpinnerActivity through
     * putParcelableArrayList.
     */
    private ArrayList<ClassesData> classes;
    private ArrayList<StudentDataResponse.StudentData> students;
    private String userRole;
    /**
     * Comma-separated ids as returned in the picker's "SelectedId" extra, for example "3,7"; null
     * or empty means nothing is chosen and fails validation.
     */
    private String selectedClassIds;
    private String selectedStudentIds;
    private String selectedActivityGroupId;
    private String selectedActivityId;
    private String selectedLevelId;
    private String selectedGroupId;

    /**
     * Set when the capture intent starts, and read back under request code 1, because the photo is
     * written to this file rather than returned in the result intent.
     */
    private String cameraFilePath;
    private String attachFileName;
    private String attachPath;
    private String attachExtension;
    /**
     * Path returned by the upload callback. It is null after a failed upload or a skipped
     * oversized file, and onDoneClick then sends an empty string.
     */
    private String uploadedAttachPath;

    @Override
    @RequiresApi
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before any helper below touches a view. initAdapters runs
        // before loadInitialData so the lists and adapters exist when presenter replies reach
        // onSuccess, and listeners are attached last, after each spinner has its adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_create);
        ButterKnife.bind(this);
        setupToolbar();
        // Apply Typefaces
        applyTypefaces();

        initAdapters();

        loadInitialData();

        setDefaultValues();

        setListeners();

    }

    /**
     * The icon typeface goes on the calendar glyph, the label typeface on captions, and the value
     * typeface on the fields that show entered or chosen values.
     */
    private void applyTypefaces() {

        tv_calender.setTypeface(AppUtil.getIconTypeface(this));
        tv_type.setTypeface(AppUtil.getLabelTypeface(this));
        tv_academic_year.setTypeface(AppUtil.getLabelTypeface(this));
        tv_class.setTypeface(AppUtil.getLabelTypeface(this));
        tv_student_name.setTypeface(AppUtil.getLabelTypeface(this));
        tv_activity_group.setTypeface(AppUtil.getLabelTypeface(this));
        tv_activity.setTypeface(AppUtil.getLabelTypeface(this));
        tv_level.setTypeface(AppUtil.getLabelTypeface(this));
        tv_rank.setTypeface(AppUtil.getLabelTypeface(this));
        tv_remark.setTypeface(AppUtil.getLabelTypeface(this));
        tv_date.setTypeface(AppUtil.getLabelTypeface(this));
        tv_select_date.setTypeface(AppUtil.getLabelTypeface(this));
        tv_attach.setTypeface(AppUtil.getLabelTypeface(this));
        tv_student_group.setTypeface(AppUtil.getLabelTypeface(this));

        et_rank.setTypeface(AppUtil.getValueTypeface(this));
        et_remark.setTypeface(AppUtil.getValueTypeface(this));
        tvSpinnerStudentName.setTypeface(AppUtil.getValueTypeface(this));
        tvSpinnerClassSection.setTypeface(AppUtil.getValueTypeface(this));
        tv_attachFileName.setTypeface(AppUtil.getValueTypeface(this));

    }

    /**
     * Each adapter wraps a label list object itself, so onSuccess refreshes a spinner by clearing
     * and refilling that same list and then calling notifyDataSetChanged. The Type adapter alone
     * is built from the fixed typeOptions array.
     */
    private void initAdapters() {

        activityLabels = new ArrayList<>();

        levelLabels = new ArrayList<>();

        activityGroupModels = new ArrayList<>();
        activityGroupLabels = new ArrayList<>();

        activityModels = new ArrayList<>();

        levelModels = new ArrayList<>();
        studentGroups = new ArrayList<>();
        studentGroupLabels = new ArrayList<>();

        academicYears = new ArrayList<>();
        academicYearLabels = new ArrayList<>();

        classes = new ArrayList<>();
        students = new ArrayList<>();

        typeAdapter = new CustomSpinnerAdapter(this, typeOptions);
        sp_Type.setAdapter(typeAdapter);

        academicYearAdapter = new CustomSpinnerAdapter(this, academicYearLabels);
        sp_academic_year.setAdapter(academicYearAdapter);

        studentGroupAdapter = new CustomSpinnerAdapter(this, studentGroupLabels);
        sp_student_group.setAdapter(studentGroupAdapter);

        activityGroupAdapter = new CustomSpinnerAdapter(this, activityGroupLabels);
        sp_activity_group.setAdapter(activityGroupAdapter);

        activityAdapter = new CustomSpinnerAdapter(this, activityLabels);
        sp_activity.setAdapter(activityAdapter);

        levelAdapter = new CustomSpinnerAdapter(this, levelLabels);
        sp_level.setAdapter(levelAdapter);
    }

    /**
     * The role decides which class list is requested. A role other than admin or teacher requests
     * none, so classes stays empty and tapping the class field only shows class_not_found.
     */
    private void loadInitialData() {
        // User Role
        userRole = AppUtil.getUserRole();
        presenter = new AchievementPresenter(this);
        presenter.attachView(this);
        if (userRole.equalsIgnoreCase("admin")) {
            presenter.fetchClassSections(this, "CLASSES_SECTIONS");
        } else if (userRole.equalsIgnoreCase("teacher")) {
            presenter.fetchClassSections(this, "EMPLOYEE_SECTIONS");
        }

        presenter.fetchMasterData(this, "");
        // The two arrays are requested in separate calls, so each reply list carries one type
        // string, which onSuccess reads from the first element to pick the spinner to fill.
        presenter.fetchDefaultArrays(this, new String[]{"ACTIVITY_GROUP_ARRAY"});
        presenter.fetchDefaultArrays(this, new String[]{"ACTIVITY_LEVEL_ARRAY"});
        // Toolbar title
        setToolbarTitle("Create Achievement");
    }

    private void setDefaultValues() {
        tvSpinnerStudentName.setText(getString(R.string.student_list_not_available));
        // The date defaults to today as dd/MM/yyyy; onDoneClick sends the field text as it stands.
        tv_select_date.setText(AppUtil.getCurrentDate("dd/MM/yyyy"));
    }

    private void setListeners() {


        sp_Type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 shows the class row and hides the student group row; any other
                // position does the reverse.
                ll_class.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                ll_student_group.setVisibility(i != 0 ? View.VISIBLE : View.GONE);
                if(i==0){
                    // Class-wise entry sends no group id, so a later class choice fetches students
                    // with an empty group.
                    selectedGroupId = "";
                }else {

                    // Switching to group-wise entry drops the class and student choices and their
                    // captions, then loads students for the first group with no class ids.
                    selectedClassIds = "";
                    tvSpinnerClassSection.setText("Select Classes");

                    // Clear selected students and reset student spinner
                    selectedStudentIds = "";
                    students.clear();
                    tvSpinnerStudentName.setText(getString(R.string.student_list_not_available));

                    sp_student_group.setSelection(0);
                    // Reads studentGroups.get(0), so this branch expects the group list to be
                    // loaded already.
                    selectedGroupId = String.valueOf(studentGroups.get(0).getId());

                    presenter.fetchStudents(AchievementCreateActivity.this, selectedClassIds, presenter.getSessionId(), selectedGroupId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        sp_student_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes studentGroups directly, which holds because
                // studentGroupLabels was filled from studentGroups in the same order.
                selectedGroupId = String.valueOf(studentGroups.get(i).getId());
                sp_student_group.setSelection(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        sp_academic_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the chosen year's id; a reply in onSuccess also sets this id straight
                // from the presenter's default, so it is valid before any user choice.
                selectedAcademicYearId = academicYears.get(i).getId();
                sp_academic_year.setSelection(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_activity_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                selectedActivityGroupId = String.valueOf(activityGroupModels.get(i).getId());
                sp_activity_group.setSelection(i);

                // Shows a placeholder until the ACTIVITY_ARRAY response replaces the labels. The
                // earlier group's activities and choice are dropped, so none of them is submitted.
                activityModels.clear();
                selectedActivityId = null;
                activityLabels.clear();
                activityLabels.add("No data available");
                activityAdapter.notifyDataSetChanged();

                // The ACTIVITY_ARRAY reply reaches onSuccess, which refills activityModels, sets a
                // default selectedActivityId and moves the spinner to its default position.
                presenter.fetchActivities(AchievementCreateActivity.this, "ACTIVITY_ARRAY", selectedActivityGroupId);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // Records the level id for submission; levelModels and levelLabels are filled
                // together in onSuccess, so position i matches.
                selectedLevelId = String.valueOf(levelModels.get(i).getId());
                sp_level.setSelection(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_activity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // While activityModels is empty the spinner shows only the placeholder label at
                // position 0 with no model behind it. The check keeps get(i) from being called
                // then and leaves selectedActivityId null, which validateInputs rejects.
                if(activityModels.size()>0){
                    selectedActivityId = String.valueOf(activityModels.get(i).getId());
                    sp_activity.setSelection(i);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Only the final character of the new text is tested.
                String textValue = charSequence.toString();

                if (!TextUtils.isEmpty(textValue)) {

                    String lastChar = String.valueOf(textValue.charAt(textValue.length() - 1));

                    // Matches any character outside the allowed set
                    String pattern = "[^a-zA-Z0-9@#\\$%\\&\\-\\+\\(\\)\\*;:!\\?\\~`£\\{\\}\\[\\]=\\.,_/\\\\\\s'\\\"<>\\^\\|÷×]";
                    // The pattern is a negated character class, so find() succeeds only when that
                    // last character is outside the allowed set. For "Won!" the '!' is listed and
                    // nothing happens; for "Won€" the '€' is not listed, so the warning appears
                    // and the character is removed.
                    Pattern r = Pattern.compile(pattern);
                    Matcher m = r.matcher(lastChar);
                    if (m.find()) {

                        showMessageDialog(getString(R.string.special_charecter_not_support));
                        try {

                            // The substring length comes from the field's current text, which at
                            // this point is the same text as charSequence. Calling setText fires
                            // onTextChanged again with the shortened text, and the cursor is then
                            // put back at the end.
                            textValue = charSequence.toString().substring(0, et_remark.getText().length() - 1);
                            et_remark.setText(textValue);
                            et_remark.setSelection(et_remark.getText().length());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

    }

    /**
     * Pressing Ok clears the whole remark field; NO only closes the dialog and keeps the text with
     * its last character already removed.
     */
    private void showMessageDialog(String meassge) {
        AppUtil.showConfirmDialog(this, new Listeners.DialogListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                dialog.dismiss();
                et_remark.setText("");
            }

            @Override
            public void onNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        }, meassge, false, "Ok", "NO");

    }


    @Override
    public void onError(Object err) {
        // The error is expected as a String; "timeout", matched case-insensitively, gives the
        // time-out message and anything else, null included, gives the generic one.
        String error = (String) err;
        if (error != null && error.equalsIgnoreCase("timeout"))
            showMessage(getString(R.string.time_out));
        else
            showMessage(getString(R.string.an_error_occurred));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object data, Object dt) {
        // dt carries the reply's title; data is the fetched list, and its element class picks
        // which spinner or list to refresh.
        List<Object> list = (List<Object>) data;
        String apiTitle = (String) dt;

        // A null or empty list refreshes nothing, but the title check at the end still runs, so
        // the create reply closes the screen whatever its data holds.
        if (list != null && list.size() > 0) {

            // Uses exact class equality, so only lists whose first element is exactly one of these
            // classes are recognised.
            if (list.get(0).getClass() == Academic.class) {
                academicYears.clear();
                academicYearLabels.clear();
                academicYears.addAll((List<Academic>) data);
                academicYearLabels.addAll(presenter.getLabels(academicYears));
                academicYearAdapter.notifyDataSetChanged();
                // The default id and spinner position both come from the presenter, so the stored
                // id is set even if setSelection does not trigger the listener.
                selectedAcademicYearId = presenter.getDefaultAcademicYearId();
                int yearPosition = presenter.getDefaultAcademicYearPosition();
                sp_academic_year.setSelection(yearPosition);

            } else if (list.get(0).getClass() == ClassesData.class) {
                classes.clear();
                classes.addAll((List<ClassesData>) data);
                // The caption goes back to its prompt whenever a new class list arrives.
                tvSpinnerClassSection.setText("Select Classes");
            }

            else if (list.get(0).getClass() == GroupData.class) {
                studentGroups.clear();
                studentGroupLabels.clear();
                studentGroups.addAll((List<GroupData>) data);
                studentGroupLabels.addAll(presenter.getLabels(studentGroups));

                // Sets the default group id directly, then selects its position once the adapter
                // has been notified of the new labels.
                selectedGroupId = String.valueOf(presenter.getDefaultGroupId());
                studentGroupAdapter.notifyDataSetChanged();
                sp_student_group.setSelection(presenter.getDefaultGroupPosition());

            }

            else if (list.get(0).getClass() == StudentDataResponse.StudentData.class) {
                students.clear();
                students.addAll((List<StudentDataResponse.StudentData>) data);
                tvSpinnerStudentName.setText(students.size() > 0 ? "Select Students" : getString(R.string.student_list_not_available));
            } else if (list.get(0).getClass() == DefaultModel.class) {

                // DefaultModel replies are told apart by the type string on the first element,
                // which has to match the names sent in fetchDefaultArrays and fetchActivities.
                DefaultModel defaultModel = (DefaultModel)list.get(0);
                String apiName = defaultModel.getType();

                if(apiName.equalsIgnoreCase("ACTIVITY_GROUP_ARRAY")){
                    activityGroupModels.clear();
                    activityGroupLabels.clear();
                    activityGroupModels.addAll((List<DefaultModel>) data);
                    activityGroupLabels.addAll(presenter.getLabels(activityGroupModels));

                    selectedActivityGroupId = String.valueOf(presenter.getDefaultActivityGroupId());
                    activityGroupAdapter.notifyDataSetChanged();
                    sp_activity_group.setSelection(presenter.getDefaultActivityGroupPosition());
                }

                else if(apiName.equalsIgnoreCase("ACTIVITY_ARRAY")){
                    activityModels.clear();
                    activityLabels.clear();
                    activityModels.addAll((List<DefaultModel>) data);
                    activityLabels.addAll(presenter.getLabels(activityModels));

                    // Stores the presenter's default activity id, replacing the null set when the
                    // group changed, so a default activity is chosen without a tap.
                    selectedActivityId = String.valueOf(presenter.getDefaultActivityId());
                    activityAdapter.notifyDataSetChanged();
                    sp_activity.setSelection(presenter.getDefaultActivityPosition());
                }

                else if(apiName.equalsIgnoreCase("ACTIVITY_LEVEL_ARRAY")){
                    levelModels.clear();
                    levelLabels.clear();
                    levelModels.addAll((List<DefaultModel>) data);
                    levelLabels.addAll(presenter.getLabels(levelModels));

                    selectedLevelId = String.valueOf(presenter.getDefaultLevelId());
                    levelAdapter.notifyDataSetChanged();
                    int levelPosition = presenter.getDefaultLevelPosition();
                    sp_level.setSelection(levelPosition);
                }



            }


        }

        // The create reply is recognised only by this exact title text, compared
        // case-insensitively; any other title leaves the screen open.
        if(apiTitle!=null && apiTitle.equalsIgnoreCase("Achievement Student Created Successfully.")){
            showMessage("Achievement Student Created Successfully.");
            finish();
        }

    }

    @Override
    @RequiresApi
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes route the result: 49374 is the search picker (result 121 for classes, 122
        // for students), 2 the gallery, 1 the camera and 0 the file picker.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 49374 && intent != null) {
            try {
                if (resultCode == 121) {
                    String items = "";
                    // Ids are matched against the loaded classes in the order they were picked.
                    // For example, "3,7" with class 3 named "VI-A" and class 7 named "VII-B" gives
                    // the caption "VI-A,VII-B"; an id with no loaded class is skipped.
                    selectedClassIds = intent.getStringExtra("SelectedId");
                    if (selectedClassIds.length() > 0) {
                        for (String s : selectedClassIds.split(",")) {
                            for (ClassesData classesData : classes) {
                                if (s.equalsIgnoreCase(String.valueOf(classesData.getId()))) {
                                    if (items.length() > 0)
                                        items += "," + classesData.getName();
                                    else
                                        items = classesData.getName();
                                }
                            }
                        }
                    } else {
                        // An empty selection restores the prompt, or the teacher_not_available
                        // text when no classes are loaded.
                        items = classes.size() > 0 ? "Select Classes" : getString(R.string.teacher_not_available);
                    }
                    tvSpinnerClassSection.setText(items);
                    // Each class choice reloads students for those classes with the current group
                    // id; the reply refills students in onSuccess.
                    presenter.fetchStudents(this, selectedClassIds, presenter.getSessionId(), selectedGroupId);
                } else if (resultCode == 122) {
                    String items = "";
                    // Built the same way as the class caption, but from the loaded students'
                    // names.
                    selectedStudentIds = intent.getStringExtra("SelectedId");
                    if (selectedStudentIds.length() > 0) {
                        for (String s : selectedStudentIds.split(",")) {
                            for (StudentDataResponse.StudentData student : students) {
                                if (s.equalsIgnoreCase(String.valueOf(student.getId()))) {
                                    if (items.length() > 0)
                                        items += "," + student.getName();
                                    else
                                        items = student.getName();
                                }
                            }
                        }
                    } else {
                        items = students.size() > 0 ? "Select Students" : getString(R.string.student_list_not_available);
                    }
                    tvSpinnerStudentName.setText(items);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(requestCode == 2){
            if (resultCode == RESULT_OK) {
                if(intent == null){
                    return;
                }else {
                    try {
                        // The gallery Uri is turned into a file name, extension and path, and
                        // processImage then gives the path that is uploaded and previewed.
                        FileInfo fileInfo = AppUtil.getFileInfo(AchievementCreateActivity.this, intent.getData(), "");
                        attachExtension = fileInfo.getExtension();
                        attachFileName = fileInfo.getName();
                        attachPath = fileInfo.getPath();
                        attachPath = AppUtil.processImage(AchievementCreateActivity.this, attachPath, false);
                        // The upload runs asynchronously. A failure clears uploadedAttachPath and
                        // says so. Submitting before the callback arrives sends the old value, or
                        // an empty string.
                        AppUtil.uploadFile(this, attachPath, new Listeners.CommonListener() {
                            @Override
                            public void onError(Object data) {
                                uploadedAttachPath = null;
                                showMessage(getString(R.string.an_error_occurred));
                            }

                            @Override
                            public void onSuccess(Object data, Object dt) {
                                uploadedAttachPath = (String) data;
                            }
                        });
                        // A null processed path hides the preview and stops before Glide loads
                        // anything.
                        tv_attachFileName.setText(attachFileName != null ? attachFileName : "");
                        iv_attach.setVisibility(attachPath == null ? View.GONE : View.VISIBLE);
                        if (attachPath == null) return;

                        RequestOptions options = new RequestOptions()
                                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.blank_user, null));
                        Glide.with(this)
                                .applyDefaultRequestOptions(options)
                                .load(attachPath)
                                .into(iv_attach);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if(requestCode == 1){
            if (resultCode == RESULT_OK) {
                try {
                    // The photo comes from cameraFilePath, because a capture started with
                    // EXTRA_OUTPUT writes its image to that Uri and does not return it in the
                    // intent.
                    CameraUtils.refreshGallery(AchievementCreateActivity.this, cameraFilePath);

                    FileInfo fileInfo = AppUtil.getFileInfoFromPath(AchievementCreateActivity.this, cameraFilePath);
                    attachExtension = fileInfo.getExtension();
                    attachFileName = fileInfo.getName();
                    attachPath = fileInfo.getPath();
                    attachPath = AppUtil.processImage(AchievementCreateActivity.this, attachPath, false);
                    tv_attachFileName.setText(attachFileName != null ? attachFileName : "");
                    iv_attach.setVisibility(attachPath == null ? View.GONE : View.VISIBLE);
                    // Here the method returns before uploading when processing yields no path, so
                    // no upload callback is registered.
                    if (attachPath == null) return;
                    AppUtil.uploadFile(this, attachPath, new Listeners.CommonListener() {
                        @Override
                        public void onError(Object data) {
                            uploadedAttachPath = null;
                            showMessage(getString(R.string.an_error_occurred));
                        }

                        @Override
                        public void onSuccess(Object data, Object dt) {
                            uploadedAttachPath = (String) data;
                        }
                    });
                    RequestOptions options = new RequestOptions()
                            .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.blank_user, null));
                    Glide.with(this)
                            .applyDefaultRequestOptions(options)
                            .load(attachPath)
                            .into(iv_attach);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(AchievementCreateActivity.this,
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();

            }
        } else if (requestCode == 0) {
            try {
                // The chosen content is copied into a cache file, so the upload gets a real file
                // path; the name and extension come from that copy.
                Uri uri = intent.getData();

                String mimeType = getContentResolver().getType(uri);
                Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                returnCursor.moveToFirst();
                File copyFile = copyUriToFile(this, uri);
                if (null == copyFile) return;

                attachFileName = AppUtil.getFileName(copyFile.getPath());
                attachExtension = AppUtil.getFileExtension(String.valueOf(copyFile.getPath()));
                tv_attachFileName.setText(attachFileName != null ? attachFileName : "");
                // No preview is shown for files from this picker, since they may not be images.
                iv_attach.setVisibility(View.GONE);


                File file = new File(copyFile.getPath());
                // The byte count is divided by 1024 twice. For example, 6,291,456 bytes gives 6.0
                // MB and is skipped, while 5,242,880 bytes gives exactly 5.0, which is not above 5
                // and is uploaded.
                long length = file.length();
                double sizeInMb = length;
                sizeInMb = (sizeInMb / 1024.0) / 1024.0;

                System.out.println("File Size ==" + sizeInMb + "MB");
                // Files larger than 5 MB are not uploaded
                attachPath = sizeInMb > 5 ? "" : copyFile.getPath();

                // A skipped oversized file clears the earlier upload and its name, and says so.
                if (attachPath.length() == 0) {
                    uploadedAttachPath = null;
                    attachFileName = null;
                    tv_attachFileName.setText("");
                    showMessage("File size is too large to upload.");
                } else {
                    AppUtil.uploadFile(this, attachPath, new Listeners.CommonListener() {
                        @Override
                        public void onError(Object data) {
                            uploadedAttachPath = null;
                            showMessage(getString(R.string.an_error_occurred));
                        }

                        @Override
                        public void onSuccess(Object data, Object dt) {
                            uploadedAttachPath = (String) data;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    @OnClick({R.id.iv_attach, R.id.tv_attach})
    public void onAttachClick() {
        // Without a network connection the tap does nothing and shows no message.
        boolean hasIternet = AppUtil.isNetworkAvailable(this);
        if (!hasIternet) return;
        //  open Image chooser option
        showAttachmentChooser();
    }

    @OnClick(R.id.tvSpinnerClassSection)
    public void onClassSectionClick(){
        // The picker gets the parcelable class list and a TYPE tag. Its reply comes back under
        // request code 49374, where result code 121 is read as a class selection.
        if (classes.size() > 0) {
            Intent intent = new Intent(this, CommonSearchSpinnerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("DATA", classes);
            bundle.putString("TYPE", "LOGTAG_CLASS_SECTIONS");
            intent.putExtras(bundle);
            startActivityForResult(intent, 49374);
        } else {
            showMessage(getString(R.string.class_not_found));
        }
    }

    @OnClick(R.id.tvSpinnerStudentName)
    public void onStudentClick(){
        // Shares request code 49374 with the class picker; onActivityResult reads result code 122
        // as a student selection.
        if (students.size() > 0) {
            Intent intent = new Intent(this, CommonSearchSpinnerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("DATA", students);
            bundle.putString("TYPE", "LOGTAG_STUDENT");
            intent.putExtras(bundle);
            startActivityForResult(intent, 49374);
        } else {
            showMessage(getString(R.string.student_list_not_available));
        }
    }

    private void showAttachmentChooser() {
        // Options are matched by their text, so a change to a label here must also change the
        // equals check below. Each choice starts its own request code: 1 for the camera, 2 for the
        // gallery and 0 for files.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Choose from Files", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            @RequiresApi
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // When permission is missing, only the request is made and no capture starts;
                    // the user must pick the option again.
                    if (!CameraUtils.checkPermissions(AchievementCreateActivity.this)) {
                        CameraUtils.requestPermissions(AchievementCreateActivity.this);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = CameraUtils.getOutputMediaFile(1, AchievementCreateActivity.this);
                        if (file != null) {
                            cameraFilePath = file.getAbsolutePath();
                        }
                        // The name is set before capture from CameraUtils.imageName, and the file
                        // info read after capture replaces it.
                        attachFileName = CameraUtils.imageName + ".jpg";
                        Uri fileUri = CameraUtils.getOutputMediaFileUri(AchievementCreateActivity.this, file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, 1);
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                } else if (options[item].equals("Choose from Files")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*"); // to allow all files

                    startActivityForResult(intent, 0);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private File copyUriToFile(Context context, Uri uri) {
        // The extension comes from the MIME type and is null when the type has no known mapping;
        // createTempCacheFile then uses "tmp".
        String mimeType = ContentUriUtils.getMimeType(context, uri);
        String extension = MimeTypeMap
                .getSingleton()
                .getExtensionFromMimeType(mimeType);
        try {
            ContentUriUtils.getPath(context, uri);
            File file = null;
            InputStream inputStream = context
                    .getContentResolver()
                    .openInputStream(uri);
            file = createTempCacheFile(context, extension);
            // Returns null when the stream or the cache file could not be obtained, and also when
            // any step throws, so the caller stops at its null check.
            if (null != file && null != inputStream) {
                copyStreamToFile(inputStream, file);
            } else {
                return null;
            }
            return file;
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Nullable
    private static File createTempCacheFile(Context context, String extension) {
        // The name is the uppercased extension, an underscore, a yyyyMMdd_HHmmss timestamp and
        // another underscore; createTempFile adds its own unique part before "." plus the
        // extension, inside the app cache directory.
        if (null == extension) {
            extension = "tmp";
        }
        String fileName = timestampedName(extension.toUpperCase()) + "_";
        File file = null;
        try {
            file = File.createTempFile(fileName, "." + extension, context.getCacheDir());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Null when createTempFile throws an IOException, which is only printed.
        return file;
    }

    public static void copyStreamToFile(InputStream source, File target) throws IOException {
        // Copies the whole source into a FileOutputStream opened on target, replacing any earlier
        // content.
        FileUtils.copyStream(source, new FileOutputStream(target));
    }

    public static class FileUtils {
        /**
         * Read returns -1 at end of stream; copying uses an 8192-byte buffer.
         */
        private static final int EOF = -1;
        private static final int BUFFER_SIZE = 8192;

        public static long copyStream(final InputStream input, final OutputStream output) throws IOException {
            final long count = copyStreamLoop(input, output);
            // A total above Integer.MAX_VALUE is reported as -1, although every byte has already
            // been written.
            if (count > Integer.MAX_VALUE) {
                return EOF;
            }
            return count;
        }

        private static long copyStreamLoop(final InputStream input, final OutputStream output) throws IOException {
            final byte[] buffer = new byte[BUFFER_SIZE];
            long count = 0;
            int n = 0;
            // Each pass writes exactly the n bytes just read, so a short final read does not write
            // stale buffer bytes.
            while (EOF != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
                count += n;
            }
            return count;
        }
    }

    public static String timestampedName(String filePrefix) {
        // Uses "_" as the delimiter, giving names like prefix_yyyyMMdd_HHmmss.
        return timestampedName(filePrefix, "_");
    }

    public static String timestampedName(String filePrefix, @NonNull String delim) {
        // The timestamp uses device local time, down to the second.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return filePrefix + delim + timeStamp;
    }

    @OnClick(R.id.btn_save)
    public void onDoneClick() {
        // Nothing is sent unless every check in validateInputs passes.
        if (validateInputs()) {

            String rank = et_rank.getText().toString().trim();
            String remark = et_remark.getText().toString().trim();
            String date = tv_select_date.getText().toString().trim();
            // The submitting employee's id comes from saved preferences, not from this screen.
            int employeeId = PreferenceService.getInstance().getInt("EmployeeId");

            // Null attachment fields are turned into empty strings, so a submission without an
            // attachment sends empty values instead of nulls.
            attachFileName = attachFileName != null ? attachFileName : "";
            attachPath = attachPath != null ? attachPath : "";
            attachExtension = attachExtension != null ? attachExtension : "";
            uploadedAttachPath = uploadedAttachPath != null ? uploadedAttachPath : "";

            // Arguments are positional and follow the presenter's parameter order. Student ids are
            // sent, while class ids are only used for validation and the student fetch.
            presenter.createAchievement(
                    this,
                    attachFileName,
                    attachExtension,
                    false,
                    remark,
                    rank,
                    String.valueOf(selectedAcademicYearId),
                    selectedLevelId,
                    selectedActivityGroupId,
                    "",
                    selectedActivityId,
                    selectedStudentIds,
                    String.valueOf(employeeId),
                    date,
                    uploadedAttachPath


            );
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown. For example, with a year
     * chosen but no classes, please_select_class appears even if rank and remark are also empty.
     */
    private boolean validateInputs() {
        String message;
        String rank = et_rank.getText().toString().trim();
        String remark = et_remark.getText().toString().trim();
        if (selectedAcademicYearId == -1) {
            message = getString(R.string.please_select_academic_year);
        } else if (selectedClassIds == null || selectedClassIds.length() == 0) {
            message = getString(R.string.please_select_class);
        } else if (selectedStudentIds == null || selectedStudentIds.length() == 0) {
            message = getString(R.string.please_select_student);
        } else if (selectedActivityGroupId == null || selectedActivityGroupId.length() == 0) {
            message = getString(R.string.please_select_activity_group);
        }else if (selectedLevelId == null || selectedLevelId.length() == 0) {
            message = getString(R.string.please_select_activity_level);
        }else if (selectedActivityId == null || selectedActivityId.length() == 0) {
            message = getString(R.string.please_select_activity);
        } else if (rank.length() == 0) {
            message = getString(R.string.please_enter_position_no_or_rank);
        } else if (remark.length() == 0) {
            message = getString(R.string.please_enter_remark);
        } else {
            return true;
        }
        showMessage(message);
        return false;
    }


    @OnClick(R.id.tv_select_date)
    public void selectDate() {
        // The date text and the calendar icon open the same picker, which writes into
        // tv_select_date.
        new MyCalendarNew(this, tv_select_date, true, 0);
    }

    @OnClick(R.id.tv_calender)
    public void selectDateCal() {
        new MyCalendarNew(this, tv_select_date, true, 0);
    }
}
