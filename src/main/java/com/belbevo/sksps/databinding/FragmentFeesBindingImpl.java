/*
 * Connects the fees layout's text views to typed fields, with a rebind cycle that only clears its
 * dirty flag. mapBindings fills a 10-slot array: slots 1 to 9 come from the id table and slot 0,
 * the ConstraintLayout root, comes from its tag. The private constructor casts the nine TextViews
 * into the superclass, keeps the root, marks itself dirty and schedules a pass. executeBindings
 * then resets mDirtyFlags under the lock on this object.
 */
package com.belbevo.sksps.databinding;

import android.support.annotation.Nullable;
import android.view.View;

import com.belbevo.sksps.R;

public class FragmentFeesBindingImpl extends FragmentFeesBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids are numbered 1 to 9 so that slot 0 stays free for the root found by its tag; the
        // array size 10 passed to mapBindings is one past slot 9.
        sViewsWithIds.put(R.id.tv_fee_installmentText, 1);
        sViewsWithIds.put(R.id.tv_fee_month, 2);
        sViewsWithIds.put(R.id.tv_rupeeSign, 3);
        sViewsWithIds.put(R.id.tv_totalFeeText, 4);
        sViewsWithIds.put(R.id.tv_paidFeeText, 5);
        sViewsWithIds.put(R.id.tv_dueFeeText, 6);
        sViewsWithIds.put(R.id.tv_totalFeeValue, 7);
        sViewsWithIds.put(R.id.tv_paidFeeValue, 8);
        sViewsWithIds.put(R.id.tv_dueFeeValue, 9);
    }
    // views
    @android.support.annotation.NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;

    public FragmentFeesBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentFeesBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so slots appear out of sequence: slot 6
        // (tv_dueFeeText) comes first and slot 7 (tv_totalFeeValue) last.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        // The root is held only in this class, and its tag is cleared because it was found by that
        // tag.
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the full-invalidate bit 0x1 and schedules executeBindings outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
