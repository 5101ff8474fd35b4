/*
 * Connects a StudentListAdapter.ViewHolder to the views of one row. The constructor looks up four
 * text and image views and one RelativeLayout by id in the source view and assigns them to the
 * holder. unbind releases them, and it can run only once per binding.
 */
package com.belbevo.sksps.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;
import com.belbevo.sksps.utils.CircularImageView;

public class StudentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. A null here means unbind has already run.
   */
  private StudentListAdapter.ViewHolder viewHolder;

  @UiThread
  public StudentListAdapter$ViewHolder_ViewBinding(StudentListAdapter.ViewHolder viewHolder, View source) {
    this.viewHolder = viewHolder;

    // Each view must exist under its id with the given type. Otherwise the lookup fails with an
    // exception that names the quoted field.
    viewHolder.tv_studntName = Utils.findRequiredViewAsType(source, R.id.tv_studntName, "field 'tv_studntName'", TextView.class);
    viewHolder.tv_enrollmntNo = Utils.findRequiredViewAsType(source, R.id.tv_enrollmntNo, "field 'tv_enrollmntNo'", TextView.class);
    viewHolder.tv_mobileTxt = Utils.findRequiredViewAsType(source, R.id.tv_mobileTxt, "field 'tv_mobileTxt'", TextView.class);
    viewHolder.iv_studentImage = Utils.findRequiredViewAsType(source, R.id.iv_studentImage, "field 'iv_studentImage'", CircularImageView.class);
    viewHolder.rl_mailValue = Utils.findRequiredViewAsType(source, R.id.rl_mailValue, "field 'rl_mailValue'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentListAdapter.ViewHolder viewHolder = this.viewHolder;
    // The holder reference is cleared first, so a repeated unbind stops here with an exception.
    if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;

    // Setting the fields to null releases the row views. A later bind has to assign them again.
    viewHolder.tv_studntName = null;
    viewHolder.tv_enrollmntNo = null;
    viewHolder.tv_mobileTxt = null;
    viewHolder.iv_studentImage = null;
    viewHolder.rl_mailValue = null;
  }
}
