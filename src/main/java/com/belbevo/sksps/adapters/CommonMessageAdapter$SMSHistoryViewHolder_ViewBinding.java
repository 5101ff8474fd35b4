/*
 * Binds the three views of an SMS history row holder by id and clears them on unbind, following
 * the same look-up-then-release pattern as the inbox/outbox binding.
 */
package com.belbevo.sksps.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

public class CommonMessageAdapter$SMSHistoryViewHolder_ViewBinding implements Unbinder {
  private CommonMessageAdapter.SMSHistoryViewHolder target;

  @UiThread
  public CommonMessageAdapter$SMSHistoryViewHolder_ViewBinding(
      CommonMessageAdapter.SMSHistoryViewHolder target, View source) {
    this.target = target;

    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // The tv_message field is taken from the view with id tv_messageAlumni, so the field name and
    // the layout id differ.
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_messageAlumni, "field 'tv_message'", TextView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonMessageAdapter.SMSHistoryViewHolder target = this.target;
    // Throws on any unbind after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.tv_message = null;
    target.ll_main = null;
  }
}
