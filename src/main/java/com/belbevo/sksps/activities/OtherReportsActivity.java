/*
 * Lists the school's online reports from one server request, and shows a no-data text when the
 * list is empty. Tapping a row is left to OtherReportAdapter.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.OtherReportAdapter;
import com.belbevo.sksps.domains.tables.OtherReport;
import com.belbevo.sksps.services.OtherService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The school's online reports; tapping one opens its address. */
public class OtherReportsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // The title comes only from the "screen" extra, with no fallback string.
        setToolbarTitle(getIntent().getStringExtra(getString(R.string.screen)));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (!isNetworkAvailable()) {
            showMessage(getString(R.string.noInternet));
            return;
        }
        showProgressDialog(this);
        OtherService.getApi().getOtherReports().enqueue(new Callback<OtherReport>() {
            @Override
            public void onResponse(Call<OtherReport> call, Response<OtherReport> response) {
                hideProgressDialog();
                // A missing body or report list leaves the screen without an adapter, and the
                // no-data text is not changed.
                if (response.body() == null || response.body().getReports() == null) return;
                recyclerView.setAdapter(new OtherReportAdapter(OtherReportsActivity.this, response.body().getReports()));
                // The no-data text shows only for an empty list that was actually received.
                findViewById(R.id.tv_noData).setVisibility(response.body().getReports().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<OtherReport> call, Throwable t) {
                handleApiFailure(t, OtherReportsActivity.this);
            }
        });
    }
}
