/*
 * Adapts a two-callback listener to the ElearnignMultiSelectionSpinner parent. It wraps the
 * listener in the parent's OnMultipleItemsSelectedListener1 and forwards each call with its tag
 * and action unchanged.
 */
package com.belbevo.sksps.utils;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The multi-select spinner under the name the compose screen uses: ElearnignMultiSelectionSpinner
 * with its listener's callbacks named onIndicesSelected (the checked indices) and onItemsSelected
 * (the checked entries and the button: "Submit", "All", "Cancel", or "" for the first report).
 */
public class MultiSelectionSpinner extends ElearnignMultiSelectionSpinner {

    public MultiSelectionSpinner(Context context) {
        super(context);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnMultipleItemsSelectedListener listener, boolean isFirstTime, String tag) {
        // A new wrapper is made on each call; isFirstTime and tag go to the parent as given.
        setListener(new OnMultipleItemsSelectedListener1() {
            @Override
            public void onMultipleItemsSelected(List<Integer> items, String tag) {
                // Index reports map to onIndicesSelected, and reports of entries plus an action
                // map to onItemsSelected, so callers never see the parent's callback names.
                listener.onIndicesSelected(items, tag);
            }

            @Override
            public void onMultipleItemsSelectedAction(List<?> items, String tag, String action) {
                listener.onItemsSelected(items, tag, action);
            }
        }, isFirstTime, tag);
    }

    public interface OnMultipleItemsSelectedListener {
        void onIndicesSelected(List<Integer> selectedIndices, String tag);

        void onItemsSelected(List<?> selectedItems, String tag, String action);
    }
}
