/*
 * Test helpers that drive the app as a user would: launch from the launcher intent, wait for each
 * started screen and build it, type and tap, and read lists back as text. waitFor runs the main
 * looper in 10 ms steps with a 15 s limit. waitForStart also waits until no Rx io task counted in
 * IO_BUSY is running, so resetSingletons must first install the counting IO scheduler.
 * resetSingletons also clears static state that would otherwise carry one test's Application into
 * the next.
 */
package com.belbevo.sksps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belbevo.sksps.database.AppDatabase;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.ServerData;
import com.belbevo.stubs.SchoolServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.function.BooleanSupplier;

/** Drives the app the way a user does: from the launcher, screen to screen, against the stand-in. */
public final class Flow {
    private Flow() {
    }

    /** Rx's io work (the app's Room writes), counted so that a new screen opens after it, as on a device. */
    private static final java.util.concurrent.atomic.AtomicInteger IO_BUSY = new java.util.concurrent.atomic.AtomicInteger();
    /**
     * Cached pool: each concurrent task gets a thread and idle threads are reused, so io tasks
     * never queue behind one another.
     */
    private static final java.util.concurrent.ExecutorService IO_THREADS = java.util.concurrent.Executors.newCachedThreadPool();
    /**
     * Wrapping an Executor this way yields a Scheduler whose every task passes through the
     * counter.
     */
    private static final io.reactivex.Scheduler IO = io.reactivex.schedulers.Schedulers.from(task -> {
        // The count goes up before the task reaches the pool, so a submitted task is always
        // counted. The finally block lowers it even when the task throws.
        IO_BUSY.incrementAndGet();
        IO_THREADS.execute(() -> {
            try {
                task.run();
            } finally {
                IO_BUSY.decrementAndGet();
            }
        });
    });

