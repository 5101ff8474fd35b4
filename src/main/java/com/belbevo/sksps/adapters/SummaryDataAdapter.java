/*
 * Shows admission summary entries in a RecyclerView, one row of five text lines per entry:
 * reference, class, name, father's name and mobile number. A null value shows "N/A". The mobile
 * line holds a ClickableSpan that opens the phone dialer with the number, and LinkMovementMethod
 * on its TextView makes that span receive taps. onCreateViewHolder replaces the adapter's context
 * with the parent's context, and that context must be an Activity for the ViewHolder's font
 * lookup.
 */
package com.belbevo.sksps.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.AdminFeeAdmissionArray;
import com.belbevo.sksps.utils.AppUtil;

import java.util.ArrayList;

public class SummaryDataAdapter extends RecyclerView.Adapter<SummaryDataAdapter.ViewHolder> {

    /**
     * Starts as the constructor's context. onCreateViewHolder overwrites it with the
     * RecyclerView's context, which bindItem then uses for strings and for starting the dialer.
     */
    private Context                                      context;
    /**
     * Must not be null, since getItemCount and bindItem read it without a check. A null element
     * leaves its row's views unchanged.
     */
    private ArrayList<AdminFeeAdmissionArray.AdmissionSummaryDetailData> summaries;

    /*Constructor to get the data*/
    public SummaryDataAdapter(Context context, ArrayList<AdminFeeAdmissionArray.AdmissionSummaryDetailData> summaries) {
        this.context = context;
        this.summaries = summaries;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Runs before the ViewHolder is built, so the ViewHolder's Activity cast uses the parent's
        // context.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.adapter_admission_summary, parent, false);
        ButterKnife.bind(this, view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        // The entry is taken from the holder's adapter position.
        final AdminFeeAdmissionArray.AdmissionSummaryDetailData data = summaries.get(holder.getAdapterPosition());

        if (null != data) {


            String name = data.getName();
            String reference = data.getReference();
            String section_name = data.getSectionName();
            String fName = data.getFatherName();
            final String mobile_no = data.getMobileNo();
            // A null number shows "N/A". An empty one shows nothing after the colon. Either way
            // the text keeps the colon that the span's start depends on.
            String mobNO = context.getString(R.string.mobile_no) + " : " + (mobile_no != null ? mobile_no : "N/A");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View textView) {
                    // A null or empty number makes the tap do nothing, so "N/A" stays inert. If
                    // the dialer fails to start, for example when no app handles ACTION_DIAL, the
                    // exception is caught and printed instead of crashing.
                    if (mobile_no != null && mobile_no.length() > 0) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + mobile_no));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the default link drawing but removes the underline.
                    ds.setUnderlineText(false);
                }
            };

            SpannableString spannableString = new SpannableString(mobNO);
            // The span runs from the first ':' to the end, so it covers the number but not the
            // label. For example, label "Mobile" and number "12345" give "Mobile : 12345", with
            // the span over indexes 7 to 14.
            spannableString.setSpan(clickableSpan, mobNO.indexOf(':'), mobNO.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // Only null falls back to "N/A" here; an empty string shows the label with nothing
            // after it. The class label is a literal, while the other labels come from string
            // resources.
            holder.tv_enquiryNo.setText(reference != null ? context.getString(R.string.reference) + " : " + reference : context.getString(R.string.reference) + " : " + "N/A");
            holder.tv_classSummary.setText(section_name != null ? "Class : " + section_name : "Class : " + "N/A");
            holder.tv_nameSummary.setText(name != null ? context.getString(R.string.name) + " : " + name : context.getString(R.string.name) + " : " + "N/A");
            holder.tv_fatherNameSummary.setText(fName != null ? context.getString(R.string.father_name) + " : " + fName : context.getString(R.string.father_name) + " : " + "N/A");
            holder.tv_mobileSummary.setText(spannableString);
            // Without LinkMovementMethod, the TextView would not pass taps on to the
            // ClickableSpan.
            holder.tv_mobileSummary.setMovementMethod(LinkMovementMethod.getInstance());

        }

    }


    @Override
    public int getItemCount() {
        return summaries.size();
    }

    /*View holder class
     * to hold the view's
     * */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_enquiryNo)
        TextView tv_enquiryNo;
        @BindView(R.id.tv_classSummary)
        TextView tv_classSummary;
        @BindView(R.id.tv_nameSummary)
        TextView tv_nameSummary;
        @BindView(R.id.tv_fatherNameSummary)
        TextView tv_fatherNameSummary;
        @BindView(R.id.tv_mobileSummary)
        TextView tv_mobileSummary;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // One typeface is looked up per holder and applied to all five lines.
            Typeface type = AppUtil.getDefaultTypeface((Activity) context);

            tv_enquiryNo.setTypeface(type);
            tv_classSummary.setTypeface(type);
            tv_nameSummary.setTypeface(type);
            tv_fatherNameSummary.setTypeface(type);
            tv_mobileSummary.setTypeface(type);
        }
    }
}
