/*
 * Turns a list of DashboardItem into tiles whose layout follows one adapter-wide view type, set
 * through setViewType. Each tile shows a count, and a tap goes back to
 * OldDashboardFragment.openDashboardItem with the tile's app id and name. The count comes from
 * BadgeCounterAsync when it holds a positive badge for that app id, and from the item otherwise.
 */
package com.belbevo.sksps.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.DashboardItem;
import com.belbevo.sksps.oldapp.fragments.OldDashboardFragment;
import com.belbevo.sksps.utils.BadgeCounterAsync;

import java.util.List;

/**
 * The staff dashboard's tiles, as a grid (view type 0) or a list (1), each with its count badge;
 * a tap opens the tile through the fragment.
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {
    private final OldDashboardFragment fragment;
    private final List<DashboardItem> items;
    private final Context context;
    /**
     * Defaults to 0, the grid layout, until setViewType is called. Rows already created keep their
     * inflated layout, so after a change the caller must refresh the adapter.
     */
    private int viewType;

    public DashboardAdapter(OldDashboardFragment fragment, List<DashboardItem> items, Context context) {
        this.fragment = fragment;
        this.items = items;
        this.context = context;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so grid rows and list rows never mix.
        return viewType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(viewType == 1
                ? R.layout.item_dashboard_list : R.layout.item_dashboard_module, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DashboardItem item = items.get(position);
        holder.tvModuleName.setText(item.getName());
        int badge = BadgeCounterAsync.getBadgeCount(item.getAppId());
        // A positive badge wins: badge 3 with item count 5 shows 3, and badge 0 with count 5 shows
        // 5. When both are 0 the count view is hidden.
        int count = badge > 0 ? badge : item.getCount();
        holder.tvModuleCount.setText(String.valueOf(count));
        holder.tvModuleCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> fragment.openDashboardItem(item.getAppId(), item.getName()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvModuleName;
        final TextView tvModuleCount;

        ViewHolder(View itemView) {
            super(itemView);
            tvModuleName = itemView.findViewById(R.id.tvModuleName);
            tvModuleCount = itemView.findViewById(R.id.tvModuleCount);
        }
    }
}
