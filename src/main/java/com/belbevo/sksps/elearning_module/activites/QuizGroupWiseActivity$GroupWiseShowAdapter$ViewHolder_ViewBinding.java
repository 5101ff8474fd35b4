/*
 * Wires the group strip's row button for GroupWiseShowAdapter.ViewHolder: the constructor looks up
 * btnGroupSection in the inflated row, and unbind clears that field again.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

public class QuizGroupWiseActivity$GroupWiseShowAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuizGroupWiseActivity.GroupWiseShowAdapter.ViewHolder target;

  @UiThread
  public QuizGroupWiseActivity$GroupWiseShowAdapter$ViewHolder_ViewBinding(QuizGroupWiseActivity.GroupWiseShowAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field in its message, when the row has no
    // view with this id or the view is not a Button.
    target.btnGroupSection = Utils.findRequiredViewAsType(source, R.id.btnGroupSection, "field 'btnGroupSection'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizGroupWiseActivity.GroupWiseShowAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGroupSection = null;
  }
}
