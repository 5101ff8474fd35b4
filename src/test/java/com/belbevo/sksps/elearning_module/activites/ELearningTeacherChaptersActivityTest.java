/*
 * Tests the teacher's chapter screen for one class: chapters load for the selected academic year,
 * filter by subject, reload on pull, and can be added for several years, edited and opened into
 * their topics. chapters(row) walks from login through the E-Learning tile and the class list to
 * the screen. names reads what the recycler shows, and onServer asks the server directly through
 * the same Retrofit API, so every change is checked both on screen and at the source. The spinner
 * and dialog helpers idle the main looper after each input, so listeners and dialog display run
 * before the next step reads the result.
 */
package com.belbevo.sksps.elearning_module.activites;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.elearning_module.domain.ELearningTeacherModel;
import com.belbevo.sksps.elearning_module.services.ELearningService;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ELearningTeacherChaptersActivityTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    /** A class's chapters (V is row 0, VI row 1), from the staff dashboard's E-Learning tile. */
    private static ELearningTeacherChaptersActivity chapters(int row) throws Exception {
        OldMainActivity home = Flow.loginAs("teacher1", "pass123", OldMainActivity.class);
        // The login's class lists are stored a moment after the home opens.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Flow.tapTile(home, "E-Learning");
        ELearningTeacherClassActivity classes = Flow.next(home, ELearningTeacherClassActivity.class);
        ListView list = classes.findViewById(R.id.list);
        // Both classes must be listed before a row is clicked; row 0 is asserted to be V, so a
        // change in order fails here rather than later.
        Flow.waitFor(() -> list.getCount() == 2);
        assertEquals("V", list.getItemAtPosition(0));
        // Both position and id are passed as row, since the click listener may read either.
        list.performItemClick(null, row, row);
        return Flow.next(classes, ELearningTeacherChaptersActivity.class);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Collects tv_name from every adapter index in adapter order; an empty adapter gives an
        // empty list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) Flow.row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static void select(Spinner spinner, int position) {
        // Idling after setSelection delivers any selection callback queued on the main looper
        // before the caller asserts.
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the server's chapters of class VI in that year. */
    private static List<String> onServer(String yearId) throws Exception {
        return onServer("6", yearId);
    }

    /**
     * Uses a fixed employee id and returns names in the server's order, which can differ from the
     * screen's: after the add the server gives Poems, Light while the list shows Light, Poems.
     */
    private static List<String> onServer(String classId, String yearId) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("employeeid", "3201");
        params.put("classid", classId);
        params.put("academicyearid", yearId);
        List<String> names = new ArrayList<>();
        for (ELearningTeacherModel.ChapterOrTopicData chapter : Flow.inBackground(() ->
                ELearningService.getApi().getTeacherChapters(params).execute().body()).getChapters()) {
            names.add(chapter.getName());
        }
        return names;
    }

    @Test
    public void chaptersLoadForTheChosenYearFilterBySubjectAndReloadOnPull() throws Exception {
        ELearningTeacherChaptersActivity screen = chapters(0);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The default year loads first, and the year spinner is checked to sit on that default
        // before it is changed.
        Flow.waitFor(() -> names(list).equals(List.of("Numbers", "Plants")));
        assertEquals("2026-27", ((Spinner) screen.findViewById(R.id.sp_academic__year)).getSelectedItem());

        // Choosing year row 0 starts a fresh load, so the new list is waited for rather than
        // asserted at once.
        select(screen.findViewById(R.id.sp_academic__year), 0);
        Flow.waitFor(() -> names(list).equals(List.of("Animals", "Numbers")));
        // The subject filter is asserted straight after select with no wait, so it works on the
        // already loaded list: of Animals and Numbers, only Animals stays under Science.
        select(screen.findViewById(R.id.sp_subject), 1);
        assertEquals("Science", ((Spinner) screen.findViewById(R.id.sp_subject)).getSelectedItem());
        assertEquals(List.of("Animals"), names(list));

        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called directly; if the field is renamed, getDeclaredField throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.srl_swipeToRefresh))).onRefresh();
        // After the reload both chapters of the chosen year show again, so the subject filter is
        // not kept across a pull.
        Flow.waitFor(() -> names(list).equals(List.of("Animals", "Numbers")));
    }

    private static Dialog chapterDialog() {
        // Idling first lets the click's posted work show the dialog before getLatestDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void submit(Dialog dialog, String message) throws InterruptedException {
        // Pending text and selection changes are flushed before the click; the toast text then
        // tells which branch submit took, a validation message or a success.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_submit).performClick();
        Flow.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void selectAllThenACancelledDialogKeepsEveryYear() throws Exception {
        ELearningTeacherChaptersActivity screen = chapters(0);
        // One second of looper time lets delayed work from opening the screen run before the add
        // button is used.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen.findViewById(R.id.fab_add).performClick();
        com.belbevo.sksps.utils.MultiSelectionSpinnerYear years = chapterDialog().findViewById(R.id.msp_academicYear);
        years.performClick();
        // The neutral button of the years picker selects every year; two indices remaining after
        // the negative button show that cancelling the second opening keeps the earlier choice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        years.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, years.getSelectedIndices().size());
        // The spinner's shown item equals the joined selection string, so the label stays in step
        // with the selected indices.
        assertEquals(years.getSelectedItemsAsString(), years.getSelectedItem());
    }

    @Test
    public void aChapterIsAddedForTwoYearsThenEditedAndOpensItsTopics() throws Exception {
        ELearningTeacherChaptersActivity screen = chapters(1);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Class VI starts with one chapter, Poems, as the server checks below confirm.
        Flow.waitFor(() -> list.getAdapter().getItemCount() == 1);
        screen.findViewById(R.id.fab_add).performClick();
        Dialog add = chapterDialog();
        assertEquals("Add new chapter", ((TextView) add.findViewById(R.id.tv_title)).getText().toString());
        add.findViewById(R.id.msp_academicYear).performClick();
        AlertDialog years = ShadowAlertDialog.getLatestAlertDialog();
        // Row 0 of the year picker is tapped and confirmed; the chapter then lands under both year
        // ids 12 and 11, so two years are selected after this step.
        years.getListView().performItemClick(null, 0, 0);
        years.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        select(add.findViewById(R.id.sp_subject), 1);
        ((EditText) add.findViewById(R.id.et_Name)).setText("Light");
        ((EditText) add.findViewById(R.id.et_description)).setText("Light and shadows");
        // Without a chapter number the dialog answers with this toast and stays open, so the same
        // dialog is filled in and submitted again.
        submit(add, "Please enter chapter no.");
        ((EditText) add.findViewById(R.id.et_chapter_no)).setText("3");
        submit(add, "Chapter Added Successfully.");
        // Each year is checked on its own because the chapter is saved once per year.
        assertEquals(List.of("Poems", "Light"), onServer("12"));
        assertEquals(List.of("Poems", "Light"), onServer("11"));
        Flow.waitFor(() -> names(list).equals(List.of("Light", "Poems")));

        // The edit dialog opens prefilled: chapter number 3 and subject Science come from the
        // chapter just added.
        Flow.row(list, 0).findViewById(R.id.iv_edit).performClick();
        Dialog edit = chapterDialog();
        assertEquals("Edit chapter info", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3", ((EditText) edit.findViewById(R.id.et_chapter_no)).getText().toString());
        assertEquals("Science", ((Spinner) edit.findViewById(R.id.sp_subject)).getSelectedItem());
        ((EditText) edit.findViewById(R.id.et_Name)).setText("Light and Shadow");
        // The rename must reach both years, as the two server checks after it require.
        submit(edit, "Data Updated Successfully.");
        Flow.waitFor(() -> names(list).get(0).equals("Light and Shadow"));
        assertEquals(List.of("Poems", "Light and Shadow"), onServer("12"));
        assertEquals(List.of("Poems", "Light and Shadow"), onServer("11"));

        // Tapping the row body opens the topics screen; the extras carry the level TOPIC and the
        // chapter's id as the server issued it.
        Flow.row(list, 0).performClick();
        Intent topics = Flow.waitForStart(screen, ELearningTeacherTopicSubTopicActivity.class);
        assertEquals("TOPIC", topics.getStringExtra("TYPE"));
        assertEquals("C5", topics.getStringExtra("CHAPTER_OR_TOPIC_ID"));
    }
}
