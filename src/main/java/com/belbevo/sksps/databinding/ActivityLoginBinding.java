/*
 * Holds typed references to every view of the login screen that has an id, so screens can reach
 * the fields and buttons without findViewById. Each reference is final and set once by the
 * constructor. The subclass resolves the views from the inflated layout and passes them up in a
 * fixed order.
 */
package com.belbevo.sksps.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base for the login layout: credentials, the login button, the school's logo and links, and the
 * change branch / school code / forgot password texts.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final ImageView ivFbIcon;

  @NonNull
  public final ImageView ivHelpdeskIcon;

  @NonNull
  public final ImageView ivInfoIcon;

  @NonNull
  public final ImageView ivLocationIcon;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivManthanFacebook;

  @NonNull
  public final ImageView ivManthanInfo;

  @NonNull
  public final ImageView ivManthanInstagram;

  @NonNull
  public final ImageView ivManthanLocation;

  @NonNull
  public final ImageView ivManthanTwitter;

  /**
   * The layout's root view. The subclass fills it from binding slot 0, the root itself, not from
   * an id lookup.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvChangeBranch;

  @NonNull
  public final TextView tvChangeSchoolCode;

  @NonNull
  public final TextView tvForgotPassword;

  /**
   * Ten ImageViews, three TextViews and two EditTexts are passed by position. Two same-typed
   * arguments swapped in the subclass's call still compile but bind each field to the other's
   * view, so the order must match that call exactly.
   */
  protected ActivityLoginBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      Button btnLogin,
      EditText etPassword,
      EditText etUserName,
      ImageView ivFbIcon,
      ImageView ivHelpdeskIcon,
      ImageView ivInfoIcon,
      ImageView ivLocationIcon,
      ImageView ivLogo,
      ImageView ivManthanFacebook,
      ImageView ivManthanInfo,
      ImageView ivManthanInstagram,
      ImageView ivManthanLocation,
      ImageView ivManthanTwitter,
      RelativeLayout rootLayout,
      TextView tvChangeBranch,
      TextView tvChangeSchoolCode,
      TextView tvForgotPassword) {
    // localFieldCount is the number of observable fields the binding tracks. The login subclass
    // passes 0, so no change listeners are registered.
    super(bindingComponent, root, localFieldCount);
    this.btnLogin = btnLogin;
    this.etPassword = etPassword;
    this.etUserName = etUserName;
    this.ivFbIcon = ivFbIcon;
    this.ivHelpdeskIcon = ivHelpdeskIcon;
    this.ivInfoIcon = ivInfoIcon;
    this.ivLocationIcon = ivLocationIcon;
    this.ivLogo = ivLogo;
    this.ivManthanFacebook = ivManthanFacebook;
    this.ivManthanInfo = ivManthanInfo;
    this.ivManthanInstagram = ivManthanInstagram;
    this.ivManthanLocation = ivManthanLocation;
    this.ivManthanTwitter = ivManthanTwitter;
    this.rootLayout = rootLayout;
    this.tvChangeBranch = tvChangeBranch;
    this.tvChangeSchoolCode = tvChangeSchoolCode;
    this.tvForgotPassword = tvForgotPassword;
  }
}
