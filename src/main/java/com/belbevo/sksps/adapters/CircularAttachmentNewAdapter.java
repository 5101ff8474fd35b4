/*
 * Binds each attachment's name into the row's single TextView. On a tap it builds an ACTION_VIEW
 * intent from the address that AppUtil.getAttachmentUrl derives from the attachment, and the
 * system chooses the app that opens it.
 */
package com.belbevo.sksps.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.CircularModel;
import com.belbevo.sksps.utils.AppUtil;

import java.util.List;

/** The files of a circular by name; tapping one opens its address. */
public class CircularAttachmentNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<CircularModel.Circular.AttachmentArray> attachments;

    public CircularAttachmentNewAdapter(Context context, List<CircularModel.Circular.AttachmentArray> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract. The
        // inflated root must itself be a TextView, because binding casts itemView directly.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_circular_attachment, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CircularModel.Circular.AttachmentArray attachment = attachments.get(position);
        ((TextView) holder.itemView).setText(attachment.getAttachmentName());
        // The attachment is captured at each bind, so a recycled row always opens the file it
        // currently shows.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppUtil.getAttachmentUrl(context, attachment.getAttachmentUrl())))));
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }
}
