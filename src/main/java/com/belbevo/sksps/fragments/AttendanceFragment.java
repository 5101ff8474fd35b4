/*
 * Shows the school's student attendance counts for the date held in tv_date. That text view is
 * both display and state: the calendar picker writes into it, the TextWatcher calls loadCounts on
 * every change, and the status tap handlers read it when opening ClassWiseAttendanceActivity.
 * loadCounts fetches a summary object keyed "1", "2" and "3" and writes "label: count" into the
 * matching status views.
 */
package com.belbevo.sksps.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.ClassWiseAttendanceActivity;
import com.belbevo.sksps.services.AttendanceService;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.calender.MyCalendarNew;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The school's student attendance of a day (today until another is picked): how many are
 * present, absent and on leave. Tapping a status opens its class-wise counts.
 */
public class AttendanceFragment extends BaseFragment {
    /** Status ids 1, 2 and 3, in the order of these views and labels. */
    private static final int[] STATUS_VIEWS = {R.id.tv_present, R.id.tv_absent, R.id.tv_leave};
    /**
     * Parallel to STATUS_VIEWS. Index i pairs view i, label i and status id i + 1, so both arrays
     * must keep the same length and order.
     */
    private static final int[] STATUS_LABELS = {R.string.present, R.string.absent, R.string.leave};
    /**
     * Its text is the date that is sent to the server and handed to the class-wise screen.
     */
    private TextView tv_date;
    /**
     * Kept as a field so the asynchronous callback can find the status views after onCreateView
     * has returned.
     */
    private View view;

    public static AttendanceFragment newInstance() {
        return new AttendanceFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_attendance, container, false);
        tv_date = view.findViewById(R.id.tv_date);
        // The text is set before the watcher is attached, so this first value does not start a
        // load. The explicit loadCounts call at the end does that.
        tv_date.setText(AppUtil.getCurrentDate("dd/MM/yyyy"));
        // A date the picker writes into tv_date reaches loadCounts through the watcher below.
        tv_date.setOnClickListener(v -> new MyCalendarNew((Activity) getContext(), tv_date, false, 2));
        tv_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change sends one summary request. Quick successive changes each send
                // their own request, and the responses may land in any order.
                loadCounts();
            }
        });
        // For example, i = 1 gives status id "2", the absent label and tv_absent.
        for (int i = 0; i < STATUS_VIEWS.length; i++) {
            String statusId = String.valueOf(i + 1);
            String label = getString(STATUS_LABELS[i]);
            // The date is read when the user taps, so the class-wise screen gets the date shown at
            // that moment, not the one shown at setup.
            view.findViewById(STATUS_VIEWS[i]).setOnClickListener(v -> startActivity(new Intent(getContext(), ClassWiseAttendanceActivity.class)
                    .putExtra(getString(R.string.screen), label)
                    .putExtra("statusid", statusId)
                    .putExtra("selected_date", tv_date.getText().toString())));
        }
        // Initial load, for today's date.
        loadCounts();
        return view;
    }

    private void loadCounts() {
        // When offline the counts already on screen are kept and only a toast is shown.
        if (!isNetworkAvailable(getContext())) {
            showMessage(getString(R.string.noInternet));
            return;
        }
        AttendanceService.getInstance().getSummary(tv_date.getText().toString()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isAdded() || response.body() == null) return;
                for (int i = 0; i < STATUS_VIEWS.length; i++) {
                    String key = String.valueOf(i + 1);
                    // A status key missing from the response shows as 0. For example,
                    // {"1":"40","3":"2"} gives present 40, absent 0 and leave 2.
                    String count = response.body().has(key) ? response.body().get(key).getAsString() : "0";
                    ((TextView) view.findViewById(STATUS_VIEWS[i])).setText(getString(STATUS_LABELS[i]) + ": " + count);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (isAdded()) handleApiFailure(t);
            }
        });
    }
}
