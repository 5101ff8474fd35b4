/*
 * Subclasses the fab library's FloatingActionMenu with no added behavior, exposing its code and
 * XML constructors under the app's package.
 */
package com.belbevo.sksps.utils.fab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The floating action menu of the message lists (the fab library's, under the app's name).
 */
public class FloatingActionMenu extends com.github.clans.fab.FloatingActionMenu {
    public FloatingActionMenu(Context context) {
        super(context);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
