/*
 * Puts the achievement form's views into AchievementCreateActivity's fields and attaches its click
 * handlers, in the way a ButterKnife-generated binding does. The constructor first hands the
 * target to BaseActivity_ViewBinding for unbind, then looks up each required view by id, then
 * attaches listeners. The listeners must come after the lookups because they read the fields just
 * set. Every listener goes through click, which wraps a method reference of the target in
 * ButterKnife's DebouncingOnClickListener.
 */
package com.belbevo.sksps.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

/** Binds the achievement form's views and its attach, class, student, save and date taps. */
public class AchievementCreateActivity_ViewBinding extends BaseActivity_ViewBinding {
    @UiThread
    public AchievementCreateActivity_ViewBinding(final AchievementCreateActivity target, View source) {
        // The base class keeps the target so unbind can clear it later; this class holds no
        // reference of its own.
        super(target, source);
        // findRequiredViewAsType fails with an exception naming the quoted field when the id is
        // missing from the inflated layout or the view has another type. So every id below must
        // exist in the form's layout.
        target.ll_class = Utils.findRequiredViewAsType(source, R.id.ll_class, "field 'll_class'", LinearLayout.class);
        target.ll_student_group = Utils.findRequiredViewAsType(source, R.id.ll_student_group, "field 'll_student_group'", LinearLayout.class);
        target.et_rank = Utils.findRequiredViewAsType(source, R.id.et_rank, "field 'et_rank'", EditText.class);
        target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
        target.sp_Type = Utils.findRequiredViewAsType(source, R.id.sp_Type, "field 'sp_Type'", Spinner.class);
        target.sp_academic_year = Utils.findRequiredViewAsType(source, R.id.sp_academic_year, "field 'sp_academic_year'", Spinner.class);
        target.sp_student_group = Utils.findRequiredViewAsType(source, R.id.sp_student_group, "field 'sp_student_group'", Spinner.class);
        target.tvSpinnerClassSection = Utils.findRequiredViewAsType(source, R.id.tvSpinnerClassSection, "field 'tvSpinnerClassSection'", TextView.class);
        target.tvSpinnerStudentName = Utils.findRequiredViewAsType(source, R.id.tvSpinnerStudentName, "field 'tvSpinnerStudentName'", TextView.class);
        target.sp_level = Utils.findRequiredViewAsType(source, R.id.sp_level, "field 'sp_level'", Spinner.class);
        target.sp_activity = Utils.findRequiredViewAsType(source, R.id.sp_activity, "field 'sp_activity'", Spinner.class);
        target.sp_activity_group = Utils.findRequiredViewAsType(source, R.id.sp_activity_group, "field 'sp_activity_group'", Spinner.class);
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
        target.iv_attach = Utils.findRequiredViewAsType(source, R.id.iv_attach, "field 'iv_attach'", ImageView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.tv_academic_year = Utils.findRequiredViewAsType(source, R.id.tv_academic_year, "field 'tv_academic_year'", TextView.class);
        target.tv_class = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tv_class'", TextView.class);
        target.tv_student_group = Utils.findRequiredViewAsType(source, R.id.tv_student_group, "field 'tv_student_group'", TextView.class);
        target.tv_student_name = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tv_student_name'", TextView.class);
        target.tv_activity_group = Utils.findRequiredViewAsType(source, R.id.tv_activity_group, "field 'tv_activity_group'", TextView.class);
        target.tv_activity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'tv_activity'", TextView.class);
        target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
        target.tv_rank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tv_rank'", TextView.class);
        target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.tv_calender = Utils.findRequiredViewAsType(source, R.id.tv_calender, "field 'tv_calender'", TextView.class);
        target.tv_attach = Utils.findRequiredViewAsType(source, R.id.tv_attach, "field 'tv_attach'", TextView.class);
        target.tv_select_date = Utils.findRequiredViewAsType(source, R.id.tv_select_date, "field 'tv_select_date'", TextView.class);
        target.tv_attachFileName = Utils.findRequiredViewAsType(source, R.id.tv_attachFileName, "field 'tv_attachFileName'", TextView.class);
        // The attach icon and its label both call onAttachClick, so either tap does the same
        // thing.
        click(target.iv_attach, target::onAttachClick);
        click(target.tv_attach, target::onAttachClick);
        // The class-section and student texts act as spinner triggers: tapping them calls the
        // target's handlers instead of opening a real Spinner.
        click(target.tvSpinnerClassSection, target::onClassSectionClick);
        click(target.tvSpinnerStudentName, target::onStudentClick);
        click(target.btn_save, target::onDoneClick);
        // The date label and the calendar icon call different handlers, selectDate and
        // selectDateCal.
        click(target.tv_select_date, target::selectDate);
        click(target.tv_calender, target::selectDateCal);
    }

    /**
     * DebouncingOnClickListener ignores further clicks until the current one has been posted back
     * to the main thread, so a quick double tap runs the action once. The Runnable is captured by
     * the anonymous listener for as long as the view holds it.
     */
    private static void click(View view, Runnable action) {
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                action.run();
            }
        });
    }
}
