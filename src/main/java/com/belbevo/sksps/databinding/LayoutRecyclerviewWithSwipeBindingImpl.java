/*
 * Binds the swipe-refresh list layout's views and runs a rebind cycle that only resets its dirty
 * flag. mapBindings fills five slots: slot 0 is the FrameLayout root found by its tag, and slots 1
 * to 4 are found by id. The private constructor casts them into the superclass, keeps and untags
 * the root, registers itself on the root and schedules the first pass.
 */
package com.belbevo.sksps.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belbevo.sksps.R;

public class LayoutRecyclerviewWithSwipeBindingImpl extends LayoutRecyclerviewWithSwipeBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers differ from the superclass parameter order: recyclerView is slot 4 but is
        // the first view argument in the constructor call.
        sViewsWithIds.put(R.id.srl_swipeToRefresh, 1);
        sViewsWithIds.put(R.id.tv_noData, 2);
        sViewsWithIds.put(R.id.tv_noInfirmiry, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }

    private long mDirtyFlags = -1L;

    @NonNull
    private final FrameLayout rootLayout;

    public LayoutRecyclerviewWithSwipeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is one past the highest slot, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LayoutRecyclerviewWithSwipeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at its slot, or building the binding throws
        // ClassCastException.
        super(bindingComponent, root, 0, (RecyclerView) bindings[4], (SwipeRefreshLayout) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id is accepted without storing anything.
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
            // Sets the single full-invalidate bit and then schedules a rebind outside the lock.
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
