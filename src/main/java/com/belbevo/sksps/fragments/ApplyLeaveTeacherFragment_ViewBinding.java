/*
 * Connects an ApplyLeaveTeacherFragment to its inflated layout. The constructor looks up each view
 * by id, stores it in the fragment's fields, and attaches click handlers that call the fragment's
 * methods. Every lookup is required, so a layout missing one of these ids, or holding a view of
 * another type, makes the constructor throw instead of leaving a field null. Clicks go through
 * DebouncingOnClickListener, which ignores further clicks until the first has been handled on the
 * main thread, so a double tap on Apply calls applyLeave once.
 */
package com.belbevo.sksps.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

/** Binds the leave form's views, the two date pickers, the attach taps and Apply. */
public class ApplyLeaveTeacherFragment_ViewBinding implements Unbinder {
    private ApplyLeaveTeacherFragment target;

    @UiThread
    public ApplyLeaveTeacherFragment_ViewBinding(final ApplyLeaveTeacherFragment target, View source) {
        this.target = target;
        target.tv_dateFromTxt = Utils.findRequiredViewAsType(source, R.id.tv_dateFromTxt, "field 'tv_dateFromTxt'", TextView.class);
        target.tv_dateFromValue = Utils.findRequiredViewAsType(source, R.id.tv_dateFromValue, "field 'tv_dateFromValue'", TextView.class);
        target.sp_leaveforFrom = Utils.findRequiredViewAsType(source, R.id.sp_leaveforFrom, "field 'sp_leaveforFrom'", Spinner.class);
        target.tv_dateToTxt = Utils.findRequiredViewAsType(source, R.id.tv_dateToTxt, "field 'tv_dateToTxt'", TextView.class);
        target.tv_dateToValue = Utils.findRequiredViewAsType(source, R.id.tv_dateToValue, "field 'tv_dateToValue'", TextView.class);
        target.sp_leaveForTo = Utils.findRequiredViewAsType(source, R.id.sp_leaveForTo, "field 'sp_leaveForTo'", Spinner.class);
        target.sp_leaveType = Utils.findRequiredViewAsType(source, R.id.sp_leaveType, "field 'sp_leaveType'", Spinner.class);
        // Declared as TextView, so an EditText in the layout still matches, being a subclass.
        target.et_reasonValue = Utils.findRequiredViewAsType(source, R.id.et_reasonValue, "field 'et_reasonValue'", TextView.class);
        target.tv_attachTeacher = Utils.findRequiredViewAsType(source, R.id.tv_attachTeacher, "field 'tv_attachTeacher'", TextView.class);
        target.iv_attachTeacher = Utils.findRequiredViewAsType(source, R.id.iv_attachTeacher, "field 'iv_attachTeacher'", ImageView.class);
        target.tv_leaveForFrom = Utils.findRequiredViewAsType(source, R.id.tv_leaveForFrom, "field 'tv_leaveForFrom'", TextView.class);
        target.tv_leaveForTo = Utils.findRequiredViewAsType(source, R.id.tv_leaveForTo, "field 'tv_leaveForTo'", TextView.class);
        target.tv_leaveType = Utils.findRequiredViewAsType(source, R.id.tv_leaveType, "field 'tv_leaveType'", TextView.class);
        target.tv_reasonTxt = Utils.findRequiredViewAsType(source, R.id.tv_reasonTxt, "field 'tv_reasonTxt'", TextView.class);
        // The Apply button is looked up only to attach its handler; no field keeps it.
        Utils.findRequiredView(source, R.id.button_saveTeacher, "method 'applyLeave'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.applyLeave();
            }
        });
        // The attach icon and its label call separate methods, attachFile and attachFileText, so
        // each can behave on its own.
        target.iv_attachTeacher.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.attachFile();
            }
        });
        target.tv_attachTeacher.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.attachFileText();
            }
        });
        // The date values themselves are tappable, and each tap opens the picker for its end of
        // the range.
        target.tv_dateFromValue.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectFromDate();
            }
        });
        target.tv_dateToValue.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectToDate();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws IllegalStateException, so unbind must be called exactly once. It
        // forgets the fragment but leaves the view fields and listeners in place.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
    }
}
