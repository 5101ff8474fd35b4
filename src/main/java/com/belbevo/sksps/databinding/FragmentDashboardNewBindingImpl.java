/*
 * Connects a dashboard layout's views to typed fields and runs a rebind cycle that has nothing to
 * write. The public constructor asks mapBindings to walk the inflated root and collect 46 views
 * into an array. The private constructor casts them to their widget types, hands them to the
 * superclass, clears the two tagged views' tags, attaches itself to the root and marks everything
 * dirty. After that, every rebind goes through mDirtyFlags, which invalidateAll,
 * hasPendingBindings and executeBindings touch only while holding the lock on this object. With no
 * variables or observed fields, a rebind only clears the flags.
 */
package com.belbevo.sksps.databinding;

import android.support.annotation.Nullable;
import android.view.View;

public class FragmentDashboardNewBindingImpl extends FragmentDashboardNewBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 and 1 are absent because
        // those views are found through their binding tags instead of an id. Adding a view here
        // needs a matching cast in the private constructor and a larger array size.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.belbevo.sksps.R.id.cl_seamar, 2);
        sViewsWithIds.put(com.belbevo.sksps.R.id.shimmer_view_container, 3);
        sViewsWithIds.put(com.belbevo.sksps.R.id.swipe_refresh_dashboard, 4);
        sViewsWithIds.put(com.belbevo.sksps.R.id.cl_mainDashboard, 5);
        sViewsWithIds.put(com.belbevo.sksps.R.id.moduleView, 6);
        sViewsWithIds.put(com.belbevo.sksps.R.id.backgroundProfile, 7);
        sViewsWithIds.put(com.belbevo.sksps.R.id.iv_bell, 8);
        sViewsWithIds.put(com.belbevo.sksps.R.id.iv_profile, 9);
        sViewsWithIds.put(com.belbevo.sksps.R.id.tv_userName, 10);
        sViewsWithIds.put(com.belbevo.sksps.R.id.tv_admissionNo, 11);
        sViewsWithIds.put(com.belbevo.sksps.R.id.cl_recentItem, 12);
        sViewsWithIds.put(com.belbevo.sksps.R.id.tv_groupNameRecent, 13);
        sViewsWithIds.put(com.belbevo.sksps.R.id.rv_recent_module, 14);
        sViewsWithIds.put(com.belbevo.sksps.R.id.scrollMain, 15);
        sViewsWithIds.put(com.belbevo.sksps.R.id.cl_moreMenuAcademic, 16);
        sViewsWithIds.put(com.belbevo.sksps.R.id.tv_groupNameAcademic, 17);
        sViewsWithIds.put(com.belbevo.sksps.R.id.rv_moreMenu, 18);
        sViewsWithIds.put(com.belbevo.sksps.R.id.cl_moreMenuDigital, 19);
        sViewsWithIds.put(com.belbevo.sksps.R.id.tv_groupNameDigital, 20);
        sViewsWithIds.put(com.belbevo.sksps.R.id.rv_moreMenuDigital, 21);
        sViewsWithIds.put(com.belbevo.sksps.R.id.cl_moreMenuCommunication, 22);
        sViewsWithIds.put(com.belbevo.sksps.R.id.tv_groupNameCommunication, 23);
        sViewsWithIds.put(com.belbevo.sksps.R.id.rv_moreMenuCommunication, 24);
        sViewsWithIds.put(com.belbevo.sksps.R.id.cl_moreMenuOthers, 25);
        sViewsWithIds.put(com.belbevo.sksps.R.id.tv_groupNameOthers, 26);
        sViewsWithIds.put(com.belbevo.sksps.R.id.rv_moreMenuOthers, 27);
        sViewsWithIds.put(com.belbevo.sksps.R.id.tv_below_line, 28);
        sViewsWithIds.put(com.belbevo.sksps.R.id.groupView, 29);
        sViewsWithIds.put(com.belbevo.sksps.R.id.llAcademic, 30);
        sViewsWithIds.put(com.belbevo.sksps.R.id.iv_parent, 31);
        sViewsWithIds.put(com.belbevo.sksps.R.id.tv_parentCorner, 32);
        sViewsWithIds.put(com.belbevo.sksps.R.id.llDigital_learning, 33);
        sViewsWithIds.put(com.belbevo.sksps.R.id.iv_updates, 34);
        sViewsWithIds.put(com.belbevo.sksps.R.id.tv_updates, 35);
        sViewsWithIds.put(com.belbevo.sksps.R.id.llCommunication, 36);
        sViewsWithIds.put(com.belbevo.sksps.R.id.iv_communication, 37);
        sViewsWithIds.put(com.belbevo.sksps.R.id.tv_communication, 38);
        sViewsWithIds.put(com.belbevo.sksps.R.id.llOthers, 39);
        sViewsWithIds.put(com.belbevo.sksps.R.id.iv_infoCorner, 40);
        sViewsWithIds.put(com.belbevo.sksps.R.id.tv_infoCorner, 41);
        sViewsWithIds.put(com.belbevo.sksps.R.id.cl_social_module, 42);
        sViewsWithIds.put(com.belbevo.sksps.R.id.tv_goSocial, 43);
        sViewsWithIds.put(com.belbevo.sksps.R.id.view_social, 44);
        sViewsWithIds.put(com.belbevo.sksps.R.id.rv_social_module, 45);
    }
    // views
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;

    public FragmentDashboardNewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The size 46 is one past the highest slot used, 45 for rv_social_module; a smaller value
        // would leave later views out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    private FragmentDashboardNewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches. The arguments follow the
        // superclass constructor's parameter order, not slot order. Each cast must match the
        // widget type at that slot, or a ClassCastException is thrown while the binding is built.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[7]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.support.constraint.ConstraintLayout) bindings[5]
            , (android.support.constraint.ConstraintLayout) bindings[16]
            , (android.support.constraint.ConstraintLayout) bindings[22]
            , (android.support.constraint.ConstraintLayout) bindings[19]
            , (android.support.constraint.ConstraintLayout) bindings[25]
            , (android.support.constraint.ConstraintLayout) bindings[12]
            , (android.support.constraint.ConstraintLayout) bindings[2]
            , (android.support.constraint.ConstraintLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[31]
            , (com.belbevo.sksps.utils.CircularImageView) bindings[9]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[39]
            , (android.view.View) bindings[6]
            , (android.support.v7.widget.RecyclerView) bindings[18]
            , (android.support.v7.widget.RecyclerView) bindings[24]
            , (android.support.v7.widget.RecyclerView) bindings[21]
            , (android.support.v7.widget.RecyclerView) bindings[27]
            , (android.support.v7.widget.RecyclerView) bindings[14]
            , (android.support.v7.widget.RecyclerView) bindings[45]
            , (android.widget.ScrollView) bindings[15]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[3]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[44]
            );
        // Slots 0 and 1 were found through their tags, so those tags are reset to null once the
        // views are held in fields.
        this.clRoot.setTag(null);
        // The LinearLayout in slot 1 is held here rather than in the superclass, so only this
        // class can reach it.
        this.rootLayout = (android.widget.LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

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
