/*
 * Declares the typed views of a splash layout: an image, a progress bar and a root RelativeLayout.
 * A subclass supplies them through the protected constructor, and they cannot be replaced
 * afterwards.
 */
package com.belbevo.sksps.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public abstract class SplashNewActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView splashImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Unlike several other layouts, the root view here is exposed as a public field of the base
   * type.
   */
  protected SplashNewActivityLayoutBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, ImageView splashImage, ProgressBar progressBar,
      RelativeLayout rootLayout) {
    super(bindingComponent, root, localFieldCount);
    this.splashImage = splashImage;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
  }
}
