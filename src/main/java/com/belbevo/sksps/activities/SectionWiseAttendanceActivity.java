/*
 * Lists a class's students who have one attendance status on a given day, with one tab per
 * section. The request uses the date, status and class extras. The answer is kept in students, and
 * a tab is added for each distinct section name. Selecting a tab makes showSection filter students
 * for that section and set a new adapter.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.StudentListAdapter;
import com.belbevo.sksps.domains.tables.AdminStudentModel;
import com.belbevo.sksps.services.AttendanceService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The students of a class (extra "classid") with one status (extra "statusid") on a day (extra
 * "selected_date"): a tab for each of its sections, listing that section's students.
 */
public class SectionWiseAttendanceActivity extends BaseActivity {
    /**
     * Replaced by the response's data. showSection reads it every time a tab is selected.
     */
    private List<AdminStudentModel.AdminStudentData> students = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setToolbarTitle(getIntent().getStringExtra("selected_date"));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);
        // The listener is added before any tab exists, so it also sees the selection of the first
        // tab added later.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's text is the section name, so it serves as the filter key.
                showSection(String.valueOf(tab.getText()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Offline, the tab bar stays visible but has no tabs.
        if (!isNetworkAvailable()) {
            showMessage(getString(R.string.noInternet));
            return;
        }
        showProgressDialog(this);
        AttendanceService.getInstance().getSectionWise(getIntent().getStringExtra("selected_date"),
                getIntent().getStringExtra("statusid"), getIntent().getStringExtra("classid")).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                hideProgressDialog();
                if (response.body() == null) return;
                // Students must be assigned before the tabs are added, because adding the first
                // tab selects it, and that selection already calls showSection.
                students = new Gson().fromJson(response.body(), AdminStudentModel.class).getData();
                List<String> sections = new ArrayList<>();
                // Tabs follow the order in which each section first appears. Example: sections A,
                // B, A give the tabs A and B.
                for (AdminStudentModel.AdminStudentData student : students) {
                    if (!sections.contains(student.getSectionName())) {
                        sections.add(student.getSectionName());
                        // Only the first addTab selects its tab, so the first section's students
                        // are the ones shown initially.
                        tabLayout.addTab(tabLayout.newTab().setText(student.getSectionName()));
                    }
                }
                // No sections means no students were returned, so the no-data text is shown.
                findViewById(R.id.tv_noData).setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleApiFailure(t, SectionWiseAttendanceActivity.this);
            }
        });
    }

    /**
     * Builds a new list and a new adapter for each selection, which leaves students itself
     * unchanged.
     */
    private void showSection(String section) {
        List<AdminStudentModel.AdminStudentData> inSection = new ArrayList<>();
        for (AdminStudentModel.AdminStudentData student : students) {
            // Compares from the tab's side, so a student without a section name matches no tab.
            if (section.equals(student.getSectionName())) inSection.add(student);
        }
        recyclerView.setAdapter(new StudentListAdapter(this, inSection));
    }
}
