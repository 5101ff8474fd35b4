/*
 * Connects an AppointmentAdapter.ViewHolder to the views of one inflated appointment row, and
 * later disconnects it. The constructor looks up each of the twelve ids inside source and stores
 * the typed view in the matching holder field. unbind() reverses that by nulling the same fields.
 * The holder is kept in target between the two calls, and unbind() may run only once for each
 * binding.
 */
package com.belbevo.sksps.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

public class AppointmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppointmentAdapter.ViewHolder target;

  @UiThread
  public AppointmentAdapter$ViewHolder_ViewBinding(AppointmentAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from source or if the view found there is
    // not of the given class. The quoted field name goes into that error message.
    target.tv_purpose = Utils.findRequiredViewAsType(source, R.id.tv_purpose, "field 'tv_purpose'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_visName = Utils.findRequiredViewAsType(source, R.id.tv_visName, "field 'tv_visName'", TextView.class);
    target.tv_visMobileVal = Utils.findRequiredViewAsType(source, R.id.tv_visMobileVal, "field 'tv_visMobileVal'", TextView.class);
    target.tv_approvedTxt = Utils.findRequiredViewAsType(source, R.id.tv_approvedTxt, "field 'tv_approvedTxt'", TextView.class);
    target.tv_rejectTxt = Utils.findRequiredViewAsType(source, R.id.tv_rejectTxt, "field 'tv_rejectTxt'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.ll_status_buttons = Utils.findRequiredViewAsType(source, R.id.ll_status_buttons, "field 'll_status_buttons'", LinearLayout.class);
    target.ll_rejectStatus = Utils.findRequiredViewAsType(source, R.id.ll_rejectStatus, "field 'll_rejectStatus'", LinearLayout.class);
    target.ll_approveStatus = Utils.findRequiredViewAsType(source, R.id.ll_approveStatus, "field 'll_approveStatus'", LinearLayout.class);
    target.tv_remarkText = Utils.findRequiredViewAsType(source, R.id.tv_remarkText, "field 'tv_remarkText'", TextView.class);
    target.et_remarkSend = Utils.findRequiredViewAsType(source, R.id.et_remarkSend, "field 'et_remarkSend'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag. It is set to null before the fields are cleared, so a
    // second unbind() fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.tv_purpose = null;
    target.tv_date = null;
    target.tv_visName = null;
    target.tv_visMobileVal = null;
    target.tv_approvedTxt = null;
    target.tv_rejectTxt = null;
    target.tv_status = null;
    target.ll_status_buttons = null;
    target.ll_rejectStatus = null;
    target.ll_approveStatus = null;
    target.tv_remarkText = null;
    target.et_remarkSend = null;
  }
}
