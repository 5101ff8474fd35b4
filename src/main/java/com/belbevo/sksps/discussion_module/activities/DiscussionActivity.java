/*
 * Lists the stored user's discussion topics and opens a tapped one in a detail fragment. onCreate
 * wires the click listener first, then fetches the topics asynchronously using the user id from
 * preferences. The response fills the topics field and a parallel list of titles that feeds the
 * ListView, so a tapped row's position indexes straight into topics.
 */
package com.belbevo.sksps.discussion_module.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity;
import com.belbevo.sksps.discussion_module.domain.DiscussionModel;
import com.belbevo.sksps.discussion_module.fragments.DiscussionDetailsFragment;
import com.belbevo.sksps.discussion_module.services.DiscussionService;
import com.belbevo.sksps.utils.PreferenceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's discussions; one opens in DiscussionDetailsFragment (its id and topic as the page's
 * arguments). The menu's "more" button opens the discussion's post on that page.
 */
public class DiscussionActivity extends BaseActivity {
    /**
     * Backs the list rows. The titles are built from it in the same order, so the two stay
     * index-aligned as long as nothing reorders one without the other.
     */
    private final List<DiscussionModel.Topic> topics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion);
        setToolbarTitle(getIntent().getStringExtra(getString(R.string.screen)));
        ListView list = findViewById(R.id.list);
        list.setOnItemClickListener((parent, view, position, id) -> {
            DiscussionModel.Topic topic = topics.get(position);
            setToolbarTitle(topic.getTopic());
            // replace swaps any open detail page for the new one, and addToBackStack lets Back
            // return to the list.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, DiscussionDetailsFragment.newInstance(topic.getDiscussionId(), topic.getTopic()))
                    .addToBackStack(null).commit();
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", PreferenceService.getInstance().getString("UserId"));
        showProgressDialog(this);
        DiscussionService.getDiscussionApi().getDiscussions(params).enqueue(new Callback<DiscussionModel.DiscussionList>() {
            @Override
            public void onResponse(Call<DiscussionModel.DiscussionList> call, Response<DiscussionModel.DiscussionList> response) {
                hideProgressDialog();
                List<String> names = new ArrayList<>();
                // Retrofit leaves the body null for a failed HTTP status, and a missing list is
                // treated the same way. Both end with an empty list and the no-data text shown
                // rather than an error.
                if (response.body() != null && response.body().getDiscussions() != null) {
                    topics.addAll(response.body().getDiscussions());
                }
                for (DiscussionModel.Topic topic : topics) {
                    names.add(topic.getTopic());
                }
                // Retrofit delivers callbacks on the main thread on Android, so the views are
                // touched directly here.
                list.setAdapter(new ArrayAdapter<>(DiscussionActivity.this, android.R.layout.simple_list_item_1, names));
                findViewById(R.id.tv_noData).setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<DiscussionModel.DiscussionList> call, Throwable t) {
                handleApiFailure(t, DiscussionActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_discussion, menu);
        // The more item is hidden on this screen, and this class never shows it again.
        menu.findItem(R.id.menu_more).setVisible(false);
        return true;
    }
}
