/*
 * Declares the views of a layout holding a RecyclerView and a noData TextView, plus a bindable
 * RFIDAttendanceViewModel slot. The implementing subclass fills that slot through setViewModel and
 * reads the model's adapter and visibilities during each rebind.
 */
package com.belbevo.sksps.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belbevo.sksps.mvvm.RFIDAttendanceViewModel;

public abstract class LayoutRecyclerviewWithSwipe2Binding extends ViewDataBinding {
  /**
   * Protected so the subclass can assign it in setViewModel and read it in executeBindings.
   */
  @Bindable
  protected RFIDAttendanceViewModel mViewModel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView noData;

  protected LayoutRecyclerviewWithSwipe2Binding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, RecyclerView recyclerView, TextView noData) {
    super(bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
    this.noData = noData;
  }

  public abstract void setViewModel(@Nullable RFIDAttendanceViewModel viewModel);
}
