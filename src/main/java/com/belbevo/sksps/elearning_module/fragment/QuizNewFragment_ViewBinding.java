/*
 * Connects QuizNewFragment's bound fields to the views of an inflated layout and later disconnects
 * them. The constructor looks up each id and assigns it to a field, and unbind sets those fields
 * back to null. Only the ll_attachment container gets a click listener, which forwards to
 * onAttachClick. That view is kept in attachView so that unbind can detach the listener.
 */
package com.belbevo.sksps.elearning_module.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;
import com.belbevo.sksps.utils.MathJaxView;

public class QuizNewFragment_ViewBinding implements Unbinder {
  private QuizNewFragment target;

  private View attachView;

  /**
   * Fills every bound field of target and routes the ll_attachment click to onAttachClick().
   */
  @UiThread
  public QuizNewFragment_ViewBinding(final QuizNewFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing from the layout or
    // the view has a different type.
    target.recyclerView_objective = Utils.findRequiredViewAsType(source, R.id.recyclerView_objective, "field 'recyclerView_objective'", RecyclerView.class);
    target.llSubjective = Utils.findRequiredViewAsType(source, R.id.llSubjective, "field 'llSubjective'", LinearLayout.class);
    target.tv_question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tv_question'", TextView.class);
    target.et_answer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'et_answer'", EditText.class);
    target.wv_question = Utils.findRequiredViewAsType(source, R.id.wv_question, "field 'wv_question'", WebView.class);
    target.mjv_question = Utils.findRequiredViewAsType(source, R.id.mjv_question, "field 'mjv_question'", MathJaxView.class);
    target.nsv_question = Utils.findRequiredViewAsType(source, R.id.nsv_question, "field 'nsv_question'", NestedScrollView.class);
    target.tv_attach = Utils.findRequiredViewAsType(source, R.id.tv_attach, "field 'tv_attach'", TextView.class);
    target.iv_attachAlumni = Utils.findRequiredViewAsType(source, R.id.iv_attachAlumni, "field 'iv_attachAlumni'", ImageView.class);
    target.rv_Attach = Utils.findRequiredViewAsType(source, R.id.rv_Attach, "field 'rv_Attach'", RecyclerView.class);
    target.rlAttachment = Utils.findRequiredViewAsType(source, R.id.rlAttachment, "field 'rlAttachment'", RelativeLayout.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tvAnswer, "field 'tvAnswer'", TextView.class);
    target.layoutQuestion = Utils.findRequiredViewAsType(source, R.id.layoutQuestion, "field 'layoutQuestion'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_attachment, "method 'onAttachClick'");
    attachView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, so a quick double tap
    // calls onAttachClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizNewFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views.
    target.recyclerView_objective = null;
    target.llSubjective = null;
    target.tv_question = null;
    target.et_answer = null;
    target.wv_question = null;
    target.mjv_question = null;
    target.nsv_question = null;
    target.tv_attach = null;
    target.iv_attachAlumni = null;
    target.rv_Attach = null;
    target.rlAttachment = null;
    target.tvAnswer = null;
    target.layoutQuestion = null;

    // Removing the listener means the view no longer holds a reference to the fragment.
    attachView.setOnClickListener(null);
    attachView = null;
  }
}
