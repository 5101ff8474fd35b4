/*
 * Counts the student's attendance days by status and lists each status with its count. One request
 * for the stored StudentId returns an "attendance" array. Each entry's "status" is tallied in a
 * LinkedHashMap, then turned into count beans for the adapter. Nothing is requested when offline.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.AttendanceCountStatusAdapter;
import com.belbevo.sksps.domains.AttendanceStatusCountBean;
import com.belbevo.sksps.services.AttendanceService;
import com.belbevo.sksps.utils.PreferenceService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The student's attendance: how many of the stored days have each status (P, AB and L first,
 * any other code after them).
 */
public class MyAttendanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // The caller's "screen" extra wins, and the attendance string is used when it is missing.
        String title = getIntent().getStringExtra(getString(R.string.screen));
        setToolbarTitle(title != null ? title : getString(R.string.attendance));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Offline, the list stays without an adapter and only the message is shown.
        if (!isNetworkAvailable()) {
            showMessage(getString(R.string.noInternet));
            return;
        }
        showProgressDialog(this);
        String studentId = PreferenceService.getInstance().getString("StudentId");
        AttendanceService.getInstance().getStudentAttendance(studentId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                hideProgressDialog();
                // A missing body leaves the list empty. The progress dialog is already hidden by
                // then.
                if (response.body() == null) return;
                // P, AB and L are put in first with zero counts, so they always appear, in that
                // order, even when no day has them. LinkedHashMap keeps that insertion order.
                Map<String, Integer> totals = new LinkedHashMap<>();
                totals.put("P", 0);
                totals.put("AB", 0);
                totals.put("L", 0);
                for (JsonElement day : response.body().getAsJsonArray("attendance")) {
                    String status = day.getAsJsonObject().get("status").getAsString();
                    // A known code is incremented, and an unknown code starts at 1 and is appended
                    // after L. Example: statuses P, H, P, AB give P=2, AB=1, L=0, H=1.
                    totals.put(status, totals.containsKey(status) ? totals.get(status) + 1 : 1);
                }
                List<AttendanceStatusCountBean> counts = new ArrayList<>();
                // Counts are passed to the bean as strings, in the map's order.
                for (Map.Entry<String, Integer> total : totals.entrySet()) {
                    counts.add(new AttendanceStatusCountBean(total.getKey(), String.valueOf(total.getValue())));
                }
                recyclerView.setAdapter(new AttendanceCountStatusAdapter(MyAttendanceActivity.this, counts));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleApiFailure(t, MyAttendanceActivity.this);
            }
        });
    }
}
