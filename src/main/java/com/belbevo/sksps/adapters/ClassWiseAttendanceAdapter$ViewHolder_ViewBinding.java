/*
 * Binds the class name, attendance count and clickable container views of a class attendance row
 * holder by id, and clears them on unbind. Utils.findRequiredViewAsType throws, naming the field,
 * when a view is missing or has the wrong type.
 */
package com.belbevo.sksps.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

public class ClassWiseAttendanceAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor, null after unbind.
     */
    private ClassWiseAttendanceAdapter.ViewHolder target;

    @UiThread
    public ClassWiseAttendanceAdapter$ViewHolder_ViewBinding(ClassWiseAttendanceAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.tv_className = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_className, "field 'tv_className'", TextView.class);
        viewHolder.tv_attendanceCount = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_attendanceCount, "field 'tv_attendanceCount'", TextView.class);
        viewHolder.rl_mainClassCount = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.rl_mainClassCount, "field 'rl_mainClassCount'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ClassWiseAttendanceAdapter.ViewHolder viewHolder = this.target;
        // A null target means unbind already ran, so repeated calls do nothing.
        if (viewHolder == null) {
            return;
        }
        this.target = null;
        viewHolder.tv_className = null;
        viewHolder.tv_attendanceCount = null;
        viewHolder.rl_mainClassCount = null;
    }

}
