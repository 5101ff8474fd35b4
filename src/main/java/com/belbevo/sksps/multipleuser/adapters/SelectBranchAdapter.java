/*
 * Shows one row per branch (Domain) of a school, labelled with the name of the school the Domain
 * holds. Taps go to an optional listener with the row's position and its Domain.
 */
package com.belbevo.sksps.multipleuser.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.Domain;
import com.belbevo.sksps.utils.Listeners;

import java.util.List;

/**
 * One row per branch (domain) of a school, by the school's name; a tap reports its position.
 */
public class SelectBranchAdapter extends RecyclerView.Adapter<SelectBranchAdapter.ViewHolder> {
    private final Context context;
    private final List<Domain> domains;
    /**
     * Optional and set after construction; taps do nothing while it is null.
     */
    private Listeners.ItemClickListener listener;

    public SelectBranchAdapter(Context context, List<Domain> domains) {
        this.context = context;
        this.domains = domains;
    }

    public void setOnItemClickListener(Listeners.ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_branch, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every Domain must have a school with a name to show.
        holder.tvBranchName.setText(domains.get(position).getSchool().getName());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the user taps, not when the row is bound, so it
                // follows later changes to the list.
                listener.onItemClick(holder.getAdapterPosition(), domains.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the other methods are never asked for a position.
        return domains != null ? domains.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvBranchName;

        ViewHolder(View itemView) {
            super(itemView);
            tvBranchName = itemView.findViewById(R.id.tvBranchName);
        }
    }
}
