/*
 * Holds the target screen so unbind can release it once. Subclasses bind the views, and an
 * override of unbind must call this one.
 */
package com.belbevo.sksps.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * Base of the hand-written ButterKnife bindings of the app's screens. ButterKnife.bind returns it
 * as the screen's Unbinder.
 */
public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
    }
}
