/*
 * Connects each field of a NewsNewAdapter.ViewHolder to a view inside an inflated news row, and
 * clears those fields again later. The constructor looks up ten views in the source view by
 * resource id, checks each against its declared class, and stores it on the target holder. unbind
 * then nulls the same ten fields and drops the target reference, so it works only once for each
 * binding.
 */
package com.belbevo.sksps.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;
import com.belbevo.sksps.utils.CircularImageView;
import com.belbevo.sksps.utils.ExpandableTextView;

public class NewsNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it is set by the constructor and becomes null after unbind, which is
   * how a repeat call is detected.
   */
  private NewsNewAdapter.ViewHolder target;

  @UiThread
  public NewsNewAdapter$ViewHolder_ViewBinding(NewsNewAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the layout lacks the id or the view has a different class,
    // and the quoted text names the field in that error.
    target.userImgView = Utils.findRequiredViewAsType(source, R.id.userImgView, "field 'userImgView'", CircularImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvHoursAgo = Utils.findRequiredViewAsType(source, R.id.tvHoursAgo, "field 'tvHoursAgo'", TextView.class);
    target.tvTitleNews = Utils.findRequiredViewAsType(source, R.id.tv_title_news, "field 'tvTitleNews'", TextView.class);
    target.tvDescNews = Utils.findRequiredViewAsType(source, R.id.tv_desc_news, "field 'tvDescNews'", ExpandableTextView.class);
    target.tvReadMore = Utils.findRequiredViewAsType(source, R.id.tvReadMore, "field 'tvReadMore'", TextView.class);
    target.attachFrame = Utils.findRequiredViewAsType(source, R.id.attachFrame, "field 'attachFrame'", FrameLayout.class);
    target.attachImageView = Utils.findRequiredViewAsType(source, R.id.attachImageView, "field 'attachImageView'", ImageView.class);
    target.downloadAttachView = Utils.findRequiredViewAsType(source, R.id.downloadAttachView, "field 'downloadAttachView'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsNewAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means any later unbind reaches the check above.
    this.target = null;

    target.userImgView = null;
    target.tvName = null;
    target.tvHoursAgo = null;
    target.tvTitleNews = null;
    target.tvDescNews = null;
    target.tvReadMore = null;
    target.attachFrame = null;
    target.attachImageView = null;
    target.downloadAttachView = null;
    target.cardView = null;
  }
}
