/*
 * Lists today's staff attendance per department. onCreateView inflates the shared recycler layout
 * and, when a network is available, requests the department-wise counts for the current date in
 * dd/MM/yyyy form. Each row of the response's "data" array becomes one AttendanceStatusCountBean,
 * and the list goes to AttendanceCountStatusAdapter. Failures go to BaseFragment.handleApiFailure,
 * which hides the host's progress dialog and shows an alert.
 */
package com.belbevo.sksps.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.AttendanceCountStatusAdapter;
import com.belbevo.sksps.domains.AttendanceStatusCountBean;
import com.belbevo.sksps.services.AttendanceService;
import com.belbevo.sksps.utils.AppUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Today's staff attendance: each department with how many of its staff are present. */
public class AttendanceDepartmentWiseFragment extends BaseFragment {

    public static AttendanceDepartmentWiseFragment newInstance() {
        return new AttendanceDepartmentWiseFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recycler_view, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no network only a toast appears, and the list stays empty. The empty-state text is
        // left as the layout has it, because the request is never made.
        if (!isNetworkAvailable(getContext())) {
            showMessage(getString(R.string.noInternet));
            return view;
        }
        AttendanceService.getInstance().getDepartmentWise(AppUtil.getCurrentDate("dd/MM/yyyy")).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The response can arrive after the fragment has left its host. isAdded stops
                // getContext and view work in that case. A missing body is dropped without any
                // message.
                if (!isAdded() || response.body() == null) return;
                List<AttendanceStatusCountBean> departments = new ArrayList<>();
                // The body must hold a "data" array whose rows are objects with "name" and
                // "count". For example, a row {"name":"Science","count":"12"} becomes a bean of
                // "Science" and "12", and the count stays a string.
                for (JsonElement row : response.body().getAsJsonArray("data")) {
                    departments.add(new AttendanceStatusCountBean(row.getAsJsonObject().get("name").getAsString(),
                            row.getAsJsonObject().get("count").getAsString()));
                }
                // The cast holds because BaseFragment.onAttach already requires the host to be a
                // BaseActivity.
                recyclerView.setAdapter(new AttendanceCountStatusAdapter((Activity) getContext(), departments));
                // tv_noData is shown only when the array had no rows.
                view.findViewById(R.id.tv_noData).setVisibility(departments.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (isAdded()) handleApiFailure(t);
            }
        });
        return view;
    }
}
