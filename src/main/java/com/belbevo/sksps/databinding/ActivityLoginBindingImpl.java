/*
 * Resolves the login layout's views into the fields of ActivityLoginBinding and runs the
 * data-binding cycle with nothing to bind. The constructor walks the inflated tree once through
 * mapBindings and casts each slot into the parent constructor. It then marks the binding dirty,
 * and the rebind pass later calls executeBindings, which only clears the flag.
 */
package com.belbevo.sksps.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbevo.sksps.R;

/**
 * Binding for the login layout, with no variables: it only resolves the views. Slot 0 is the root,
 * found by its tag.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots start at 1 because slot 0
        // holds the root. Adding a view means a new id and slot here, a larger count in
        // mapBindings, and a matching constructor argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnLogin, 1);
        sViewsWithIds.put(R.id.etPassword, 2);
        sViewsWithIds.put(R.id.etUserName, 3);
        sViewsWithIds.put(R.id.ivFbIcon, 4);
        sViewsWithIds.put(R.id.ivHelpdeskIcon, 5);
        sViewsWithIds.put(R.id.ivInfoIcon, 6);
        sViewsWithIds.put(R.id.ivLocationIcon, 7);
        sViewsWithIds.put(R.id.ivLogo, 8);
        sViewsWithIds.put(R.id.ivManthan_Facebook, 9);
        sViewsWithIds.put(R.id.ivManthan_Info, 10);
        sViewsWithIds.put(R.id.ivManthan_Instagram, 11);
        sViewsWithIds.put(R.id.ivManthan_Location, 12);
        sViewsWithIds.put(R.id.ivManthan_Twitter, 13);
        sViewsWithIds.put(R.id.tv_changeBranch, 14);
        sViewsWithIds.put(R.id.tv_changeSchoolCode, 15);
        sViewsWithIds.put(R.id.tvForgotPassword, 16);
    }

    /**
     * Starts at -1, with all bits set, so a fresh binding reports pending work until
     * executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count: the root at slot 0 plus the 16 id-mapped views, so bindings[16] is
        // the highest index the casts may use.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (EditText) bindings[2]
            , (EditText) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            );
        // Clears the root's tag, which mapBindings used to recognise the root. setRootTag then
        // ties this binding to the root view so the binding can be looked up from that view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }
}
