/*
 * Reuses DashboardMoreModulesAdapter unchanged and fixes only the tap flag FOR_RECENT_LIST and the
 * ic_module icon for every tile, so the listener can tell this row's taps apart.
 */
package com.belbevo.sksps.adapters;

import android.content.Context;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.DashboardItem;

import java.util.List;

/**
 * The row of recently opened tiles; a tap reports FOR_RECENT_LIST.
 */
public class DashboardAdapterRecentModule extends DashboardMoreModulesAdapter {
    public DashboardAdapterRecentModule(List<DashboardItem> items, Context context) {
        super(items, context, "FOR_RECENT_LIST", R.drawable.ic_module);
    }
}
