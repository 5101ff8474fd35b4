/*
 * Checks the admin visitors screen, a tabbed pager with one list for parent visitors and one for
 * other visitors. The page helper idles the looper so the pager shows the current tab's page, then
 * returns that page's list once its adapter is set. The test compares rows as joined texts and
 * checks that tapping a row opens a dialog with its details on separate lines. It also checks that
 * each row starts with the visitor's initial.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdminVisitorActivityTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    /** The list of the page shown now. */
    private static RecyclerView page(AdminVisitorActivity screen) throws InterruptedException {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        shadowOf(Looper.getMainLooper()).idle();
        // The current item's index picks the child view, so each call reads the list of the page
        // now selected.
        RecyclerView list = pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.recyclerView);
        Flow.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void parentsAndOtherVisitorsListWithTheVisitorsInitial() throws Exception {
        OldMainActivity home = Flow.loginAs("admin1", "pass123", OldMainActivity.class);
        Flow.tapTile(home, "Visitors");
        AdminVisitorActivity screen = Flow.next(home, AdminVisitorActivity.class);
        RecyclerView parents = page(screen);
        // The runs of spaces belong to the label texts; Flow.texts adds only one space between
        // views.
        assertEquals(List.of(
                "R Visitor :             Ravi Sharma Meeting To :     Meena Iyer Purpose :           Fee query Date :                15-12-2026",
                "S Visitor :             Sunita Verma Meeting To :     Kavita Rao Purpose :           Progress report Date :                14-12-2026"),
                Flow.rows(parents));
        // Tapping row 1 opens a dialog whose message gives visitor, person met, purpose and date
        // on separate lines.
        Flow.row(parents, 1).performClick();
        assertEquals("Sunita Verma\nKavita Rao\nProgress report\n14-12-2026", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString());

        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 moves the pager to the other visitors, whose list page reads afresh.
        RecyclerView others = page(screen);
        // Only the initial view is checked in this list, which holds a single row.
        assertEquals("N", ((TextView) Flow.row(others, 0).findViewById(R.id.tv_text)).getText().toString());
        assertEquals(1, others.getAdapter().getItemCount());
    }
}
