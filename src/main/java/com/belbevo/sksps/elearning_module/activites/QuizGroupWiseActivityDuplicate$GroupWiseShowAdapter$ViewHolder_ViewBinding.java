/*
 * Binds the group button of one row holder in the group-wise quiz list, and can release it again
 * through unbind.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

public class QuizGroupWiseActivityDuplicate$GroupWiseShowAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuizGroupWiseActivityDuplicate.GroupWiseShowAdapter.ViewHolder target;

  @UiThread
  public QuizGroupWiseActivityDuplicate$GroupWiseShowAdapter$ViewHolder_ViewBinding(QuizGroupWiseActivityDuplicate.GroupWiseShowAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks btnGroupSection or that view is not a Button.
    target.btnGroupSection = Utils.findRequiredViewAsType(source, R.id.btnGroupSection, "field 'btnGroupSection'", Button.class);
  }

  @Override
  public void unbind() {
    QuizGroupWiseActivityDuplicate.GroupWiseShowAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the button reference so the holder no longer points at the view.
    target.btnGroupSection = null;
  }
}
