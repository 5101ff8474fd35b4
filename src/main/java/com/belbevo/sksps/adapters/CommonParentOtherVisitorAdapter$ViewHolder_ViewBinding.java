/*
 * Connects the seven views of a visitor row holder to their layout ids and clears them again. The
 * constructor resolves each field under source with Butter Knife's Utils, which fails on a missing
 * id or a view of the wrong type. unbind nulls the same fields so the holder no longer references
 * them. Because unbind clears target before nulling the fields, it works once per binding, and any
 * later call throws IllegalStateException.
 */
package com.belbevo.sksps.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

public class CommonParentOtherVisitorAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder, or null once unbind has run.
   */
  private CommonParentOtherVisitorAdapter.ViewHolder target;

  @UiThread
  public CommonParentOtherVisitorAdapter$ViewHolder_ViewBinding(
      CommonParentOtherVisitorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvVisitor = Utils.findRequiredViewAsType(source, R.id.tvVisitor, "field 'tvVisitor'", TextView.class);
    target.tvMeetingTo = Utils.findRequiredViewAsType(source, R.id.tvMeetingTo, "field 'tvMeetingTo'", TextView.class);
    target.tvPurpose = Utils.findRequiredViewAsType(source, R.id.tvPurpose, "field 'tvPurpose'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.iv_userImage = Utils.findRequiredViewAsType(source, R.id.iv_userImage, "field 'iv_userImage'", ImageView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommonParentOtherVisitorAdapter.ViewHolder target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvVisitor = null;
    target.tvMeetingTo = null;
    target.tvPurpose = null;
    target.tvDate = null;
    target.iv_userImage = null;
    target.tv_text = null;
    target.ll_main = null;
  }
}
