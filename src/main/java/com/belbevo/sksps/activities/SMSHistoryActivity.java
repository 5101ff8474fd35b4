/*
 * Shows the SMS history for the stored StudentId. When online, the server's list is saved in the
 * database under the SMS_HISTORY tag and then displayed. When offline, or when the request fails,
 * the saved copy is read through DatabaseOperations.runTask. That copy arrives in onResult, and
 * both paths end in showMessages. The messages list is shared with the adapter.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.CommonMessageAdapter;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.database.DatabaseUtils;
import com.belbevo.sksps.domains.tables.MessageResponseModel;
import com.belbevo.sksps.services.CommunicationService;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.PreferenceService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The SMS the school sent about the student, from the server (kept as SMS_HISTORY) or, offline,
 * from that stored copy, shown by CommonMessageAdapter in its SMS mode.
 */
public class SMSHistoryActivity extends BaseActivity implements
        DatabaseOperations.LocalDatabase, Listeners.ItemClickListener {
    /**
     * The adapter holds this same instance, so showMessages refills it in place instead of
     * replacing it.
     */
    private final ArrayList<MessageResponseModel.Message> messages = new ArrayList<>();
    private CommonMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_list);
        setToolbarTitle(getString(R.string.sms_history));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonMessageAdapter(this, messages);
        recyclerView.setAdapter(adapter);
        // Offline, the stored copy is loaded instead, and its result arrives later in onResult.
        if (!isNetworkAvailable()) {
            showMessage(getString(R.string.noInternet));
            DatabaseOperations.runTask(this, R.string.getMessages, "SMS_HISTORY");
            return;
        }
        showProgressDialog(this);
        CommunicationService.getApi().getSmsHistory(PreferenceService.getInstance().getString("StudentId"))
                .enqueue(new Callback<MessageResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<MessageResponseModel> call, @NonNull Response<MessageResponseModel> response) {
                // A missing body or message list counts as no messages.
                List<MessageResponseModel.Message> received = response.body() != null && response.body().getMessages() != null
                        ? response.body().getMessages() : new ArrayList<>();
                // Each message is tagged SMS_HISTORY before saving, so the offline read with that
                // tag finds this copy. An empty answer is saved as well.
                DatabaseOperations.saveListAsync(DatabaseOperations.applyTagToList(received, "SMS_HISTORY"), "SMS_HISTORY", DatabaseUtils.MESSAGE);
                showMessages(received);
            }

            @Override
            public void onFailure(@NonNull Call<MessageResponseModel> call, @NonNull Throwable t) {
                handleApiError(t, SMSHistoryActivity.this);
                // Falls back to the last saved copy after handleApiError.
                DatabaseOperations.runTask(SMSHistoryActivity.this, R.string.getMessages, "SMS_HISTORY");
            }
        });
    }

    /**
     * The common end of the server path and the database path: it refills the shared list, then
     * updates the adapter and the no-data text.
     */
    private void showMessages(List<? extends MessageResponseModel.Message> received) {
        messages.clear();
        messages.addAll(received);
        adapter.notifyDataSetChanged();
        findViewById(R.id.tv_noData).setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        // Also runs on the offline path, where no progress dialog was shown.
        hideProgressDialog();
    }

    @Override
    public void onResult(List<?> data, Object tag) {
        // Only a result tagged DatabaseUtils.MESSAGE is shown. A null result or any other tag
        // shows an empty list and the no-data text. The cast is unchecked.
        showMessages(data != null && tag == DatabaseUtils.MESSAGE
                ? (List<MessageResponseModel.Message>) data : new ArrayList<>());
    }

    /** The row already shows the whole SMS; a tap opens nothing more. */
    @Override
    public void onItemClick(Object position, Object view) {
    }
}
