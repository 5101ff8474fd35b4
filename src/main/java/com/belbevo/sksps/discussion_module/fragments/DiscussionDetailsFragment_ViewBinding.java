/*
 * Wires a DiscussionDetailsFragment to its layout. The constructor looks up each view by id under
 * source, casts it to the expected type and stores it in the fragment's field. It then hooks four
 * taps to fragment methods. Utils.findRequiredViewAsType throws, naming the field, if an id is
 * missing or the view has another type, so the layout must hold every id listed. The listeners are
 * DebouncingOnClickListener, which ignores rapid repeat clicks. unbind only drops the reference:
 * it neither clears the fragment's view fields nor removes the listeners.
 */
package com.belbevo.sksps.discussion_module.fragments;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

/**
 * Binds the discussion page's views and its attach, remove-file, download and send taps.
 */
public class DiscussionDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can notice a second call; null means the binding has been cleared.
     */
    private DiscussionDetailsFragment target;

    @UiThread
    public DiscussionDetailsFragment_ViewBinding(final DiscussionDetailsFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.srl_swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.srl_swipeToRefresh, "field 'srl_swipeToRefresh'", SwipeRefreshLayout.class);
        target.tv_noData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tv_noData'", TextView.class);
        target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
        target.tv_attach_file = Utils.findRequiredViewAsType(source, R.id.tv_attach_file, "field 'tv_attach_file'", TextView.class);
        target.tv_createdBy = Utils.findRequiredViewAsType(source, R.id.tv_createdBy, "field 'tv_createdBy'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
        target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
        target.tv_attach = Utils.findRequiredViewAsType(source, R.id.tv_attach, "field 'tv_attach'", TextView.class);
        target.cl_discussionView = Utils.findRequiredViewAsType(source, R.id.cl_discussionView, "field 'cl_discussionView'", ConstraintLayout.class);
        // Listeners are set only after every lookup, so each field they rely on is already
        // assigned. The anonymous classes capture the final target, so they keep calling the
        // fragment even after unbind.
        target.tv_attach.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAttachClick();
            }
        });
        target.tv_delete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteClick();
            }
        });
        target.tv_download.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDownloadClick();
            }
        });
        // The send view calls onSaveClick, so that is the method to change for sending a comment.
        target.tv_send.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws IllegalStateException instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
    }
}
