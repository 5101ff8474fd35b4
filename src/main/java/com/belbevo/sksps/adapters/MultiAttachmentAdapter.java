/*
 * Uses the platform's two-line list row, with the attachment name on the first line and appName on
 * the second. A tap passes the attachment address through AppUtil.getAttachmentUrl and opens the
 * result with AppUtil.openUrl.
 */
package com.belbevo.sksps.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.AttachmentArray;
import com.belbevo.sksps.utils.AppUtil;

import java.util.List;

/**
 * The files of a received message, by name; a tap opens the file from the school's server. The
 * screen's name (appName) heads the list.
 */
public class MultiAttachmentAdapter extends RecyclerView.Adapter<MultiAttachmentAdapter.ViewHolder> {
    private final Context context;
    private final List<AttachmentArray> attachments;
    private final String appName;

    public MultiAttachmentAdapter(Context context, List<AttachmentArray> attachments, String appName) {
        this.context = context;
        this.attachments = attachments;
        this.appName = appName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // android.R.layout.simple_list_item_2 provides the text1 and text2 ids that the holder
        // looks up.
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AttachmentArray attachment = attachments.get(position);
        holder.name.setText(attachment.getAttachmentName());
        // The same appName appears on every row, not once above the list.
        holder.source.setText(appName);
        // The attachment is captured at bind time, so a recycled row opens the file it currently
        // shows.
        holder.itemView.setOnClickListener(v -> AppUtil.openUrl(context, AppUtil.getAttachmentUrl(attachment.getAttachmentUrl())));
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView source;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
            source = itemView.findViewById(android.R.id.text2);
        }
    }
}
