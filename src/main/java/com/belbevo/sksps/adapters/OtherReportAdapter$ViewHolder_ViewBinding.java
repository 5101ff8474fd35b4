/*
 * Binds the five row views of an OtherReportAdapter.ViewHolder by resource id and clears them on
 * unbind. The constructor resolves each field from the source view with a class check and stores
 * it on the target. unbind takes the target, refuses a second call, and nulls the same five
 * fields.
 */
package com.belbevo.sksps.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

public class OtherReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OtherReportAdapter.ViewHolder target;

  @UiThread
  public OtherReportAdapter$ViewHolder_ViewBinding(OtherReportAdapter.ViewHolder target, View source) {
    this.target = target;

    // The layout must hold each of these ids with the listed class, or the lookup fails with an
    // error that names the quoted field.
    target.cl_onlineReport = Utils.findRequiredViewAsType(source, R.id.cl_onlineReport, "field 'cl_onlineReport'", ConstraintLayout.class);
    target.tv_title_report = Utils.findRequiredViewAsType(source, R.id.tv_title_report, "field 'tv_title_report'", TextView.class);
    target.iv_smallImg = Utils.findRequiredViewAsType(source, R.id.iv_smallImg, "field 'iv_smallImg'", ImageView.class);
    target.tv_clickToView = Utils.findRequiredViewAsType(source, R.id.tv_clickToView, "field 'tv_clickToView'", TextView.class);
    target.tv_report_date = Utils.findRequiredViewAsType(source, R.id.tv_report_date, "field 'tv_report_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherReportAdapter.ViewHolder target = this.target;
    // target is null only after an earlier unbind, so this check makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cl_onlineReport = null;
    target.tv_title_report = null;
    target.iv_smallImg = null;
    target.tv_clickToView = null;
    target.tv_report_date = null;
  }
}
