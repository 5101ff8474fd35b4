/*
 * Lists the teacher's classes read from the local database by a task started at creation, and
 * opens the chapters screen for the tapped class. onCreate sets the click listener before starting
 * the task, and onResult later fills classes, which the listener reads by row position. The title
 * passed in under the screen key is shown here and passed on to the chapters screen.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.domains.tables.ClassesData;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's classes (kept from the login); a class opens its e-learning chapters.
 */
public class ELearningTeacherClassActivity extends BaseActivity implements DatabaseOperations.LocalDatabase {
    /**
     * Filled only in onResult, in the same order as the adapter's names, so a row's position picks
     * its class.
     */
    private final List<ClassesData> classes = new ArrayList<>();
    private String screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_list);
        screen = getIntent().getStringExtra(getString(R.string.screen));
        setToolbarTitle(screen);
        ListView list = findViewById(R.id.list);
        // The class id goes as a string extra, so the chapters screen reads it as text rather than
        // as an int.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, ELearningTeacherChaptersActivity.class)
                .putExtra("CLASS_ID", String.valueOf(classes.get(position).getId()))
                .putExtra(getString(R.string.screen), screen)));
        DatabaseOperations.runTask(this, R.string.getEmployeeClasses, "MAIN_CLASSES");
    }

    @Override
    public void onResult(List<?> data, Object tag) {
        classes.clear();
        List<String> names = new ArrayList<>();
        for (Object row : data) {
            classes.add((ClassesData) row);
            names.add(((ClassesData) row).getClassName());
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // An empty result shows the no-data view in place of the list.
        findViewById(R.id.tv_noData).setVisibility(classes.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
