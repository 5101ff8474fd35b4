/*
 * Declares the typed view fields of a layout with a root LinearLayout, a RecyclerView and a noData
 * TextView. A subclass supplies the views from the inflated hierarchy through the protected
 * constructor, and because the fields are final they never change after that.
 */
package com.belbevo.sksps.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class LayoutRecyclerViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView noData;

  /**
   * localFieldCount is passed straight to ViewDataBinding, which sizes its table of watched
   * observable fields from it.
   */
  protected LayoutRecyclerViewBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, LinearLayout rootLayout, RecyclerView recyclerView, TextView noData) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.noData = noData;
  }
}
