/*
 * Runs once when the compose activity is bound. It first calls the base binding, then finds each
 * view by id in source and assigns it to the activity's field. For four views it also attaches a
 * click listener that calls the activity's handler. One local, view, is reused for each clickable
 * view: it is found untyped, cast for the field, and then given the listener.
 */
package com.belbevo.sksps.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;
import com.belbevo.sksps.utils.MultiSelectionSpinner;

/**
 * Binds the compose screen's views and sends taps on the teacher and student pickers, the attach
 * button and Send to the activity.
 */
public class CommunicationComposeActivityNew_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Must run on the main thread, because it reads and changes views.
     */
    @UiThread
    public CommunicationComposeActivityNew_ViewBinding(final CommunicationComposeActivityNew target, View source) {
        // The base binding fills the inherited fields first, before the fields of this screen.
        super(target, source);

        // Reused for each view that needs both a field and a listener, so both use the same
        // instance.
        View view;
        // ButterKnife throws, naming the quoted field, if the id is missing from the layout or the
        // view has another class, so the layout must contain every one of these.
        target.et_subject = Utils.findRequiredViewAsType(source, R.id.et_subject, "field 'et_subject'", EditText.class);
        target.et_message = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'et_message'", EditText.class);
        target.tv_subject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tv_subject'", TextView.class);
        target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
        target.tvFile = Utils.findRequiredViewAsType(source, R.id.tvFile, "field 'tvFile'", TextView.class);
        target.tvHeaderText = Utils.findRequiredViewAsType(source, R.id.tvHeaderText, "field 'tvHeaderText'", TextView.class);
        target.ll_department_name = Utils.findRequiredViewAsType(source, R.id.ll_department_name, "field 'll_department_name'", LinearLayout.class);
        target.tv_departmentName = Utils.findRequiredViewAsType(source, R.id.tv_departmentName, "field 'tv_departmentName'", TextView.class);
        target.sp_departmentName = Utils.findRequiredViewAsType(source, R.id.sp_departmentName, "field 'sp_departmentName'", Spinner.class);
        target.ll_subject = Utils.findRequiredViewAsType(source, R.id.ll_subject, "field 'll_subject'", LinearLayout.class);
        target.tv_to = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tv_to'", TextView.class);
        target.sp_senderType = Utils.findRequiredViewAsType(source, R.id.sp_senderType, "field 'sp_senderType'", Spinner.class);
        target.ll_communication_type = Utils.findRequiredViewAsType(source, R.id.ll_communication_type, "field 'll_communication_type'", LinearLayout.class);
        target.tv_communicationType = Utils.findRequiredViewAsType(source, R.id.tv_communicationType, "field 'tv_communicationType'", TextView.class);
        target.sp_communicationType = Utils.findRequiredViewAsType(source, R.id.sp_communicationType, "field 'sp_communicationType'", Spinner.class);
        target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
        target.tv_group = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tv_group'", TextView.class);
        // The layout must declare MultiSelectionSpinner for this id, or the typed lookup throws.
        target.sp_group = Utils.findRequiredViewAsType(source, R.id.sp_group, "field 'sp_group'", MultiSelectionSpinner.class);
        target.ll_class = Utils.findRequiredViewAsType(source, R.id.ll_class, "field 'll_class'", LinearLayout.class);
        target.tv_class_with_section = Utils.findRequiredViewAsType(source, R.id.tv_class_with_section, "field 'tv_class_with_section'", TextView.class);
        // The class picker is a MultiSelectionSpinner too, so the same layout rule applies here.
        target.sp_class_with_section = Utils.findRequiredViewAsType(source, R.id.sp_class_with_section, "field 'sp_class_with_section'", MultiSelectionSpinner.class);
        target.ll_student_name = Utils.findRequiredViewAsType(source, R.id.ll_student_name, "field 'll_student_name'", LinearLayout.class);
        // The quoted text names both the field and the handler, and it appears in the error if the
        // id is absent.
        view = Utils.findRequiredView(source, R.id.tv_student_name, "field 'tv_student_name' and method 'onStudentClick'");
        target.tv_student_name = Utils.castView(view, R.id.tv_student_name, "field 'tv_student_name'", TextView.class);
        // DebouncingOnClickListener drops further clicks until the next frame, so a quick double
        // tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is not passed on; onStudentClick takes no arguments.
                target.onStudentClick();
            }
        });
        target.tvSpinnerStudentName = Utils.findRequiredViewAsType(source, R.id.tvSpinnerStudentName, "field 'tvSpinnerStudentName'", TextView.class);
        target.ll_teacher_name = Utils.findRequiredViewAsType(source, R.id.ll_teacher_name, "field 'll_teacher_name'", LinearLayout.class);
        // The teacher name view is bound in the same way as the student name: a field plus a
        // debounced handler.
        view = Utils.findRequiredView(source, R.id.tv_teacher_name, "field 'tv_teacher_name' and method 'onTeacherNameClick'");
        target.tv_teacher_name = Utils.castView(view, R.id.tv_teacher_name, "field 'tv_teacher_name'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTeacherNameClick();
            }
        });
        target.tvSpinnerTeacherName = Utils.findRequiredViewAsType(source, R.id.tvSpinnerTeacherName, "field 'tvSpinnerTeacherName'", TextView.class);
        target.rv_composeAttach = Utils.findRequiredViewAsType(source, R.id.rv_composeAttach, "field 'rv_composeAttach'", RecyclerView.class);
        // Send is debounced as well, so a second tap in the same frame does not call sendMessage
        // again.
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'sendMessage'");
        target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendMessage();
            }
        });
        // This id gets only a listener and no field, so the activity keeps no reference to the
        // view.
        view = Utils.findRequiredView(source, R.id.attachementFile, "method 'attachmentMediaFile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.attachmentMediaFile();
            }
        });
    }
}
