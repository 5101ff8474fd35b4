/*
 * Declares the typed views of a layout with a SwipeRefreshLayout, a RecyclerView, an image and a
 * noDataComm TextView. They are set once through the protected constructor and are final
 * afterwards.
 */
package com.belbevo.sksps.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class LayoutRecyclerviewWithSwipeBackgroundBinding extends ViewDataBinding {
  @NonNull
  public final ImageView noCommunicationImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final TextView noDataComm;

  /**
   * The constructor takes the views in this order, not in their array slot order; the subclass
   * casts each slot to the matching type before passing it in.
   */
  protected LayoutRecyclerviewWithSwipeBackgroundBinding(DataBindingComponent bindingComponent,
      View root, int localFieldCount, ImageView noCommunicationImage, RecyclerView recyclerView,
      SwipeRefreshLayout swipeToRefresh, TextView noDataComm) {
    super(bindingComponent, root, localFieldCount);
    this.noCommunicationImage = noCommunicationImage;
    this.recyclerView = recyclerView;
    this.swipeToRefresh = swipeToRefresh;
    this.noDataComm = noDataComm;
  }
}
