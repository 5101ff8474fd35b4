/*
 * Shows attendance totals as a list of name and count pairs, one row per entry of counts. Each
 * bind writes the two texts, using N/A for a null value. It then colours both by the name through
 * applyStatusColor(). The Activity passed in supplies the colour resources and the text styling.
 */
package com.belbevo.sksps.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.AttendanceStatusCountBean;
import com.belbevo.sksps.utils.AppUtil;

import java.util.List;

public class AttendanceCountStatusAdapter extends RecyclerView.Adapter<AttendanceCountStatusAdapter.MyViewHolder> {
    Activity activity;
    /**
     * The list is kept as passed, not copied; getItemCount() and onBindViewHolder() read it
     * directly.
     */
    private List<AttendanceStatusCountBean> counts;

    public AttendanceCountStatusAdapter(Activity activity, List<AttendanceStatusCountBean> counts) {
        this.counts = counts;
        this.activity = activity;
    }

    @NonNull
    @Override
    public AttendanceCountStatusAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_attendance_count, parent, false);

        return new AttendanceCountStatusAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceCountStatusAdapter.MyViewHolder holder, int position) {
        // This uses the holder's adapter position rather than the position argument.
        AttendanceStatusCountBean attendanceCountDetails = counts.get(holder.getAdapterPosition());
        if (attendanceCountDetails != null) {
            String name = attendanceCountDetails.getName();
            String statusCount = attendanceCountDetails.getCount();

            // Only null becomes N/A; an empty string is shown as empty.
            holder.nameText.setText(name != null ? name : "N/A");
            holder.countText.setText(statusCount != null ? statusCount : "N/A");

            applyStatusColor(holder, name);
        }

    }

    /**
     * The name is matched ignoring case: P gives green, AB red, L orange, and anything else, null
     * included, black. For example, "ab" is red. Every branch sets both colours, so a recycled row
     * never keeps the colour of the item it showed before.
     */
    private void applyStatusColor(AttendanceCountStatusAdapter.MyViewHolder holder, String status) {
        if ("P".equalsIgnoreCase(status)) {
            holder.nameText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.green_400, null));
            holder.countText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.green_400, null));
        } else if ("AB".equalsIgnoreCase(status)) {
            holder.nameText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.red_500, null));
            holder.countText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.red_500, null));
        } else if ("L".equalsIgnoreCase(status)) {
            holder.nameText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.orange_300, null));
            holder.countText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.orange_300, null));
        } else {
            holder.nameText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black, null));
            holder.countText.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.black, null));
        }
    }


    @Override
    public int getItemCount() {
        return counts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView countText;

        /**
         * Looks up both text views once per row and styles them with the adapter's activity, which
         * is why this is an inner class.
         */
        public MyViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tvName);
            countText = view.findViewById(R.id.tvCount);
            AppUtil.applyTitleStyle(nameText, activity);
            AppUtil.applyTitleStyle(countText, activity);

        }
    }
}
