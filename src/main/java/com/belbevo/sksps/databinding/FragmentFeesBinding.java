/*
 * Holds typed references to the fee summary's nine text views, set once by the constructor so the
 * fee screen can write amounts and labels straight into them.
 */
package com.belbevo.sksps.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

/**
 * Base for the fee summary layout: the installment and month, and the total, paid and due amounts
 * with their labels.
 */
public abstract class FragmentFeesBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDueFeeText;

  @NonNull
  public final TextView tvDueFeeValue;

  @NonNull
  public final TextView tvFeeInstallmentText;

  @NonNull
  public final TextView tvFeeMonth;

  @NonNull
  public final TextView tvPaidFeeText;

  @NonNull
  public final TextView tvPaidFeeValue;

  @NonNull
  public final TextView tvRupeeSign;

  @NonNull
  public final TextView tvTotalFeeText;

  @NonNull
  public final TextView tvTotalFeeValue;

  /**
   * All nine parameters are TextViews, so the compiler cannot catch a swapped argument. The
   * subclass must pass them in exactly this order, alphabetical by field name, or a value such as
   * the due amount could land in the paid field.
   */
  protected FragmentFeesBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, TextView tvDueFeeText, TextView tvDueFeeValue,
      TextView tvFeeInstallmentText, TextView tvFeeMonth, TextView tvPaidFeeText,
      TextView tvPaidFeeValue, TextView tvRupeeSign, TextView tvTotalFeeText,
      TextView tvTotalFeeValue) {
    super(bindingComponent, root, localFieldCount);
    this.tvDueFeeText = tvDueFeeText;
    this.tvDueFeeValue = tvDueFeeValue;
    this.tvFeeInstallmentText = tvFeeInstallmentText;
    this.tvFeeMonth = tvFeeMonth;
    this.tvPaidFeeText = tvPaidFeeText;
    this.tvPaidFeeValue = tvPaidFeeValue;
    this.tvRupeeSign = tvRupeeSign;
    this.tvTotalFeeText = tvTotalFeeText;
    this.tvTotalFeeValue = tvTotalFeeValue;
  }
}
