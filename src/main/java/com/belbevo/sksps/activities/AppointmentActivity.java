/*
 * Shows a user's appointment visitors in two tabs, pending and others, and lets the user approve
 * or reject one. onResume calls refreshData, which reads the employee id from preferences and
 * fetches both lists. The callback copies them into the two list fields and shows pending first,
 * and the tab labels switch which list the recycler shows. An adapter action comes back through
 * handleAppointmentAction, which stores the visitor's details in fields and calls updateStatus to
 * post them. A matching success reply reloads everything. onCreate must run initLists before the
 * first response arrives, because the callback clears those lists.
 */
package com.belbevo.sksps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.AppointmentAdapter;
import com.belbevo.sksps.domains.tables.AppointmentVisitor;
import com.belbevo.sksps.services.AppointmentService;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.LogUtils;
import com.belbevo.sksps.utils.PreferenceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentActivity extends BaseActivity implements Listeners.ItemClickListenerAppointment
{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_noData)
    TextView tv_noData;
    @BindView(R.id.tv_others)
    TextView tv_others;
    @BindView(R.id.tv_pending)
    TextView tv_pending;
    @BindView(R.id.et_search)
    EditText et_search;
    /**
     * Created once in initLists and afterwards only cleared and refilled, so the tab handlers
     * always work on the same two list objects with their latest contents.
     */
    private ArrayList<AppointmentVisitor.AppointmentVisitorData> otherVisitors, pendingVisitors;
    private boolean isActive = true;
    int visitorId;
    String employeeId;
    private AppointmentAdapter adapter;
    /**
     * status, reason, type, mobileNo and visitorName hold the visitor action in progress:
     * handleAppointmentAction writes them and updateStatus copies them into its request map.
     */
    private String status = "", reason = "", from = "", extra = "", type = "", mobileNo = "", visitorName = "",
            filter = "", currentTab = "others";

    /**
     * Covers the screen with a progress dialog until the reply arrives; a failed call only hides
     * the dialog, leaving both lists and the screen as they were.
     */
    private void loadVisitors(String employeeId)
    {
        showProgressDialog(this, "Getting data....");
        AppointmentService.getVisitorApi().getVisitors(employeeId).enqueue(new Callback<AppointmentVisitor>()
        {
            @Override
            public void onFailure(@NonNull Call<AppointmentVisitor> call, @NonNull Throwable t)
            {
                hideProgressDialog();
            }

            @Override
            public void onResponse(@NonNull Call<AppointmentVisitor> call, @NonNull Response<AppointmentVisitor> response)
            {
                hideProgressDialog();
                LogUtils.log("", "::::: Getting visitor data");
                if (response.body() != null)
                {

                    List<AppointmentVisitor.AppointmentVisitorData> otherData = response.body().getOtherVisitors();
                    List<AppointmentVisitor.AppointmentVisitorData> pendingData = response.body().getPendingVisitors();

                    // Clearing before adding replaces the previous load instead of appending to
                    // it, so a reload after a status change shows no duplicates.
                    otherVisitors.clear();
                    pendingVisitors.clear();

                    // A null or empty group leaves its list empty and shows the no-visitor
                    // message, so when both groups are empty the message is shown twice.
                    if (otherData != null && otherData.size() > 0)
                        otherVisitors.addAll(otherData);
                    else
                        showMessage(getResources().getString(R.string.no_visitor_available));

                    if (pendingData != null && pendingData.size() > 0)
                        pendingVisitors.addAll(pendingData);
                    else
                        showMessage(getResources().getString(R.string.no_visitor_available));

                    // Pending is shown first to match refreshData, which styles the pending tab as
                    // selected before sending the request.
                    showVisitors(pendingVisitors);
                    // The adapter that showVisitors just built then receives the response's own
                    // pending list rather than the field's copy.
                    adapter.setVisitors(pendingData);
                }
            }
        });
    }

    /**
     * Each call builds a new adapter, so the adapter field always belongs to the list on screen. A
     * null or empty list shows the no-data text and hides the recycler, and one or more items do
     * the reverse.
     */
    private void showVisitors(ArrayList<AppointmentVisitor.AppointmentVisitorData> visitors)
    {
        adapter = new AppointmentAdapter(this, visitors);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        tv_noData.setVisibility(visitors != null && visitors.size() > 0 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(visitors != null && visitors.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A missing extra leaves from unchanged and the title empty.
     */
    private void readIntentExtras()
    {
        String title = "";
        Intent intent = getIntent();
        if (intent.hasExtra("FROM"))
            this.from = intent.getStringExtra("FROM");
        if (intent.hasExtra(getString(R.string.screen)))
            title = intent.getStringExtra(getString(R.string.screen));

        setToolbarTitle(title);

        System.out.println(":::: From: " + from + ", ID: " + visitorId + ", Status: " + status);

    }

    private void initLists()
    {
        otherVisitors = new ArrayList<>();
        pendingVisitors = new ArrayList<>();
        // Besides creating the lists, hides the keyboard for et_search, so the screen opens
        // without it.
        AppUtil.hideKeyboard(this, et_search);
    }

    /**
     * Restyles the tabs even when offline; in that case no request is sent and the lists keep
     * their current contents.
     */
    private void refreshData()
    {
        tv_others.setBackgroundResource(R.color.white);
        tv_others.setTextColor(getResources().getColor(R.color.primaryText));

        tv_pending.setBackgroundResource(R.color.primary_blue);
        tv_pending.setTextColor(getResources().getColor(R.color.white));

        if (!isNetworkAvailable())
        {
            showMessage(getString(R.string.noInternet));
            return;
        }
        // Read again on every refresh rather than cached, so a changed stored id is picked up on
        // the next resume.
        employeeId = PreferenceService.getInstance().getString("EmployeeId");
        loadVisitors(String.valueOf(employeeId));
    }

    private void setupSearch()
    {
        et_search.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Lowercased with the device locale, so a query typed as "ABC" reaches the filter
                // as "abc".
                String query = et_search.getText().toString().toLowerCase(Locale.getDefault());
                // The adapter only exists once visitors have been shown
                if (adapter != null)
                    adapter.filter(query);
            }
        });
    }

    /**
     * initLists uses et_search, so ButterKnife.bind must run first. No data is loaded here;
     * onResume does that, so every return to the screen reloads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        ButterKnife.bind(this);
        readIntentExtras();
        initLists();
        tv_noData.setText(getResources().getString(R.string.no_visitor_available));
        setupSearch();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        refreshData();
    }

    /**
     * Stops with a message when offline, before the dialog is shown. "approve" in any letter case
     * picks the approve call, and every other status, including an empty one, goes to reject.
     */
    private void updateStatus()
    {
        if (!isNetworkAvailable())
        {
            showMessage(getString(R.string.noInternet));
            return;
        }
        employeeId = PreferenceService.getInstance().getString("EmployeeId");
        showProgressDialog(this, "Updating Status..");
        // handle appointment
        Map<String, Object> request = new HashMap<>();
        // is_mobile is always sent as "1", id goes in as the int visitorId, and the employee id is
        // sent as text.
        request.put("type", type);
        request.put("id", visitorId);
        request.put("reason", reason);
        request.put("mobileno", mobileNo);
        request.put("name", visitorName);
        request.put("is_mobile", "1");
        request.put("employeeid", String.valueOf(employeeId));

        if (status.equalsIgnoreCase("approve"))
        {
            AppointmentService.getStatusApi().approveVisitor(request).enqueue(new Callback<String>()
            {
                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t)
                {
                    hideProgressDialog();
                    System.out.println("::::: Status THROWABLE: " + t.toString());
                    handleApiFailure(t, AppointmentActivity.this);
                }

                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response)
                {
                    hideProgressDialog();
                    if (response.body() != null)
                    {
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(response.body());
                            // A body without a msg key throws JSONException and lands in the catch,
                            // which tells the user.
                            String reply = (String) jsonObject.get("msg");
                            // Only this reply, ignoring case, counts as success; any other msg
                            // just closes the dialog and shows nothing.
                            if (reply.equalsIgnoreCase("Approved."))
                            {
                                System.out.println("::::: Status uPDATED ");
                                showMessage("Status Updated");
                                adapter.onStatusUpdated();
                                // refreshData reloads both lists and creates a new adapter, so the
                                // pending tab is shown again afterwards.
                                refreshData();
                            }

                        }
                        catch (JSONException e)
                        {
                            System.out.println("::::: Status ERROR: " + e.toString());
                            e.printStackTrace();
                            showMessage(getString(R.string.an_error_occurred));
                        }
                    }
                }
            });
        }
        else
        {
            AppointmentService.getStatusApi().rejectVisitor(request).enqueue(new Callback<String>()
            {
                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t)
                {
                    hideProgressDialog();
                    System.out.println("::::: Status THROWABLE: " + t.toString());
                    handleApiFailure(t, AppointmentActivity.this);
                }

                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response)
                {
                    hideProgressDialog();
                    if (response.body() != null)
                    {
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(response.body());
                            String reply = (String) jsonObject.get("msg");
                            // Same rule as the approve branch, but the reply that counts as
                            // success is "Rejected.".
                            if (reply.equalsIgnoreCase("Rejected."))
                            {
                                System.out.println("::::: Status uPDATED ");
                                showMessage("Status Updated");
                                adapter.onStatusUpdated();
                                refreshData();
                            }

                        }
                        catch (JSONException e)
                        {
                            System.out.println("::::: Status ERROR: " + e.toString());
                            e.printStackTrace();
                            showMessage(getString(R.string.an_error_occurred));
                        }
                    }
                }
            });
        }
    }

    /**
     * The fresh adapter from showVisitors is then given the others list again through setVisitors,
     * and the pending label is restyled as unselected.
     */
    @OnClick(R.id.tv_others)
    public void showOthersTab()
    {
        showVisitors(otherVisitors);
        adapter.setVisitors(otherVisitors);

        tv_others.setBackgroundResource(R.color.primary_blue);
        tv_others.setTextColor(getResources().getColor(R.color.white));

        tv_pending.setBackgroundResource(R.color.white);
        tv_pending.setTextColor(getResources().getColor(R.color.primaryText));
    }

    /**
     * Mirrors showOthersTab, and the styling matches what refreshData applies before a load.
     */
    @OnClick(R.id.tv_pending)
    public void showPendingTab()
    {
        showVisitors(pendingVisitors);
        adapter.setVisitors(pendingVisitors);

        tv_others.setBackgroundResource(R.color.white);
        tv_others.setTextColor(getResources().getColor(R.color.primaryText));

        tv_pending.setBackgroundResource(R.color.primary_blue);
        tv_pending.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * visitor must be an AppointmentVisitorData and status and reason must be Strings, or the casts
     * throw. The fields must be set before updateStatus reads them.
     */
    @Override
    public void handleAppointmentAction(Object visitor, Object status, Object reason)
    {
        AppointmentVisitor.AppointmentVisitorData visitorData = (AppointmentVisitor.AppointmentVisitorData) visitor;
        this.status = (String) status;
        this.reason = (String) reason;
        this.visitorId = visitorData.getId();
        this.type = visitorData.getType();
        this.mobileNo = visitorData.getMobile();
        this.visitorName = visitorData.getVisitorName();
        updateStatus();
    }

}
