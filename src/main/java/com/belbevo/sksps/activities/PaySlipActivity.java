/*
 * Shows the employee's pay slips in a plain list. PaySlipAdapter gets only the activity, so the
 * rows come from the adapter itself and not from any request made here.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.PaySlipAdapter;

/** The employee's pay slips; each opens its detail. */
public class PaySlipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setToolbarTitle(getIntent().getStringExtra(getString(R.string.screen)));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No network check is made here, unlike the other list screens.
        recyclerView.setAdapter(new PaySlipAdapter(this));
    }
}
