/*
 * Reuses DashboardMoreModulesAdapter unchanged and fixes only the tap flag FOR_SOCIAL_LIST and the
 * ic_social icon for every tile, so the listener can tell this row's taps apart.
 */
package com.belbevo.sksps.adapters;

import android.content.Context;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.DashboardItem;

import java.util.List;

/**
 * The row of the school's social links; a tap reports FOR_SOCIAL_LIST.
 */
public class DashboardAdapterSocialModule extends DashboardMoreModulesAdapter {
    public DashboardAdapterSocialModule(List<DashboardItem> items, Context context) {
        super(items, context, "FOR_SOCIAL_LIST", R.drawable.ic_social);
    }
}
