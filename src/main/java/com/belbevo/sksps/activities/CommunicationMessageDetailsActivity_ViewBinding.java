/*
 * Binds the message details screen's text, image, layout, list and web views into its activity's
 * fields. It also wires three views to activity methods: the send button, the forward text and the
 * file text. The base binding runs first, then each view is looked up by id in the source view and
 * cast to its field's type. A view that is missing or of the wrong type fails the binding when the
 * screen opens, and the quoted text names the field in that error.
 */
package com.belbevo.sksps.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

public class CommunicationMessageDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CommunicationMessageDetailsActivity target;

  private View sendView;

  private View forwardView;

  private View fileView;

  @UiThread
  public CommunicationMessageDetailsActivity_ViewBinding(final CommunicationMessageDetailsActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tv_sender = Utils.findRequiredViewAsType(source, R.id.tv_sender, "field 'tv_sender'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_subject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tv_subject'", TextView.class);
    // The field tv_message is bound to the layout id tv_messageAlumni, not to an id that matches
    // its name. The quoted text only names the field in the binding error, so renaming that layout
    // id needs a change here.
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_messageAlumni, "field 'tv_message'", TextView.class);
    target.iv_userImage = Utils.findRequiredViewAsType(source, R.id.iv_userImage, "field 'iv_userImage'", ImageView.class);
    target.tv_attachment = Utils.findRequiredViewAsType(source, R.id.tv_attachment, "field 'tv_attachment'", TextView.class);
    target.tv_messageHead = Utils.findRequiredViewAsType(source, R.id.tv_messageHead, "field 'tv_messageHead'", TextView.class);
    target.rl_senderMessage = Utils.findRequiredViewAsType(source, R.id.rl_senderMessage, "field 'rl_senderMessage'", RelativeLayout.class);
    target.et_messageBox = Utils.findRequiredViewAsType(source, R.id.et_messageBox, "field 'et_messageBox'", EditText.class);
    // Likewise btn_send binds the id btn_sendAlumni. The View is found once and used for both the
    // typed field and the click listener, so the field and its handler always refer to the same
    // button.
    view = Utils.findRequiredView(source, R.id.btn_sendAlumni, "field 'btn_send' and method 'onSendClick'");
    target.btn_send = Utils.castView(view, R.id.btn_sendAlumni, "field 'btn_send'", Button.class);
    sendView = view;
    // Each clickable view gets its own listener instance, which drops rapid repeat taps and calls
    // the target method with no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forward, "field 'tv_forward' and method 'onForwardClick'");
    target.tv_forward = Utils.castView(view, R.id.tv_forward, "field 'tv_forward'", TextView.class);
    forwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForwardClick();
      }
    });
    // The lookups do not depend on one another, so the order of these statements only decides
    // which missing view is reported first.
    target.tvHeaderText = Utils.findRequiredViewAsType(source, R.id.tvHeaderText, "field 'tvHeaderText'", TextView.class);
    target.iv_headerImg = Utils.findRequiredViewAsType(source, R.id.iv_headerImg, "field 'iv_headerImg'", ImageView.class);
    target.tvOutBox_Date = Utils.findRequiredViewAsType(source, R.id.tvOutBox_Date, "field 'tvOutBox_Date'", TextView.class);
    target.tvOutBox_Name = Utils.findRequiredViewAsType(source, R.id.tvOutBox_Name, "field 'tvOutBox_Name'", TextView.class);
    target.llOutBox = Utils.findRequiredViewAsType(source, R.id.llOutBox, "field 'llOutBox'", LinearLayout.class);
    target.llInBox = Utils.findRequiredViewAsType(source, R.id.llInBox, "field 'llInBox'", LinearLayout.class);
    target.llOptions = Utils.findRequiredViewAsType(source, R.id.llOptions, "field 'llOptions'", LinearLayout.class);
    target.rvOtherMessages = Utils.findRequiredViewAsType(source, R.id.rvOtherMessages, "field 'rvOtherMessages'", RecyclerView.class);
    // Tapping the file text calls onImageClick, the method named in the lookup text, while the
    // typed field stays tvFile.
    view = Utils.findRequiredView(source, R.id.tvFile, "field 'tvFile' and method 'onImageClick'");
    target.tvFile = Utils.castView(view, R.id.tvFile, "field 'tvFile'", TextView.class);
    fileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageClick();
      }
    });
    target.iv_attachImg = Utils.findRequiredViewAsType(source, R.id.iv_attachImg, "field 'iv_attachImg'", ImageView.class);
    target.wv_desc = Utils.findRequiredViewAsType(source, R.id.wv_desc, "field 'wv_desc'", WebView.class);
  }
}
