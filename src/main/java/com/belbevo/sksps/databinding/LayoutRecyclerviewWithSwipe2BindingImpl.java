/*
 * Keeps a RecyclerView's adapter and visibility, and a noData text's visibility, in step with an
 * RFIDAttendanceViewModel. setViewModel and the two ObservableInt change handlers set bits in
 * mDirtyFlags and ask for a rebind. executeBindings then takes and clears those bits, reads only
 * the model values whose masks match, re-registers the observed fields and writes the results to
 * the views. Bit 0x1 tracks noDataVisibility, 0x2 recyclerVisibility, 0x4 the view model itself
 * and 0x8 a full invalidate.
 */
package com.belbevo.sksps.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belbevo.sksps.mvvm.RFIDAttendanceAdapter;
import com.belbevo.sksps.mvvm.RFIDAttendanceViewModel;

public class LayoutRecyclerviewWithSwipe2BindingImpl extends LayoutRecyclerviewWithSwipe2Binding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // With no id table, all three views are found through their tags, which is why the
        // constructor clears the tag on each of them.
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout rootLayout;

    public LayoutRecyclerviewWithSwipe2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutRecyclerviewWithSwipe2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observed-field slots, slot 0 for noDataVisibility and slot 1 for
        // recyclerVisibility, matching the cases in onFieldChange.
        super(bindingComponent, root, 2, (RecyclerView) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.noData.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // 6 is the same id setViewModel passes to notifyPropertyChanged, so only that id is taken;
        // any other id returns false and leaves the binding unchanged.
        if (6 == variableId) {
            this.setViewModel((RFIDAttendanceViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RFIDAttendanceViewModel viewModel) {
        // The field is written before the lock is taken. The 0x4 bit then makes the next pass
        // re-read every value derived from the view model.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelNoDataVisibility((ObservableInt) object, fieldId);
            case 1:
                return this.onChangeViewModelRecyclerVisibility((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelNoDataVisibility(ObservableInt ViewModelNoDataVisibility, int fieldId) {
        // fieldId 0 is the id an ObservableInt sends when its value changes. Returning true tells
        // the superclass to schedule a rebind for bit 0x1.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelRecyclerVisibility(ObservableInt ViewModelRecyclerVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        RFIDAttendanceAdapter viewModelAdapter;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
            viewModelAdapter = null;
        }

        int viewModelNoDataVisibilityGet = 0;
        int viewModelRecyclerVisibilityGet = 0;
        RFIDAttendanceViewModel viewModel = this.mViewModel;
        ObservableInt viewModelNoDataVisibility = null;
        ObservableInt viewModelRecyclerVisibility = null;
        // 15 covers all four bits. Each later mask adds one field's bit to 0x4 and 0x8: 13 for
        // noData, 12 for the adapter and 14 for the RecyclerView's visibility. For example, if
        // only recyclerVisibility changed, dirtyFlags is 2, so 2 & 13 and 2 & 12 are 0 and only
        // the RecyclerView's visibility is read and set.
        if ((dirtyFlags & 15L) != 0L) {
            if ((dirtyFlags & 13L) != 0L) {
                if (viewModel != null) {
                    viewModelNoDataVisibility = viewModel.noDataVisibility;
                }

                // Points watch slot 0 at the current ObservableInt, dropping any listener on an
                // earlier view model's field. With a null view model the slot is cleared and the
                // value stays 0.
                this.updateRegistration(0, viewModelNoDataVisibility);
                if (viewModelNoDataVisibility != null) {
                    viewModelNoDataVisibilityGet = viewModelNoDataVisibility.get();
                }
            }

            if ((dirtyFlags & 12L) != 0L && viewModel != null) {
                viewModelAdapter = viewModel.getAdapter();
            }

            if ((dirtyFlags & 14L) != 0L) {
                if (viewModel != null) {
                    viewModelRecyclerVisibility = viewModel.recyclerVisibility;
                }

                this.updateRegistration(1, viewModelRecyclerVisibility);
                if (viewModelRecyclerVisibility != null) {
                    viewModelRecyclerVisibilityGet = viewModelRecyclerVisibility.get();
                }
            }
        }

        if ((dirtyFlags & 14L) != 0L) {
            // A null view model leaves the value at 0, which is View.VISIBLE.
            this.recyclerView.setVisibility(viewModelRecyclerVisibilityGet);
        }

        if ((dirtyFlags & 12L) != 0L) {
            // A null view model yields a null adapter, which detaches any adapter set earlier.
            this.recyclerView.setAdapter(viewModelAdapter);
        }

        if ((dirtyFlags & 13L) != 0L) {
            this.noData.setVisibility(viewModelNoDataVisibilityGet);
        }

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 0x8, which every mask includes, so all three view properties
            // are re-read and written on the next pass.
            this.mDirtyFlags = 8L;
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
        flag 0 (0x1L): viewModel.noDataVisibility
        flag 1 (0x2L): viewModel.recyclerVisibility
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
