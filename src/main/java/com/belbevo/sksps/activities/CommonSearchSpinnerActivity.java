/*
 * Builds parallel id and name lists, either from the static studentList or from the DATA
 * parcelables. show filters them into a multi-choice ListView, and checks are recorded by id in
 * picked, so they survive changes to the search text. shownIds maps each visible row back to its
 * id for the current filter. Done walks the full id list and returns the picked ids.
 */
package com.belbevo.sksps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.StudentDataResponse;
import com.belbevo.sksps.domains.tables.ClassesData;
import com.belbevo.sksps.domains.tables.TeacherList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Picks several entries from a searchable list: teachers (extra DATA, TYPE COMMUNICATION_TEACHER),
 * the students handed over in studentList (TYPE COMMUNICATION_STUDENT), or the classes or students
 * in DATA (TYPE LOGTAG_CLASS_SECTIONS, LOGTAG_STUDENT). Done returns the picked ids, comma-joined,
 * as "SelectedId", with result code 111 for teachers, 222 for students, 121 for classes and 122
 * for the DATA students.
 */
public class CommonSearchSpinnerActivity extends BaseActivity {
    /**
     * Static, so the caller fills it before launching with COMMUNICATION_STUDENT, and its contents
     * stay between launches.
     */
    public static ArrayList<StudentDataResponse.StudentData> studentList = new ArrayList<>();
    /**
     * ids and names are parallel: entry i of one belongs to entry i of the other, and show relies
     * on that.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    /**
     * Row position to id for the rows now shown; show rebuilds it on every keystroke.
     */
    private final List<String> shownIds = new ArrayList<>();
    /**
     * Keyed by id, not by row, because row positions shift whenever the filter changes; duplicate
     * ids count as one pick.
     */
    private final Set<String> picked = new HashSet<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search_spinner);
        String type = getIntent().getStringExtra("TYPE");
        boolean teachers = "COMMUNICATION_TEACHER".equals(type);
        boolean classes = "LOGTAG_CLASS_SECTIONS".equals(type);
        // Any type other than teacher or class gets the student title, including a missing type.
        setToolbarTitle(getString(teachers ? R.string.select_teacher : classes ? R.string.please_select_class : R.string.select_student));
        if ("COMMUNICATION_STUDENT".equals(type)) {
            for (StudentDataResponse.StudentData student : studentList) {
                ids.add(student.getId());
                names.add(student.getName());
            }
        } else {
            ArrayList<Parcelable> data = getIntent().getParcelableArrayListExtra("DATA");
            // Anything that is neither a TeacherList nor a ClassesData is cast to StudentData.
            for (Parcelable entry : data) {
                if (entry instanceof TeacherList) {
                    // Numeric ids become strings, so every kind of entry compares the same way in
                    // picked and in the joined result.
                    ids.add(String.valueOf(((TeacherList) entry).getId()));
                    names.add(((TeacherList) entry).getName());
                } else if (entry instanceof ClassesData) {
                    ids.add(String.valueOf(((ClassesData) entry).getId()));
                    names.add(((ClassesData) entry).getName());
                } else {
                    ids.add(((StudentDataResponse.StudentData) entry).getId());
                    names.add(((StudentDataResponse.StudentData) entry).getName());
                }
            }
        }
        // For example, "LOGTAG_STUDENT" gives 122, while "COMMUNICATION_STUDENT", an unknown type
        // or no type all give 222.
        int result = teachers ? 111 : classes ? 121 : "LOGTAG_STUDENT".equals(type) ? 122 : 222;
        list = findViewById(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The ListView has already toggled the row's check before this listener runs, so the
            // new state is read from it.
            if (list.isItemChecked(position)) {
                picked.add(shownIds.get(position));
            } else {
                picked.remove(shownIds.get(position));
            }
        });
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                show(s.toString());
            }
        });
        // The first call uses "" because contains("") is true for every name, so all entries show.
        show("");
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            List<String> selected = new ArrayList<>();
            // Walking ids, not picked, keeps the result in list order: with ids [4, 9, 2] and
            // picked {2, 4}, the result is "4,2".
            for (String id : ids) {
                if (picked.contains(id)) {
                    selected.add(id);
                }
            }
            // With nothing picked, the extra is an empty string.
            setResult(result, new Intent().putExtra("SelectedId", android.text.TextUtils.join(",", selected)));
            finish();
        });
    }

    /** The entries whose name holds the search text, picked ones checked. */
    private void show(String search) {
        List<String> shownNames = new ArrayList<>();
        shownIds.clear();
        for (int i = 0; i < names.size(); i++) {
            // Both sides are lower-cased in the default locale, so "ra" matches "Rahul".
            if (names.get(i).toLowerCase(Locale.getDefault()).contains(search.toLowerCase(Locale.getDefault()))) {
                shownNames.add(names.get(i));
                shownIds.add(ids.get(i));
            }
        }
        // A new adapter clears every check, which is why the loop below restores the checks from
        // picked.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, shownNames));
        for (int i = 0; i < shownIds.size(); i++) {
            list.setItemChecked(i, picked.contains(shownIds.get(i)));
        }
    }
}
