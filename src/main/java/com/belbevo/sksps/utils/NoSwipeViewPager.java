/*
 * Stops the pager from intercepting or consuming any touch, so a swipe never turns a page while
 * touches still reach the page's own views; only code changes the page.
 */
package com.belbevo.sksps.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A pager the finger does not turn: pages change only through setCurrentItem. */
public class NoSwipeViewPager extends ViewPager {
    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
