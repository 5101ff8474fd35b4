/*
 * Binds the three views of a day cell's holder when it is built. Each lookup throws if its ID is
 * missing or has the wrong view type. unbind() only drops the holder reference.
 */
package com.belbevo.sksps.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

public class HomeworkViewFragment$DayAdapter$ViewHolder_ViewBinding implements Unbinder {

    private HomeworkViewFragment.DayAdapter.ViewHolder target;

    @UiThread
    public HomeworkViewFragment$DayAdapter$ViewHolder_ViewBinding(HomeworkViewFragment.DayAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_homework = Utils.findRequiredViewAsType(source, R.id.tv_homework, "field 'tv_homework'", TextView.class);
        target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
        target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A second call finds target already null and throws, so each binding can be cleared only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
    }
}
