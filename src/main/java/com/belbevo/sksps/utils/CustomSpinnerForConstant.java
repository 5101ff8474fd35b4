/*
 * Adapts a list of constant beans to a spinner with one caller-chosen row layout.
 */
package com.belbevo.sksps.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.ArrayAdapter;

import com.belbevo.sksps.domains.ConstantSpinnerBean;

import java.util.ArrayList;

/** A spinner of fixed entries, each shown by its label in the given row layout. */
public class CustomSpinnerForConstant extends ArrayAdapter<ConstantSpinnerBean> {
    public CustomSpinnerForConstant(Activity activity, Resources resources, int layout, ArrayList<ConstantSpinnerBean> items) {
        // The same layout serves the closed spinner and its dropdown. ArrayAdapter shows each
        // bean's toString(), so the layout's root must be a TextView.
        super(activity, layout, items);
        setDropDownViewResource(layout);
    }
}
