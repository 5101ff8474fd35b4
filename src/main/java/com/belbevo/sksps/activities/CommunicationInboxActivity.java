/*
 * Shows received messages. loadMessages picks the endpoint from the stored user type. An online
 * reply is merged with the earlier pages, saved under MESSAGE_INBOX and shown through
 * showMessages. When offline, or when the call fails, DatabaseOperations is asked for the stored
 * copy, which comes back through onResult. The scroll listener and the reply handler share
 * currentPage and loading, and the static shouldRefresh makes onResume load page 1 again.
 */
package com.belbevo.sksps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.CommonMessageAdapter;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.database.DatabaseUtils;
import com.belbevo.sksps.domains.tables.MessageResponseModel;
import com.belbevo.sksps.oldapp.fragments.OldDashboardFragment;
import com.belbevo.sksps.services.CommunicationService;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.fab.FloatingActionButton;
import com.belbevo.sksps.utils.fab.FloatingActionMenu;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Inbox screen, the twin of the outbox: the messages received, from the server (kept as
 * MESSAGE_INBOX for the dashboard badge and for use offline) or, offline, from that stored copy.
 * A row opens its details; the menu opens the outbox, compose and the SMS history.
 */
public class CommunicationInboxActivity extends BaseActivity implements
        DatabaseOperations.LocalDatabase, Listeners.ItemClickListener {

    /** Set when a reply was sent, so the list is loaded again on return. */
    public static boolean shouldRefresh;

    /**
     * ButterKnife.bind in onCreate fills these fields; they are null before that call.
     */
    @BindView(R.id.srl_swipeToRefresh)
    SwipeRefreshLayout srl_swipeToRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_noData)
    TextView tv_noData;
    @BindView(R.id.fab_menu)
    FloatingActionMenu fab_menu;
    @BindView(R.id.fab_inbox_outbox)
    FloatingActionButton fab_inbox_outbox;
    @BindView(R.id.fab_compose)
    FloatingActionButton fab_compose;
    @BindView(R.id.fab_sms_history)
    FloatingActionButton fab_sms_history;
    /**
     * Read once in onCreate, so a change in the stored user type is seen only when the screen is
     * opened again.
     */
    private String userType;
    /**
     * The adapter holds this very list, so showMessages replaces its contents in place and never
     * assigns a new list.
     */
    private final ArrayList<MessageResponseModel.Message> messages = new ArrayList<>();
    private CommonMessageAdapter adapter;
    /** The next page to ask for, and whether a page is on its way (or the last one came). */
    private int currentPage = 1;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication);
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.inbox));
        userType = PreferenceService.getInstance().getString("UserType");
        fab_inbox_outbox.setLabelText(getString(R.string.outbox));
        // The SMS history button shows only for students and parents, compared without regard to
        // case.
        fab_sms_history.setVisibility("student".equalsIgnoreCase(userType) || "parent".equalsIgnoreCase(userType) ? View.VISIBLE : View.GONE);
        fab_menu.setIconAnimated(false);
        adapter = new CommonMessageAdapter(this, messages);
        adapter.setMessageMode(1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // As in the outbox, only the employee inbox has pages: reaching the last row asks for the
        // next one, until a reply without messages.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // The last visible position is -1 while no row is laid out, which the last >= 0
                // check excludes.
                int last = layoutManager.findLastVisibleItemPosition();
                boolean paged = "teacher".equalsIgnoreCase(userType) || "admin".equalsIgnoreCase(userType);
                // For example, with 20 rows and row 19 visible, currentPage is requested once;
                // loading blocks repeat calls while scrolling continues.
                if (paged && last >= 0 && last == layoutManager.getItemCount() - 1 && !loading) {
                    loading = true;
                    loadMessages(currentPage);
                }
            }
        });
        // A swipe asks for page 1, which rebuilds the list from scratch rather than appending to
        // it.
        srl_swipeToRefresh.setOnRefreshListener(() -> loadMessages(1));
        OldDashboardFragment.lastActivityName = getClass().getSimpleName();
        loadMessages(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so later resumes do not reload again.
        if (shouldRefresh) {
            shouldRefresh = false;
            loadMessages(1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the menu so that it is shut when the screen returns.
        fab_menu.close(true);
    }

    private void loadMessages(int page) {
        PreferenceService preferences = PreferenceService.getInstance();
        CommunicationService.CommunicationApi api = CommunicationService.getApi();
        Call<MessageResponseModel> call;
        // The alumni and student/parent calls ignore page; only the employee endpoint takes it.
        if ("alumni".equalsIgnoreCase(userType)) {
            call = api.getAlumniInbox(preferences.getString("ALUMNI_PROFILEID"));
        } else if ("student".equalsIgnoreCase(userType) || "parent".equalsIgnoreCase(userType)) {
            call = api.getStudentInbox(preferences.getString("StudentId"));
        } else {
            call = api.getEmployeeInbox(preferences.getString("EmployeeId"), page);
        }
        // The call is built first but never enqueued when offline.
        if (!isNetworkAvailable()) {
            showMessage(getString(R.string.noInternet));
            // The stored copy comes back through onResult, which shows it; no progress dialog is
            // opened on this path.
            DatabaseOperations.runTask(this, R.string.getMessages, "MESSAGE_INBOX");
            return;
        }
        showProgressDialog(this);
        call.enqueue(new Callback<MessageResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<MessageResponseModel> call, @NonNull Response<MessageResponseModel> response) {
                MessageResponseModel body = response.body();
                // Page 1 starts from an empty list, and later pages copy the shown messages: 20
                // shown plus a 20-message page 2 makes 40.
                List<MessageResponseModel.Message> received = new ArrayList<>(page > 1 ? messages : new ArrayList<>());
                // A page without messages ends the paging (loading stays set) until a refresh.
                loading = body == null || body.getMessages() == null;
                // An empty but non-null list still clears loading, so scrolling to the end asks
                // for the next page again.
                if (!loading) {
                    received.addAll(body.getMessages());
                    // For example, after page 2 arrives, the next request is for page 3.
                    currentPage = page + 1;
                }
                // The whole merged list is saved, not just the new page, so the offline copy
                // matches what the screen shows.
                DatabaseOperations.saveListAsync(DatabaseOperations.applyTagToList(received, "MESSAGE_INBOX"), "MESSAGE_INBOX", DatabaseUtils.MESSAGE);
                // showMessages also stops the refresh spinner and hides the progress dialog.
                showMessages(received);
            }

            @Override
            public void onFailure(@NonNull Call<MessageResponseModel> call, @NonNull Throwable t) {
                handleApiError(t, CommunicationInboxActivity.this);
                // After a failure the stored copy is shown instead, and onResult then hides the
                // dialog.
                DatabaseOperations.runTask(CommunicationInboxActivity.this, R.string.getMessages, "MESSAGE_INBOX");
            }
        });
    }

    private void showMessages(List<? extends MessageResponseModel.Message> received) {
        messages.clear();
        messages.addAll(received);
        adapter.notifyDataSetChanged();
        tv_noData.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
        srl_swipeToRefresh.setRefreshing(false);
        hideProgressDialog();
    }

    @Override
    public void onResult(List<?> data, Object tag) {
        // The tag is compared by identity with DatabaseUtils.MESSAGE; any other tag, or null data,
        // shows an empty list.
        showMessages(data != null && tag == DatabaseUtils.MESSAGE
                ? (List<MessageResponseModel.Message>) data : new ArrayList<>());
    }

    @Override
    public void onItemClick(Object position, Object view) {
        Intent intent = new Intent(this, CommunicationMessageDetailsActivity.class);
        // The position arrives as an Object and is cast to int, and the message goes on as Gson
        // JSON.
        intent.putExtra("MESSAGE_DATA", new Gson().toJson(messages.get((int) position)));
        intent.putExtra("ACTION_TYPE", "Inbox");
        startActivity(intent);
    }

    @OnClick(R.id.fab_inbox_outbox)
    public void openOutbox() {
        startActivity(new Intent(this, CommunicationOutboxActivity.class));
    }

    @OnClick(R.id.fab_compose)
    public void openMessageComposer() {
        // Alumni have a compose screen of their own; every other user type uses the common
        // composer.
        startActivity(new Intent(this, "alumni".equalsIgnoreCase(userType)
                ? AlumniComposeActivity.class : CommunicationComposeActivityNew.class));
    }

    @OnClick(R.id.fab_sms_history)
    public void openSmsHistory() {
        startActivity(new Intent(this, SMSHistoryActivity.class));
    }
}
