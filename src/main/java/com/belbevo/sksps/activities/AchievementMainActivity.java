/*
 * Shows achievements fetched from the server each time the screen resumes: the signed-in
 * employee's for staff, the student's otherwise. onCreate sets the title, decides staff from the
 * stored UserType and shows the add button only to staff. onResume builds the request from that
 * flag, so it depends on onCreate having run first. The reply's "achievements" array becomes
 * two-line rows for a SimpleAdapter.
 */
package com.belbevo.sksps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belbevo.sksps.R;
import com.belbevo.sksps.services.AchievementService;
import com.belbevo.sksps.utils.PreferenceService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Achievements: the student's own, or the ones a teacher or admin recorded, who can add one
 * (AchievementCreateActivity). The list is read again on return.
 */
public class AchievementMainActivity extends BaseActivity {
    /**
     * True when the stored UserType is teacher or admin, in any letter case. It picks both the
     * request key and the add button's visibility.
     */
    private boolean staff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements);
        String title = getIntent().getStringExtra(getString(R.string.screen));
        // The caller's title wins; with no "screen" extra the default achievements title is used.
        setToolbarTitle(title != null ? title : getString(R.string.achievements));
        String role = PreferenceService.getInstance().getString("UserType");
        staff = "teacher".equalsIgnoreCase(role) || "admin".equalsIgnoreCase(role);
        View add = findViewById(R.id.fab_add);
        add.setVisibility(staff ? View.VISIBLE : View.GONE);
        add.setOnClickListener(v -> startActivity(new Intent(this, AchievementCreateActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> params = new HashMap<>();
        // Staff send employeeid with the stored EmployeeId; everyone else sends studentid with the
        // stored StudentId.
        params.put(staff ? "employeeid" : "studentid", PreferenceService.getInstance().getString(staff ? "EmployeeId" : "StudentId"));
        AchievementService.getApi().getAchievements(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                List<Map<String, String>> rows = new ArrayList<>();
                try {
                    // A null body, or a body without an "achievements" array, throws here and is
                    // caught below.
                    JSONArray list = new JSONObject(response.body()).getJSONArray("achievements");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        Map<String, String> row = new HashMap<>();
                        // For example, activity "Chess" and rank "1" give the title "Chess · 1"; a
                        // missing key in any item throws and stops the loop.
                        row.put("title", item.getString("activity") + " · " + item.getString("rank"));
                        row.put("detail", item.getString("students") + " · " + item.getString("date"));
                        rows.add(row);
                    }
                } catch (Exception e) {
                    // Rows parsed before the failure are still shown, because the adapter is set
                    // after the catch.
                    showMessage(getString(R.string.an_error_occurred));
                }
                ((ListView) findViewById(R.id.list)).setAdapter(new SimpleAdapter(AchievementMainActivity.this, rows,
                        android.R.layout.simple_list_item_2, new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
                // The no-data label shows whenever no row was parsed, including after a parse
                // error.
                findViewById(R.id.tv_noData).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                handleApiFailure(t, AchievementMainActivity.this);
            }
        });
    }
}
