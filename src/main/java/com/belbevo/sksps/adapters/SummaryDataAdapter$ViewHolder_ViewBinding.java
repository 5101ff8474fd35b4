/*
 * Connects a SummaryDataAdapter.ViewHolder to the five text views of a summary row. The
 * constructor looks them up by id in the source view and assigns them. unbind sets them back to
 * null and can run only once per binding.
 */
package com.belbevo.sksps.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

public class SummaryDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder. Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SummaryDataAdapter.ViewHolder viewHolder;

  @UiThread
  public SummaryDataAdapter$ViewHolder_ViewBinding(SummaryDataAdapter.ViewHolder viewHolder, View source) {
    this.viewHolder = viewHolder;

    // Each view must be present under its id as a TextView. Otherwise the lookup fails with an
    // exception that names the quoted field.
    viewHolder.tv_enquiryNo = Utils.findRequiredViewAsType(source, R.id.tv_enquiryNo, "field 'tv_enquiryNo'", TextView.class);
    viewHolder.tv_classSummary = Utils.findRequiredViewAsType(source, R.id.tv_classSummary, "field 'tv_classSummary'", TextView.class);
    viewHolder.tv_nameSummary = Utils.findRequiredViewAsType(source, R.id.tv_nameSummary, "field 'tv_nameSummary'", TextView.class);
    viewHolder.tv_fatherNameSummary = Utils.findRequiredViewAsType(source, R.id.tv_fatherNameSummary, "field 'tv_fatherNameSummary'", TextView.class);
    viewHolder.tv_mobileSummary = Utils.findRequiredViewAsType(source, R.id.tv_mobileSummary, "field 'tv_mobileSummary'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryDataAdapter.ViewHolder viewHolder = this.viewHolder;
    // The holder reference is cleared before the fields, so calling unbind twice throws here.
    if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;

    // Setting the fields to null drops the holder's references to the row views.
    viewHolder.tv_enquiryNo = null;
    viewHolder.tv_classSummary = null;
    viewHolder.tv_nameSummary = null;
    viewHolder.tv_fatherNameSummary = null;
    viewHolder.tv_mobileSummary = null;
  }
}
