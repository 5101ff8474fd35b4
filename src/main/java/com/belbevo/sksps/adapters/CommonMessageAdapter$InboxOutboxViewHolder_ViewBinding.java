/*
 * Wires the eight views of an inbox/outbox message row holder to their layout ids and later
 * releases them. The constructor looks up each view under source through Butter Knife's Utils,
 * which throws if an id is absent or the view has another type. unbind nulls the same fields so
 * the holder stops pointing at the views. It can run only once per binding, since it clears target
 * first and throws on a second call.
 */
package com.belbevo.sksps.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

public class CommonMessageAdapter$InboxOutboxViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which marks this binding as spent.
   */
  private CommonMessageAdapter.InboxOutboxViewHolder target;

  @UiThread
  public CommonMessageAdapter$InboxOutboxViewHolder_ViewBinding(
      CommonMessageAdapter.InboxOutboxViewHolder target, View source) {
    this.target = target;

    // The quoted field name only feeds the error message raised when R.id.tv_name is not found
    // under source.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.tv_subjects = Utils.findRequiredViewAsType(source, R.id.tv_subjects, "field 'tv_subjects'", TextView.class);
    target.tv_reply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tv_reply'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.iv_attachment = Utils.findRequiredViewAsType(source, R.id.iv_attachment, "field 'iv_attachment'", ImageView.class);
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    target.iv_userImage = Utils.findRequiredViewAsType(source, R.id.iv_userImage, "field 'iv_userImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonMessageAdapter.InboxOutboxViewHolder target = this.target;
    // Second and later unbind calls land here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_text = null;
    target.tv_subjects = null;
    target.tv_reply = null;
    target.tv_date = null;
    target.iv_attachment = null;
    target.rl_main = null;
    target.iv_userImage = null;
  }
}
