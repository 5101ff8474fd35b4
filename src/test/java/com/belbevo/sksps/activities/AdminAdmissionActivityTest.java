/*
 * Checks the admin admission summary, reached as admin1 through the Admission tile. The server's
 * counts must reach the two header texts, and the second list row must read as the server's
 * enquiry. Tapping the mobile number's clickable span must start a dial intent for that number
 * rather than place a call.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdminAdmissionActivityTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    @Test
    public void theSummaryShowsTheServersCountsAndAMobileNumberDials() throws Exception {
        OldMainActivity home = Flow.loginAs("admin1", "pass123", OldMainActivity.class);
        Flow.tapTile(home, "Admission");
        AdminAdmissionActivity screen = Flow.next(home, AdminAdmissionActivity.class);
        TextView enquiries = screen.findViewById(R.id.tv_enquiries);
        // The counts arrive from the server after the screen opens, so the test waits for text
        // before asserting.
        Flow.waitFor(() -> enquiries.getText().length() > 0);
        assertEquals("Enquiries : 2", enquiries.getText().toString());
        assertEquals("Admissions : 1", ((TextView) screen.findViewById(R.id.tv_admissions)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals("Reference : ENQ-102 Class : II-B Name : Sara Khan Father's Name : Imran Khan Mobile No : 9855555555",
                Flow.texts(Flow.row(list, 1)));

        TextView mobile = Flow.row(list, 1).findViewById(R.id.tv_mobileSummary);
        Spanned text = (Spanned) mobile.getText();
        // The first clickable span's onClick is called directly, as a tap on the number's text
        // would call it.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(mobile);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is handed over as a tel: URI for the dialer to show.
        assertEquals("tel:9855555555", dial.getDataString());
    }
}
