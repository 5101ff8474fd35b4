/*
 * Binds the group-section button of a group strip row to its holder, and releases it on unbind.
 * The binding keeps the holder as its target until unbind, so a second unbind finds the target
 * cleared and throws.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

public class GroupQuizReviewActivity$GroupWiseShowAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GroupQuizReviewActivity.GroupWiseShowAdapter.ViewHolder target;

    @UiThread
    public GroupQuizReviewActivity$GroupWiseShowAdapter$ViewHolder_ViewBinding(GroupQuizReviewActivity.GroupWiseShowAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the row layout lacks btnGroupSection or if that view is
        // not a Button.
        target.btnGroupSection = Utils.findRequiredViewAsType(source, R.id.btnGroupSection, "field 'btnGroupSection'", Button.class);
    }



    @Override
    public void unbind() {
        GroupQuizReviewActivity.GroupWiseShowAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnGroupSection = null;
    }
}
