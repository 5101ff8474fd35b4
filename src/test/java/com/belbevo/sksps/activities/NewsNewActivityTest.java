/*
 * Robolectric tests of the school news screen, reached from the School News tile on a MainActivity
 * home. The first test checks the news cards: a long description shows truncated, the Readmore and
 * Hide label toggles it, and typing in the search box filters the list. The second test opens the
 * screen with no network and checks the noInternet toast. It then checks that searching the empty
 * list shows a no-data text that is really visible. Both log in through Flow against the started
 * server, so setUp's reset must run first.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsNewActivityTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    @Test
    public void newsCardsShowAndALongDescriptionExpandsAndCollapses() throws Exception {
        MainActivity home = Flow.loginAs("student1", "pass123", MainActivity.class);
        Flow.tapTile(home, R.id.rv_moreMenuCommunication, "School News");
        NewsNewActivity screen = Flow.next(home, NewsNewActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The news comes over the network, so the test waits until both items are in the adapter
        // before reading the first card.
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View card = Flow.row(list, 0);
        TextView description = card.findViewById(R.id.tv_desc_news);
        TextView readMore = card.findViewById(R.id.tvReadMore);
        assertEquals("Annual sports day", ((TextView) card.findViewById(R.id.tv_title_news)).getText().toString());
        String whole = "Our annual sports day brought together more than four hundred students in relay races, long "
                + "jump, tug of war and a march past, and the Blue House won the trophy this year.";
        // Collapsed, the description ends with five dots. Readmore swaps in the full text,
        // compared after trimming, and Hide restores the cut text, so the click must switch both
        // the text and its label each time.
        assertTrue(description.getText().toString().endsWith("....."));
        assertEquals("Readmore...", readMore.getText().toString());
        readMore.performClick();
        assertEquals(whole, description.getText().toString().trim());
        assertEquals("Hide", readMore.getText().toString());
        readMore.performClick();
        assertTrue(description.getText().toString().endsWith("....."));
        assertEquals("Readmore...", readMore.getText().toString());

        ((EditText) screen.findViewById(R.id.et_search)).setText("12/12/2026");
        // The search filters at once, with no wait, and a date typed into it leaves only the
        // Library week item.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Library week", ((TextView) Flow.row(list, 0).findViewById(R.id.tv_title_news)).getText().toString());
    }

    @Test
    public void aSearchOnAnEmptyListShowsTheNoDataMessage() throws Exception {
        MainActivity home = Flow.loginAs("parent1", "pass123", MainActivity.class);
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the tile is tapped, so the list is never loaded and stays
        // empty.
        shadowOf(network).setActiveNetworkInfo(null);
        Flow.tapTile(home, R.id.rv_moreMenuCommunication, "School News");
        NewsNewActivity screen = Flow.next(home, NewsNewActivity.class);
        assertEquals(screen.getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_search)).setText("sports");
        TextView noData = screen.findViewById(R.id.tv_noData);
        assertEquals(screen.getString(R.string.no_data_available), noData.getText().toString());
        // The content is measured and laid out by hand at 720 by 1280 so that getHeight reflects a
        // real layout. A no-data text that was set but left hidden or zero-height would fail here.
        View content = screen.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 720, 1280);
        assertTrue(noData.isShown() && noData.getHeight() > 0);
    }
}
