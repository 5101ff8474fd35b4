/*
 * Robolectric test that a teacher's Pay Slip tile opens a list of ten rows whose only text is Pay
 * Slip. It also checks that clicking one opens PayslipDetailActivity titled Pay Slip Details.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.PayslipDetailActivity;
import com.belbevo.sksps.R;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaySlipActivityTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    @Test
    public void aTeachersPaySlipsListAndOneOpensItsDetail() throws Exception {
        OldMainActivity home = Flow.loginAs("teacher1", "pass123", OldMainActivity.class);
        Flow.tapTile(home, "Pay Slip");
        PaySlipActivity slips = Flow.next(home, PaySlipActivity.class);
        RecyclerView list = slips.findViewById(R.id.recyclerView);
        // The count is checked without any wait, so all ten rows must already be in the adapter
        // when the screen is returned.
        assertEquals(10, list.getAdapter().getItemCount());
        // Row 3 is used both for its text and for the click, and its visible texts together must
        // be just the title.
        assertEquals("Pay Slip", Flow.texts(Flow.row(list, 3)));
        Flow.row(list, 3).performClick();
        PayslipDetailActivity detail = Flow.next(slips, PayslipDetailActivity.class);
        assertEquals("Pay Slip Details", ((TextView) detail.findViewById(R.id.tvScreenTitle)).getText().toString());
    }
}
