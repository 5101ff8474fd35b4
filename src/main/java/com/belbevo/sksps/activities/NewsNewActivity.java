/*
 * Lists the school's news as cards and narrows them with the search box. The adapter owns the
 * filtering: setAllNews gives it the full list, and filter applies the search text. The adapter
 * reports back through onMessage when nothing matches. A card's download button fetches its
 * attachment through AppUtil.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.NewsNewAdapter;
import com.belbevo.sksps.domains.NewsModel;
import com.belbevo.sksps.services.OtherService;
import com.belbevo.sksps.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The school's news as cards. The search box narrows them by date or title; a card's attachment
 * is downloaded and opened.
 */
public class NewsNewActivity extends BaseActivity implements NewsNewAdapter.ClickListener,
        NewsNewAdapter.DownloadClickListener {
    /**
     * The list given to the adapter at creation. This activity never writes to it; the adapter's
     * setAllNews and filter fill it.
     */
    private final List<NewsModel.News> news = new ArrayList<>();
    private NewsNewAdapter adapter;
    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        String title = getIntent().getStringExtra(getString(R.string.screen));
        setToolbarTitle(title != null ? title : getString(R.string.news));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before any data arrives, so typing in the search box works from the
        // start on an empty list.
        adapter = new NewsNewAdapter(this, news, this);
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
                // Filters on every change, with the whole current text.
                adapter.filter(s.toString());
            }
        });
        if (!isNetworkAvailable()) {
            showMessage(getString(R.string.noInternet));
            return;
        }
        showProgressDialog(this);
        OtherService.getApi().getNews().enqueue(new Callback<NewsModel>() {
            @Override
            public void onResponse(Call<NewsModel> call, Response<NewsModel> response) {
                hideProgressDialog();
                // A missing body or news list leaves the cards as they were.
                if (response.body() == null || response.body().getNews() == null) return;
                adapter.setAllNews(response.body().getNews());
                // Reapplies whatever was typed while the request was running. Without this, the
                // full list would show under a non-empty search box.
                adapter.filter(et_search.getText().toString());
            }

            @Override
            public void onFailure(Call<NewsModel> call, Throwable t) {
                handleApiFailure(t, NewsNewActivity.this);
            }
        });
    }

    /** The no-data text, or "" when there are cards. */
    @Override
    public void onMessage(Object message) {
        TextView noData = findViewById(R.id.tv_noData);
        noData.setText(String.valueOf(message));
        // An empty message hides the text view, so the adapter clears the notice by sending "".
        noData.setVisibility(String.valueOf(message).isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReadMoreToggled(Object news) {
    }

    @Override
    public void onDownloadClicked(Object news) {
        // Without download permission the tap does nothing here.
        if (!AppUtil.checkDownloadPermission(this)) {
            return;
        }
        // The attachment field is turned into a full address, and the local path is derived from
        // that same address.
        String url = AppUtil.getAttachmentUrl(this, ((NewsModel.News) news).getAttachment());
        AppUtil.downloadFile(this, url, AppUtil.getLocalFilePath(this, url, false), true, null);
    }
}
