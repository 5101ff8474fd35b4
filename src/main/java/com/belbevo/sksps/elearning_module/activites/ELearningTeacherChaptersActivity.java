/*
 * Shows a teacher's chapters for one class, fetched from the e-learning service for a chosen
 * academic year, and lets the teacher filter them by subject, open a chapter's topics, or add and
 * edit chapters in a dialog. Startup reads the class id and screen type from the intent and loads
 * academic years from the local database. The year spinner's selection then starts the network
 * fetch. Each fetch replaces allChapters and subjects, rebuilds the subject spinner and shows
 * every chapter; the subject spinner narrows that list. The dialog validates its input, posts it,
 * and a saved reply reloads the list.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.domains.tables.Academic;
import com.belbevo.sksps.elearning_module.adapter.ELearningTeacherChaptersAdapter;
import com.belbevo.sksps.elearning_module.domain.ELearningTeacherModel;
import com.belbevo.sksps.elearning_module.services.ELearningService;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.CustomSpinnerAdapter;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.MultiSelectionSpinnerYear;
import com.belbevo.sksps.utils.PreferenceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ELearningTeacherChaptersActivity extends com.belbevo.sksps.activities.BaseActivity implements DatabaseOperations.LocalDatabase, Listeners.CommonListener, MultiSelectionSpinnerYear.OnMultipleItemsSelectedListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_noData)
    TextView tv_noData;

    @BindView(R.id.tv_subject)
    TextView tv_subject;

    @BindView(R.id.sp_subject)
    Spinner sp_subject;

    @BindView(R.id.tv_academic__year)
    TextView tv_academic__year;

    @BindView(R.id.sp_academic__year)
    Spinner sp_academic__year;

    @BindView(R.id.srl_swipeToRefresh)
    SwipeRefreshLayout srl_swipeToRefresh;

    /**
     * Subjects from the last fetch; index n here is position n+1 in both subject spinners, whose
     * first entry is "All" or "Select Subject".
     */
    private List<ELearningTeacherModel.ClassOrSubjectData> subjects;
    /**
     * The list the adapter displays; it is cleared and refilled in place, never replaced, so the
     * adapter built in initViews keeps seeing it, and row positions in onItemAction index into it.
     */
    private List<ELearningTeacherModel.ChapterOrTopicData> chapters;
    /**
     * Every chapter from the last fetch, in server order; chapters is filtered from it.
     */
    private List<ELearningTeacherModel.ChapterOrTopicData> allChapters;
    private ELearningTeacherChaptersAdapter adapter;

    private String classId;

    private static final String logTag = "ELearningTeacherChaptersActivity";



    private Context context;


    /**
     * Academic years from the local database, in the order both the main year spinner and the
     * dialog's multi-select spinner show them.
     */
    private List<Academic> academicYears;
    private List<String> academicYearNames;
    /**
     * Parallel arrays rebuilt each time the dialog opens: index i holds the name and the id text
     * of academicYears entry i.
     */
    private String[] academicYearNameArray;
    private String[] academicYearIdArray;
    /**
     * Key given to the dialog's multi-select spinner and checked in onStringsSelected to recognise
     * its year selections.
     */
    private final String KEY = "AcademicYearELearning";


    /**
     * Index of the year matched in onResult, or -1 if none matched; it preselects a year in both
     * spinners.
     */
    int selectedAcademicYearIndex = -1;

    /**
     * Filter spinner items: "All" followed by subject names, or a single placeholder before any
     * subjects arrive.
     */
    private List<String> subjectSpinnerItems = new ArrayList<>();
    /**
     * Dialog spinner items: "Select Subject" followed by the same names; empty until subjects
     * arrive.
     */
    private List<String> dialogSubjectNames = new ArrayList<>();
    private String screenType="";
    /**
     * Comma-separated year ids of the chapter being edited, as stored in that chapter.
     */
    String chapterAcademicYearIds;
    /**
     * Year id sent with the chapter fetch; set by the year spinner, and by onResult from the
     * matched year.
     */
    private String selectedAcademicYearId = "";
    /**
     * Comma-separated ids of the years last picked in the dialog, e.g. "3,5"; it is not cleared
     * when a dialog opens, so it keeps whatever onStringsSelected last reported.
     */
    private String selectedAcademicYearIds = "";
    private String currentFilter = "";

    @RequiresApi
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elearning_teacher);
        ButterKnife.bind(this);

        this.context = this;

        // Extras are read first so the toolbar gets the screen type and classId is set before any
        // fetch; initViews creates the lists the listeners and the database result rely on.
        readIntentExtras();
        initViews();
        setupListeners();

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without this extra classId stays null, and the fetch sends it as the text "null".
        if (intent.hasExtra("CLASS_ID"))
            this.classId = intent.getStringExtra("CLASS_ID");

        if (intent.hasExtra(getString(R.string.screen)))
            screenType = intent.getStringExtra(getString(R.string.screen));

        setupToolbar(screenType);
    }

    private void setupListeners() {
        // A pull to refresh repeats the fetch for the currently selected year.
        srl_swipeToRefresh.setOnRefreshListener(this::loadSubjectsAndChapters);

        sp_academic__year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Runs for user choices and for the selection set in onResult, so the first fetch
                // of the screen starts here.
                selectedAcademicYearId = academicYears.get(i).getId() + "";
                loadSubjectsAndChapters();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is "All" or the placeholder and maps to -1, meaning no filter;
                // position i maps to subjects index i-1.
                if (i != 0)
                    filterChaptersBySubject(i - 1);
                else
                    filterChaptersBySubject(-1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void initViews() {
        allChapters = new ArrayList<>();
        chapters = new ArrayList<>();
        subjects = new ArrayList<>();
        academicYearNames = new ArrayList<>();
        academicYears = new ArrayList<>();

        recyclerView.setVisibility(View.VISIBLE);
        tv_noData.setVisibility(View.GONE);
        // The lists are created above so the adapter is handed the same chapters instance that
        // filtering later refills.
        adapter = new ELearningTeacherChaptersAdapter(this, chapters);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Until a fetch returns subjects, the filter spinner shows only this placeholder.
        subjectSpinnerItems.add("No Subject Available.");
        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(this, subjectSpinnerItems);
        sp_subject.setAdapter(dataAdapter);

        tv_noData.setTypeface(AppUtil.getContentTypeface(this));
        tv_subject.setTypeface(AppUtil.getContentTypeface(this));
        tv_academic__year.setTypeface(AppUtil.getContentTypeface(this));

        // Asks the local database for academic years; the Academic list is handled in onResult,
        // which fills the year spinner.
        DatabaseOperations.runTask(this, R.string.getAcademicYear, "");
    }

    /**
     * Rebuilds both name lists from subjects, showing a null name as the na string; with no
     * subjects both lists keep their previous entries. The fresh adapter puts the filter spinner
     * back on its first entry, matching the unfiltered list the fetch shows next.
     */
    private void updateSubjectSpinner() {
        if (subjects != null && subjects.size() > 0) {
            subjectSpinnerItems.clear();
            dialogSubjectNames.clear();
            subjectSpinnerItems.add("All");
            dialogSubjectNames.add("Select Subject");
            for (ELearningTeacherModel.ClassOrSubjectData subject : subjects) {
                subjectSpinnerItems.add(subject.getName() != null ? subject.getName() : getString(R.string.na));
                dialogSubjectNames.add(subject.getName() != null ? subject.getName() : getString(R.string.na));
            }
        }

        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(this, subjectSpinnerItems);
        sp_subject.setAdapter(dataAdapter);
    }

    /**
     * Fetches subjects and chapters for the employee id from preferences, classId and
     * selectedAcademicYearId; Retrofit's enqueue delivers the result on the main thread, where the
     * views are updated.
     */
    private void loadSubjectsAndChapters() {
        if (AppUtil.isNetworkAvailable(this)) {
            showLoader(this);
            HashMap<String, String> map = new HashMap<>();
            map.put("employeeid", PreferenceService.getInstance().getInt("EmployeeId") + "");
            map.put("classid", classId + "");
            map.put("academicyearid", selectedAcademicYearId);
            Call<ELearningTeacherModel> call = ELearningService.getApi().getTeacherChapters(map);
            if (call != null) {
                call.enqueue(new Callback<ELearningTeacherModel>() {
                    @Override
                    public void onFailure(Call<ELearningTeacherModel> call, Throwable t) {
                        hideLoader();
                        srl_swipeToRefresh.setRefreshing(false);
                        // A failure whose message is "timeout", in any letter case, shows the
                        // time-out text; any other failure shows the generic error.
                        showMessage(getString(t.getMessage() != null && t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                    }

                    @Override
                    public void onResponse(Call<ELearningTeacherModel> call, Response<ELearningTeacherModel> response) {
                        hideLoader();
                        srl_swipeToRefresh.setRefreshing(false);
                        ELearningTeacherModel reply = response.body();
                        if (reply != null) {
                            // A null list in the reply keeps the previous data instead of clearing
                            // it.
                            if (reply.getChapters() != null) {
                                allChapters.clear();
                                allChapters.addAll(reply.getChapters());
                            }

                            if (reply.getSubjects() != null) {
                                subjects.clear();
                                subjects.addAll(reply.getSubjects());
                            }

                            updateSubjectSpinner();
                            // After each fetch every chapter is shown, in step with the spinner
                            // reset to its first entry.
                            filterChaptersBySubject(-1);
                        } else
                            AppUtil.showAlert(ELearningTeacherChaptersActivity.this, getString(R.string.an_error_occurred));
                    }
                });
            }
        } else {
            srl_swipeToRefresh.setRefreshing(false);
            showAlertMessage(getString(R.string.noInternet));
        }
    }

    /**
     * index is a subjects position, or -1 for every chapter; matches use a case-insensitive
     * subject id and the result is reversed. E.g. allChapters [A(s1), B(s2), C(s1)] with
     * subjects[0] id "S1" gives [C, A]. With no subjects the list is left untouched and only the
     * empty-state views are updated.
     */
    private void filterChaptersBySubject(int index) {
        if (subjects.size() > 0) {
            chapters.clear();
            if (index != -1) {
                String subjectId = subjects.get(index).getId();
                for (ELearningTeacherModel.ChapterOrTopicData chapter : allChapters) {
                    String chapterSubjectId = chapter.getSubjectId();
                    if (chapterSubjectId != null && chapterSubjectId.equalsIgnoreCase(subjectId))
                        chapters.add(chapter);
                }
            } else
                chapters.addAll(allChapters);

            if (chapters.size() > 0)
                Collections.reverse(chapters);
            adapter.notifyDataSetChanged();
        }

        // The empty-state text and the list are always toggled opposite each other.
        tv_noData.setVisibility(chapters != null && chapters.size() > 0 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(chapters != null && chapters.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * position is a row index into the filtered chapters list; "FOR_EDIT" opens the edit dialog
     * and any other action opens the topic screen with type TOPIC, the chapter id and the screen
     * type. A chapter without an id opens nothing.
     */
    @Override
    public void onItemAction(Object position, Object action) {
        int index = (int) position;
        String action_Name = (String) action;
        ELearningTeacherModel.ChapterOrTopicData chapter = chapters.get(index);
        if (action_Name.equalsIgnoreCase("FOR_EDIT"))
            editChapter(chapter);
        else {
            if (chapter.getId() != null) {
                Intent intent = new Intent(this, ELearningTeacherTopicSubTopicActivity.class);
                intent.putExtra("TYPE", "TOPIC");
                intent.putExtra("CHAPTER_OR_TOPIC_ID", chapter.getId());
                intent.putExtra(getString(R.string.screen), screenType);
                startActivity(intent);
            }
        }
    }

    /**
     * Finds the chapter's subject in subjects by case-insensitive id so the dialog can preselect
     * it; position stays -1 when the chapter, its subject id or a match is missing, leaving the
     * dialog on "Select Subject".
     */
    private void editChapter(ELearningTeacherModel.ChapterOrTopicData chapter) {
        int position = -1;
        if (chapter != null) {
            String subjectId = chapter.getSubjectId();
            if (subjectId != null && subjectId.length() > 0) {
                for (int i = 0; i < subjects.size(); i++) {
                    if (subjectId.equalsIgnoreCase(subjects.get(i).getId())) {
                        position = i;
                        break;
                    }
                }
            }
        }

        showChapterDialog(this, "EDIT", chapter, position);
    }

    @OnClick(R.id.fab_add)
    public void addChapter() {
        // The dialog's subject spinner lists only fetched subjects, so adding needs at least one.
        if (subjects.size() > 0)
            showChapterDialog(this, "ADD", null, -1);
        else
            showMessage("No subject available");
    }

    /**
     * type is "ADD" or "EDIT", chapter is null when adding, and subjectPosition is a subjects
     * index or -1. Back presses and outside touches cannot close the dialog; only Cancel or a
     * saved reply does.
     */
    public void showChapterDialog(Context context, String type, ELearningTeacherModel.ChapterOrTopicData chapter, int subjectPosition) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        dialog.setContentView(inflater.inflate(R.layout.dialog_add_edit_chapter, null));

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            windowLayoutParams.gravity = Gravity.CENTER;
            window.setAttributes(windowLayoutParams);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // A one-element array lets the anonymous spinner listener below update the chosen subject
        // id; empty means none chosen.
        final String[] selectedSubjectId = {""};

        TextView tv_Name = (TextView) dialog.findViewById(R.id.tv_Name);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        TextView tv_description = (TextView) dialog.findViewById(R.id.tv_description);
        TextView tv_chapter_no = (TextView) dialog.findViewById(R.id.tv_chapter_no);
        TextView tv_subject = (TextView) dialog.findViewById(R.id.tv_subject);
        TextView tv_academicYear = (TextView) dialog.findViewById(R.id.tv_academicYear);
        MultiSelectionSpinnerYear msp_academicYear = (MultiSelectionSpinnerYear) dialog.findViewById(R.id.msp_academicYear);
        EditText et_Name = (EditText) dialog.findViewById(R.id.et_Name);
        EditText et_description = (EditText) dialog.findViewById(R.id.et_description);
        EditText et_chapter_no = (EditText) dialog.findViewById(R.id.et_chapter_no);
        // This local spinner shadows the activity's filter spinner field of the same name.
        Spinner sp_subject = (Spinner) dialog.findViewById(R.id.sp_subject);
        Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);

        Activity activity = (Activity) context;
        et_Name.setTypeface(AppUtil.getInputTypeface(activity));
        et_description.setTypeface(AppUtil.getInputTypeface(activity));
        et_chapter_no.setTypeface(AppUtil.getInputTypeface(activity));
        tv_academicYear.setTypeface(AppUtil.getLabelTypeface(activity));
        tv_subject.setTypeface(AppUtil.getLabelTypeface(activity));
        tv_chapter_no.setTypeface(AppUtil.getLabelTypeface(activity));
        tv_Name.setTypeface(AppUtil.getLabelTypeface(activity));
        tv_description.setTypeface(AppUtil.getLabelTypeface(activity));
        tv_title.setTypeface(AppUtil.getLabelTypeface(activity));
        btn_submit.setTypeface(AppUtil.getLabelTypeface(activity));
        tvCancel.setTypeface(AppUtil.getActionTypeface(ELearningTeacherChaptersActivity.this));

        tv_Name.setText(getString(R.string.chapter_name));

        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(this, dialogSubjectNames);
        sp_subject.setAdapter(dataAdapter);


        List<String> chapterAcademicYearIdsArray = new ArrayList<>();
        // With no matching year the first one is preselected, as on the main screen.
        int preselectedYear = selectedAcademicYearIndex != -1 ? selectedAcademicYearIndex : 0;
        // With years available, names and id texts go into parallel arrays and this activity
        // registers for selections under KEY; otherwise a single placeholder is shown with no ids
        // and selection turned off.
        if (academicYears.size() > 0) {
            academicYearNameArray = new String[academicYears.size()];
            academicYearIdArray = new String[academicYears.size()];
            msp_academicYear.setClickable(true);
            int count = 0;

            for (Academic academic : academicYears) {
                academicYearNameArray[count] = academic.getName();
                academicYearIdArray[count] = academic.getId() + "";
                count++;
            }

            msp_academicYear.setItems(academicYearNameArray, academicYearIdArray, true, logTag, preselectedYear);
            msp_academicYear.setSelectionListener(this, true, KEY);
        } else {
            academicYearNameArray = new String[]{"AcademicYear not available."};
            msp_academicYear.setItems(academicYearNameArray, null, false, logTag, preselectedYear);
        }
        if (chapter != null) {
            // show saved value
            chapterAcademicYearIds = chapter.getAcademicYearIds();
            et_Name.setText(chapter.getName() != null ? chapter.getName() : "");
            et_description.setText(chapter.getDescription() != null ? chapter.getDescription() : "");
            et_chapter_no.setText(chapter.getChapterNo() != null ? chapter.getChapterNo() : "");
            if (subjectPosition != -1)
                sp_subject.setSelection(subjectPosition + 1);
            // Saved ids "3,5" become ["3", "5"] and a single id "3" becomes ["3"]; the list from
            // Arrays.asList is fixed-size.
            if (chapterAcademicYearIds != null && chapterAcademicYearIds.contains(","))
                chapterAcademicYearIdsArray = Arrays.asList(chapterAcademicYearIds.split(","));
            else
                chapterAcademicYearIdsArray.add(chapterAcademicYearIds);

            // Saved years are applied only when the chapter has any.
            if (!TextUtils.isEmpty(chapterAcademicYearIds))
                msp_academicYear.setSelectionIds(chapterAcademicYearIdsArray);

            tv_title.setText(R.string.edit_chapter_info);
        } else
            tv_title.setText(R.string.add_new_chapter);

        sp_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps to subjects index i-1; "Select Subject" clears the id, which
                // validation then rejects.
                if (i != 0)
                    selectedSubjectId[0] = subjects.get(i - 1).getId();
                else
                    selectedSubjectId[0] = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Submit leaves the dialog open; only a saved reply in submitChapter dismisses it.
        btn_submit.setOnClickListener((v) -> saveChapter(et_description, et_Name, et_chapter_no, selectedSubjectId, chapter, type, dialog, v));

        tvCancel.setOnClickListener((v) -> dismissDialog(dialog, v));
        dialog.show();

    }

    /**
     * Reads the three text fields and builds the request only when validation passes. The id key
     * is sent only when editing; a new chapter's request has none.
     */
    private void saveChapter(EditText et_description, EditText et_Name, EditText et_chapter_no, String[] selectedSubjectId, ELearningTeacherModel.ChapterOrTopicData chapter, String type, Dialog dialog, View v) {
        String description = et_description.getText().toString();
        String name = et_Name.getText().toString();
        String chapter_no = et_chapter_no.getText().toString();

        if (validateChapterInput(name, chapter_no, selectedSubjectId[0], selectedAcademicYearIds)) {
            HashMap<String, String> map = new HashMap<>();
            if (chapter != null) {
                String id = chapter.getId();
                map.put("id", id != null ? id : "");
            }

            map.put("subjectid", selectedSubjectId[0] != null ? selectedSubjectId[0] : "");
            map.put("name", name);
            map.put("description", description);
            map.put("classid", classId);
            map.put("employeeid", PreferenceService.getInstance().getInt("EmployeeId") + "");
            map.put("chapter_no", chapter_no);
            // Years come from the field filled by onStringsSelected, not from the dialog's views.
            map.put("academicyearids", selectedAcademicYearIds);
            submitChapter(map, type, dialog);
        }
    }

    /**
     * Posts the chapter and expects a JSON reply with a msg field. Only "Data Saved", in any
     * letter case, counts as success: it shows an added or updated message by type, closes the
     * dialog and refetches. Any other msg is shown with the dialog left open for correction; a
     * missing msg or unparsable body shows the generic error, and an empty body shows
     * no_data_available.
     */
    private void submitChapter(HashMap<String, String> map, String type, Dialog dialog) {
        if (AppUtil.isNetworkAvailable(this)) {
            showLoader(this);
            Call<String> call = ELearningService.getStringApi().addOrUpdateChapter(map);
            if (call != null) {
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        hideLoader();
                        showMessage(getString(t.getMessage() != null && t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        hideLoader();
                        if (response.body() != null) {
                            try {
                                JSONObject result = new JSONObject(response.body());
                                if (result.has("msg")) {
                                    String msg = result.getString("msg");
                                    if (msg.equalsIgnoreCase("Data Saved")) {
                                        if (type.equalsIgnoreCase("EDIT"))
                                            showMessage("Data Updated Successfully.");
                                        else
                                            showMessage("Chapter Added Successfully.");
                                        dialog.dismiss();
                                        loadSubjectsAndChapters();
                                    } else
                                        // show msg
                                        showMessage(msg);
                                } else
                                    showMessage(getString(R.string.an_error_occurred));
                            } catch (Exception e) {
                                System.out.println("::::: Exception: " + e.getMessage());
                                showMessage(getString(R.string.an_error_occurred));
                            }
                        } else
                            showMessage(getString(R.string.no_data_available));
                    }
                });
            }
        } else
            showAlertMessage(getString(R.string.noInternet));

    }

    /**
     * Checks year, subject, chapter number and name in that order and shows the message for the
     * first empty one. E.g. a filled form with no subject chosen shows "Please select subject."
     * and returns false. Text of only spaces counts as filled.
     */
    private boolean validateChapterInput(String name, String chapter_no, String subjectId, String selectedAcademicYearIds) {
        if (selectedAcademicYearIds.length() == 0)
            showMessage("Please select academic year.");
        else if (subjectId.length() == 0)
            showMessage("Please select subject.");
        else if (chapter_no.length() == 0)
            showMessage("Please enter chapter no.");
        else if (name.length() == 0)
            showMessage("Please enter chapter name.");
        else
            return true;
        return false;
    }



    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }



    @Override
    public void onTaskResult(Object result) {
    }

    /**
     * Handles the Academic list from the local database. The year sought is
     * selectedAcademicYearId, or the stored current academic year id when that is empty; it must
     * be numeric text or Integer.valueOf throws. With no id at all, the year flagged current is
     * chosen. The last match wins; with none the index stays -1 and the first year is shown.
     * Setting the selection lets the year listener start the fetch.
     */
    @Override
    public void onResult(List<?> objects, Object classType) {
        String id;
        if (TextUtils.isEmpty(selectedAcademicYearId))
            id = PreferenceService.getInstance().getString("currentacademicyearid");
        else
            id = selectedAcademicYearId;
        if (objects != null) {
            if (classType == Academic.class) {
                academicYears.clear();
                academicYearNames.clear();
                academicYears.addAll((List<Academic>) objects);

                if (id != null) {
                    for (int i = 0; i < academicYears.size(); i++) {
                        academicYearNames.add(academicYears.get(i).getName());
                        if (academicYears.get(i).getId() == Integer.valueOf(id)) {
                            selectedAcademicYearId = academicYears.get(i).getId() + "";
                            selectedAcademicYearIndex = i;
                        }
                    }
                } else {
                    for (int i = 0; i < academicYears.size(); i++) {
                        academicYearNames.add(academicYears.get(i).getName());
                        if (academicYears.get(i).isCurrent()) {
                            selectedAcademicYearId = academicYears.get(i).getId() + "";
                            selectedAcademicYearIndex = i;
                        }
                    }
                }

                CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(this, academicYearNames);
                sp_academic__year.setAdapter(dataAdapter);
                sp_academic__year.setSelection(selectedAcademicYearIndex != -1 ? selectedAcademicYearIndex : 0);
            }
        }
    }

    @Override
    public void onItemsSelected(List<Integer> integers, String key) {

    }

    /**
     * Joins the ids of a list of Academic items with commas, e.g. ids 3 and 5 give "3,5"; a null
     * or empty list gives an empty string. Items that are not Academic make the loop throw
     * ClassCastException.
     */
    private String joinAcademicIds(List<?> list) {
        String ids = "";
        if (list != null && list.size() > 0) {
            for (Academic year : (List<Academic>) list) {
                if (!TextUtils.isEmpty(ids))
                    ids += "," + year.getId();
                else
                    ids = year.getId() + "";
            }
        }
        return ids;
    }

    @Override
    public void onStringsSelected(List<?> list, String className, String key) {
        // Only selections reported under KEY, from the dialog's year spinner, update
        // selectedAcademicYearIds.
        if (className.equalsIgnoreCase(KEY))
            selectedAcademicYearIds = joinAcademicIds(list);

    }

}
