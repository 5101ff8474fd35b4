/*
 * Binds the swipe-refresh background layout's views and runs a rebind cycle that only clears its
 * dirty flag. mapBindings fills five slots: slot 0 is the ConstraintLayout root found by its tag,
 * and slots 1 to 4 are found by id. The private constructor casts them into the superclass, keeps
 * the root, clears its tag, registers itself on the root and requests the first pass.
 */
package com.belbevo.sksps.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevo.sksps.R;

public class LayoutRecyclerviewWithSwipeBackgroundBindingImpl extends LayoutRecyclerviewWithSwipeBackgroundBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id's number is its array slot; the size 5 passed to mapBindings is one past the
        // highest slot, 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.srl_swipeToRefresh, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.iv_noCommunication, 3);
        sViewsWithIds.put(R.id.tv_noDataComm, 4);
    }

    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout rootLayout;

    public LayoutRecyclerviewWithSwipeBackgroundBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LayoutRecyclerviewWithSwipeBackgroundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order: the image from slot 3, the
        // RecyclerView from 2, the SwipeRefreshLayout from 1 and the TextView from 4.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (RecyclerView) bindings[2], (SwipeRefreshLayout) bindings[1], (TextView) bindings[4]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the single full-invalidate bit.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }
}

/* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
