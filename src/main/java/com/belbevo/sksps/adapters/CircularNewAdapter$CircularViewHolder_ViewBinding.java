/*
 * Wires the nine view fields of a circular row holder to the views in its row layout, and clears
 * those fields again on unbind. The constructor looks up each view by id with
 * Utils.findRequiredViewAsType. That call throws when the id is absent or the view has another
 * type, and its message names the field. unbind drops the holder's references, so the row's views
 * are no longer reachable through it.
 */
package com.belbevo.sksps.adapters;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

public class CircularNewAdapter$CircularViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields this binding fills. It is set in the constructor and becomes null
     * after the first unbind.
     */
    private CircularNewAdapter.CircularViewHolder target;

    @UiThread
    public CircularNewAdapter$CircularViewHolder_ViewBinding(CircularNewAdapter.CircularViewHolder circularViewHolder, View view) {
        this.target = circularViewHolder;
        // The quoted field name is used only in the error message. The lookups do not depend on
        // each other, so their order does not matter.
        circularViewHolder.tvTitleCircular = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_title_circular, "field 'tvTitleCircular'", TextView.class);
        circularViewHolder.tvDescription = (TextView) Utils.findRequiredViewAsType(view, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        circularViewHolder.rvAttachment = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.rv_attachment, "field 'rvAttachment'", RecyclerView.class);
        circularViewHolder.tvMonthYearCircular = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_month_year_circular, "field 'tvMonthYearCircular'", TextView.class);
        circularViewHolder.userIconImgView = (ImageView) Utils.findRequiredViewAsType(view, R.id.userIconImgView, "field 'userIconImgView'", ImageView.class);
        circularViewHolder.tvUploaderName = (TextView) Utils.findRequiredViewAsType(view, R.id.tvUploaderName, "field 'tvUploaderName'", TextView.class);
        circularViewHolder.LikeChkBx = (CheckBox) Utils.findRequiredViewAsType(view, R.id.LikeChkBx, "field 'LikeChkBx'", CheckBox.class);
        circularViewHolder.tv_read_more = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_read_more, "field 'tv_read_more'", TextView.class);
        circularViewHolder.ll_date_time = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.ll_date_time, "field 'll_date_time'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        CircularNewAdapter.CircularViewHolder circularViewHolder = this.target;
        // A null target means unbind has already run, so a second call returns here and does
        // nothing.
        if (circularViewHolder == null) {
            return;
        }
        // The target is cleared before the fields, so the object keeps no link to the holder once
        // unbind finishes.
        this.target = null;
        circularViewHolder.tvTitleCircular = null;
        circularViewHolder.tvDescription = null;
        circularViewHolder.rvAttachment = null;
        circularViewHolder.tvMonthYearCircular = null;
        circularViewHolder.userIconImgView = null;
        circularViewHolder.tvUploaderName = null;
        circularViewHolder.LikeChkBx = null;
        circularViewHolder.tv_read_more = null;
        circularViewHolder.ll_date_time = null;
    }

}
