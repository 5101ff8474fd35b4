/*
 * Loads one admission summary from the server and shows its enquiry and admission counts above a
 * list of detail rows. The list's layout manager is set before the network check. Without a
 * network the screen stays empty after a message. Otherwise a progress dialog covers the call
 * until the reply or the failure removes it.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.SummaryDataAdapter;
import com.belbevo.sksps.domains.tables.AdminFeeAdmissionArray;
import com.belbevo.sksps.services.OtherService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The admission summary: how many enquiries and admissions, and each enquiry. */
public class AdminAdmissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission);
        setToolbarTitle(getIntent().getStringExtra(getString(R.string.screen)));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Returning here leaves the toolbar and an empty list in place, and no call is made.
        if (!isNetworkAvailable()) {
            showMessage(getString(R.string.noInternet));
            return;
        }
        showProgressDialog(this);
        OtherService.getApi().getAdmissionSummary().enqueue(new Callback<AdminFeeAdmissionArray>() {
            @Override
            public void onResponse(Call<AdminFeeAdmissionArray> call, Response<AdminFeeAdmissionArray> response) {
                // The dialog is hidden first so it goes away even when the body is empty.
                hideProgressDialog();
                AdminFeeAdmissionArray summary = response.body();
                // A null body, as Retrofit gives for an error status, leaves the counts and the
                // list unset.
                if (summary == null) return;
                ((TextView) findViewById(R.id.tv_enquiries)).setText(getString(R.string.enquiries) + " : " + summary.getEnquiryCount());
                ((TextView) findViewById(R.id.tv_admissions)).setText(getString(R.string.admissions) + " : " + summary.getAdmissionCount());
                // The adapter is set only when detail rows came back; otherwise the list stays
                // without an adapter.
                if (summary.getAdmissionSummaryDetail() != null) {
                    recyclerView.setAdapter(new SummaryDataAdapter(AdminAdmissionActivity.this, summary.getAdmissionSummaryDetail()));
                }
            }

            @Override
            public void onFailure(Call<AdminFeeAdmissionArray> call, Throwable t) {
                handleApiFailure(t, AdminAdmissionActivity.this);
            }
        });
    }
}
