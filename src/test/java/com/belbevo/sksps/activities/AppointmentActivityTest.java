/*
 * Drives the appointment screen under Robolectric against a server started fresh for each test.
 * Each test logs in, opens the Appointment tile and waits for the two pending requests, then
 * searches, switches lists and answers requests. The helpers share no state; each one re-reads
 * rows from the RecyclerView it is given, so they always see the list as it stands after the last
 * change. The admin test ends by reading the visitors back through the app's own API client, which
 * shows that the answers were stored and not only drawn on screen.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.AppointmentVisitor;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;
import com.belbevo.sksps.services.AppointmentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppointmentActivityTest {
    @Before
    public void setUp() throws Exception {
        // Singletons are reset before the server starts, so a login or cached list from an earlier
        // test cannot leak into this one.
        Flow.resetSingletons();
        Flow.startServer();
    }

    /**
     * Reads the visitor name from the row at the given adapter position.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) Flow.row(list, row).findViewById(R.id.tv_visName)).getText().toString();
    }

    /** Types the remark in the row and taps its approve or reject button. */
    private static void answer(RecyclerView list, int row, String remark, int button) {
        // The row is looked up once and used for both the remark and the click, so the button
        // pressed belongs to the same row whose remark was just typed.
        View item = Flow.row(list, row);
        ((EditText) item.findViewById(R.id.et_remarkSend)).setText(remark);
        item.findViewById(button).performClick();
    }

    /** The staff member's Appointment tile, with its two pending requests listed. */
    private static AppointmentActivity pendingRequests(String user) throws Exception {
        OldMainActivity home = Flow.loginAs(user, "pass123", OldMainActivity.class);
        Flow.tapTile(home, "Appointment");
        AppointmentActivity screen = Flow.next(home, AppointmentActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waiting for exactly two items means the server's list has arrived; the counts asserted
        // later would mean nothing against a null or still-empty adapter.
        Flow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return screen;
    }

    @Test
    public void aRequestWithoutPurposeIsSearchedByName() throws Exception {
        AppointmentActivity screen = pendingRequests("teacher1");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        EditText search = screen.findViewById(R.id.et_search);
        // The filter applies as the text changes: "fee" leaves only Ravi Sharma's request.
        search.setText("fee");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ravi Sharma", name(list, 0));
        // Vikram's request has no purpose, yet a search by name still finds it, and its purpose
        // column falls back to N/A.
        search.setText("vikram");
        assertEquals("N/A", ((TextView) Flow.row(list, 0).findViewById(R.id.tv_purpose)).getText().toString());
    }

    @Test
    public void anAdminSearchesApprovesAndRejectsRequests() throws Exception {
        AppointmentActivity screen = pendingRequests("admin1");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals("Ravi Sharma", name(list, 0));
        // The others tab holds requests that are no longer pending, and it already has one
        // approved entry before this test answers anything.
        screen.findViewById(R.id.tv_others).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Approved", ((TextView) Flow.row(list, 0).findViewById(R.id.tv_status)).getText().toString());
        // The main looper is drained between tab taps so that each switch's posted work has run
        // before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_pending).performClick();

        EditText search = screen.findViewById(R.id.et_search);
        // Matching ignores case: upper-case NEHA still finds Neha Kapoor.
        search.setText("NEHA");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Neha Kapoor", name(list, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Switching tabs and back while a search is set, then clearing the search, must bring both
        // pending requests back.
        screen.findViewById(R.id.tv_others).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_pending).performClick();
        search.setText("");
        assertEquals(2, list.getAdapter().getItemCount());

        // An empty remark is refused with a toast, and the row stays in place.
        answer(list, 0, "", R.id.ll_approveStatus);
        assertEquals("Please Enter Remark", ShadowToast.getTextOfLatestToast());
        answer(list, 0, "Meet at 10 am", R.id.ll_approveStatus);
        // Approving removes Ravi's row, which moves Neha to position 0; the reject below targets
        // that position.
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 1 && "Neha Kapoor".equals(name(list, 0)));
        answer(list, 0, "Seats are full", R.id.ll_rejectStatus);
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Once no pending request is left, the empty-state label is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_noData).getVisibility());

        // The call runs off the main thread, and its result is read back from the same server the
        // screen used.
        AppointmentVisitor stored = Flow.inBackground(() -> AppointmentService.getVisitorApi().getVisitors("3301").execute().body());
        // The request approved earlier plus the two answered here make three entries; the first
        // two carry the statuses just set, Approved and then Rejected.
        assertEquals(3, stored.getOtherVisitors().size());
        assertEquals("Approved", stored.getOtherVisitors().get(0).getStatus());
        assertEquals("Rejected", stored.getOtherVisitors().get(1).getStatus());
    }
}
