/*
 * Shows each AttachmentData's file name in adapter_homework_attachment and reports a tap on the
 * delete icon to an AttachmentListner. The adapter never edits its list: the listener removes the
 * entry and refreshes the adapter. The removal only shows if the listener edits the same list
 * object this adapter was given.
 */
package com.belbevo.sksps.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.elearning_module.domain.AttachmentData;

import java.util.ArrayList;

/**
 * The files attached to a message being written: name, and a button that removes the file.
 */
public class MultiAttachAdapter extends RecyclerView.Adapter<MultiAttachAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<AttachmentData> attachments;
    private AttachmentListner listener;

    public MultiAttachAdapter(Activity activity, ArrayList<AttachmentData> attachments) {
        this.activity = activity;
        this.attachments = attachments;
    }

    public void setAttachmentListener(AttachmentListner listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.adapter_homework_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_attachFileName.setText(attachments.get(position).getFileName());
        // The position is read when the icon is tapped, not when the row is bound, so after
        // earlier removals it still names the right row. It can be RecyclerView.NO_POSITION (-1)
        // while the row is being removed.
        holder.iv_deleteAttachment.setOnClickListener(v -> listener.onAttachmentRemoved(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    public interface AttachmentListner {
        /**
         * The position arrives boxed as an Object that holds the adapter position int.
         */
        void onAttachmentRemoved(Object position);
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
