/*
 * Shows student homework corrections in a RecyclerView, one card per entry. onCreateViewHolder
 * inflates the row, and the ViewHolder binds its views by id. onBindViewHolder reads the entry at
 * the position and fills the photo, the name and three label/value lines built by buildLabelValue.
 * It also routes the card's click to the listener given at construction. An empty text value falls
 * back to the n_a string, and a null list shows no rows.
 */
package com.belbevo.sksps.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.StudentHomeworkCorrectionDetails;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.CircularImageView;
import com.belbevo.sksps.utils.CustomTypefaceSpan;
import com.belbevo.sksps.utils.Listeners;

import java.util.List;

public class StudentHomeworkListAdapter extends RecyclerView.Adapter<StudentHomeworkListAdapter.ViewHolder> {

    /**
     * Used to inflate rows, read strings and colors, load fonts and load images. The inner
     * ViewHolder also reads it for the name font.
     */
    Context context;
    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder is never asked for a row.
     */
    List<StudentHomeworkCorrectionDetails> homeworkList;
    Listeners.ItemClickListener itemClickListener;

    public StudentHomeworkListAdapter(Context context, List<StudentHomeworkCorrectionDetails> homeworkList, Listeners.ItemClickListener itemListener) {
        this.context = context;
        this.homeworkList = homeworkList;
        this.itemClickListener = itemListener;
    }


    /**
     * Joins label and value into one styled text. The label gets labelColor and the label font,
     * and the value gets valueColor and the text typeface. Spans are set on each piece before it
     * is appended, so they keep their ranges in the result. For example, label "Class : " (8
     * chars) and value "5A" give "Class : 5A", with the label spans over 0–8 and the value spans
     * over 8–10. Neither argument may be null, since length() is called on both.
     */
    private SpannableStringBuilder buildLabelValue(String label, String value, int labelColor, int valueColor) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(label);
        spannableString.setSpan(new ForegroundColorSpan(labelColor), 0, label.length(), 0);
        spannableString.setSpan(AppUtil.getLabelFont(context), 0, label.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.append(spannableString);

        spannableString = new SpannableString(value);
        spannableString.setSpan(new ForegroundColorSpan(valueColor), 0, value.length(), 0);
        spannableString.setSpan(new CustomTypefaceSpan("", AppUtil.getTextTypeface(context)), 0, value.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.append(spannableString);

        return spannableStringBuilder;
    }


    /**
     * Passes the entry of the tapped row to the listener given at construction.
     */
    private void onItemClicked(StudentHomeworkCorrectionDetails homeworkCorrectionDetails, View view) {
        itemClickListener.onItemClick(homeworkCorrectionDetails, null);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return homeworkList == null ? 0 : homeworkList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.student_homework_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final StudentHomeworkCorrectionDetails data = homeworkList.get(position);

        String name = data.getStudentName();
        String classN = data.getClassName();
        String submittedOn = data.getSubmittedOn();
        String checkedOn = data.getCheckedOn();
        String imageUrl = data.getProfileImage();

        // An empty or null URL shows the local my_profile drawable. Setting it explicitly also
        // replaces any image left from the holder's earlier use.
        if (!TextUtils.isEmpty(imageUrl)) AppUtil.loadImage(context, imageUrl, viewHolder.imgProfile);
        else viewHolder.imgProfile.setImageResource(R.drawable.my_profile);
        // An empty name shows "Name : " followed by the n_a string. A present name is shown alone,
        // with no label.
        viewHolder.tv_name.setText(TextUtils.isEmpty(name) ? "Name : " + context.getResources().getString(R.string.n_a) : name);
        // The label is the class_name string plus " : ", colored gray_value. The value, or n_a
        // when empty, is black.
        SpannableStringBuilder classText = buildLabelValue(context.getString(R.string.class_name) + " : ", (TextUtils.isEmpty(classN) ? context.getResources().getString(R.string.n_a) : classN), context.getResources().getColor(R.color.gray_value), context.getResources().getColor(R.color.black));
        viewHolder.tv_class.setText(classText);
        // Unlike the class line, these labels get only a trailing space and no colon. The
        // submitted label uses blue_bg and the checked label uses green_color_picker.
        SpannableStringBuilder submittedOnText = buildLabelValue(context.getString(R.string.submitted_on) + " ", (TextUtils.isEmpty(submittedOn) ? context.getResources().getString(R.string.n_a) : submittedOn), context.getResources().getColor(R.color.blue_bg), context.getResources().getColor(R.color.black));
        viewHolder.tv_SubmittedOn.setText(submittedOnText);
        SpannableStringBuilder checkedOnText = buildLabelValue(context.getString(R.string.checked_on) + " ", (TextUtils.isEmpty(checkedOn) ? context.getResources().getString(R.string.n_a) : checkedOn), context.getResources().getColor(R.color.green_color_picker), context.getResources().getColor(R.color.black));
        viewHolder.tv_CheckedOn.setText(checkedOnText);

        // The lambda captures this entry object, so a tap reports the entry bound here.
        viewHolder.cardview.setOnClickListener(view -> onItemClicked(data, view));
    }

    /**
     * An inner class, so its constructor can read the adapter's context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView
                tv_name;

        @BindView(R.id.tv_class)
        TextView
                tv_class;

        @BindView(R.id.tv_SubmittedOn)
        TextView
                tv_SubmittedOn;

        @BindView(R.id.tv_CheckedOn)
        TextView
                tv_CheckedOn;

        @BindView(R.id.cardview)
        CardView
                cardview;

        @BindView(R.id.imgProfile)
        CircularImageView
                imgProfile;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // This fills the @BindView fields and must run before any of them is used.
            ButterKnife.bind(this, itemView);
            // Only the name gets its typeface here. The other three lines get their fonts from
            // spans in onBindViewHolder.
            tv_name.setTypeface(AppUtil.getTextTypeface(context));
        }
    }

    ;

}
