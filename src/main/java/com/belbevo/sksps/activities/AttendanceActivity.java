/*
 * Shows attendance in two swipeable tabs, one general page and one grouped by department, under a
 * title taken from the launching intent. onCreate binds the views, sets up the toolbar, applies
 * the title, reads the stored user type and then builds the pager. The tab layout is linked to the
 * pager before the adapter with its two pages is attached.
 */
package com.belbevo.sksps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.sksps.R;
import com.belbevo.sksps.fragments.AttendanceDepartmentWiseFragment;
import com.belbevo.sksps.fragments.AttendanceFragment;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.ViewPagerAdapter;

public class AttendanceActivity extends BaseActivity
{

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    public final int requestCode = 123;
    private ViewPagerAdapter pagerAdapter;
    private String userType;

    private void readIntentTitle()
    {
        String title = "";
        Intent intent = getIntent();
        if (intent.hasExtra(getString(R.string.screen)))
            title = intent.getStringExtra(getString(R.string.screen));

        // TextUtils.isEmpty also returns true for null, so a missing or empty extra keeps the
        // toolbar's existing title.
        if (getSupportActionBar() != null && title != null && !TextUtils.isEmpty(title))
            getSupportActionBar().setTitle(title);
    }

    private void setupViewPager()
    {
        // setupWithViewPager follows later adapter changes, so the tab labels appear once the
        // adapter is set below, in the order the fragments are added.
        setupTabs();
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(AttendanceFragment.newInstance(), "Attendance");
        pagerAdapter.addFragment(AttendanceDepartmentWiseFragment.newInstance(), "Department Wise");

        viewPager.setAdapter(pagerAdapter);
    }


    private void setupTabs()
    {
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimaryBlur));
        // The height is given in dp and converted to pixels, for example 7 × 3.0 density = 21 px;
        // the cast drops any fraction.
        tabLayout.setSelectedTabIndicatorHeight((int) (7 * getResources().getDisplayMetrics().density));
        // Unselected tabs use light gray text and the selected tab uses white.
        tabLayout.setTabTextColors(getResources().getColor(R.color.light_gray), getResources().getColor(R.color.white));
    }

    private void loadUserType()
    {
        userType = PreferenceService.getInstance().getString("UserType");
    }

    @Override
    @RequiresApi
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        ButterKnife.bind(this);
        setupToolbar();
        readIntentTitle();
        loadUserType();
        setupViewPager();
    }
}
