/*
 * Shows the school's visitors in two tabs, each a VisitorFragment built with a type string,
 * "parent" or "other". It reuses the attendance layout for its ViewPager and TabLayout. The
 * fragments are added before the adapter is set on the pager. setupWithViewPager then builds the
 * tabs from that adapter, in the order the fragments were added.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.belbevo.sksps.R;
import com.belbevo.sksps.fragments.VisitorFragment;
import com.belbevo.sksps.utils.ViewPagerAdapter;

/** The school's visitors in two tabs: parents and other visitors. */
public class AdminVisitorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        setToolbarTitle(getIntent().getStringExtra(getString(R.string.screen)));
        ViewPager viewPager = findViewById(R.id.viewPager);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(VisitorFragment.newInstance("parent"), getString(R.string.parent));
        pagerAdapter.addFragment(VisitorFragment.newInstance("other"), getString(R.string.others));
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
