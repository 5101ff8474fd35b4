/*
 * Turns raw touches on a RecyclerView into tap and long-press callbacks on an
 * AttenderActivity.ClickListener. Every intercepted event is fed to a GestureDetector, which
 * decides whether it completes a tap or a long press.
 */
package com.belbevo.sksps.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belbevo.sksps.activities.AttenderActivity;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private AttenderActivity.ClickListener clickListener;
    private GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final AttenderActivity.ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the finger lift of a tap, and that
                // report is what triggers onClick in onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    // A long press reports the adapter position of the row under the finger.
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            // A tap reports the layout position instead, which can differ from the adapter
            // position while the list is being updated.
            clickListener.onClick(child, rv.getChildLayoutPosition(child));
        }
        // Never intercepts, so scrolling and the child views still receive every touch.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    interface ClickListener {
    }
}
