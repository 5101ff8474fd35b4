/*
 * Connects a StudentHomeworkListAdapter.ViewHolder to the views of one row. The constructor looks
 * up six views by id in the given source view and stores them in the holder's fields, and unbind
 * hands them back by setting those fields to null. Between these two calls the binding keeps the
 * holder, so unbind works only once.
 */
package com.belbevo.sksps.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;
import com.belbevo.sksps.utils.CircularImageView;

public class StudentHomeworkListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, and that null is what marks the
   * binding as cleared.
   */
  private StudentHomeworkListAdapter.ViewHolder viewHolder;

  @UiThread
  public StudentHomeworkListAdapter$ViewHolder_ViewBinding(StudentHomeworkListAdapter.ViewHolder viewHolder,
      View source) {
    this.viewHolder = viewHolder;

    // Each lookup needs a view with that id and that type. Otherwise it fails with an exception
    // that names the quoted field, so the row layout must contain all six views.
    viewHolder.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    viewHolder.tv_class = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tv_class'", TextView.class);
    viewHolder.tv_SubmittedOn = Utils.findRequiredViewAsType(source, R.id.tv_SubmittedOn, "field 'tv_SubmittedOn'", TextView.class);
    viewHolder.tv_CheckedOn = Utils.findRequiredViewAsType(source, R.id.tv_CheckedOn, "field 'tv_CheckedOn'", TextView.class);
    viewHolder.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
    viewHolder.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircularImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentHomeworkListAdapter.ViewHolder viewHolder = this.viewHolder;
    // The reference is cleared before the fields, so a second unbind throws here instead of
    // quietly running again.
    if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;

    // Setting the fields to null drops the holder's references to the row views. Any use of them
    // after unbind throws a NullPointerException.
    viewHolder.tv_name = null;
    viewHolder.tv_class = null;
    viewHolder.tv_SubmittedOn = null;
    viewHolder.tv_CheckedOn = null;
    viewHolder.cardview = null;
    viewHolder.imgProfile = null;
  }
}
