/*
 * Assigns the activity's required tab layout and view pager from the source view after the base
 * binding runs; if either view is absent, findRequiredViewAsType throws instead of leaving a null
 * field.
 */
package com.belbevo.sksps.activities;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.belbevo.sksps.R;

public class AttendanceActivity_ViewBinding extends BaseActivity_ViewBinding
{
    private AttendanceActivity target;

    @UiThread
    public AttendanceActivity_ViewBinding(AttendanceActivity target, View source)
    {
        super(target, source);

        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }
}
