/*
 * Reads the school code's domain list from preferences as JSON and shows its branches in a
 * vertical list, or a no-data message when there are none. A tapped branch goes to
 * SchoolCodeActivity.openSchool. The visibility switch, the adapter and the click handler all rest
 * on the same parsed domains list, so rows and branches line up one to one.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.MultipleDomain;
import com.belbevo.sksps.domains.tables.Domain;
import com.belbevo.sksps.multipleuser.adapters.SelectBranchAdapter;
import com.belbevo.sksps.utils.PreferenceService;
import com.google.gson.Gson;

import java.util.List;

/**
 * Lists the branches found for the school code (preference CompleteDomainList); a tap opens that
 * branch's login screen.
 */
public class SelectDomainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_domain);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        TextView noData = findViewById(R.id.tv_noData);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.select_your_branch);

        // A missing preference gives a null list, and JSON whose domains array is empty gives an
        // empty one; in both cases only tv_noData is shown.
        String json = PreferenceService.getInstance().getString("CompleteDomainList");
        MultipleDomain multipleDomain = json != null ? new Gson().fromJson(json, MultipleDomain.class) : null;
        List<Domain> domains = multipleDomain != null ? multipleDomain.getDomains() : null;
        boolean any = domains != null && !domains.isEmpty();
        recyclerView.setVisibility(any ? View.VISIBLE : View.GONE);
        noData.setVisibility(any ? View.GONE : View.VISIBLE);

        SelectBranchAdapter adapter = new SelectBranchAdapter(this, domains);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The click position is cast to int to index the same list that was handed to the adapter,
        // so the tapped row opens the branch it shows.
        adapter.setOnItemClickListener((position, item) -> SchoolCodeActivity.openSchool(this, domains.get((int) position)));
    }
}
