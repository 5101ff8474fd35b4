/*
 * Robolectric test that an admin's Reports tile lists the server's reports, each with its name,
 * date and a click hint. Clicking one starts a view intent whose address serves that report's
 * text. The address is fetched over HTTP to prove it points at the report that was clicked, the
 * second row here.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtherReportsActivityTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    @Test
    public void aReportOpensItsAddress() throws Exception {
        OldMainActivity home = Flow.loginAs("admin1", "pass123", OldMainActivity.class);
        Flow.tapTile(home, "Reports");
        OtherReportsActivity reports = Flow.next(home, OtherReportsActivity.class);
        RecyclerView list = reports.findViewById(R.id.recyclerView);
        // The list is filled from the server, so the test waits for an adapter before reading the
        // rows.
        Flow.waitFor(() -> list.getAdapter() != null);
        assertEquals(List.of("Behaviour 01-12-2026 Click to view", "Health 08-12-2026 Click to view"), Flow.rows(list));
        Flow.row(list, 1).performClick();
        Intent opened = shadowOf(reports).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Fetching the opened address from the started server shows that row 1 leads to the Health
        // report's content. The fetch runs through Flow.inBackground rather than on the main
        // thread.
        String report = Flow.inBackground(() -> {
            try (InputStream in = new URL(opened.getDataString()).openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        });
        assertEquals("Health report, term 2: height 132 cm, weight 29 kg, eyesight normal.\n", report);
    }
}
