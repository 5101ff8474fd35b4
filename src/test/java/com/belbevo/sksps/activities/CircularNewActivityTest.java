/*
 * Checks the circulars screen as two audiences see it. The test also covers searching by title or
 * date, the attachment nested in a row, and the read-more dialog that shows a circular's full
 * body. A student and a teacher each log in and open the same activity from different dashboards,
 * and each sees a different set of circulars.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircularNewActivityTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    /**
     * Titles are collected in adapter order, so the assertions also check the order of the rows.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) Flow.row(list, i).findViewById(R.id.tv_title_circular)).getText().toString());
        }
        return titles;
    }

    @Test
    public void aStudentAndATeacherSeeTheirCircularsSearchThemAndReadOneWhole() throws Exception {
        MainActivity home = Flow.loginAs("student1", "pass123", MainActivity.class);
        Flow.tapTile(home, R.id.rv_moreMenuCommunication, "Notices");
        CircularNewActivity student = Flow.next(home, CircularNewActivity.class);
        RecyclerView studentList = student.findViewById(R.id.recyclerView);
        Flow.waitFor(() -> studentList.getAdapter().getItemCount() > 0);
        // The student sees two circulars, while the teacher below sees three, including Staff
        // meeting.
        assertEquals(List.of("Winter vacation", "Science exhibition"), titles(studentList));

        // Signing out first keeps the student's session from carrying over to the teacher's login.
        Flow.signOut();
        OldMainActivity staffHome = Flow.loginAs("teacher1", "pass123", OldMainActivity.class);
        Flow.tapTile(staffHome, "Circulars");
        CircularNewActivity teacher = Flow.next(staffHome, CircularNewActivity.class);
        RecyclerView list = teacher.findViewById(R.id.recyclerView);
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 3);
        EditText search = teacher.findViewById(R.id.et_search);
        // Title search ignores case.
        search.setText("STAFF");
        assertEquals(List.of("Staff meeting"), titles(list));
        // Search matches a circular's date text as well, and this date picks out only Science
        // exhibition.
        search.setText("12/12/2026");
        assertEquals(List.of("Science exhibition"), titles(list));
        // Each row holds its own RecyclerView of attachments, and the first one's text is the file
        // name.
        assertEquals("science-fair-rules.txt", Flow.texts(Flow.row((RecyclerView) Flow.row(list, 0).findViewById(R.id.rv_attachment), 0)));
        search.setText("");
        assertEquals(3, list.getAdapter().getItemCount());

        // Row 0 is Winter vacation once the search is cleared; read more opens a dialog with its
        // title and the full body in a WebView.
        Flow.row(list, 0).findViewById(R.id.tv_read_more).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Winter vacation", ((TextView) dialog.findViewById(R.id.tv_title_circular)).getText().toString());
        // The data handed to the WebView is URL-encoded, so it is decoded before it is compared
        // with the plain HTML.
        String shown = shadowOf((WebView) dialog.findViewById(R.id.webViewReadMore)).getLastLoadData().data;
        assertEquals("<p>The school will remain closed from 24 December to 1 January for the winter vacation. "
                + "Classes resume on 2 January.</p>", URLDecoder.decode(shown, "utf-8"));
    }
}
