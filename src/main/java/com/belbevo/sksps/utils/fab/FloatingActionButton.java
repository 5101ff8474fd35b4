/*
 * Subclasses the fab library's FloatingActionButton without changes, so layouts can name it under
 * the app's package; both view constructors pass straight through.
 */
package com.belbevo.sksps.utils.fab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The floating action button of the app's menus (the fab library's, under the app's name).
 */
public class FloatingActionButton extends com.github.clans.fab.FloatingActionButton {
    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
