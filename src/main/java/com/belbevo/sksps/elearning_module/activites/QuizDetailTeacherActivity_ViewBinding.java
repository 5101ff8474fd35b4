/*
 * Wires the teacher quiz-detail layout into its activity. After the base binding runs, each
 * required view is looked up by id and stored in the activity's field. Three of them get debounced
 * click listeners that forward to the activity's left, submit and right handlers. Lookups throw if
 * a view is absent or has another type, so the layout must hold every id used here.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity_ViewBinding;

public class QuizDetailTeacherActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QuizDetailTeacherActivity target;

  private View ivLeftView;
  private View btnSubmitView;
  private View ivRightView;

  @UiThread
  public QuizDetailTeacherActivity_ViewBinding(final QuizDetailTeacherActivity target,
                                               View source) {
    // Base-class fields are bound first, so the views the parent binding handles are set before
    // these ones.
    super(target, source);

    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves two uses: the cast into the field and the listener. The description names
    // both field and method so a missing-view error cites each.
    View view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'onLeftClick'");
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // Debouncing ignores further clicks until the main thread re-enables them, so a fast double
    // tap calls onLeftClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onSubmitClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    btnSubmitView = view;
    // Submit uses the same debounced forwarding, so repeated taps before re-enable do not call
    // onSubmitClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onRightClick'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightClick();
      }
    });
    target.tv_totalQues = Utils.findRequiredViewAsType(source, R.id.tv_totalQues, "field 'tv_totalQues'", TextView.class);
    target.tv_marks = Utils.findRequiredViewAsType(source, R.id.tv_marks, "field 'tv_marks'", TextView.class);
  }
}
