/*
 * Inflates item_dashboard_module for every tile and fills in the item's name and one icon shared
 * by all tiles. Taps go to an optional Listeners.ItemClickListener together with a flag fixed at
 * construction. The public constructor uses FOR_MORE_OPTIONS_LIST and ic_module, and subclasses
 * call the protected constructor to set their own flag and icon.
 */
package com.belbevo.sksps.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.DashboardItem;
import com.belbevo.sksps.utils.Listeners;

import java.util.List;

/**
 * The tiles of a dashboard section grid. A tap reports the tile and where it was tapped
 * (FOR_MORE_OPTIONS_LIST here; the recent and social rows pass their own flag).
 */
public class DashboardMoreModulesAdapter extends RecyclerView.Adapter<DashboardMoreModulesAdapter.ViewHolder> {
    private final List<DashboardItem> items;
    private final Context context;
    /**
     * This is passed as the second argument of every onItemClick call, so one listener can serve
     * several rows and branch on the flag.
     */
    private final String flag;
    private final int iconId;
    /**
     * Optional and settable at any time. The click handler reads it when the tap happens, so a
     * listener set after binding still receives taps.
     */
    private Listeners.ItemClickListener listener;

    public DashboardMoreModulesAdapter(List<DashboardItem> items, Context context) {
        this(items, context, "FOR_MORE_OPTIONS_LIST", R.drawable.ic_module);
    }

    protected DashboardMoreModulesAdapter(List<DashboardItem> items, Context context, String flag, int iconId) {
        this.items = items;
        this.context = context;
        this.flag = flag;
        this.iconId = iconId;
    }

    public void setOnItemClickListener(Listeners.ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is ignored and all tiles share one layout.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dashboard_module, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DashboardItem item = items.get(position);
        holder.tvModuleName.setText(item.getName());
        holder.ivModuleIcon.setImageResource(iconId);
        holder.itemView.setOnClickListener(v -> {
            // With no listener set, a tap does nothing.
            if (listener != null) {
                listener.onItemClick(item, flag);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivModuleIcon;
        final TextView tvModuleName;

        ViewHolder(View itemView) {
            super(itemView);
            ivModuleIcon = itemView.findViewById(R.id.ivModuleIcon);
            tvModuleName = itemView.findViewById(R.id.tvModuleName);
        }
    }
}
