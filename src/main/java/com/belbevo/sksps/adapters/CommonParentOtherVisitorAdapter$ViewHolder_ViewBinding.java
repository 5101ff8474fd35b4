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
  private CommonParentOtherVisitorAdapter.ViewHolder target;

  @UiThread
  public CommonParentOtherVisitorAdapter$ViewHolder_ViewBinding(
      CommonParentOtherVisitorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvVisitor = Utils.b(source, R.id.tvVisitor, "field 'tvVisitor'", TextView.class);
    target.tvMeetingTo = Utils.b(source, R.id.tvMeetingTo, "field 'tvMeetingTo'", TextView.class);
    target.tvPurpose = Utils.b(source, R.id.tvPurpose, "field 'tvPurpose'", TextView.class);
    target.tvDate = Utils.b(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.iv_userImage = Utils.b(source, R.id.iv_userImage, "field 'iv_userImage'", ImageView.class);
    target.tv_text = Utils.b(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.ll_main = Utils.b(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
  }
}
