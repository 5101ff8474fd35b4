/*
 * Lists the visitors of the kind named in the "type" argument. newInstance puts the type into the
 * arguments bundle. onCreateView reads it, fetches AdminVisitorBean through OtherService, keeps
 * the returned list in visitors and shows it with CommonParentOtherVisitorAdapter, which reports
 * taps back here. onItemClick finds the visitor by position in that same list and shows its
 * details in an alert.
 */
package com.belbevo.sksps.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.CommonParentOtherVisitorAdapter;
import com.belbevo.sksps.domains.AdminVisitorBean;
import com.belbevo.sksps.services.OtherService;
import com.belbevo.sksps.utils.Listeners;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The visitors of one kind (argument "type": parent or other); tapping one shows the visit. */
public class VisitorFragment extends BaseFragment implements Listeners.ItemClickListener {
    /**
     * Null until a response with a visitor list arrives. The adapter and onItemClick both index
     * this one list.
     */
    private List<AdminVisitorBean.AdminVisitorData> visitors;

    /**
     * The type goes into the arguments bundle rather than a field because Android restores
     * arguments when it recreates a fragment.
     */
    public static VisitorFragment newInstance(String type) {
        VisitorFragment fragment = new VisitorFragment();
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recycler_view, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (!isNetworkAvailable(getContext())) {
            showMessage(getString(R.string.noInternet));
            return view;
        }
        // getArguments is non-null only for instances made through newInstance.
        OtherService.getApi().getVisitors(getArguments().getString("type")).enqueue(new Callback<AdminVisitorBean>() {
            @Override
            public void onResponse(Call<AdminVisitorBean> call, Response<AdminVisitorBean> response) {
                // A missing body or list leaves the screen blank and the empty-state view
                // unchanged.
                if (!isAdded() || response.body() == null || response.body().getVisitors() == null) return;
                visitors = response.body().getVisitors();
                // Passing this fragment as the listener sends row taps to onItemClick.
                recyclerView.setAdapter(new CommonParentOtherVisitorAdapter(getContext(), visitors, VisitorFragment.this));
                view.findViewById(R.id.tv_noData).setVisibility(visitors.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<AdminVisitorBean> call, Throwable t) {
                if (isAdded()) handleApiFailure(t);
            }
        });
        return view;
    }

    @Override
    public void onItemClick(Object position, Object item) {
        // The position arrives as an Object and must be an Integer index into visitors. The alert
        // shows name, person met, purpose and date on separate lines.
        AdminVisitorBean.AdminVisitorData visitor = visitors.get((Integer) position);
        showAlertMessage(visitor.getVisitorName() + "\n" + visitor.getMeetingTo() + "\n" + visitor.getPurpose()
                + "\n" + visitor.getVisitDate());
    }
}