    /** Starts the school-server stand-in on the port of the app's global_server_url setting. */
    public static SchoolServer startServer() throws Exception {
        // Only the port of the configured URL is used, so the server listens where the app's
        // setting points.
        return SchoolServer.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.global_server_url)).getPort());
    }

    /** Each test has a new Application: the app's singletons must not keep the last one's. */
    public static void resetSingletons() throws Exception {
        // Each class must have a static field named instance; getDeclaredField throws
        // NoSuchFieldException otherwise, and the test setup fails.
        for (Class<?> c : new Class<?>[]{PreferenceService.class, ServerData.class, AppDatabase.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // From here on every Rx io scheduling goes through the counting IO scheduler, which
        // waitForStart relies on.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> IO);
        // FileProvider keeps each authority's folders; each test's app has folders of its own.
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // ButterKnife ignores taps until the main looper runs the post that follows a tap; a test
        // that ends first would leave the next test's taps ignored.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /**
     * Runs the main looper, its clock going on as the real one does, until the condition holds
     * (server replies arrive on other threads).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 15 seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // The failure message carries the latest toast text, to show what the app last
            // reported.
            assertTrue("timed out; last message: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            // Each pass advances the looper clock 10 ms and sleeps 10 ms of real time, so both
            // clocks move together and other threads can deliver their replies.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Room refuses the main thread: reads for the checks run on another one. */
    public static <T> T inBackground(java.util.concurrent.Callable<T> query) throws Exception {
        // A new single-thread executor is made per call and shut down in finally. get() rethrows a
        // failure of the query wrapped in ExecutionException.
        java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            return executor.submit(query).get();
        } finally {
            executor.shutdown();
        }
    }

    /** Waits for the screen that `from` starts and checks its class; returns its intent. */
    public static Intent waitForStart(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        // Both must hold, a started activity and no io task running, so the app's database writes
        // finish before the next screen reads them.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null && IO_BUSY.get() == 0);
        // peek leaves the intent in place and get removes it, so a later call on the same activity
        // waits for a further start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent with no component is compared by its toString, so the failure message shows
        // the whole intent.
        assertEquals(expected.getName(), intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the screen that `from` starts, checks its class and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        // setup() takes the new activity through create, start and resume, so its views are ready
        // when returned.
        return Robolectric.buildActivity(expected, waitForStart(from, expected)).setup().get();
    }

    /** From the launcher: school code sksps, then logs in and opens the home the login starts. */
    public static <T extends Activity> T loginAs(String user, String password, Class<T> home) throws Exception {
        return loginAs("sksps", user, password, home);
    }

    /** The same for the school with that code. */
    public static <T extends Activity> T loginAs(String school, String user, String password, Class<T> home) throws Exception {
        // Every login starts from launch, and each screen on the way must be of the expected class
        // or waitForStart fails the test.
        Activity code = next(launch(), com.belbevo.sksps.activities.SchoolCodeActivity.class);
        ((android.widget.EditText) code.findViewById(R.id.etSchoolCode)).setText(school);
        code.findViewById(R.id.btnProceed).performClick();
        Activity login = next(code, com.belbevo.sksps.activities.LoginActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((android.widget.EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return next(login, home);
    }

    /** A list row as the user sees it: the list is laid out, then the row at that position found. */
    public static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 720 by 4000 pixels so its rows exist as
        // view holders before the lookup.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows of the list as the user reads them, each as its texts joined by spaces. */
    public static java.util.List<String> rows(android.support.v7.widget.RecyclerView list) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        // Rows are read in adapter order, one string per row, each laid out through row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    /** The shown texts of the view and those inside it, joined by spaces. */
    public static String texts(android.view.View view) {
        // A hidden or gone view adds nothing, and neither do its children.
        if (view.getVisibility() != android.view.View.VISIBLE) return "";
        // A TextView's text is taken whole; buttons and other TextView subclasses count as text
        // too.
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().toString();
        if (!(view instanceof android.view.ViewGroup)) return "";
        StringBuilder texts = new StringBuilder();
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            String text = texts(group.getChildAt(i));
            // Empty results are skipped so spaces never double: children giving "A", "" and "B"
            // join to "A B".
            if (!text.isEmpty()) texts.append(texts.length() > 0 ? " " : "").append(text);
        }
        return texts.toString();
    }

    /** The device's GPS on or off, with a fix of that accuracy (metres) when on. */
    public static void gps(boolean on, float accuracy) {
        // The permission is granted first so the app's location calls are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager manager = (android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, on);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6);
        fix.setLongitude(77.2);
        fix.setAccuracy(accuracy);
        // Latitude and longitude stay fixed; only the accuracy changes between calls.
        shadowOf(manager).simulateLocation(fix);
    }

    /** As on a device handed to another user: settings and stored data go. */
    public static void signOut() throws Exception {
        // Preferences are cleared on the calling thread; the tables are cleared on another thread
        // because Room refuses the main thread.
        PreferenceService.getInstance().clear();
        inBackground(() -> {
            AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
            return null;
        });
    }

    /** The pull-down gesture's result: the layout's refresh listener is called. */
    public static void pullToRefresh(android.support.v4.widget.SwipeRefreshLayout layout) throws Exception {
        // The private listener is read by reflection and its onRefresh called directly; the
        // layout's refreshing state is not changed.
        Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Taps the home's dashboard tile of that name. */
    public static void tapTile(Activity home, String name) throws InterruptedException {
        tapTile(home, R.id.recyclerView, name);
    }

    /** Taps the tile of that name in the home's grid with that id. */
    public static void tapTile(Activity home, int gridId, String name) throws InterruptedException {
        android.support.v7.widget.RecyclerView list = home.findViewById(gridId);
        // Tiles are looked for only once the grid has an adapter with at least one item.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View tile = row(list, i);
            // A tile matches on the exact text of its tvModuleName, and the first match is tapped.
            if (name.equals(((android.widget.TextView) tile.findViewById(R.id.tvModuleName)).getText().toString())) {
                tile.performClick();
                return;
            }
        }
        // When no tile has that name the test fails.
        throw new AssertionError("no tile " + name);
    }

    /** A small picture file, as a gallery would hand over. */
    public static java.io.File picture(String name) throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40 by 30 bitmap filled with blue is written as a PNG, giving a small, valid image
        // file.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the launcher's screen and lets the splash time pass. */
    public static Activity launch() throws Exception {
        // The launcher activity is taken from the package's launch intent, so the helper starts
        // whatever the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Advances the main looper's clock two seconds so delayed posts from the first screen run
        // before the caller waits for the next one.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        return splash;
    }
}
