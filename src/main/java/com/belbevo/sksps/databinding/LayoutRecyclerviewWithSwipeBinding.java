/*
 * Declares the typed views of a layout with a SwipeRefreshLayout, a RecyclerView and two
 * TextViews, noData and noInfirmiry. The subclass passes them in once through the protected
 * constructor, and the fields stay fixed afterwards.
 */
package com.belbevo.sksps.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public abstract class LayoutRecyclerviewWithSwipeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final TextView noData;

  @NonNull
  public final TextView noInfirmiry;

  /**
   * localFieldCount goes to ViewDataBinding unchanged; the implementing subclass passes 0, so no
   * observable fields are watched.
   */
  protected LayoutRecyclerviewWithSwipeBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout swipeToRefresh,
      TextView noData, TextView noInfirmiry) {
    super(bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
    this.swipeToRefresh = swipeToRefresh;
    this.noData = noData;
    this.noInfirmiry = noInfirmiry;
  }
}
