/*
 * Reads the signed-in user from the local database, then fetches that user's circulars and shows
 * them in a searchable list. onCreate starts the database task, and no server call is made until
 * onResult receives the user list. Students and parents send class, section and student academic
 * year to the student endpoint. All other user types send only the academic year to the staff
 * endpoint.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.CircularNewAdapter;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.domains.tables.CircularModel;
import com.belbevo.sksps.domains.tables.User;
import com.belbevo.sksps.services.CircularService;
import com.belbevo.sksps.utils.PreferenceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's circulars: a student's or parent's by class, section and academic year, the staff's
 * by academic year (read from the stored user). The search box narrows them by title,
 * description or date (dd/MM/yyyy); read more opens the whole circular.
 */
public class CircularNewActivity extends BaseActivity implements CircularNewAdapter.ReadMoreCallBack,
        DatabaseOperations.LocalDatabase {
    /**
     * Handed to the adapter at construction and read by the no-data check; being final, the field
     * always refers to this one list.
     */
    private final List<CircularModel.Circular> circulars = new ArrayList<>();
    private CircularNewAdapter adapter;
    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        String title = getIntent().getStringExtra(getString(R.string.screen));
        setToolbarTitle(title != null ? title : getString(R.string.circulars));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CircularNewAdapter(this, circulars, this);
        recyclerView.setAdapter(adapter);
        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit, with the whole current text as the query.
                adapter.filter(s.toString());
            }
        });
        // The stored user list comes back through onResult.
        DatabaseOperations.runTask(this, R.string.getUser, "USER");
    }

    @Override
    public void onResult(List<? extends Object> data, Object tag) {
        // With no stored user there is no request and no message.
        if (data == null || data.isEmpty()) return;
        // The network check comes after the database read, so the no-internet message appears only
        // when a user exists.
        if (!isNetworkAvailable()) {
            showMessage(getString(R.string.noInternet));
            return;
        }
        // Only the first stored user is used.
        User user = (User) data.get(0);
        String userType = PreferenceService.getInstance().getString("UserType");
        Map<String, Object> params = new HashMap<>();
        Call<CircularModel> call;
        if ("student".equalsIgnoreCase(userType) || "parent".equalsIgnoreCase(userType)) {
            params.put("classid", String.valueOf(user.getClassId()));
            // The student request takes getStudentAcademicYearId, while the staff branch below
            // takes getAcademicYearId; each request has its own key for it.
            params.put("academciyearid", String.valueOf(user.getStudentAcademicYearId()));
            params.put("sectionid", String.valueOf(user.getSectionId()));
            call = CircularService.getInstance().getStudentCirculars(params);
        } else {
            params.put("academicyearid", String.valueOf(user.getAcademicYearId()));
            call = CircularService.getInstance().getStaffCirculars(params);
        }
        showProgressDialog(this);
        call.enqueue(new Callback<CircularModel>() {
            @Override
            public void onResponse(Call<CircularModel> call, Response<CircularModel> response) {
                hideProgressDialog();
                // A null body or a null circular list keeps the previous list, but the dialog has
                // already been removed.
                if (response.body() == null || response.body().getCirculars() == null) return;
                adapter.setCirculars(response.body().getCirculars());
                // The current search text is applied again, so fresh data respects what the user
                // has already typed.
                adapter.filter(et_search.getText().toString());
                // The no-data label is driven by the list handed to the adapter, read after the
                // new data and the filter are applied.
                findViewById(R.id.tv_noData).setVisibility(circulars.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<CircularModel> call, Throwable t) {
                handleApiFailure(t, CircularNewActivity.this);
            }
        });
    }

    /** The adapter has shown the whole circular; nothing more is kept. */
    @Override
    public void onReadMore(Object data) {
    }
}
