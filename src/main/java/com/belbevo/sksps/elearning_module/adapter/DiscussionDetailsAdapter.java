/*
 * Binds a discussion's comments to rows: the author and creation time joined by a bar, the comment
 * text, and the file name. The file view shows only when the comment has a non-empty attachment
 * URL, and a tap passes that URL to AppUtil.openUrl. The list is the caller's own, not a copy, so
 * the owner's changes show once the adapter is notified.
 */
package com.belbevo.sksps.elearning_module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.discussion_module.domain.DiscussionModel;
import com.belbevo.sksps.utils.AppUtil;

import java.util.List;

/** A discussion's comments: who and when, the text, and the file (a tap opens it). */
public class DiscussionDetailsAdapter extends RecyclerView.Adapter<DiscussionDetailsAdapter.ViewHolder> {
    private final Context context;
    private final List<DiscussionModel.DiscussionCommentData> comments;

    public DiscussionDetailsAdapter(Context context, List<DiscussionModel.DiscussionCommentData> comments) {
        this.context = context;
        this.comments = comments;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_discussion_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DiscussionModel.DiscussionCommentData comment = comments.get(position);
        // The two parts are joined with " | ", so a null author or time prints as the text null.
        holder.tvCommentedBy.setText(comment.getCommentedBy() + " | " + comment.getCreatedAt());
        holder.tvComment.setText(comment.getComment());
        boolean hasFile = comment.getAttachmentUrl() != null && !comment.getAttachmentUrl().isEmpty();
        holder.tvAttachment.setVisibility(hasFile ? View.VISIBLE : View.GONE);
        // Text and listener are set even when the view is hidden, so a recycled row never keeps
        // another comment's file.
        holder.tvAttachment.setText(comment.getAttachName());
        holder.tvAttachment.setOnClickListener(v -> AppUtil.openUrl(context, comment.getAttachmentUrl()));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCommentedBy;
        final TextView tvComment;
        final TextView tvAttachment;

        ViewHolder(View itemView) {
            super(itemView);
            tvCommentedBy = itemView.findViewById(R.id.tvCommentedBy);
            tvComment = itemView.findViewById(R.id.tvComment);
            tvAttachment = itemView.findViewById(R.id.tvAttachment);
        }
    }
}
