/*
 * Lists attachments in a RecyclerView, each row with a file name, a preview image and a delete
 * button. onBindViewHolder goes through bindViewHolder to bindAttachment, which fills the row, and
 * to bindDeleteClick, which wires the button to the listener from setListener(). sourceName picks
 * which URL is loaded and how the preview is sized. hideDelete hides the button in every row. The
 * list passed in is stored, not copied, and deletions are reported only by adapter position.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.HomeworkActivity;
import com.belbevo.sksps.elearning_module.domain.AttachmentData;
import com.belbevo.sksps.fragments.HomeworkViewFragment;
import com.belbevo.sksps.utils.AppUtil;

import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter {

    private Context context;
    private String sourceName;
    private boolean hideDelete;
    private List<AttachmentData> attachments;
    /**
     * This stays null until setListener() is called, and a delete tap before then fails in
     * onDeleteClick().
     */
    private AttachmentListner listener;

    public AttachmentAdapter(Context context, List<AttachmentData> attachments, String sourceName, boolean hideDelete) {
        this.context = context;
        this.attachments = attachments;
        this.sourceName = sourceName;
        this.hideDelete = hideDelete;
    }

    private void bindAttachment(ViewHolder holder) {

        // The position comes from the holder, so the row shows the item at its current place in
        // attachments.
        AttachmentData attachment = attachments.get(holder.getAdapterPosition());
        if (attachment != null) {
            String attachURL = attachment.getAttachUrl();
            String fileName = attachment.getFileName();
            attachment.getFileSize();
            String attachImage = attachment.getAttachImage();
            // A null or empty file name shows the R.string.n_a text.
            holder.tv_attachFileName.setText((fileName == null || TextUtils.isEmpty(fileName)) ? context.getString(R.string.n_a) : fileName);

            // INVISIBLE, unlike GONE, keeps the button's space in the row layout.
            holder.iv_deleteAttachment.setVisibility(hideDelete ? View.INVISIBLE : View.VISIBLE);

            // sourceName is compared, ignoring case, with the simple class names of the two
            // homework screens. Both of those load getAttachImage(), and any other source loads
            // getAttachUrl(). sourceName must not be null.
            if (sourceName.equalsIgnoreCase(HomeworkViewFragment.class.getSimpleName())) {
                if (attachImage != null && !attachImage.isEmpty()) {
                    // Both caches are turned off, so the image is fetched again on each bind.
                    Glide.with(context).load(attachImage).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.iv_attachImg);
                }

            } else if (sourceName.equalsIgnoreCase(HomeworkActivity.class.getSimpleName())) {
                if (attachImage != null && !attachImage.isEmpty()) {
                    // Only this branch crops the image to fill the view.
                    Glide.with(context).load(attachImage).apply(new RequestOptions().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.iv_attachImg);
                }
            } else {
                if (attachURL != null && !attachURL.isEmpty()) {
                    Glide.with(context).load(attachURL).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.iv_attachImg);
                }
            }
            // Thumbnails shown in HomeworkActivity keep their layout size
            if (!sourceName.equalsIgnoreCase(HomeworkActivity.class.getSimpleName())) {
                // LayoutParams sizes are in pixels, so these previews are 80 by 80 pixels whatever
                // the screen density.
                ViewGroup.LayoutParams layoutParams = holder.iv_attachImg.getLayoutParams();
                layoutParams.width = 80;
                layoutParams.height = 80;
                holder.iv_attachImg.setLayoutParams(layoutParams);
            }

            // The icon is chosen by substring, in the order tested, not by extension. For example,
            // "notes.docx" contains "doc" and gets the Word icon, and a name holding "pdf"
            // anywhere gets the PDF icon. The icon is set as the background, behind any image
            // Glide draws.
            if (fileName != null) {
                if (fileName.contains("pdf")) {
                    holder.iv_attachImg.setBackgroundResource(R.drawable.vw_ic_pdf);
                } else if (fileName.contains("doc") || fileName.contains("docs")) {
                    holder.iv_attachImg.setBackgroundResource(R.drawable.vw_ic_word);
                } else if (fileName.contains("xls") || fileName.contains("xlsx")) {
                    holder.iv_attachImg.setBackgroundResource(R.drawable.vw_ic_excel);
                } else if (fileName.contains("txt")) {
                    holder.iv_attachImg.setBackgroundResource(R.drawable.vw_ic_txt);
                } else if (fileName.contains("ppt") || fileName.contains("pptx")) {
                    holder.iv_attachImg.setBackgroundResource(R.drawable.vw_ic_ppt);
                } else {
                    // Resetting the background keeps a recycled row from showing the icon of the
                    // file it held before.
                    holder.iv_attachImg.setBackgroundResource(0);
                }
            } else {
                holder.iv_attachImg.setBackgroundResource(0);
            }

        }
    }

    /**
     * holder.getAdapterPosition() is read at tap time, not at bind time.
     */
    private void onDeleteClick(ViewHolder holder, View view) {
        // If the row is no longer in the adapter, getAdapterPosition() returns
        // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
        listener.onDeleteAttachment(holder.getAdapterPosition());
    }

    private void bindDeleteClick(ViewHolder holder) {
        // The click listener is replaced on each bind, and it reads the position only when tapped.
        holder.iv_deleteAttachment.setOnClickListener(view -> onDeleteClick(holder, view));

    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    @RequiresApi
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder castedHolder = (ViewHolder) holder;
        bindViewHolder(castedHolder, position);
    }

    public void setListener(AttachmentListner listener) {
        this.listener = listener;
    }

    @RequiresApi
    public void bindViewHolder(@NonNull ViewHolder holder, int position) {
        bindAttachment(holder);
        bindDeleteClick(holder);
    }

    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_homework_attachment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

        @BindView(R.id.iv_attachImg)
        ImageView iv_attachImg;
        @BindView(R.id.iv_deleteAttachment)
        ImageView iv_deleteAttachment;
        @BindView(R.id.tv_attachFileName)
        TextView tv_attachFileName;
        @BindView(R.id.tv_attachFileSize)
        TextView tv_attachFileSize;

        private View rootView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
            // The adapter's context must be an Activity for this cast.
            AppUtil.applyTextStyle(tv_attachFileName, (Activity) AttachmentAdapter.this.context);
        }
    }

    /**
     * onDeleteClick() passes holder.getAdapterPosition() as data, typed here as Object.
     */
    public interface AttachmentListner {
        void onDeleteAttachment(Object data);
    }
}
