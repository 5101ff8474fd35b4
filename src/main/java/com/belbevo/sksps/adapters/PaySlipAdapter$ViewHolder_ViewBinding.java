/*
 * Binds the five row views of a PaySlipAdapter.ViewHolder by resource id and clears them on
 * unbind. The constructor finds each view in the source view with a class check and stores it on
 * the target, and unbind nulls the same fields once and then refuses further calls.
 */
package com.belbevo.sksps.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

public class PaySlipAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PaySlipAdapter.ViewHolder target;

  @UiThread
  public PaySlipAdapter$ViewHolder_ViewBinding(PaySlipAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each id must exist in the row layout with the listed class, or the lookup fails and names
    // the quoted field.
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.dateToFrom = Utils.findRequiredViewAsType(source, R.id.dateToFrom, "field 'dateToFrom'", TextView.class);
    target.tv_salary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field 'tv_salary'", TextView.class);
    target.iv_paySlipImg = Utils.findRequiredViewAsType(source, R.id.iv_paySlipImg, "field 'iv_paySlipImg'", ImageView.class);
    target.ll_paySlip = Utils.findRequiredViewAsType(source, R.id.ll_paySlip, "field 'll_paySlip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySlipAdapter.ViewHolder target = this.target;
    // The target is null only after an earlier unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_month = null;
    target.dateToFrom = null;
    target.tv_salary = null;
    target.iv_paySlipImg = null;
    target.ll_paySlip = null;
  }
}
