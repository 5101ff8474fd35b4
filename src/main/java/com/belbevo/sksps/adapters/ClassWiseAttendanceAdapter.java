/*
 * Lists classes with a student count for one attendance status and date; tapping a class with a
 * non-zero count opens SectionWiseAttendanceActivity for that class. Binding goes from
 * onBindViewHolder to bindRow to bindData, and bindData looks up the row by adapter position.
 * Counts come from the hosting activity's getStudentCount, so the context must be a
 * ClassWiseAttendanceActivity. statusId selects the text color and is passed on with selectedDate
 * when the user navigates.
 */
package com.belbevo.sksps.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.ClassWiseAttendanceActivity;
import com.belbevo.sksps.activities.SectionWiseAttendanceActivity;
import com.belbevo.sksps.domains.tables.AdminStudentModel;
import com.belbevo.sksps.utils.AppUtil;

import java.util.List;

public class ClassWiseAttendanceAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<AdminStudentModel.AdminStudentData> items;
    /**
     * Both values are stored as given and forwarded unchanged in the Intent extras. statusId must
     * not be null, because bindData calls equalsIgnoreCase on it.
     */
    private String statusId, selectedDate;

    public ClassWiseAttendanceAdapter(Context context, List<AdminStudentModel.AdminStudentData> items, String statusId, String selectedDate) {
        this.context = context;
        this.items = items;
        this.statusId = statusId;
        this.selectedDate = selectedDate;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's. bindData casts it to
        // ClassWiseAttendanceActivity and the ViewHolder casts it to Activity, so both casts
        // depend on it.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_class_wise_attendance, parent, false);
        ButterKnife.bind(this, v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter has a single view type, so every holder is this ViewHolder.
        bindRow((ViewHolder) holder, position);
    }

    public void bindRow(@NonNull final ViewHolder holder, int pos) {
        bindData(holder);
    }

    @Override
    public int getItemCount() {
        // items must not be null, because size is called on it directly.
        return items.size();
    }


    private void bindData(final ViewHolder holder) {
        // The row's data is looked up through holder.getAdapterPosition().
        AdminStudentModel.AdminStudentData classData = items.get(holder.getAdapterPosition());
        // A null entry leaves the row's views unchanged, with no click listener set.
        if (classData != null) {
            final String className = classData.getClassName();
            final String classId = String.valueOf(classData.getClassId());

            if (className != null && !TextUtils.isEmpty(className)) {
                holder.tv_className.setText(className);
            } else {
                holder.tv_className.setText(context.getResources().getString(R.string.n_a));
            }

            if (!TextUtils.isEmpty(classId)) {
                // For example, class id 7 gives the key studentcount_7.
                String classIdWithCount = "studentcount_" + classId;
                String value = ((ClassWiseAttendanceActivity) context).getStudentCount(classIdWithCount);
                // A null or empty count is shown as 0, which the click handler below treats as no
                // data.
                if (!TextUtils.isEmpty(value)) {
                    holder.tv_attendanceCount.setText(value);
                } else {
                    holder.tv_attendanceCount.setText("0");
                }
            }

            // Status 1 uses the primary color, 2 red, and 3 orange; any other value uses black.
            if (statusId.equalsIgnoreCase("1")) {
                holder.tv_className.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.tv_attendanceCount.setTextColor(context.getResources().getColor(R.color.colorPrimary));

            } else if (statusId.equalsIgnoreCase("2")) {
                holder.tv_className.setTextColor(context.getResources().getColor(R.color.red_400));
                holder.tv_attendanceCount.setTextColor(context.getResources().getColor(R.color.red_400));

            } else if (statusId.equalsIgnoreCase("3")) {

                holder.tv_className.setTextColor(context.getResources().getColor(R.color.orange_a400));
                holder.tv_attendanceCount.setTextColor(context.getResources().getColor(R.color.orange_a400));
            } else {
                holder.tv_className.setTextColor(context.getResources().getColor(R.color.black));
                holder.tv_attendanceCount.setTextColor(context.getResources().getColor(R.color.black));
            }

            holder.rl_mainClassCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The decision rests on the count text shown in the row: a 0 shows a toast
                    // naming the class, anything else opens the section view.
                    if (holder.tv_attendanceCount.getText().equals("0"))
                    {
                        Toast.makeText(context, context.getString(R.string.no_data) + " " + className, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Intent i = new Intent(context, SectionWiseAttendanceActivity.class);
                        // Extra keys selected_date, statusid and classid carry the date, status
                        // and class id to SectionWiseAttendanceActivity.
                        i.putExtra("selected_date", selectedDate);
                        i.putExtra("statusid", statusId);
                        i.putExtra("classid", classId);
                        context.startActivity(i);
                    }
                }
            });


        }

    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_className)
        TextView tv_className;
        @BindView(R.id.tv_attendanceCount)
        TextView tv_attendanceCount;
        @BindView(R.id.rl_mainClassCount)
        RelativeLayout rl_mainClassCount;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // applyTextStyle receives the context cast to Activity, which is why the adapter must
            // run inside an activity.
            AppUtil.applyTextStyle(tv_className, (Activity) context);
            AppUtil.applyTextStyle(tv_attendanceCount, (Activity) context);
        }
    }
}
