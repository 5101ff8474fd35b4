/*
 * Fetches, for one status and date, a JSON reply of class entries and per-class counts. The whole
 * reply is kept in counts, and its data is parsed into class entries that feed the list adapter,
 * together with the same status and date. getStudentCount then answers key lookups from that
 * stored reply, so it returns "" until a reply has arrived.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.ClassWiseAttendanceAdapter;
import com.belbevo.sksps.domains.tables.AdminStudentModel;
import com.belbevo.sksps.services.AttendanceService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each class with how many of its students had one status (extra "statusid") on a day (extra
 * "selected_date"); the counts come under "studentcount_" plus the class id.
 */
public class ClassWiseAttendanceActivity extends BaseActivity {
    /**
     * Starts as an empty object, so a lookup made before any reply gets "" instead of failing.
     */
    private JsonObject counts = new JsonObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setToolbarTitle(getIntent().getStringExtra(getString(R.string.screen)));
        String statusId = getIntent().getStringExtra("statusid");
        String date = getIntent().getStringExtra("selected_date");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Offline, the list gets no adapter and the no-data view is left as the layout has it.
        if (!isNetworkAvailable()) {
            showMessage(getString(R.string.noInternet));
            return;
        }
        showProgressDialog(this);
        AttendanceService.getInstance().getClassWise(date, statusId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                hideProgressDialog();
                // A reply without a body leaves counts empty and the list without an adapter.
                if (response.body() == null) return;
                // Stored before the adapter is built, so lookups made while rows bind already see
                // this reply.
                counts = response.body();
                // The one reply serves two roles: a raw object for count keys, and a Gson parse
                // whose data gives the class rows.
                List<AdminStudentModel.AdminStudentData> classes = new Gson().fromJson(counts, AdminStudentModel.class).getData();
                recyclerView.setAdapter(new ClassWiseAttendanceAdapter(ClassWiseAttendanceActivity.this, classes, statusId, date));
                findViewById(R.id.tv_noData).setVisibility(classes.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleApiFailure(t, ClassWiseAttendanceActivity.this);
            }
        });
    }

    /** The count stored under that key, or "" when there is none. */
    public String getStudentCount(String key) {
        // For example, the key "studentcount_7" returns that element as text, and a key the reply
        // lacks returns "".
        return counts.has(key) ? counts.get(key).getAsString() : "";
    }
}
