/*
 * Exercises the redesigned dashboard built for students, parents and alumni. Checks which tiles
 * each login gets, where a tile tap leads, and the server-driven features. Tiles are not read from
 * the RecyclerViews' children; instead each adapter position is bound into a fresh holder. Names
 * and taps are resolved against that list. The tests also cover the fee and password gates that
 * block or redirect the home, the recent-modules row, and its persistence across a relaunch.
 */
package com.belbevo.sksps.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.ChangePasswordActivity;
import com.belbevo.sksps.activities.HomeworkActivity;
import com.belbevo.sksps.activities.MainActivity;
import com.belbevo.sksps.activities.OnlineFeePaymentActivity;
import com.belbevo.sksps.activities.StudentProfileActivity;
import com.belbevo.sksps.activities.VehicleTrackingActivity;
import com.belbevo.sksps.activities.ViewImagesActivity;
import com.belbevo.sksps.databinding.FragmentDashboardNewBinding;
import com.belbevo.sksps.domains.VehicleTracking;
import com.belbevo.sksps.domains.tables.DashboardItem;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;
import com.belbevo.sksps.utils.PreferenceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    /** The home's dashboard once its sections are built from the login's items. */
    private static DashboardFragment dashboard(Activity home) throws Exception {
        // Two seconds of simulated time lets the login response and fragment transaction finish
        // before the container is queried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DashboardFragment fragment = (DashboardFragment) ((MainActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // The sections are filled after the fragment is attached. A non-null academic adapter
        // marks the point where the tile lists can be read.
        Flow.waitFor(() -> fragment.binding.rvAcademicModules.getAdapter() != null);
        return fragment;
    }

    /** Each tile of a grid or row, bound as the adapter binds it. */
    private static List<View> tiles(RecyclerView list) {
        List<View> tiles = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets its own view type and holder, and binding is what attaches the
            // click listener. So a returned view can be clicked even though the RecyclerView never
            // laid it out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            tiles.add(holder.itemView);
        }
        return tiles;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View tile : tiles(list)) {
            // Every tile layout in these lists must contain tvModuleName; a tile without it fails
            // this cast or lookup.
            names.add(((TextView) tile.findViewById(R.id.tvModuleName)).getText().toString());
        }
        return names;
    }

    private static void tap(RecyclerView list, String name) {
        // The tiles are bound twice here, once for names and once for the click, so the tap goes
        // to a freshly bound view. An unknown name gives index -1, and get then throws, failing
        // the test at the tap.
        tiles(list).get(names(list).indexOf(name)).performClick();
    }

    @Test
    public void showsTheStudentsHeaderModuleGridsAndSocialRow() throws Exception {
        FragmentDashboardNewBinding binding = dashboard(Flow.loginAs("student1", "pass123", MainActivity.class)).binding;
        assertEquals("Aarav Sharma", binding.tvUserName.getText().toString());
        assertEquals("Admission No: ADMS101", binding.tvAdmissionNo.getText().toString());
        List<String> academic = names(binding.rvAcademicModules);
        assertTrue(academic.contains("Home Work"));
        // The absence checks matter as much as the presence checks: they show the tile set is
        // filtered per login, not a fixed list.
        assertFalse(academic.contains("Remarks"));
        assertTrue(names(binding.rvCommunicationModules).contains("Notices"));
        assertTrue(names(binding.rvDigitalLearningModules).contains("Quiz"));
        assertTrue(names(binding.rvOtherModules).contains("Fees"));
        List<String> social = names(binding.rvSocialModules);
        assertTrue(social.contains("Facebook"));
        assertFalse(social.contains("Instagram"));
    }

    @Test
    public void aTileOpensItsScreenAndLeadsTheRecentRowAfterARestart() throws Exception {
        MainActivity home = Flow.loginAs("student1", "pass123", MainActivity.class);
        FragmentDashboardNewBinding binding = dashboard(home).binding;
        tap(binding.rvAcademicModules, "Home Work");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeworkActivity.class.getName(), opened.getComponent().getClassName());
        // The screen title travels as an extra keyed by the R.string.screen string, not by a
        // constant.
        assertEquals("Home Work", opened.getStringExtra(home.getString(R.string.screen)));
        // The recent row is updated at once, in the same binding, before any reload.
        assertEquals("Home Work", names(binding.rvRecentModules).get(0));

        binding.ivProfile.performClick();
        Activity profile = Flow.next(home, StudentProfileActivity.class);
        assertEquals("My Profile", ((TextView) profile.findViewById(R.id.tvScreenTitle)).getText().toString());

        // Flow.launch starts the app afresh. Finding Home Work still first in the new dashboard's
        // recent row shows the order was persisted, not just kept in memory.
        MainActivity again = Flow.next(Flow.launch(), MainActivity.class);
        assertEquals("Home Work", names(dashboard(again).binding.rvRecentModules).get(0));
    }

    @Test
    public void refreshReloadsThroughTheHostAndTheFeeAndPasswordGatesHold() throws Exception {
        MainActivity home = Flow.loginAs("student2", "pass123", MainActivity.class);
        DashboardFragment fragment = dashboard(home);
        // For student2 the pending fee hides the academic section and raises a blocking alert
        // whose positive button leads to fee payment.
        assertEquals(View.GONE, fragment.binding.layoutAcademicSection.getVisibility());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The fee for term 2 is pending. Please pay it to go on using the app.", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.next(home, OnlineFeePaymentActivity.class);

        // The preferences are changed directly, so the refresh sees the fee as paid and a password
        // change as required.
        PreferenceService.getInstance().putString("pendingFee", "false");
        PreferenceService.getInstance().putBoolean("IS_PASSWORD_CHANGE", true);
        Flow.pullToRefresh(fragment.binding.swipeRefreshLayout);
        DashboardFragment reloaded = dashboard(home);
        // Refresh does not update the old fragment in place. The host replaces it with a new
        // instance, and only that new one shows the academic section.
        assertNotSame(fragment, reloaded);
        assertEquals(View.VISIBLE, reloaded.binding.layoutAcademicSection.getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.next(home, ChangePasswordActivity.class);
        // Leaving for the password change finishes the home, so back does not return to a
        // dashboard that bypasses the gate.
        assertTrue(home.isFinishing());
    }

    @Test
    public void busRouteOupTokenAndAlumniGalleryComeFromTheServer() throws Exception {
        MainActivity home = Flow.loginAs("parent1", "pass123", MainActivity.class);
        FragmentDashboardNewBinding binding = dashboard(home).binding;
        // Location permission is granted before the tap, so the bus tile goes straight to fetching
        // the route.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(binding.rvOtherModules, "Bus Tracking");
        Intent tracking = Flow.waitForStart(home, VehicleTrackingActivity.class);
        ArrayList<VehicleTracking.VehicleTrackingData> route = tracking.getParcelableArrayListExtra("LAT_LONG_DATA");
        // The route list passed in the extra keeps the server's three points in order; index 1 is
        // the middle point.
        assertEquals(3, route.size());
        assertEquals("28.6200", route.get(1).getLatitude());
        assertEquals("VEHICLE_ROUTE_BY_LAT_LANG", tracking.getStringExtra("ACTION_TYPE"));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.excel.oupi.parentapp");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.excel.oupi.parentapp";
        info.activityInfo.name = "com.excel.oupi.parentapp.Main";
        // Robolectric's package manager resolves nothing by default. Registering this launcher
        // entry lets the OUP tile find the external app and start it instead of taking a fallback
        // path.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(launcher, info);
        tap(binding.rvDigitalLearningModules, "OUP Apps");
        Flow.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent oup = shadowOf(home).getNextStartedActivity();
        assertEquals("com.excel.oupi.parentapp", oup.getComponent().getPackageName());
        assertEquals("sksps-main", oup.getStringExtra("OrgCode"));
        // Only non-emptiness is checked, since the token's value comes from the server.
        assertFalse(oup.getStringExtra("TokenID").isEmpty());

        PreferenceService.getInstance().clear();
        Flow.loginAs("alumni1", "pass123", OldMainActivity.class);
        // After the alumni login lands on the old home, the new home is built directly. Its
        // dashboard's click handler is then called without a tile, with the more-options list key.
        MainActivity alumniHome = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DashboardFragment alumniDashboard = (DashboardFragment) alumniHome.getSupportFragmentManager().findFragmentById(R.id.container);
        alumniDashboard.onItemClick(new DashboardItem("image_gallary", "Gallery"), "FOR_MORE_OPTIONS_LIST");
        Flow.waitForStart(alumniHome, ViewImagesActivity.class);
        // The gallery hands its images over through a static field on ViewImagesActivity, so the
        // test reads them there rather than from an intent.
        assertEquals(2, ViewImagesActivity.imageList.size());
        assertEquals("Farewell", ViewImagesActivity.imageList.get(0).getTitle());
    }

    @Test
    public void theLocationTileGivesDirectionsToTheSchoolOnlyOnceACoarseFixIsAccepted() throws Exception {
        MainActivity home = Flow.loginAs("student1", "pass123", MainActivity.class);
        FragmentDashboardNewBinding binding = dashboard(home).binding;
        Flow.gps(true, 120);
        tap(binding.rvOtherModules, "Location");
        Flow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Until the alert is accepted, no activity has been started; the fix alone does not open
        // directions.
        assertNull(shadowOf(home).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The maps URL takes the accepted fix as saddr and the school's coordinates as daddr.
        assertEquals("http://maps.google.com/?saddr=28.6,77.2&daddr=28.6139,77.2090", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
