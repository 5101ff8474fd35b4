/*
 * Tests the outbox's paging, refresh and offline behaviour, and the SMS history's offline copy.
 * Messages are sent straight through CommunicationService's client with send, the same helper the
 * details test uses. The screen is then driven by scrolling and pull-to-refresh. One test stops
 * the server to check that failed loads leave no placeholder row or refresh spinner. Offline cases
 * clear the active network and reopen the screen, expecting a toast and the copy stored from the
 * last successful load.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.services.CommunicationService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CommunicationOutboxActivityTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    /**
     * Wraps a value as a plain-text request part for the multipart send call.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /** The logged-in staff member sends a message through the app's own client, as compose does. */
    static void send(String subject, String body, String studentIds, String teacherIds) throws Exception {
        // An empty studentIds sends the fifth part as "2", otherwise as "1". The call runs in the
        // background, and the server must answer "data saved".
        assertEquals("data saved", Flow.inBackground(() -> CommunicationService.getApi().sendMessageToRecipients(
                text(studentIds), text("71"), text(body), text(subject), text(studentIds.isEmpty() ? "2" : "1"),
                text(teacherIds), text(""), text(""), text(""), new ArrayList<>()).execute().body()));
    }

    /** Each row's subject, scrolling down to it. */
    private static List<String> subjects(RecyclerView list) {
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling binds the row, which near the end triggers the next page. A row with no
            // subject view, such as the placeholder shown while a page loads, is recorded as
            // (loading).
            list.scrollToPosition(i);
            android.widget.TextView subject = Flow.row(list, i).findViewById(R.id.tv_subjects);
            subjects.add(subject == null ? "(loading)" : subject.getText().toString());
        }
        return subjects;
    }

    /** Twelve notices sent, then the outbox opened from the inbox with its first page of ten. */
    private static CommunicationOutboxActivity outboxOfTwelve(CommunicationInboxActivity inbox) throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Twelve notices go to a teacher with no student ids, which is two more than one page
            // of ten holds.
            send("Notice " + i, "Notice number " + i, "", "3203");
        }
        inbox.findViewById(R.id.fab_inbox_outbox).performClick();
        CommunicationOutboxActivity outbox = Flow.next(inbox, CommunicationOutboxActivity.class);
        Flow.waitFor(() -> ((RecyclerView) outbox.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 10);
        return outbox;
    }

    @Test
    public void pagesOnScrollWithoutRepeatsRefreshesAndShowsTheStoredCopyOffline() throws Exception {
        CommunicationInboxActivity inbox = CommunicationComposeActivityNewTest.staffInbox("admin1");
        CommunicationOutboxActivity outbox = outboxOfTwelve(inbox);
        RecyclerView list = outbox.findViewById(R.id.recyclerView);
        // The newest notice is listed first.
        assertEquals("Notice 12", CommunicationComposeActivityNewTest.row(list, 0, R.id.tv_subjects));
        // Reading the subjects scrolls to the bottom and pulls in the second page; the wait ends
        // once all twelve rows are bound and no placeholder is left.
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 12 && !subjects(list).contains("(loading)"));
        Set<String> seen = new HashSet<>(subjects(list));
        // Twelve distinct subjects show that the second page repeated nothing from the first.
        assertEquals(12, seen.size());
        // Past the last page nothing more is asked for.
        subjects(list);
        // A second of idle time gives any extra request room to land, yet the count stays at
        // twelve.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(12, subjects(list).size());

        send("Notice 13", "Notice number 13", "", "3203");
        // Refreshing resets the list to one fresh first page of ten, with the new notice on top.
        Flow.pullToRefresh(outbox.findViewById(R.id.srl_swipeToRefresh));
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 10
                && "Notice 13".equals(CommunicationComposeActivityNewTest.row(list, 0, R.id.tv_subjects)));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the reopened outbox shows the no-internet toast and falls back
        // to the stored copy: the refreshed first page of ten, with Notice 13 first.
        shadowOf(network).setActiveNetworkInfo(null);
        inbox.findViewById(R.id.fab_inbox_outbox).performClick();
        CommunicationOutboxActivity offline = Flow.next(inbox, CommunicationOutboxActivity.class);
        RecyclerView stored = offline.findViewById(R.id.recyclerView);
        Flow.waitFor(() -> stored.getAdapter().getItemCount() > 0);
        assertEquals(outbox.getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
        assertEquals(10, stored.getAdapter().getItemCount());
        assertEquals("Notice 13", CommunicationComposeActivityNewTest.row(stored, 0, R.id.tv_subjects));
    }

    @Test
    public void aFailedPageOrRefreshLeavesNoPlaceholderOrSpinner() throws Exception {
        CommunicationInboxActivity inbox = CommunicationComposeActivityNewTest.staffInbox("admin1");
        CommunicationOutboxActivity outbox = outboxOfTwelve(inbox);
        RecyclerView list = outbox.findViewById(R.id.recyclerView);
        // The server goes away; the next test's setUp starts a new one.
        ((com.sun.net.httpserver.HttpServer) System.getProperties().remove(com.belbevo.stubs.SchoolServer.class.getName())).stop(0);
        // Scrolling requests the second page, which fails with an error toast and leaves the list
        // at ten rows, with no placeholder left.
        subjects(list);
        Flow.waitFor(() -> outbox.getString(R.string.an_error_occurred).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, list.getAdapter().getItemCount());

        SwipeRefreshLayout refresh = outbox.findViewById(R.id.srl_swipeToRefresh);
        // The spinner is set by hand and old toasts are cleared, so a new error toast and a
        // spinner turned off both come from this failed refresh.
        refresh.setRefreshing(true);
        ShadowToast.reset();
        Flow.pullToRefresh(refresh);
        Flow.waitFor(() -> outbox.getString(R.string.an_error_occurred).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, refresh.isRefreshing());
    }

    @Test
    public void aParentsSmsHistoryComesFromTheServerAndIsKeptForOffline() throws Exception {
        CommunicationInboxActivity inbox = CommunicationComposeActivityNewTest.studentInbox("parent1");
        inbox.findViewById(R.id.fab_sms_history).performClick();
        RecyclerView list = Flow.next(inbox, SMSHistoryActivity.class).findViewById(R.id.recyclerView);
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The SMS history rows join a short date and the message text, newest first.
        assertEquals(java.util.Arrays.asList("15.Dec The school bus will be 15 minutes late today.",
                "11.Dec Parent-teacher meeting on Saturday at 10 am."), Flow.rows(list));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        inbox.findViewById(R.id.fab_sms_history).performClick();
        SMSHistoryActivity offline = Flow.next(inbox, SMSHistoryActivity.class);
        RecyclerView stored = offline.findViewById(R.id.recyclerView);
        Flow.waitFor(() -> stored.getAdapter().getItemCount() == 2);
        assertEquals(offline.getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
        // The offline screen must show exactly the rows loaded while online.
        assertEquals(Flow.rows(list), Flow.rows(stored));
    }
}
