/*
 * Lists the saved accounts. Each row shows name, user type and school name. The host context
 * doubles as the listener: a row tap reports TYPE_SWITCH and a Delete tap reports TYPE_DELETE.
 * Both pass the row's current position as the first argument of onItemClick.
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
import com.belbevo.sksps.multipleuser.domains.tables.UserManagement;
import com.belbevo.sksps.utils.Listeners;

import java.util.List;

/**
 * The saved accounts one can switch to: name, user type and school. A tap on the row reports
 * TYPE_SWITCH, a tap on Delete TYPE_DELETE, with the position, to the context's onItemClick.
 */
public class UserManagementAdapter extends RecyclerView.Adapter<UserManagementAdapter.ViewHolder> {
    /**
     * Passed as the item argument of onItemClick, so the listener can tell a switch from a delete.
     */
    public static final int TYPE_SWITCH = 0;
    public static final int TYPE_DELETE = 1;
    private final Context context;
    private final List<UserManagement> users;
    private final Listeners.ItemClickListener listener;

    public UserManagementAdapter(Context context, List<UserManagement> users) {
        this.context = context;
        this.users = users;
        // The context must implement ItemClickListener, or construction throws ClassCastException.
        this.listener = (Listeners.ItemClickListener) context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_management, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserManagement user = users.get(position);
        holder.tvName.setText(user.getName());
        holder.tvUserType.setText(user.getUserType());
        holder.tvSchoolName.setText(user.getSchoolName());
        // Both handlers read the position when the user taps, so they follow later changes to the
        // list.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), TYPE_SWITCH));
        holder.tvDelete.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), TYPE_DELETE));
    }

    @Override
    public int getItemCount() {
        // users must not be null; unlike SelectBranchAdapter, there is no null check here.
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvUserType;
        final TextView tvSchoolName;
        final TextView tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvUserType = itemView.findViewById(R.id.tvUserType);
            tvSchoolName = itemView.findViewById(R.id.tvSchoolName);
            tvDelete = itemView.findViewById(R.id.tvDelete);
        }
    }
}
