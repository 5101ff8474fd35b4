/*
 * Lists students in a RecyclerView. Each row shows name, enrollment number, mobile number and
 * photo, with the n_a or na string in place of missing values. A tap on the rl_mailValue layout
 * opens StudentDetailsActivity with the student serialized to JSON. Rows are inflated in
 * onCreateViewHolder, fonts are applied once per holder, and bindStudent fills each row from the
 * entry at the holder's adapter position. The context must be an Activity, because the ViewHolder
 * casts it.
 */
package com.belbevo.sksps.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.StudentDetailsActivity;
import com.belbevo.sksps.domains.tables.AdminStudentModel;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.CircularImageView;
import com.google.gson.Gson;

import java.util.List;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.ViewHolder> {

    /**
     * Used for strings, colors, Glide and starting the details screen. It must be an Activity for
     * the casts in ViewHolder.
     */
    private Context                             context;
    /**
     * Must not be null, since getItemCount and bindStudent read it without a check. bindStudent
     * skips a null element, so that row's views are not updated.
     */
    private List<AdminStudentModel.AdminStudentData> students;

    /*Constructor to get the data*/
    public StudentListAdapter(Context context, List<AdminStudentModel.AdminStudentData> students) {
        this.context = context;
        this.students = students;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_student_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is not passed on; bindStudent reads the holder's own adapter position.
        bindStudent(holder);
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    private void bindStudent(ViewHolder holder) {
        final AdminStudentModel.AdminStudentData data = students.get(holder.getAdapterPosition());

        if (null != data) {
            String studentName = data.getStudentName();
            String studentEnroll = data.getEnrollNo();
            String sMob = data.getMobileNo();
            String sImageUrl = data.getImageUrl();

            //Mobile set
            if (sMob != null && !TextUtils.isEmpty(sMob)) {
                holder.tv_mobileTxt.setText(sMob);
                holder.tv_mobileTxt.setTextColor(ResourcesCompat.getColor(context.getResources(),
                        R.color.colorPrimary, null));
            } else {
                holder.tv_mobileTxt.setText(context.getResources().getString(R.string.n_a));
            }


            //Student name
            if (studentName != null && !TextUtils.isEmpty(studentName)) {
                holder.tv_studntName.setText(studentName);
            } else {
                holder.tv_studntName.setText(context.getResources().getString(R.string.n_a));
            }

            //Enroll No holder
            if (studentEnroll != null && !TextUtils.isEmpty(studentEnroll)) {
                // The "Enroll No: " label is a literal. Its fallback uses the na string, not the
                // n_a used by the other fields.
                holder.tv_enrollmntNo.setText("Enroll No: " + studentEnroll);
            } else {
                holder.tv_enrollmntNo.setText("Enroll No: " + context.getResources().getString(R.string.na));
            }

            // An empty or null URL cancels the row's earlier load and shows the local blank_user
            // drawable without a network request.
            if (TextUtils.isEmpty(sImageUrl)) {
                Glide.with(context).clear(holder.iv_studentImage);
                holder.iv_studentImage.setImageResource(R.drawable.blank_user);
            } else {
                // The blank_user placeholder shows while Glide loads. It is the same drawable the
                // empty-URL branch shows.
                holder.iv_studentImage.setVisibility(View.VISIBLE);

                RequestOptions placeholderRequest = new RequestOptions();
                placeholderRequest.placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.blank_user, null));
                // The placeholder is applied as a default option of the Glide request manager for
                // this context. The URL is then loaded into the row's image view.
                Glide.with(context).applyDefaultRequestOptions(placeholderRequest).load(sImageUrl).into(holder.iv_studentImage);
            }

            //student Details Click
            holder.rl_mailValue.setOnClickListener(view -> openStudentDetails(data, view));
        }

    }

    /**
     * Sends the student as a JSON string under "DATA", with "TYPE" set to "STUDENT_LIST". The
     * receiving screen has to parse it back with the same model class.
     */
    private void openStudentDetails(AdminStudentModel.AdminStudentData data, View view) {
        Intent intent = new Intent(context, StudentDetailsActivity.class);
        Gson gson = new Gson();
        intent.putExtra("DATA", gson.toJson(data));
        intent.putExtra("TYPE", "STUDENT_LIST");
        // This starts from the adapter's context. Since that context is an Activity, no new-task
        // flag is needed.
        context.startActivity(intent);
    }

    /*View holder class
     * to hold the view's
     * */
    class ViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        @BindView(R.id.tv_studntName)
        TextView tv_studntName;
        @BindView(R.id.tv_enrollmntNo)
        TextView tv_enrollmntNo;
        @BindView(R.id.tv_mobileTxt)
        TextView tv_mobileTxt;
        @BindView(R.id.iv_studentImage)
        CircularImageView iv_studentImage;

        @BindView(R.id.rl_mailValue)
        RelativeLayout rl_mailValue;

        ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            // The fields stay null until this bind, so it must come before the style calls.
            ButterKnife.bind(this, rootView);

            //To set the font
            AppUtil.applyTextStyle(tv_enrollmntNo, (Activity) context);
            AppUtil.applyTextStyle(tv_mobileTxt, (Activity) context);
            AppUtil.applyTitleStyle(tv_studntName, (Activity) context);
        }
    }
}
