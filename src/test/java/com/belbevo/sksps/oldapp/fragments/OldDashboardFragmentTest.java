/*
 * Exercises the dashboard grid that the old home screens host. Each test logs in a teacher, admin,
 * alumni or transport user, finds the dashboard fragment in R.id.container, reads the tiles as the
 * adapter binds them and taps them by their label. Many tiles open chooser dialogs and wait on
 * server work, so the helpers idle the main looper for 800 ms before looking and pick the newest
 * showing dialog that holds a given view. Preferences are cleared before a second login in one
 * test so the next user's grid is built from that user's data alone.
 */
package com.belbevo.sksps.oldapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.AchievementActivity;
import com.belbevo.sksps.activities.AdminTimeTableActivity;
import com.belbevo.sksps.activities.BusAttendanceActivity;
import com.belbevo.sksps.activities.MainTransportActivity;
import com.belbevo.sksps.activities.SchoolAddNewsCircularActivity;
import com.belbevo.sksps.activities.SendSmsActivity;
import com.belbevo.sksps.activities.TeacherAttendanceActivity;
import com.belbevo.sksps.activities.TeacherTimeTableActivity;
import com.belbevo.sksps.activities.ViewImagesActivity;
import com.belbevo.sksps.oldapp.activities.HomeworkActivityTeacher;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;
import com.belbevo.sksps.utils.PreferenceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OldDashboardFragmentTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    private static void settle() {
        // Idling for 800 ms runs the main-thread tasks that are due within that window; anything
        // due later is still pending afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    private static OldDashboardFragment dashboard(Activity home) throws Exception {
        // Settles first so pending fragment work has run before the lookup; the cast fails if some
        // other fragment sits in the container.
        settle();
        return (OldDashboardFragment) ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.container);
    }

    /** Each tile's name and count, as the adapter binds them. */
    private static List<String> tiles(RecyclerView list) {
        List<String> tiles = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for every position instead of reading laid-out
            // children, so tiles that would be off screen are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView count = holder.itemView.findViewById(R.id.tvModuleCount);
            String name = ((TextView) holder.itemView.findViewById(R.id.tvModuleName)).getText().toString();
            // A hidden count leaves the bare name, so "News" means no count is shown and "Homework
            // 1" means a count of 1; tap and the assertions match these exact strings.
            tiles.add(count.getVisibility() == View.VISIBLE ? name + " " + count.getText() : name);
        }
        return tiles;
    }

    private static void tap(RecyclerView list, String name) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The label must include a visible count, e.g. "Homework 1". An unknown name gives -1, and
        // the adapter is then asked for position -1.
        int position = tiles(list).indexOf(name);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // The click runs whatever listener the adapter attached to this freshly bound view.
        holder.itemView.performClick();
    }

    private static void clickInDialog(int id) {
        dialogWith(id).findViewById(id).performClick();
    }

    /** The newest showing dialog that holds the view (progress dialogs come and go above it). */
    private static Dialog dialogWith(int id) {
        settle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walking from the end makes the newest match win, so an older chooser still in the shown
        // list is skipped. isShowing excludes dialogs that were shown and then closed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        // Null when no showing dialog holds the view; the attendance test polls for a non-null
        // result.
        return null;
    }


    @Test
    public void eachStaffTypeSeesItsGridWithTheServersCountsAndHiddenItems() throws Exception {
        OldMainActivity home = Flow.loginAs("teacher1", "pass123", OldMainActivity.class);
        OldDashboardFragment fragment = dashboard(home);
        // The tile counts arrive after the grid first shows, so the test waits until Circulars
        // carries its count of 2 before reading the rest.
        Flow.waitFor(() -> tiles(fragment.recyclerView).contains("Circulars 2"));
        List<String> teacher = tiles(fragment.recyclerView);
        assertTrue(teacher.containsAll(Arrays.asList("Homework 1", "News", "Attendance", "Achievements")));
        assertFalse(teacher.contains("Diary"));
        // The dashboard also shows a plain message dialog, found through android.R.id.message,
        // whose text is checked here.
        assertEquals("Parent-teacher meeting on Saturday at 10 am.",
                ((TextView) dialogWith(android.R.id.message).findViewById(android.R.id.message)).getText().toString());

        // The layout menu item switches the adapter's view type, which reads 1 for the first tile
        // afterwards.
        shadowOf(home).clickMenuItem(R.id.action_layout);
        assertEquals(1, fragment.recyclerView.getAdapter().getItemViewType(0));
        // The name is stored in lower case; after the refresh it shows as "Meena Iyer", so
        // onRefresh rereads and capitalises the stored name.
        PreferenceService.getInstance().putString("Name", "meena iyer");
        // The refresh listener is taken from SwipeRefreshLayout's private mListener field by
        // reflection, so this step depends on that support-library field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.swipe_refresh)).onRefresh();
        assertEquals("Meena Iyer", fragment.tv_userName.getText().toString());

        tap(fragment.recyclerView, "Homework 1");
        Intent opened = Flow.waitForStart(home, HomeworkActivityTeacher.class);
        // The Homework tile passes its screen name under the R.string.screen extra key.
        assertEquals("Homework", opened.getStringExtra(home.getString(R.string.screen)));
        tap(fragment.recyclerView, "Achievements");
        Flow.waitForStart(home, AchievementActivity.class);

        // Clearing preferences drops the teacher's stored data, so the admin's grid is built from
        // the admin's login alone.
        PreferenceService.getInstance().clear();
        List<String> admin = tiles(dashboard(Flow.loginAs("admin1", "pass123", OldMainActivity.class)).recyclerView);
        assertTrue(admin.containsAll(Arrays.asList("Visitors 3", "Achievements")));
        // This admin gets neither Fee nor Manage Website, while the "v2admin" login in a later
        // test does get Manage Website.
        assertFalse(admin.contains("Fee"));
        assertFalse(admin.contains("Manage Website"));

        PreferenceService.getInstance().clear();
        OldMainActivity alumniHome = Flow.loginAs("alumni1", "pass123", OldMainActivity.class);
        List<String> alumni = tiles(dashboard(alumniHome).recyclerView);
        assertTrue(alumni.containsAll(Arrays.asList("My Batchmates", "Jobs")));
        assertFalse(alumni.contains("Attendance"));
        // The dashboard is looked up again, and settled again, before tapping Gallery; the
        // gallery's title carries the user's batch.
        tap(dashboard(alumniHome).recyclerView, "Gallery");
        ViewImagesActivity gallery = Flow.next(alumniHome, ViewImagesActivity.class);
        assertEquals("Batch of 2019", ((TextView) gallery.findViewById(R.id.tvScreenTitle)).getText().toString());
    }

    @Test
    public void teacherAttendanceOpensClassWiseOrTheGroupWiseDialog() throws Exception {
        OldMainActivity home = Flow.loginAs("teacher1", "pass123", OldMainActivity.class);
        OldDashboardFragment fragment = dashboard(home);
        tap(fragment.recyclerView, "Attendance");
        // btn_stuSms in this first chooser picks class-wise attendance, which is stored in the
        // "type" preference as the class_wise_att string.
        clickInDialog(R.id.btn_stuSms);
        Flow.waitForStart(home, TeacherAttendanceActivity.class);
        assertEquals(home.getString(R.string.class_wise_att), PreferenceService.getInstance().getString("type"));

        tap(fragment.recyclerView, "Attendance");
        // This path clicks btn_staffSms, then btn_stuSms in the newest showing dialog, and ends in
        // the group dialog that holds sp_group.
        clickInDialog(R.id.btn_staffSms);
        clickInDialog(R.id.btn_stuSms);
        // The group dialog appears only after its lists are loaded, so the test waits for a dialog
        // holding sp_group.
        Flow.waitFor(() -> dialogWith(R.id.sp_group) != null);
        Dialog dialog = dialogWith(R.id.sp_group);
        Spinner classes = dialog.findViewById(R.id.sp_classWithSection);
        assertEquals("V", classes.getAdapter().getItem(0));
        assertEquals("Science group", ((Spinner) dialog.findViewById(R.id.sp_group)).getAdapter().getItem(0));
        // The subject spinner gets its adapter later than the other two, hence its own wait.
        Flow.waitFor(() -> ((Spinner) dialog.findViewById(R.id.sp_subjectName)).getAdapter() != null);
        assertEquals("Physics", ((Spinner) dialog.findViewById(R.id.sp_subjectName)).getAdapter().getItem(0));

        ((TextView) dialog.findViewById(R.id.tv_select_date)).setText("");
        // With the date cleared, submit only shows the "Date is mandatory" toast; no screen is
        // started.
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Date is mandatory", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.tv_select_date)).setText("17/12/2026");
        // With a date set, submit opens TeacherAttendanceActivity and stores the date followed by
        // the five selected values as the "dataList" list, in that order, and sets "type" to
        // group_wise_att.
        dialog.findViewById(R.id.btnSubmit).performClick();
        Intent attendance = Flow.waitForStart(home, TeacherAttendanceActivity.class);
        assertEquals("Attendance", attendance.getStringExtra(home.getString(R.string.screen)));
        assertEquals(Arrays.asList("17/12/2026", "12", "5", "G1", "P1", "S1"),
                PreferenceService.getStringList("dataList", home));
        assertEquals(home.getString(R.string.group_wise_att), PreferenceService.getInstance().getString("type"));
    }

    @Test
    public void smsTimetableAndManageWebsiteChoosersPassTheirType() throws Exception {
        // This login passes the extra "v2admin" argument; the admin it reaches has SMS Portal,
        // Time Table and Manage Website tiles.
        OldMainActivity admin = Flow.loginAs("v2", "v2admin", "pass123", OldMainActivity.class);
        OldDashboardFragment fragment = dashboard(admin);
        // Each chooser passes a fixed extra naming the choice: btn_staffSms gives STAFF_SMS under
        // CHECK_VALUE, tvMyClass gives TEACHER_WISE_TIME_TABLE and tvNews gives NEWS under TYPE.
        tap(fragment.recyclerView, "SMS Portal");
        clickInDialog(R.id.btn_staffSms);
        assertEquals("STAFF_SMS", Flow.waitForStart(admin, SendSmsActivity.class).getStringExtra("CHECK_VALUE"));
        tap(fragment.recyclerView, "Time Table");
        clickInDialog(R.id.tvMyClass);
        assertEquals("TEACHER_WISE_TIME_TABLE", Flow.waitForStart(admin, AdminTimeTableActivity.class).getStringExtra("TYPE"));
        tap(fragment.recyclerView, "Manage Website");
        clickInDialog(R.id.tvNews);
        assertEquals("NEWS", Flow.waitForStart(admin, SchoolAddNewsCircularActivity.class).getStringExtra("TYPE"));

        PreferenceService.getInstance().clear();
        OldMainActivity teacher = Flow.loginAs("teacher1", "pass123", OldMainActivity.class);
        // For a teacher the Time Table chooser opens TeacherTimeTableActivity instead of
        // AdminTimeTableActivity, and tvClassWise gives CLASS_WISE_TIME_TABLE.
        tap(dashboard(teacher).recyclerView, "Time Table");
        clickInDialog(R.id.tvClassWise);
        assertEquals("CLASS_WISE_TIME_TABLE", Flow.waitForStart(teacher, TeacherTimeTableActivity.class).getStringExtra("TYPE"));
    }

    @Test
    public void transportInChargeStartsATripWithTheChosenVehicleRouteAndDirection() throws Exception {
        // The driver's home is MainTransportActivity, which hosts the same dashboard fragment and
        // shows its transport panel, rl_container_transport.
        MainTransportActivity home = Flow.loginAs("driver1", "pass123", MainTransportActivity.class);
        OldDashboardFragment fragment = dashboard(home);
        // The vehicle spinner has no adapter until the vehicle list has loaded, so the test waits
        // for one before selecting.
        Flow.waitFor(() -> fragment.spn_vehicle_name.getAdapter() != null);
        assertEquals(View.VISIBLE, fragment.rl_container_transport.getVisibility());
        assertEquals("BUS-9", fragment.spn_vehicle_name.getAdapter().getItem(1));
        // Position 1 in both spinners, together with Drop, yields vehicleid V9, routeid R5 and
        // pickupDropVal 2 in the trip intent below.
        fragment.spn_vehicle_name.setSelection(1);
        fragment.spn_root_no.setSelection(1);
        fragment.radioDrop.performClick();
        // Settling lets the posted selection and radio-button callbacks run before the trip is
        // started.
        settle();
        // The location permission and an enabled GPS provider are set in the shadows before the
        // click, so the start-trip button goes on to BusAttendanceActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fragment.btn_startTrip.performClick();
        Intent trip = Flow.waitForStart(home, BusAttendanceActivity.class);
        assertEquals("V9", trip.getStringExtra("vehicleid"));
        assertEquals("R5", trip.getStringExtra("routeid"));
        assertEquals("2", trip.getStringExtra("pickupDropVal"));
    }
}
