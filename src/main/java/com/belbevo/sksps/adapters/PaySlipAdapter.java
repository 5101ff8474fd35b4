/*
 * Shows a fixed list of ten pay-slip rows, and each row opens the pay-slip detail screen when
 * tapped. onCreateViewHolder inflates a row whose ViewHolder sets the fonts. onBindViewHolder goes
 * through bindItem to bindPaySlip, which sets the image background by position and attaches the
 * click handler. The adapter holds no data list, so rows differ only in that background.
 */
package com.belbevo.sksps.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.sksps.PayslipDetailActivity;
import com.belbevo.sksps.R;
import com.belbevo.sksps.utils.AppUtil;

public class PaySlipAdapter extends RecyclerView.Adapter {

    private Context context;

    public PaySlipAdapter(Context context) {
        this.context = context;
    }

    /**
     * An inner class, so it can use the adapter's context to load typefaces.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_month)
        TextView tv_month;
        @BindView(R.id.dateToFrom)
        TextView dateToFrom;
        @BindView(R.id.tv_salary)
        TextView tv_salary;
        @BindView(R.id.iv_paySlipImg)
        ImageView iv_paySlipImg;
        @BindView(R.id.ll_paySlip)
        LinearLayout ll_paySlip;

        private View rootView;

        ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            // bind fills the fields before the fonts are set; the fonts are set once per holder
            // rather than on each bind.
            ButterKnife.bind(this, rootView);
            tv_month.setTypeface(AppUtil.getBoldTypeface(context));
            dateToFrom.setTypeface(AppUtil.getRegularTypeface(context));
            tv_salary.setTypeface(AppUtil.getBoldTypeface(context));

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payslip_adapter_layout, parent, false);

        return new ViewHolder(view);

    }

    /**
     * Always ten rows, whatever data exists.
     */
    @Override
    public int getItemCount() {
        return 10;
    }

    @RequiresApi
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        bindItem((ViewHolder) holder, position);

    }

    /**
     * Ignores position; bindPaySlip reads the holder's adapter position itself.
     */
    @RequiresApi
    public void bindItem(@NonNull ViewHolder holder, int position) {

        bindPaySlip(holder);
    }

    private void bindPaySlip(ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // AppUtil chooses the drawable from the row's adapter position, so the image background
        // varies from row to row.
        holder.iv_paySlipImg.setBackgroundResource(AppUtil.getBackgroundByPosition(position));
        holder.itemView.setOnClickListener((view) -> {
            openPaySlipDetails(view);
        });
    }

    /**
     * Starts PayslipDetailActivity with a screen title passed as an extra whose key is the screen
     * string resource; the tapped view is not read.
     */
    private void openPaySlipDetails(View view) {
        context.startActivity(new Intent(context, PayslipDetailActivity.class)
                .putExtra(context.getString(R.string.screen), "Pay Slip Details"));

    }
}
