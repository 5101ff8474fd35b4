package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View card = Flow.row(list, 0);
        TextView description = card.findViewById(R.id.tv_desc_news);
        TextView readMore = card.findViewById(R.id.tvReadMore);
        assertEquals("Annual sports day", ((TextView) card.findViewById(R.id.tv_title_news)).getText().toString());
        String whole = "Our annual sports day brought together more than four hundred students in relay races, long "
                + "jump, tug of war and a march past, and the Blue House won the trophy this year.";
        assertTrue(description.getText().toString().endsWith("....."));
        assertEquals("Readmore...", readMore.getText().toString());
        readMore.performClick();
        assertEquals(whole, description.getText().toString().trim());
        assertEquals("Hide", readMore.getText().toString());
        readMore.performClick();
        assertTrue(description.getText().toString().endsWith("....."));
        assertEquals("Readmore...", readMore.getText().toString());

        ((EditText) screen.findViewById(R.id.et_search)).setText("12/12/2026");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Library week", ((TextView) Flow.row(list, 0).findViewById(R.id.tv_title_news)).getText().toString());
    }
}
