/*
 * Binds the review activity's layout views to its fields by id; this is the ButterKnife binding
 * that ButterKnife.bind(this) in onCreate looks up. Every lookup is required, so a missing id or a
 * view of another type makes the binding throw, and the layout must hold all of these views. The
 * fields are filled before onCreate continues, which is why applyTypefaces, readIntentExtras and
 * bindListeners can use them right away.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity_ViewBinding;

public class GroupQuizReviewActivity_ViewBinding extends BaseActivity_ViewBinding {
    private GroupQuizReviewActivity target;

    @UiThread
    public GroupQuizReviewActivity_ViewBinding(GroupQuizReviewActivity target, View source) {
        // super binds the base activity's own fields from the same source view before these are
        // bound.
        super(target, source);

        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);

        // The two RecyclerViews are the question grid and the horizontal group strip that
        // readIntentExtras and loadGroup fill.
        target.quizRecycler = Utils.findRequiredViewAsType(source, R.id.quizRecycler, "field 'quizRecycler'", RecyclerView.class);

        target.tvTotalQues = Utils.findRequiredViewAsType(source, R.id.tvTotalQues, "field 'tvTotalQues'", TextView.class);
        target.tvAttemptQuesVal = Utils.findRequiredViewAsType(source, R.id.tvAttemptQuesVal, "field 'tvAttemptQuesVal'", TextView.class);
        target.tvAttemptQues = Utils.findRequiredViewAsType(source, R.id.tvAttemptQues, "field 'tvAttemptQues'", TextView.class);
        target.tvUnAttemptQuesVal = Utils.findRequiredViewAsType(source, R.id.tvUnAttemptQuesVal, "field 'tvUnAttemptQuesVal'", TextView.class);
        target.tvUnAttemptQues = Utils.findRequiredViewAsType(source, R.id.tvUnAttemptQues, "field 'tvUnAttemptQues'", TextView.class);
        target.timeLeftTv = Utils.findRequiredViewAsType(source, R.id.timeLeftTv, "field 'timeLeftTv'", TextView.class);
        target.tvTotalQuesVal = Utils.findRequiredViewAsType(source, R.id.tvTotalQuesVal, "field 'tvTotalQuesVal'", TextView.class);
        target.totalQues1 = Utils.findRequiredViewAsType(source, R.id.totalQues1, "field 'totalQues1'", TextView.class);
        target.totalQues2 = Utils.findRequiredViewAsType(source, R.id.totalQues2, "field 'totalQues2'", TextView.class);
        target.recyclerView_groups_review = Utils.findRequiredViewAsType(source, R.id.recyclerView_groups_review, "field 'recyclerView_groups_review'", RecyclerView.class);

        // The buttons must be bound before bindListeners attaches their click handlers in
        // onCreate.
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    }
}
