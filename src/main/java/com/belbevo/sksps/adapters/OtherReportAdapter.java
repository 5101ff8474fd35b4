/*
 * Lists reports as coloured cards and opens a report's file in another app when its card is
 * tapped. onCreateViewHolder inflates a row whose ViewHolder styles the texts using the adapter's
 * context. onBindViewHolder passes through bindItem to bindReport, which picks a background and an
 * icon from the title and attaches the click handler. openReportFile turns the url into a view
 * intent and shows a message instead when the url is missing or no app can open it.
 */
package com.belbevo.sksps.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.OtherReport;
import com.belbevo.sksps.utils.AppUtil;

import java.util.List;

public class OtherReportAdapter extends RecyclerView.Adapter {

    private List<OtherReport.OtherReportArray> reports;
    private Context context;

    /**
     * Stores the caller's list itself, so the row count follows that list.
     */
    public OtherReportAdapter(Context context, List<OtherReport.OtherReportArray> reports) {
        this.context = context;
        this.reports = reports;

    }

    /**
     * An inner class, so it reads the adapter's context; that context must be an Activity, or the
     * casts in the constructor throw ClassCastException.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cl_onlineReport)
        ConstraintLayout cl_onlineReport;
        @BindView(R.id.tv_title_report)
        TextView tv_title_report;
        @BindView(R.id.iv_smallImg)
        ImageView iv_smallImg;
        @BindView(R.id.tv_clickToView)
        TextView tv_clickToView;
        @BindView(R.id.tv_report_date)
        TextView tv_report_date;

        private View rootView;

        ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            ButterKnife.bind(this, rootView);
            AppUtil.applyTextStyle(tv_title_report, (Activity) context);
            AppUtil.applyTextStyle(tv_clickToView, (Activity) context);
            AppUtil.applyTextStyle(tv_report_date, (Activity) context);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Inflates the row without attaching it to parent, because RecyclerView adds the row itself.
     */
    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_online_report, parent, false);
        return new ViewHolder(view);

    }


    @RequiresApi
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        bindItem((ViewHolder) holder, position);

    }

    /**
     * Ignores position; bindReport reads the holder's adapter position instead.
     */
    @RequiresApi
    public void bindItem(@NonNull ViewHolder holder, int position) {

        bindReport(holder);
    }

    private void bindReport(ViewHolder holder) {

        // A null entry skips all of the binding below.
        final OtherReport.OtherReportArray report = reports.get(holder.getAdapterPosition());
        String title;
        String url;
        String date;
        if (report != null) {
            title = report.getTitle();
            url = report.getUrl();
            date = report.getDate();
            // With no title, the row gets the look of an unknown title.
            if (title == null || title.isEmpty()) {
                holder.tv_title_report.setText(context.getString(R.string.n_a));
                holder.cl_onlineReport.setBackgroundResource(R.drawable.button_bg_blue_rounded_edge);
                holder.iv_smallImg.setBackgroundResource(R.drawable.punctuality_report);
            } else {
                holder.tv_title_report.setText(title);
                // Compares titles, ignoring case, against four names, each with its own background
                // and icon. Any other title gets the same blue card and punctuality icon as a
                // missing title: HEALTH picks the health pair, while Fees falls through to the
                // default.
                if (title.equalsIgnoreCase("behaviour")) {
                    holder.cl_onlineReport.setBackgroundResource(R.drawable.behaviour_background);
                    holder.iv_smallImg.setBackgroundResource(R.drawable.behaviour_report);
                } else if (title.equalsIgnoreCase("Punctuality")) {
                    holder.cl_onlineReport.setBackgroundResource(R.drawable.punctuality_background);
                    holder.iv_smallImg.setBackgroundResource(R.drawable.punctuality_report);
                } else if (title.equalsIgnoreCase("feechallan")) {
                    holder.cl_onlineReport.setBackgroundResource(R.drawable.fee_challan_background);
                    holder.iv_smallImg.setBackgroundResource(R.drawable.fee_challan);
                } else if (title.equalsIgnoreCase("Health")) {
                    holder.cl_onlineReport.setBackgroundResource(R.drawable.health_background);
                    holder.iv_smallImg.setBackgroundResource(R.drawable.health_report);
                } else {
                    holder.cl_onlineReport.setBackgroundResource(R.drawable.button_bg_blue_rounded_edge);
                    holder.iv_smallImg.setBackgroundResource(R.drawable.punctuality_report);
                }
            }
            // A null or empty date shows the n_a string.
            holder.tv_report_date.setText((date == null || date.isEmpty()) ? context.getString(R.string.n_a) : date);
            // The listener captures this item's url, so a recycled row opens the url from its
            // latest bind.
            holder.cl_onlineReport.setOnClickListener((v) -> {
                openReportFile(url, v);
            });
        }
    }


    /**
     * A null or empty url, or one that no app handles, only shows a message.
     */
    private void openReportFile(String url, View view) {
        if (url == null || TextUtils.isEmpty(url)) {
            AppUtil.showMessage(context, "No File Available to view");
            return;
        }
        // Uri.parse does not validate the string; a url that no app handles ends in the catch
        // below.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // startActivity throws ActivityNotFoundException when no app can handle the intent,
            // and the catch turns that into a message.
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            AppUtil.showMessage(context, context.getString(R.string.app_not_installed));
        }

    }

    /**
     * The row count is the size of the list given to the constructor.
     */
    @Override
    public int getItemCount() {
        return reports.size();
    }
}
