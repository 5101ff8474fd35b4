/*
 * Resolves the splash layout's image, progress bar and root into the parent binding's fields, and
 * runs the data-binding cycle with nothing to bind. The constructor maps the tree once, marks the
 * binding dirty and requests a rebind. executeBindings then only clears the dirty flag.
 */
package com.belbevo.sksps.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belbevo.sksps.R;

/**
 * Binding for the splash layout, with no variables: it only resolves the image and the progress
 * bar. Slot 0 is the root, found by its tag.
 */
public class SplashNewActivityLayoutBindingImpl extends SplashNewActivityLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Two id-mapped views sit in slots 1 and 2, with the root in slot 0, which is why
        // mapBindings is given a count of 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.splashImage, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
    }

    private long mDirtyFlags = -1L;

    public SplashNewActivityLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SplashNewActivityLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root, from slot 0, is passed last and the two views before it, so the argument order
        // follows the parent constructor rather than the slot numbers.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ProgressBar) bindings[2], (RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    /**
     * Reports true from construction until the first executeBindings, and again after each
     * invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
}
