/*
 * Binds an answer's files to rows showing the file name and a remove button. Deleted entries stay
 * in the list, so row positions keep matching the attachments; they are hidden with zero height
 * instead of being removed. A remove tap reports the row's adapter position to the RemoveListener,
 * which must be set before any tap; what removal does is up to that listener.
 */
package com.belbevo.sksps.elearning_module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.elearning_module.domain.AttachmentData;

import java.util.ArrayList;

/** The files of an answer: name and a remove button; removed (deleted) ones are not shown. */
public class AttachmentQuizAdapter extends RecyclerView.Adapter<AttachmentQuizAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<AttachmentData> attachments;
    private RemoveListener removeListener;

    public AttachmentQuizAdapter(Context context, ArrayList<AttachmentData> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_homework_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AttachmentData attachment = attachments.get(position);
        // Visibility and height are reset on every bind, so a recycled row that showed a deleted
        // file gets both back.
        holder.itemView.setVisibility(attachment.isDeleted() ? View.GONE : View.VISIBLE);
        holder.itemView.getLayoutParams().height = attachment.isDeleted() ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.tv_attachFileName.setText(attachment.getFileName());
        // The position is read at tap time, so it stays right after rows move; it can be
        // NO_POSITION while the row is being removed.
        holder.iv_deleteAttachment.setOnClickListener(v -> removeListener.onRemove(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    public interface RemoveListener {
        /**
         * Receives the tapped row's adapter position, boxed as an Object.
         */
        void onRemove(Object position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_attachFileName;
        final ImageView iv_deleteAttachment;

        ViewHolder(View itemView) {
            super(itemView);
            tv_attachFileName = itemView.findViewById(R.id.tv_attachFileName);
            iv_deleteAttachment = itemView.findViewById(R.id.iv_deleteAttachment);
        }
    }
}
