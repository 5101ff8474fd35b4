/*
 * Checks attendance totals for two roles. A student's own totals per status are checked first. An
 * admin then drills down through today's counts: from the status summary, through class and
 * section, to a single student's details. Each step opens the next activity with Flow.next, and
 * waits for data that arrives asynchronously before asserting on it.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    @Test
    public void aStudentsTotalsPerStatusMatchTheStoredDays() throws Exception {
        MainActivity home = Flow.loginAs("student1", "pass123", MainActivity.class);
        Flow.tapTile(home, R.id.rv_moreMenu, "Attendance");
        MyAttendanceActivity screen = Flow.next(home, MyAttendanceActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Flow.waitFor(() -> list.getAdapter() != null);
        // Each entry is the text of one row, made of a status code and a count: three present
        // days, one absent and one on leave.
        assertEquals(List.of("P 3", "AB 1", "L 1"), Flow.rows(list));
    }

    @Test
    public void anAdminFollowsTodaysCountsFromStatusToClassToSectionToStudent() throws Exception {
        OldMainActivity home = Flow.loginAs("admin1", "pass123", OldMainActivity.class);
        Flow.tapTile(home, "Attendance");
        AttendanceActivity screen = Flow.next(home, AttendanceActivity.class);
        // Draining the main looper lets the screen finish its posted setup before the tabs are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabCount());
        TextView present = screen.findViewById(R.id.tv_present);
        // The present count arrives asynchronously, so the test waits on it; the absent and leave
        // labels are then read straight away.
        Flow.waitFor(() -> "Present: 3".equals(present.getText().toString()));
        assertEquals("Absent: 1", ((TextView) screen.findViewById(R.id.tv_absent)).getText().toString());
        assertEquals("Leave: 1", ((TextView) screen.findViewById(R.id.tv_leave)).getText().toString());
        RecyclerView departments = screen.findViewById(R.id.recyclerView);
        Flow.waitFor(() -> departments.getAdapter() != null);
        // The department counts, 1 and 2, add up to the present total of 3.
        assertEquals(List.of("Science 1", "Languages 2"), Flow.rows(departments));

        // Tapping the present total opens the class-wise breakdown of that status.
        present.performClick();
        ClassWiseAttendanceActivity classes = Flow.next(screen, ClassWiseAttendanceActivity.class);
        RecyclerView classList = classes.findViewById(R.id.recyclerView);
        Flow.waitFor(() -> classList.getAdapter() != null);
        // Class V holds all 3 present students and VI holds none, matching the total of 3.
        assertEquals(List.of("V 3", "VI 0"), Flow.rows(classList));
        // A class with a count of zero only raises a toast naming the class, so the next screen
        // opened comes from class V.
        Flow.row(classList, 1).performClick();
        assertEquals("No data found VI", ShadowToast.getTextOfLatestToast());
        Flow.row(classList, 0).performClick();

        SectionWiseAttendanceActivity sections = Flow.next(classes, SectionWiseAttendanceActivity.class);
        TabLayout tabs = sections.findViewById(R.id.tabLayout);
        // Class V's section tabs appear once its data loads; the second tab is V-B.
        Flow.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("V-B", tabs.getTabAt(1).getText().toString());
        RecyclerView students = sections.findViewById(R.id.recyclerView);
        // The first tab's rows each give a student's name, enrolment number and phone number.
        assertEquals(List.of("Aarav Sharma Enroll No: ADMS101 9800000101", "Kabir Mehta Enroll No: ADMS103 9800000103"), Flow.rows(students));
        // Selecting the other tab refills the same RecyclerView in place with V-B's one student.
        tabs.getTabAt(1).select();
        assertEquals(List.of("Ishaan Nair Enroll No: ADMS104 9800000104"), Flow.rows(students));
        Flow.row(students, 0).performClick();
        StudentDetailsActivity details = Flow.next(sections, StudentDetailsActivity.class);
        // The details screen is titled with the name of the student who was tapped.
        assertEquals("Ishaan Nair", details.getSupportActionBar().getTitle());
    }
}
