/*
 * Shows appointment visitor records in a RecyclerView, one row per entry of filteredVisitors, and
 * lets the host approve or reject new requests with a typed remark. onCreateViewHolder creates
 * rows through inflateViewHolder. onBindViewHolder fills them through bindViewHolder and
 * bindVisitor, which reads the entry at the holder's adapter position. filter() rebuilds
 * filteredVisitors from allVisitors, so setVisitors() must be given the full list before a search
 * has anything to match. Approve and reject taps go to the Context, which must implement
 * Listeners.ItemClickListenerAppointment; onStatusUpdated() redraws afterwards.
 */
package com.belbevo.sksps.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.AppointmentVisitor;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.Listeners;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppointmentAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * This is the source list for filter(). It stays empty until setVisitors() fills it.
     */
    private final List<AppointmentVisitor.AppointmentVisitorData> allVisitors;
    /**
     * Holds the last remark read from a row's EditText when Approve or Reject is tapped. It is
     * shared by all rows and reset to empty by onStatusUpdated().
     */
    private String remark;

    /**
     * These are the rows on screen. getItemCount() and bindVisitor() both read this list, so any
     * change to it has to be followed by a notify call.
     */
    private final List<AppointmentVisitor.AppointmentVisitorData> filteredVisitors;
    private Listeners.ItemClickListenerAppointment listener;

    public AppointmentAdapter(Context context, List<AppointmentVisitor.AppointmentVisitorData> visitorsList) {
        this.context = context;
        // The cast throws ClassCastException at construction if the Context does not implement
        // Listeners.ItemClickListenerAppointment.
        listener = (Listeners.ItemClickListenerAppointment) context;
        // A copy of the caller's list: filter() clears and refills it, and the caller's list stays
        // whole for the next tab switch.
        this.filteredVisitors = new ArrayList<>(visitorsList);

        allVisitors = new ArrayList<>();
    }

    private void bindVisitor(ViewHolder holder) {

        // The position is read from the holder rather than passed in, so the visitor matches the
        // holder's current place in filteredVisitors.
        AppointmentVisitor.AppointmentVisitorData visitor = filteredVisitors.get(holder.getAdapterPosition());
        if (visitor != null) {
            String appointmentDate = visitor.getAppointmentDate();
            String visitorName = visitor.getVisitorName();
            String status = visitor.getStatus();
            String purpose = visitor.getPurpose();
            String mobileNumber = visitor.getMobile();

            // Only a status of New, in any letter case, shows the approve and reject buttons and
            // the remark field. Every other value, null or empty included, hides them and shows
            // the status label instead.
            if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("New")) {
                holder.ll_status_buttons.setVisibility(View.VISIBLE);
                holder.tv_remarkText.setVisibility(View.VISIBLE);
                holder.et_remarkSend.setVisibility(View.VISIBLE);
                holder.tv_status.setVisibility(View.GONE);
            } else {
                holder.ll_status_buttons.setVisibility(View.GONE);
                holder.tv_remarkText.setVisibility(View.GONE);
                holder.et_remarkSend.setVisibility(View.GONE);
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setBackgroundResource(0);
            }

            // A null or empty value shows N/A. For example, a null mobile number makes
            // tv_visMobileVal read N/A. The status text is set even when the label is hidden for
            // New.
            holder.tv_status.setText(!TextUtils.isEmpty(status) ? status : "N/A");
            holder.tv_visMobileVal.setText(TextUtils.isEmpty(mobileNumber) ? "N/A" : mobileNumber);
            holder.tv_purpose.setText(TextUtils.isEmpty(purpose) ? "N/A" : purpose);
            holder.tv_date.setText(TextUtils.isEmpty(appointmentDate) ? "N/A" : appointmentDate);
            // The name fallback comes from the R.string.n_a resource, not from the literal used
            // for the other fields.
            if (visitorName == null || TextUtils.isEmpty(visitorName)) {
                visitorName = context.getResources().getString(R.string.n_a);
                holder.tv_visName.setText(visitorName);
            } else {
                holder.tv_visName.setText(visitorName);
            }
            // Only Approved, Rejected and Expired set a background. Any other status but New shows
            // the label without one.
            if (!TextUtils.isEmpty(status)) {
                if (status.equalsIgnoreCase("Approved")) {
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setBackgroundResource(R.drawable.button_bg_round_approved);

                } else if (status.equalsIgnoreCase("Rejected")) {
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setBackgroundResource(R.drawable.button_bg_round_rejected);
                } else if (status.equalsIgnoreCase("Expired")) {
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setBackgroundResource(R.drawable.button_bg_round_meeting_done);
                }
            }

            // Both click listeners are set again on every bind, so a recycled row acts on the
            // visitor it now shows. visitor is captured from this bind.
            holder.ll_approveStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The remark is read at tap time. An empty remark stops the action and shows a
                    // message instead of calling the listener.
                    remark = holder.et_remarkSend.getText().toString();
                    if (!TextUtils.isEmpty(remark)) {
                        listener.handleAppointmentAction(visitor, "approve", remark);

                    } else {
                        AppUtil.showMessage(AppointmentAdapter.this.context, "Please Enter Remark");
                    }

                }
            });

            holder.ll_rejectStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    remark = holder.et_remarkSend.getText().toString();
                    if (!TextUtils.isEmpty(remark)) {
                        // This uses the same check as approve; only the action string passed to
                        // handleAppointmentAction differs.
                        listener.handleAppointmentAction(visitor, "reject", remark);
                    } else {
                        AppUtil.showMessage(AppointmentAdapter.this.context, "Please Enter Remark");
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return filteredVisitors.size();
    }

    @RequiresApi
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        bindViewHolder(holder, position);

    }

    @RequiresApi
    public void bindViewHolder(@NonNull ViewHolder holder, int position) {
        bindVisitor(holder);
    }


    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_appointment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * This is an inner, non-static class so its constructor can reach the adapter's context for
     * styling. The casts below require that context to be an Activity.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_purpose)
        TextView tv_purpose;
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.tv_visMobileVal)
        TextView tv_visMobileVal;
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_visName)
        TextView tv_visName;
        @BindView(R.id.tv_remarkText)
        TextView tv_remarkText;
        @BindView(R.id.et_remarkSend)
        EditText et_remarkSend;
        @BindView(R.id.ll_approveStatus)
        LinearLayout ll_approveStatus;
        @BindView(R.id.ll_rejectStatus)
        LinearLayout ll_rejectStatus;
        @BindView(R.id.ll_status_buttons)
        LinearLayout ll_status_buttons;

        @BindView(R.id.tv_approvedTxt)
        TextView tv_approvedTxt;
        @BindView(R.id.tv_rejectTxt)
        TextView tv_rejectTxt;

        private View rootView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            // Binding must come before the styling calls, because they use the fields it fills.
            ButterKnife.bind(this, itemView);

            AppUtil.applyTextStyle(tv_purpose, (Activity) AppointmentAdapter.this.context);
            AppUtil.applyTextStyle(tv_status, (Activity) AppointmentAdapter.this.context);
            AppUtil.applyTextStyle(tv_visMobileVal, (Activity) AppointmentAdapter.this.context);
            AppUtil.applyTextStyle(tv_date, (Activity) AppointmentAdapter.this.context);
            AppUtil.applyTextStyle(tv_remarkText, (Activity) AppointmentAdapter.this.context);
            AppUtil.applyTextStyle(et_remarkSend, (Activity) AppointmentAdapter.this.context);

            AppUtil.applyTitleStyle(tv_visName, (Activity) AppointmentAdapter.this.context);
            AppUtil.applyTitleStyle(tv_rejectTxt, (Activity) AppointmentAdapter.this.context);
            AppUtil.applyTitleStyle(tv_approvedTxt, (Activity) AppointmentAdapter.this.context);
        }
    }

    //Search Code

    public void filter(String text) {

        // The query and each field are lowercased with the default locale, so the match ignores
        // case. For example, "mar" matches a purpose of "Marks Discussion". text must not be null.
        text = text.toLowerCase(Locale.getDefault());
        filteredVisitors.clear();
        // An empty query restores every visitor from allVisitors.
        if (text.length() == 0) {
            filteredVisitors.addAll(allVisitors);

        } else {
            // A missing name, purpose or date matches nothing.
            for (AppointmentVisitor.AppointmentVisitorData dataVisitors : allVisitors) { // match name, purpose or date
                // && binds tighter than ||, so each null check guards only its own contains()
                // call.
                if (dataVisitors.getVisitorName() != null && dataVisitors.getVisitorName().toLowerCase(Locale.getDefault()).contains(text)
                        || dataVisitors.getPurpose() != null && dataVisitors.getPurpose().toLowerCase(Locale.getDefault()).contains(text)
                        || dataVisitors.getAppointmentDate() != null && dataVisitors.getAppointmentDate().toLowerCase(Locale.getDefault()).contains(text)) {
                    filteredVisitors.add(dataVisitors);
                }

            }

        }
        // A full refresh is needed because any number of rows may have appeared or gone.
        super.notifyDataSetChanged();
    }

    /**
     * After an approve or reject: the typed remark is dropped and the rows are drawn again.
     */
    public void onStatusUpdated() {
        remark = "";
        notifyDataSetChanged();
    }

    /**
     * This replaces the search source only. The shown rows stay as they are until filter() runs.
     */
    public void setVisitors(List<AppointmentVisitor.AppointmentVisitorData> visitors) {
        allVisitors.clear();
        allVisitors.addAll(visitors);
    }
}
