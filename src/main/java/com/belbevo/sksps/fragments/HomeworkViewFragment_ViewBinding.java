/*
 * Finds the homework page's views inside the given source view and stores them in the target
 * fragment's fields. Each lookup fails with an exception naming the field when the id is absent or
 * the view has another type. unbind only drops this object's reference to the target; the
 * fragment's fields keep their views.
 */
package com.belbevo.sksps.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

/** Binds the homework page's day strip, list and empty-state views. */
public class HomeworkViewFragment_ViewBinding implements Unbinder {
    private HomeworkViewFragment target;

    @UiThread
    public HomeworkViewFragment_ViewBinding(HomeworkViewFragment target, View source) {
        this.target = target;
        // The description string appears in the exception when rl_dateday cannot be found or cast
        // to RelativeLayout.
        target.rl_dateday = Utils.findRequiredViewAsType(source, R.id.rl_dateday, "field 'rl_dateday'", RelativeLayout.class);
        target.rv_date = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'rv_date'", RecyclerView.class);
        target.rv_homework = Utils.findRequiredViewAsType(source, R.id.rv_homework, "field 'rv_homework'", RecyclerView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
        target.rl_noData = Utils.findRequiredViewAsType(source, R.id.rl_noData, "field 'rl_noData'", RelativeLayout.class);
        target.tv_noData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tv_noData'", TextView.class);
        target.tv_noData_text = Utils.findRequiredViewAsType(source, R.id.tv_noData_text, "field 'tv_noData_text'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, so each binding may be unbound only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
    }
}
