/*
 * Builds the home screen: a grid of feature tiles for the signed-in role, where a tapped tile's
 * screen id becomes an activity, an external link, a dialog or a remote lookup. For the
 * transport_incharge role the grid is swapped for a vehicle, route and pickup/drop picker that
 * starts bus attendance. Local data arrives through DatabaseOperations.runTask into onResult,
 * which branches on the class of the first result: tile counts and hidden flags, school links,
 * transport URLs, the user record, inbox messages or class lists. The user record triggers a
 * circular fetch; that list and the inbox messages go to BadgeCounterAsync, which calls back
 * onBadgeCountResult to redraw the tiles. Fields such as userType, academicYearId and the selected
 * attendance ids are shared state written by these callbacks and read later by dialogs and
 * intents, so onCreateView must run setupDashboardGrid first, since it loads userType for the
 * steps after it.
 */
package com.belbevo.sksps.oldapp.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.AchievementActivity;
import com.belbevo.sksps.activities.AchievementStaffActivity;
import com.belbevo.sksps.activities.AdminAdmissionActivity;
import com.belbevo.sksps.activities.AdminFeeActivity;
import com.belbevo.sksps.activities.AdminLeaveRecordsActivity;
import com.belbevo.sksps.activities.AdminLoginInfoActivity;
import com.belbevo.sksps.activities.AdminStaffDetailsFormActivity;
import com.belbevo.sksps.activities.AdminStudentAttendanceActivity;
import com.belbevo.sksps.activities.AdminStudentDetailsActivity;
import com.belbevo.sksps.activities.AdminTimeTableActivity;
import com.belbevo.sksps.activities.AdminVisitorActivity;
import com.belbevo.sksps.activities.AlumniJobActivity;
import com.belbevo.sksps.activities.AlumniProfileActivity;
import com.belbevo.sksps.activities.AppointmentActivity;
import com.belbevo.sksps.activities.AttendanceActivity;
import com.belbevo.sksps.activities.AttenderActivity;
import com.belbevo.sksps.activities.BaseNavigationActivity;
import com.belbevo.sksps.activities.BaseNavigationTransportActivity;
import com.belbevo.sksps.activities.BirthdayActivity;
import com.belbevo.sksps.activities.BusAttendanceActivity;
import com.belbevo.sksps.activities.CalendarActivity;
import com.belbevo.sksps.activities.CircularNewActivity;
import com.belbevo.sksps.activities.CommunicationInboxActivity;
import com.belbevo.sksps.activities.ComplaintActivity;
import com.belbevo.sksps.activities.ConsentFormNewActivity;
import com.belbevo.sksps.activities.DownloadsActivity;
import com.belbevo.sksps.activities.EConnectActivity;
import com.belbevo.sksps.activities.EventDataActivity;
import com.belbevo.sksps.activities.FeedbackActivity;
import com.belbevo.sksps.activities.HomeworkAdminActivity;
import com.belbevo.sksps.activities.HostelManagementActivity;
import com.belbevo.sksps.activities.ImageGalleryActivity;
import com.belbevo.sksps.activities.ImprestAccountActivity;
import com.belbevo.sksps.activities.InfirmaryVisitsActivity;
import com.belbevo.sksps.activities.InspectionActivity;
import com.belbevo.sksps.activities.InspectionAdminActivity;
import com.belbevo.sksps.activities.LessonPlanActivity;
import com.belbevo.sksps.activities.LibraryInfoActivity;
import com.belbevo.sksps.activities.MeetingRemarkActivity;
import com.belbevo.sksps.activities.MyBatchmatesActivity;
import com.belbevo.sksps.activities.MyDayActivity;
import com.belbevo.sksps.activities.MyStudentActivity;
import com.belbevo.sksps.activities.NewsActivity;
import com.belbevo.sksps.activities.OnlineFeePaymentActivity;
import com.belbevo.sksps.activities.OtherReportsActivity;
import com.belbevo.sksps.activities.PaySlipActivity;
import com.belbevo.sksps.activities.PerformanceActivity;
import com.belbevo.sksps.activities.QuizResultActivity;
import com.belbevo.sksps.activities.RFIDAttendanceActivity;
import com.belbevo.sksps.activities.ResultActivity;
import com.belbevo.sksps.activities.SalesItemActivity;
import com.belbevo.sksps.activities.SchoolAddNewsCircularActivity;
import com.belbevo.sksps.activities.SchoolImageAndAchievementActivity;
import com.belbevo.sksps.activities.SchoolMailsActivity;
import com.belbevo.sksps.activities.SendSmsActivity;
import com.belbevo.sksps.activities.SpeechToTextActivity;
import com.belbevo.sksps.activities.StaffAttendanceActivity;
import com.belbevo.sksps.activities.StudentFeeActivity;
import com.belbevo.sksps.activities.StudentInfoActivity;
import com.belbevo.sksps.activities.StudentLeaveActivity;
import com.belbevo.sksps.activities.StudentTimeTableActivity;
import com.belbevo.sksps.activities.SyllabusActivity;
import com.belbevo.sksps.activities.TaskActivity;
import com.belbevo.sksps.activities.TeacherAndStudentLeaveActivity;
import com.belbevo.sksps.activities.TeacherAttendanceActivity;
import com.belbevo.sksps.activities.TeacherDiaryActivity;
import com.belbevo.sksps.activities.TeacherLeaveActivity;
import com.belbevo.sksps.activities.TeacherTimeTableActivity;
import com.belbevo.sksps.activities.TransportDetailActivity;
import com.belbevo.sksps.activities.VehicleTrackingActivity;
import com.belbevo.sksps.activities.VehicleTrackingAdminActivity;
import com.belbevo.sksps.activities.ViewImagesActivity;
import com.belbevo.sksps.adapters.DashboardAdapter;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.discussion_module.activities.DiscussionActivity;
import com.belbevo.sksps.domains.GroupWiseAttendance;
import com.belbevo.sksps.domains.ImageGalleryGridDomain;
import com.belbevo.sksps.domains.ImageViewPagerModel;
import com.belbevo.sksps.domains.SchoolDetail;
import com.belbevo.sksps.domains.TranportVehicleRouteData;
import com.belbevo.sksps.domains.VehicleTracking;
import com.belbevo.sksps.domains.tables.CircularModel;
import com.belbevo.sksps.domains.tables.ClassesData;
import com.belbevo.sksps.domains.tables.DashboardItem;
import com.belbevo.sksps.domains.tables.Domain;
import com.belbevo.sksps.domains.tables.ImageGalleryGroup;
import com.belbevo.sksps.domains.tables.MessageResponseModel;
import com.belbevo.sksps.domains.tables.Transport;
import com.belbevo.sksps.domains.tables.User;
import com.belbevo.sksps.elearning_module.activites.EContentTeacherClassActivity;
import com.belbevo.sksps.elearning_module.activites.ELearningSubjectsActivity;
import com.belbevo.sksps.elearning_module.activites.ELearningTeacherClassActivity;
import com.belbevo.sksps.elearning_module.activites.QuizSubjectsActivity;
import com.belbevo.sksps.elearning_module.activites.QuizTeacherActivity;
import com.belbevo.sksps.fragments.BaseFragment;
import com.belbevo.sksps.gps.FusedLocationProviderNew;
import com.belbevo.sksps.gps.GPSTracker;
import com.belbevo.sksps.oldapp.activities.AdminRemarkActivity;
import com.belbevo.sksps.oldapp.activities.HomeworkActivityTeacher;
import com.belbevo.sksps.oldapp.activities.MealMenuStaffActivity;
import com.belbevo.sksps.oldapp.activities.MyAttendanceStaffActivity;
import com.belbevo.sksps.oldapp.activities.ProfileActivityStaff;
import com.belbevo.sksps.services.AttendanceService;
import com.belbevo.sksps.services.CircularService;
import com.belbevo.sksps.services.ImageGalleryService;
import com.belbevo.sksps.services.OtherService;
import com.belbevo.sksps.services.VehicleTrackingService;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.BadgeCounterAsync;
import com.belbevo.sksps.utils.CustomSpinnerAdapter;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.LogUtils;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.ServerData;
import com.belbevo.sksps.utils.calender.MyCalendarNew;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself as the callback target to DatabaseOperations.runTask, whose results land in
 * onResult, and to BadgeCounterAsync, which reports back through onBadgeCountResult. The host
 * activity must be a BaseNavigationActivity, or a BaseNavigationTransportActivity for
 * transport_incharge users, because the swipe-refresh listeners cast the context to those types.
 */
public class OldDashboardFragment extends BaseFragment implements DatabaseOperations.LocalDatabase,
        Listeners.CommonListener {
    private static final String TAG = OldDashboardFragment.class.getSimpleName();

    /**
     * Static, so it is shared by every instance of this fragment. onResume compares it with the
     * simple class names of the inbox, circular and news activities to decide what to reload, then
     * resets it to "" so the reload runs once per return.
     */
    public static String lastActivityName = "";

    //region Fields
    Intent pendingIntent;
    /**
     * Panel holding the vehicle and route spinners, the pickup/drop radios and the start-trip
     * button; setupDashboardGrid makes it visible only for the transport_incharge role, in place
     * of the tile grid.
     */
    @BindView(R.id.rl_container_transport)
    RelativeLayout rl_container_transport;
    //Transport Incharge Components
    @BindView(R.id.spn_vehicle_name)
    Spinner spn_vehicle_name;
    /**
     * Route spinner filled by loadBusRoute; its selected position is used as an index into
     * routeNumbers.
     */
    @BindView(R.id.spn_root_no)
    Spinner spn_root_no;
    @BindView(R.id.iv_userImage)
    ImageView iv_userImage;
    /**
     * Its checked button decides pickupDropType, which openBusAttendance sends with the vehicle
     * and route ids.
     */
    @BindView(R.id.rg_radioDestination)
    RadioGroup rg_radioDestination;
    @BindView(R.id.radioPickup)
    RadioButton radioPickup;
    @BindView(R.id.radioDrop)
    RadioButton radioDrop;
    @BindView(R.id.btn_startTrip)
    Button btn_startTrip;
    @BindView(R.id.tvVehicleName)
    TextView tvVehicleName;
    @BindView(R.id.tvRouteName)
    TextView tvRouteName;
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    /**
     * Shown instead of the grid for students and parents when the pendingFee preference is "true";
     * setupFeePendingBlock puts a clickable span over part of its text.
     */
    @BindView(R.id.tv_feePendingBlock)
    TextView tv_feePendingBlock;
    /**
     * The refresh gesture calls performAction on the host activity and stops the spinner at once,
     * without waiting for any reload.
     */
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    /**
     * Kept so the radio-group listener can look up the checked button by id after onCreateView
     * returns.
     */
    View rootView;

    /**
     * Starts as "" while dropUrl starts as null; openTransportTracking checks both for null and
     * empty, so either starting value means no URL. Only non-null values from a Transport result
     * overwrite them.
     */
    private String pickupUrl = "";
    private String dropUrl;

    /**
     * The vehicle picked in spn_vehicle_name; its id is copied to selectedVehicleId for the bus
     * attendance intent.
     */
    private TranportVehicleRouteData.RouteDetailData selectedVehicleRoute;
    private String[] vehicleNames;

    private TranportVehicleRouteData.RouteDetailData selectedRouteNumber;
    private String[] routeNames;
    /**
     * Vehicle and route lists from loadBusRoute; the spinner adapters are built from names taken
     * in the same order, so a spinner position is a valid index into the matching list.
     */
    private ArrayList<TranportVehicleRouteData.RouteDetailData> vehicleRoutes;
    private ArrayList<TranportVehicleRouteData.RouteDetailData> routeNumbers;

    /**
     * At most one provider is held at a time: openDirectionsMap stops any previous one before
     * creating a new one, and stopLocationUpdates sets this back to null.
     */
    private FusedLocationProviderNew locationProvider;
    /**
     * Reset before each directions request and set by the first fix, so later fixes delivered
     * before updates stop are ignored.
     */
    private boolean locationReceived = false;

    /**
     * Device position as text, stored just before openDirections builds the maps address from it.
     */
    private String longitude;
    private String latitude;
    /**
     * School coordinates taken from SchoolDetail in onCreate or in the Domain branch of onResult;
     * they are the destination for openDirections.
     */
    private String destLatitude;
    private String destLongitude;

    /**
     * Ids of the chosen vehicle and route; they stay null until the matching spinner reports a
     * selection, and are passed as they are to BusAttendanceActivity.
     */
    String selectedVehicleId;
    String selectedRouteId;
    /**
     * "1" for pickup and "2" for drop; defaults to pickup when no radio change has been seen.
     */
    String pickupDropType = "1";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    List<GroupWiseAttendance.GroupWiseData> groupWiseSection = new ArrayList<>();
    /**
     * Groups and periods from loadAttendanceOptions; the group and period spinners index into
     * these lists by position.
     */
    List<GroupWiseAttendance.GroupWiseData> groupWiseGroups = new ArrayList<>();
    List<GroupWiseAttendance.GroupWiseData> groupWisePeriods = new ArrayList<>();
    List<GroupWiseAttendance.GroupWiseData> groupWiseAll = new ArrayList<>();
    /**
     * Replaced on every subject fetch, either section or group subjects; subjectSpinner positions
     * index into whichever list arrived last.
     */
    List<GroupWiseAttendance.GroupWiseData> groupWiseSubjects = new ArrayList<>();

    /**
     * The same list object is handed to DashboardAdapter in setupDashboardGrid, so removals and
     * count changes made here in onResult or filterDashboardItems show on screen after
     * notifyDataSetChanged.
     */
    private List<DashboardItem> dashboardItems;
    private DashboardAdapter dashboardAdapter;
    /**
     * Set in onAttach, and used by every helper that follows; many of them cast it to Activity.
     */
    private Context context;

    /**
     * Pager models built one-to-one from imageGalleryItems by buildImageViewPagerItems.
     */
    private ArrayList<ImageViewPagerModel> imageViewPagerItems;
    private ArrayList<ImageGalleryGridDomain> imageGalleryItems;
    private ArrayList<ImageGalleryGroup.ImageGalleryGroupData>
            imageGalleryGroups;

    /**
     * Role read from the "UserType" preference; values compared are admin, teacher, student,
     * parent, alumni and transport_incharge.
     */
    private String userType;
    private String academicYearId;
    private String classId;
    private String sectionId;
    /**
     * Teacher's assigned class id as text; null, empty or "0" blocks the my-students tile with an
     * alert.
     */
    private String myClassId;
    /**
     * School domain restored in onCreate from the JSON kept under the "SelectedDomain" preference.
     */
    private Domain selectedDomain;
    /**
     * Announcement from the user record; it is shown again on every onResume while it is
     * non-empty.
     */
    private String announcement;

    private String facebookUrl;
    private String instagramUrl;
    private String youtubeUrl;
    private String webUrl;
    private String twitterUrl;
    /**
     * When non-empty, the transport-tracking tiles launch this package, or its store page built as
     * appStoreUrlPrefix + appPackageName, instead of the in-app tracking screens.
     */
    private String appPackageName;
    private String appStoreUrlPrefix;
    private String locationUrl;
    private String britannicaUrl;

    /**
     * Ids picked in the group-wise attendance dialog. They start as "" so validateAttendanceInput
     * rejects submission until the spinners have reported a selection.
     */
    private String selectedClassId = "";
    private String selectedGroupId = "";
    private String selectedPeriodId = "";
    private String selectedSubjectId = "";

    /**
     * Filled from the token response in openAppByRole and sent as extras to the external app
     * launched for the returned role; role stays "" when the response has no role key.
     */
    private String token = "";
    private String orgCode = "";
    private String role = "";

    /**
     * Name lists behind the attendance dialog spinners. showSelectionDialog creates them anew on
     * each call, so names appended by loadAttendanceOptions do not pile up across dialogs.
     */
    private List<String> groupNames;
    private List<String> groupWiseNames;
    private List<String> periodNames;
    private List<String> subjectNames;
    /**
     * Date field of the group-wise attendance dialog; its text is read when the form is submitted.
     */
    private TextView selectedDateView;
    private CustomSpinnerAdapter subjectAdapter;
    /**
     * Kept as a field because the subject loaders set its adapter in a network callback after the
     * dialog is already on screen.
     */
    private Spinner subjectSpinner;
    /**
     * Classes or sections appended from the ClassesData branch of onResult; it is cleared before
     * each runTask that refills it, and its positions line up with the class spinner in the
     * attendance dialog.
     */
    private ArrayList<ClassesData> classesList;
    private List<String> sectionNames;

    /**
     * Last circular request built by loadCircularBadgeCount.
     */
    private Call<CircularModel> circularCall;

    //endregion

    //region Constructor

    public OldDashboardFragment() {
    }

    /**
     * Creates the fragment with no arguments; all setup happens in onCreate and onCreateView from
     * preferences and local data.
     */
    public static OldDashboardFragment newInstance() {
        return new OldDashboardFragment();
    }
    //endregion

    //region Overriden Methods
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(inflater.getContext())
                .inflate(R.layout
                        .old_fragment_dashboard, container, false);

        // Binds the @BindView fields and the startTrip click handler; every helper below touches
        // those views, so this must come first.
        ButterKnife.bind(this, rootView);

        // setupDashboardGrid loads userType, which setupUserProfile, setupListeners and
        // setupFeePendingBlock read without reloading it, so it must stay first. loadDashboardData
        // then starts the local queries whose results reach onResult.
        setupDashboardGrid();
        setupUserProfile();
        loadDashboardData();
        setupListeners();
        applyTypefaces();
        setupFeePendingBlock();
        AppUtil.initDashboard(context);

        return rootView;
    }

    /**
     * Neither argument is read here; each badge result just redraws every tile through the
     * adapter.
     */
    @Override
    public void onBadgeCountResult(Object type, Object count) {
        // The adapter exists only after setupDashboardGrid has run, and a badge result can arrive
        // before that or after the view is gone.
        if (dashboardAdapter != null) {
            dashboardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the first button of the selection dialog. Key "att" opens class-wise attendance
     * directly, "sub_att" starts the group-wise flow, and any other key opens the student SMS
     * screen. The dialog is cancelled in every case.
     */
    private void onAttendanceOptionClicked(String key, String screen, Dialog builder, View v) {
        if (key.equalsIgnoreCase("att")) {

            Intent intent = new Intent(getActivity(), TeacherAttendanceActivity.class)
                    .putExtra(getString(R.string.screen), screen);
            // Records the attendance mode under "type"; the group and section flows in
            // showGroupAttendanceDialog write their own mode under the same key before opening the
            // same activity.
            PreferenceService.getInstance()
                    .putString("type", getString(R.string.class_wise_att));

            startActivity(intent);

        } else if (key.equalsIgnoreCase("sub_att")) {
            // Cleared before the query so the ClassesData branch of onResult appends a fresh list.
            // The list is read later, when showGroupAttendanceDialog builds the class spinner
            // after the network call in loadAttendanceOptions returns.
            classesList.clear();
            DatabaseOperations.runTask(OldDashboardFragment.this, R.string
                    .getEmployeeClasses, "MAIN_CLASSES");
            loadAttendanceOptions(getString(R.string.group_wise_att));
        } else {
            // Kept in a field, like the other pendingIntent uses; CHECK_VALUE tells the SMS screen
            // the audience, STUDENT_SMS here and STAFF_SMS in the second button of
            // showSelectionDialog.
            pendingIntent = new Intent(getActivity(), SendSmsActivity.class);
            pendingIntent.putExtra("CHECK_VALUE", "STUDENT_SMS");
            pendingIntent.putExtra(getString(R.string.screen), screen);
            startActivity(pendingIntent);
        }
        builder.cancel();
    }

    @Override
    public void onCommonResult(Object object) {

    }

    /**
     * Maps a tile's screen id to what opens. Cases that break share the tail at the end, which
     * adds the screen title as an extra and starts the intent. Cases that return start their own
     * intent, open a dialog, or begin a remote lookup, and several of them send no screen extra.
     * An id with no case does nothing.
     */
    @TargetApi(23)
    @RequiresApi
    public void openDashboardItem(String screenId, String screen) {

        // Returns before any intent is built when getActivity() gives null.
        if (getActivity() == null) {
            return;
        }

        Intent intent;
        switch (screenId) {
            case "circulars":
            case "teacher_circulars":
            case "admin_circular":
                intent = new Intent(getActivity(), CircularNewActivity.class);
                break;
            case "teacherself_attendance":
            case "adminself_attendance":
                intent = new Intent(getActivity(), MyAttendanceStaffActivity.class);
                break;
            case "library":
            case "teacher_library":
            case "admin_libary":
                intent = new Intent(getActivity(), LibraryInfoActivity.class);
                break;
            case "teachr_profile":
            case "my_profile":
                // Alumni get their own profile screen; every other role on these ids gets the
                // staff profile.
                if (userType.equalsIgnoreCase("alumni")) {
                    intent = new Intent(getActivity(), AlumniProfileActivity.class);
                } else {
                    intent = new Intent(getActivity(), ProfileActivityStaff.class);
                }
                break;
            case "image_gallary":
            case "teacher_image_gallary":
            case "admin_image_gallary":
                // For alumni the gallery is fetched remotely first and opened only if images come
                // back; returning skips the shared tail.
                if (userType.equalsIgnoreCase("alumni")) {
                    loadAlumniGallery();
                    return;
                } else {
                    intent = new Intent(getActivity(), ImageGalleryActivity.class);
                }
                break;
            case "attender":
                intent = new Intent(getActivity(), AttenderActivity.class);
                break;
            case "fee":
                intent = new Intent(getActivity(), StudentFeeActivity.class);
                break;
            case "admin_fee":
                intent = new Intent(getActivity(), AdminFeeActivity.class);
                break;
            case "remarks":
                intent = new Intent(getActivity(), TeacherDiaryActivity.class);
                break;
            case "teacher_remarks":
            case "admin_remarks":
                intent = new Intent(getActivity(), AdminRemarkActivity.class);
                break;

            case "homework":
            case "teacher_homework":
                intent = new Intent(getActivity(), HomeworkActivityTeacher.class);
                break;
            case "admin_homeworks":
                intent = new Intent(getActivity(), HomeworkAdminActivity.class);
                break;
            case "communication":
            case "teacher_communicate":
            case "admin_communication":
                // Starts the inbox and returns, so the shared tail does not start a second
                // activity; the adminType preference is written after the start call.
                startActivity(new Intent(getActivity(), CommunicationInboxActivity.class)
                        .putExtra(getString(R.string.screen), screen));
                PreferenceService.getInstance()
                        .putString("adminType", getString(R.string.screen));
                return;
            case "transport":
            case "teacher_transport":
                intent = new Intent(getActivity(), TransportDetailActivity.class);
                break;
            case "tch_mystudent":
                // A teacher with no assigned class, shown as null, "" or "0", gets an alert
                // instead of the student list.
                if (myClassId == null || myClassId.isEmpty() || myClassId.equalsIgnoreCase("0")) {
                    showAlert("It seems you have been not assigned any class or there are no " +
                            "student in your class.");
                    return;
                }
                intent = new Intent(getActivity(), MyStudentActivity.class);
                break;
            case "event_calender":
            case "teacher_calendar":
            case "admin_calendar":
                intent = new Intent(getActivity(), CalendarActivity.class);
                break;
            case "syllabus":
            case "teacher_syllabus":
                intent = new Intent(getActivity(), SyllabusActivity.class);
                break;
            case "downloads":
            case "teacher_downloads":
                intent = new Intent(getActivity(), DownloadsActivity.class);
                break;
            case "student_leaves":
                intent = new Intent(getActivity(), StudentLeaveActivity.class);
                break;
            case "teacherself_leaves":
                intent = new Intent(getActivity(), TeacherLeaveActivity.class);
                break;
            case "school_news":
            case "teacher_news":
            case "admin_school_news":
                intent = new Intent(getActivity(), NewsActivity.class);
                break;
            case "staff_achievements":
                intent = new Intent(getActivity(), AchievementStaffActivity.class);
                break;
            case "achievements":
                intent = new Intent(getActivity(), AchievementActivity.class);
                break;
            case "results":
                intent = new Intent(getActivity(), ResultActivity.class);
                break;
            case "twitter":
                // Declared inside the switch block, so later cases such as facebook, instagram and
                // web reuse this variable without declaring it again.
                Uri uri;
                // A null or empty configured address falls back to the fixed address; the same
                // pattern is used for the other social-link cases below.
                if (twitterUrl != null && !TextUtils.isEmpty(twitterUrl)) {
                    uri = Uri.parse(twitterUrl);
                } else {
                    uri = Uri.parse("https://twitter.com");
                }
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return;
            case "teacher_birthday":
            case "admin_birthday":
                intent = new Intent(getActivity(), BirthdayActivity.class)
                        .putExtra("TYPE_OF_BIRTHDAY", "BIRTHDAY");
                startActivity(intent);
                return;
            case "teacher_staff_birthday":
            case "admin_staff_birthday":
                intent = new Intent(getActivity(), BirthdayActivity.class)
                        .putExtra("TYPE_OF_BIRTHDAY", "STAFF_BIRTHDAY");
                startActivity(intent);
                return;
            case "teacher_leaves":
                intent = new Intent(getActivity(), TeacherAndStudentLeaveActivity.class);
                break;
            case "leave_records":
                intent = new Intent(getActivity(), AdminLeaveRecordsActivity.class);
                break;
            case "teacher_meeting_remark":
            case "admin_meeting_remark":
                intent = new Intent(getActivity(), MeetingRemarkActivity.class);
                break;
            case "bustraking1":
            case "teacher_bustraking":
            case "lattitude_langtitude":
                // Every tracking id goes through the permission gate, and on to the package, URL
                // or in-app tracking choice in openTransportTracking.
                checkTransportPermissionAndOpen();
                return;
            case "facebook":
                if (facebookUrl != null && !TextUtils.isEmpty(facebookUrl)) {
                    uri = Uri.parse(facebookUrl);
                } else {
                    uri = Uri.parse("https://www.facebook.com/");
                }
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return;
            case "instagram":
                if (instagramUrl != null && !TextUtils.isEmpty(instagramUrl)) {
                    uri = Uri.parse(instagramUrl);
                } else {
                    uri = Uri.parse("https://www.instagram.com/");
                }
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return;
            case "youtube_url":
                // TextUtils.isEmpty is true for null as well as "", so one check covers both
                // before the fixed fallback is used.
                uri = Uri.parse(TextUtils.isEmpty(youtubeUrl)
                        ? "https://www.youtube.com/watch?v=apqQHv5Zz1s" : youtubeUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return;
            case "web":
                // A null address shows the message through AppUtil.showMessage and an empty one
                // through a long toast; both use the same string resource, and nothing opens.
                if (webUrl != null) {
                    if (TextUtils.isEmpty(webUrl)) {
                        Toast.makeText(getActivity(), R.string.webpage_not_avail, Toast
                                .LENGTH_LONG)
                                .show();
                    } else {
                        uri = Uri.parse(webUrl);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } else {
                    AppUtil.showMessage(context, getString(R.string.webpage_not_avail));
                }
                return;
            case "location":
                // With no configured location address, directions are computed from the device's
                // own fix, but only when location permission is already held; otherwise the
                // configured address is opened as it is.
                if (TextUtils.isEmpty(locationUrl)) {
                    if (AppUtil.hasLocationPermission(context))
                        openDirectionsMap();
                } else {
                    uri = Uri.parse(locationUrl);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                return;
            case "admin_timetable":
            case "teacher_timetable":
                // Admins and teachers choose between class-wise and per-teacher or own-class
                // timetables in a dialog, instead of opening one screen directly.
                showTimeTableChooser();
                return;
            case "timetable":
                intent = new Intent(getActivity(), StudentTimeTableActivity.class);
                break;
            case "meal_menu":
            case "staff_meal_menu":
                intent = new Intent(getActivity(), MealMenuStaffActivity.class);
                break;
            case "teacher_mytask":
            case "admin_mytask":
                intent = new Intent(getActivity(), TaskActivity.class)
                        .putExtra("task_type", "MY_TASK");
                break;
            case "teacher_assignedtask":
                intent = new Intent(getActivity(), TaskActivity.class)
                        .putExtra("task_type", "ASSIGN_TASK");
                break;
            // Same target and extra as teacher_assignedtask; only the id differs.
            case "admin_assignedtask":
                intent = new Intent(getActivity(), TaskActivity.class)
                        .putExtra("task_type", "ASSIGN_TASK");
                break;
            case "start_my_day":
                intent = new Intent(getActivity(), MyDayActivity.class);
                break;
            case "inspection":
                intent = new Intent(getActivity(), InspectionActivity.class);
                break;
            case "admin_inspection":
                intent = new Intent(getActivity(), InspectionAdminActivity.class);
                break;
            case "teacher_attendance":
                // Opens the two-button menu with key "att"; its choices lead to class-wise or
                // subject/period-wise attendance.
                showSelectionDialog("att", screen);
                return;
            case "admin_attendance":
                intent = new Intent(getActivity(), AttendanceActivity.class);
                break;
            case "admin_student_att_detail":
                intent = new Intent(getActivity(), AdminStudentAttendanceActivity.class);
                break;
            case "admin_hostel_attendance":
                intent = new Intent(getActivity(), HostelManagementActivity.class);
                break;
            case "admin_smsportal":
                // Any key other than "att" or "sub_att" makes the same dialog offer the student
                // and staff SMS screens.
                showSelectionDialog("sendSms", screen);
                return;
            case "teacher_studentsdetail":
            case "admin_studentsdetail":
                // These three id groups share one activity and differ only in the TYPE extra:
                // student details, location update or document update.
                intent = new Intent(getActivity(), AdminStudentDetailsActivity.class)
                        .putExtra(getString(R.string.screen), screen)
                        .putExtra("TYPE", "FOR_STUDENT_DETAILS");
                startActivity(intent);
                return;
            case "teacher_updatestudentlocation":
            case "admin_updatestudentlocation":
                intent = new Intent(getActivity(), AdminStudentDetailsActivity.class)
                        .putExtra(getString(R.string.screen), screen)
                        .putExtra("TYPE", "FOR_STUDENT_LOCATION_UPDATE");
                startActivity(intent);
                return;
            case "admin_studentdocumentupdate":
                intent = new Intent(getActivity(), AdminStudentDetailsActivity.class)
                        .putExtra(getString(R.string.screen), screen)
                        .putExtra("TYPE", "FOR_STUDENT_DOCUMENT_UPDATE");
                startActivity(intent);
                return;
            case "admin_schoolmailbox":
                intent = new Intent(getActivity(), SchoolMailsActivity.class);
                break;

            case "admin_admission":
                intent = new Intent(getActivity(), AdminAdmissionActivity.class);
                break;
            case "onlinereport":
                intent = new Intent(getActivity(), OtherReportsActivity.class);
                break;
            case "admin_staff":
                intent = new Intent(getActivity(), AdminStaffDetailsFormActivity.class);
                break;
            case "admin_userlogininfo":
                intent = new Intent(getActivity(), AdminLoginInfoActivity.class);
                break;
            case "admin_studentinfo":
                intent = new Intent(getActivity(), StudentInfoActivity.class);
                break;
            case "admin_visitors":
                intent = new Intent(getActivity(), AdminVisitorActivity.class);
                break;
            case "admin_manage_website":
                showManageWebsiteChooser();
                return;
            case "student_feedback":
                intent = new Intent(getActivity(), FeedbackActivity.class);
                break;
            case "student_salesItem":
                intent = new Intent(getActivity(), SalesItemActivity.class);
                break;
            case "infirmary_visits":
                intent = new Intent(getActivity(), InfirmaryVisitsActivity.class);
                break;
            case "britannica":
                // A null or an empty configured address both open the fixed fallback; only a
                // non-empty value is used.
                if (britannicaUrl != null) {
                    if (TextUtils.isEmpty(britannicaUrl)) {
                        uri = Uri.parse("https://school.ebonline.in");
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        uri = Uri.parse(britannicaUrl);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } else {
                    uri = Uri.parse("https://school.ebonline.in");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                return;
            case "imprest_account":
                intent = new Intent(getActivity(), ImprestAccountActivity.class);
                break;
            case "PYP":
                // Students and parents get one external package and every other role the other.
                // getLaunchIntentForPackage returns null when the package is not installed, and
                // the store page for that package is opened instead.
                if (userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase("parent")) {
                    intent = context.getPackageManager().getLaunchIntentForPackage("com.toddle" +
                            ".family");
                    if (intent == null) {
                        uri = Uri.parse("https://play.google.com/store/apps/details?id=com.toddle" +
                                ".family");
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return;
                    }
                } else {
                    intent = context.getPackageManager().getLaunchIntentForPackage("com.toddle" +
                            ".teacher");
                    if (intent == null) {
                        uri = Uri.parse("https://play.google.com/store/apps/details?id=com.toddle" +
                                ".teacher");
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return;
                    }
                }
                startActivity(intent);
                return;
            case "IB":
                // Opens a fixed address with no per-school value.
                uri = Uri.parse("https://school-portal.example/login");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return;
            case "consent_form":
                // Uses the attached context instead of getActivity; both point at the host
                // activity while the fragment is attached.
                intent = new Intent(context, ConsentFormNewActivity.class);
                startActivity(intent);
                return;
            case "complaint":
            case "teacher_complaint":
            case "admin_complaint":
                intent = new Intent(getActivity(), ComplaintActivity.class);
                break;
            case "my_batchmates":
                intent = new Intent(getActivity(), MyBatchmatesActivity.class);
                startActivity(intent);
                return;
            case "jobs":
                intent = new Intent(getActivity(), AlumniJobActivity.class);
                break;
            case "event_registration":
                intent = new Intent(getActivity(), EventDataActivity.class);
                break;
            case "rfid_attendance":
                intent = new Intent(getActivity(), RFIDAttendanceActivity.class);
                break;
            case "staff_attendance":
                intent = new Intent(getActivity(), StaffAttendanceActivity.class);
                break;
            case "student_performance":
                intent = new Intent(getActivity(), PerformanceActivity.class);
                break;
            case "teacher_econnect":
            case "econnect":
                intent = new Intent(getActivity(), EConnectActivity.class);
                break;
            case "elearning":
                intent = new Intent(getActivity(), ELearningSubjectsActivity.class);
                break;
            case "teacher_elearning":
                intent = new Intent(getActivity(), ELearningTeacherClassActivity.class);
                break;
            case "teacher_econtent":
                intent = new Intent(getActivity(), EContentTeacherClassActivity.class);
                break;
            case "quiz":
                intent = new Intent(getActivity(), QuizSubjectsActivity.class)
                        .putExtra(getString(R.string.screen), "Quiz");
                startActivity(intent);
                return;
            case "quiz_result":
                intent = new Intent(getActivity(), QuizResultActivity.class)
                        .putExtra(getString(R.string.screen), "Quiz Results");
                startActivity(intent);
                return;
            case "quiz_teacher":
                intent = new Intent(getActivity(), QuizTeacherActivity.class)
                        .putExtra(getString(R.string.screen), "Quiz");
                startActivity(intent);
                return;
            case "discussion":
                intent = new Intent(getActivity(), DiscussionActivity.class)
                        .putExtra(getString(R.string.screen), "Discussion");
                startActivity(intent);
                return;
            case "student_zoom":
                uri = Uri.parse("https://school-meeting.example/");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return;
            case "e_report_submit":
                uri = Uri.parse("https://docs.google.com/forms/d/e/FORM_ID/viewform");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return;
            case "lesson_planner":
                intent = new Intent(getActivity(), LessonPlanActivity.class);
                startActivity(intent);
                return;
            case "teacher_diary":
                intent = new Intent(getActivity(), TeacherDiaryActivity.class);
                startActivity(intent);
                return;
            case "pay_slip":
                intent = new Intent(getActivity(), PaySlipActivity.class)
                        .putExtra(getString(R.string.screen), "Pay Slip");
                startActivity(intent);
                return;
            case "oa":
                // The external app is launched only after a token request, so this returns at once
                // and the launch happens in the response callback.
                openAppByRole();
                return;
            case "teacher_appointment":
                intent = new Intent(getActivity(), AppointmentActivity.class)
                        .putExtra(getString(R.string.screen), "Appointment");
                startActivity(intent);
                return;
            // Unknown ids are ignored silently, so a tile whose id has no case does nothing when
            // tapped.
            default:
                return;
        }
        // Reached only by cases that break; each of them gets the screen title as an extra here.
        intent.putExtra(getString(R.string.screen), screen);
        startActivity(intent);
    }

    /**
     * Dispatches on the exact runtime class of the first element; null or empty lists are ignored.
     * Each branch casts the whole list to that element type, so a query must return a list of one
     * type only.
     */
    @Override
    public void onResult(List<?> results, Object tag) {
        if (results != null && results.size() > 0) {
            if (results.get(0).getClass() == DashboardItem.class) {
                // For each row from the database, every tile with the same app id, compared
                // ignoring case, gets the row's count. A hidden row instead removes the first
                // matching tile and stops searching. Example: rows [A hidden, B count 3] over
                // tiles [A, B, C] leave [B with 3, C].
                ArrayList<DashboardItem> unreadItems = (ArrayList<DashboardItem>) results;
                // Apply counts and drop hidden items
                for (DashboardItem rdi : unreadItems) {
                    for (Iterator<DashboardItem> iterator = dashboardItems.iterator();
                         iterator.hasNext(); ) {
                        DashboardItem di = iterator.next();
                        if (di.getAppId().equalsIgnoreCase(rdi.getAppId())) {
                            if (rdi.isHidden()) {
                                iterator.remove();
                                break;
                            }
                            di.setCount(rdi.getCount());
                        }
                    }
                }
                // The server and school-code rules run after the database flags, so both kinds of
                // removal apply to the same list before the single redraw in filterDashboardItems.
                filterDashboardItems();
            } else if (results.get(0).getClass() == Domain.class) {
                LogUtils.log("", ":::: Domain Item ");
                // Only the first domain is used; its links replace the values restored from
                // preferences in onCreate.
                Domain schoolDomain = ((ArrayList<Domain>) results).get(0);
                if (schoolDomain != null && schoolDomain.getSchoolDetail() !=
                        null) {
                    SchoolDetail schoolDetail = schoolDomain.getSchoolDetail();
                    facebookUrl = schoolDetail.getFacebookUrl();
                    instagramUrl = schoolDetail.getInstagramUrl();
                    appPackageName = schoolDetail.getPlayStorePackage();
                    appStoreUrlPrefix = schoolDetail.getPlayStoreUrl();
                    twitterUrl = schoolDetail.getTwitterUrl();
                    webUrl = schoolDetail.getWebUrl();
                    youtubeUrl = schoolDetail.getYoutubeUrl();
                    locationUrl = schoolDetail.getLocationUrl();
                    destLatitude = schoolDetail.getLatitude();
                    destLongitude = schoolDetail.getLongitude();
                    britannicaUrl = schoolDetail.getBritannicaUrl();
                }
            } else if (results.get(0).getClass() == Transport.class) {
                // A null URL leaves the earlier value in place, so a transport row with only a
                // drop URL keeps any pickup URL already held.
                Transport transportModel = ((ArrayList<Transport>) results).get(0);
                if (transportModel != null) {
                    if (transportModel.getPickUpUrl() != null) {
                        pickupUrl = transportModel.getPickUpUrl();
                    }
                    if (transportModel.getDropUrl() != null) {
                        dropUrl = transportModel.getDropUrl();
                    }
                }
            } else if (results.get(0).getClass() == User.class) {
                // Students and parents take their year, section and class ids from the user
                // record, admins only the year, teachers the year and assigned class.
                // Announcements are shown only for students, parents and teachers.
                if (userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase
                        ("parent")) {
                    academicYearId = ((User) results.get(0)).getStudentAcademicYearId();
                    sectionId = String.valueOf(((User) results.get(0)).getSectionId());
                    classId = String.valueOf(((User) results.get(0)).getClassId());
                    announcement = ((User) results.get(0)).getAnnouncement();
                    if (!TextUtils.isEmpty(announcement)) {
                        AppUtil.showAnnouncement(context, announcement, "OldDashboardFragment");
                    }
                } else if (userType.equalsIgnoreCase("admin")) {
                    academicYearId = ((User) results.get(0)).getAcademicYearId();
                } else if (userType.equalsIgnoreCase("teacher")) {
                    academicYearId = ((User) results.get(0)).getAcademicYearId();
                    myClassId = String.valueOf(((User) results.get(0)).getAssignedClassId());

                    announcement = ((User) results.get(0)).getAnnouncement();
                    if (!TextUtils.isEmpty(announcement)) {
                        AppUtil.showAnnouncement(context, announcement, "OldDashboardFragment");
                    }

                }
                // Runs after the ids above are set, because the circular request body is built
                // from them.
                loadCircularBadgeCount();
            } else if (results.get(0).getClass() == MessageResponseModel.Message.class) {
                // Inbox messages are counted with type 2, while circulars use type 0; the result
                // returns through onBadgeCountResult.
                new BadgeCounterAsync(context, 2, this)
                        .execute(((ArrayList<MessageResponseModel.Message>)
                                results));
            } else if (results.get(0).getClass() == ClassesData.class) {
                // Appended, not replaced; callers clear classesList before starting the query that
                // ends here.
                classesList.addAll((ArrayList<ClassesData>) results);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Shown again on every return to the dashboard as long as the last user record carried
        // one.
        if (!TextUtils.isEmpty(announcement)) {
            AppUtil.showAnnouncement(context, announcement, "OldDashboardFragment");
        }

        // Coming back from the inbox reloads messages from the local database, which ends in a
        // badge recount through onResult. Coming back from circulars or news only redraws the
        // tiles.
        if (lastActivityName.equalsIgnoreCase(CommunicationInboxActivity.class
                .getSimpleName())) {
            DatabaseOperations.runTask(this, R.string.getMessages, "MESSAGE_INBOX");
        } else if (lastActivityName.equalsIgnoreCase(CircularNewActivity.class.getSimpleName()) ||
                lastActivityName.equalsIgnoreCase(NewsActivity.class.getSimpleName())) {

            if (dashboardAdapter != null) {
                dashboardAdapter.notifyDataSetChanged();
            }
        }

        // Cleared so a later resume from any other screen triggers no reload.
        lastActivityName = "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dashboardItems = new ArrayList<>();

        imageGalleryItems = new ArrayList<>();

        classesList = new ArrayList<>();
        sectionNames = new ArrayList<>();

        // School links are restored from the stored domain JSON before any view exists; the Domain
        // branch of onResult may overwrite them later.
        String selectedDomainJson = PreferenceService.getInstance()
                .getString("SelectedDomain");
        if (selectedDomainJson != null) {
            selectedDomain = new Gson().fromJson(selectedDomainJson, Domain.class);
            if (selectedDomain != null) {
                SchoolDetail schoolDetail = selectedDomain.getSchoolDetail();
                facebookUrl = schoolDetail.getFacebookUrl();
                instagramUrl = schoolDetail.getInstagramUrl();
                appPackageName = schoolDetail.getPlayStorePackage();
                appStoreUrlPrefix = schoolDetail.getPlayStoreUrl();

                twitterUrl = schoolDetail.getTwitterUrl();
                webUrl = schoolDetail.getWebUrl();
                youtubeUrl = schoolDetail.getYoutubeUrl();
                locationUrl = schoolDetail.getLocationUrl();
                destLatitude = schoolDetail.getLatitude();
                destLongitude = schoolDetail.getLongitude();
                britannicaUrl = schoolDetail.getBritannicaUrl();
                LogUtils.log("", ":::: Facebook URL: " + facebookUrl);

                // The terms address is stored only when present and non-empty, so an earlier
                // stored value survives a domain without one.
                if (schoolDetail.getOnlinePayTncUrl() != null && !schoolDetail
                        .getOnlinePayTncUrl().isEmpty()) {
                    PreferenceService.getInstance()
                            .putString("onlinepayTncUrl", schoolDetail.getOnlinePayTncUrl());
                }

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreate and onCreateView run, so every setup step after that can use it.
        this.context = context;
    }

    //endregion

    //region Custom Methods

    private void checkTransportPermissionAndOpen() {
        // On API 23 and above tracking opens only when AppUtil.hasTrackingPermissions returns
        // true; older versions grant permissions at install, so tracking opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean result = AppUtil.hasTrackingPermissions(context);
            if (result) {
                openTransportTracking();
            }
        } else {
            openTransportTracking();
        }
    }

    /**
     * With no configured package, admins get the admin tracking screen. Other roles get a chooser
     * when both pickup and drop URLs exist, else whichever one exists, drop first, else the route
     * lookup. Example: pickupUrl "p" and dropUrl "" open "p".
     */
    private void openTransportTracking() {
        if (appPackageName == null || appPackageName.isEmpty()) {
            if (userType.equalsIgnoreCase("admin")) {
                Intent intent = new Intent(getActivity(),
                        VehicleTrackingAdminActivity.class);
                startActivity(intent);
            } else {
                if (pickupUrl != null && dropUrl != null && !dropUrl.isEmpty() &&
                        !pickupUrl.isEmpty()) {
                    showRouteUrlChooser();
                } else {
                    if (dropUrl != null && !dropUrl.isEmpty()) {
                        openUrl(dropUrl);
                    } else if (pickupUrl != null && !pickupUrl.isEmpty()) {
                        openUrl(pickupUrl);
                    } else {
                        openVehicleTracking();
                    }
                }
            }
        } else {
            // A configured package is launched if installed. If not, its store page is built by
            // simple concatenation, so appStoreUrlPrefix must end where the package name should
            // begin.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
            if (intent != null) {
                startActivity(intent);
            } else {
                String url = appStoreUrlPrefix + appPackageName;
                // startActivity throws when no app can view the address; the exception is caught
                // and shown as an alert.
                try {
                    Uri uri = Uri.parse(url);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    showAlert("Invalid Url");
                }
            }
        }
    }

    private void openVehicleTracking() {
        // Does nothing at all when no network is available, not even a message.
        if (AppUtil.isNetworkAvailable(context)) {

            String studentProfileId = PreferenceService.getInstance().getString("StudentProfileId");
            String employeeId = PreferenceService.getInstance().getString("EmployeeId");
            Call<VehicleTracking> call = null;

            Map<String, Object> stringObjectMap = new HashMap<>();
            showProgressDialog(context);
            // Only students, parents and teachers get a route request, keyed by the student
            // profile id or the employee id. For any other role no call is built, and the else
            // branch below closes the progress dialog and shows the no-internet toast.
            if (userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase("parent")) {
                stringObjectMap.put("studentprofileid", studentProfileId);
                call = VehicleTrackingService.getInstance().getVehicleRoute(stringObjectMap);
            } else if (userType.equalsIgnoreCase("teacher")) {
                stringObjectMap.put("employeeid", employeeId);
                call = VehicleTrackingService.getInstance().getVehicleRoute(stringObjectMap);
            }
            if (call != null) {
                call.enqueue(new Callback<VehicleTracking>() {
                    @Override
                    public void onResponse(Call<VehicleTracking> call, Response<VehicleTracking> response) {
                        hideProgressDialog();
                        if (response != null && response.body() != null) {
                            VehicleTracking routeResp = response.body();
                            ArrayList<VehicleTracking.VehicleTrackingData> vehicleTrackingData
                                    = new ArrayList<>();
                            // Both role branches add the same lat/long list, so the role only
                            // changes which id was sent in the request.
                            if (userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase
                                    ("parent")) {
                                vehicleTrackingData.addAll(routeResp.getLatLongData());
                            } else if (userType.equalsIgnoreCase("teacher")) {
                                vehicleTrackingData.addAll(routeResp.getLatLongData());
                            }
                            // Only a non-empty point list opens the tracking map; an empty one
                            // shows the no-data alert.
                            if (vehicleTrackingData.size() > 0) {

                                Intent intent = new Intent(context, VehicleTrackingActivity.class);
                                intent.putParcelableArrayListExtra("LAT_LONG_DATA",
                                        vehicleTrackingData);
                                intent.putExtra("ACTION_TYPE",
                                        "VEHICLE_ROUTE_BY_LAT_LANG");
                                startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim
                                        .push_left_in, 0);
                            } else {
                                showAlert(getString(R.string.no_data_available));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VehicleTracking> call, Throwable t) {
                        hideProgressDialog();
                        // A failure whose message equals "timeout", ignoring case, shows the
                        // time-out text; every other failure shows the generic error.
                        showAlert(getString(t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                    }
                });
            } else {
                hideProgressDialog();
                showToast(getString(R.string.noInternet));
            }
        }
    }

    /**
     * Used for the pickup and drop addresses; a failure to start a viewer becomes an alert instead
     * of a crash.
     */
    private void openUrl(String url) {
        try {
            Uri busUrl = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, busUrl);
            startActivity(intent);
        } catch (Exception e) {
            showAlert("Invalid Url.");
        }
    }

    /**
     * Removes tiles that only some servers or schools may show, then redraws the grid once. The
     * list is changed in place through its iterator, which is also what the adapter displays.
     */
    private void filterDashboardItems() {

        final String enteredSchoolCode = PreferenceService.getInstance()
                .getString("EnteredSchoolCode");

        for (Iterator<DashboardItem> iterator = dashboardItems.iterator();
             iterator.hasNext(); ) {
            DashboardItem di = iterator.next();

            // Skipped while detached, because the app-id resources are read through the context.
            if (di != null && context != null) {
                // On server id 1, each of six tiles has its own short list of allowed school
                // codes, compared ignoring case, and a tile is removed when the entered code is
                // not on its list. Example: with code "vchf" the imprest-account tile stays and
                // the manage-website tile is removed. A null code removes nothing here.
                if (ServerData.getServerId() == 1) {
                    if (enteredSchoolCode != null &&
                            ((di.getAppId().equalsIgnoreCase(context.getString(R.string
                                    .app_id_admin_manage_website)) && (!enteredSchoolCode
                                    .equalsIgnoreCase("15001") &&
                                    !enteredSchoolCode.equalsIgnoreCase("v2") && !enteredSchoolCode.equalsIgnoreCase("V2"))) ||
                                    (di.getAppId().equalsIgnoreCase(context.getString(R.string
                                            .app_id_imprest_account))
                                            && !enteredSchoolCode.equalsIgnoreCase("vchf") && !enteredSchoolCode.equalsIgnoreCase("tvis")) ||
                                    (di.getAppId()
                                            .equalsIgnoreCase(context.getString(R.string
                                                    .app_id_britannica))
                                            && !enteredSchoolCode.equalsIgnoreCase("wbs")
                                            && !enteredSchoolCode.equalsIgnoreCase("kmgi")) ||
                                    (di.getAppId().equalsIgnoreCase(context.getString(R.string
                                            .app_id_toddel)) && (!enteredSchoolCode.equalsIgnoreCase("genesis"))) ||
                                    (di.getAppId().equalsIgnoreCase(context.getString(R.string
                                            .app_id_ib)) && (!enteredSchoolCode.equalsIgnoreCase
                                            ("genesis"))) ||
                                    (di.getAppId().equalsIgnoreCase(context.getString(R.string
                                            .app_id_e_report_submit))
                                            && !enteredSchoolCode.equalsIgnoreCase("bvbpjaipur"))
                            ))
                        iterator.remove();
                } else {
                    // On every other server the manage-website and e-report tiles are always
                    // removed. The imprest-account tile stays only on server ids 67 and 92, the
                    // next tile only on 162, and the two after it only on 165. Example: on 92 the
                    // imprest tile stays and the 162-only tile is removed.
                    if ((di.getAppId()
                            .equalsIgnoreCase(context.getString(R.string
                                    .app_id_admin_manage_website))
                    ) || (di.getAppId().equalsIgnoreCase(context.getString(R.string
                            .app_id_imprest_account)) &&
                            ServerData.getServerId() != 67 && ServerData.getServerId() != 92) ||
                            (di.getAppId()
                                    .equalsIgnoreCase(context.getString(R.string
                                            .app_id_britannica))
                                    && ServerData.getServerId() != 162) || (di
                            .getAppId().equalsIgnoreCase(context.getString(R.string.app_id_toddel)) &&
                            ServerData.getServerId() != 165) || (di
                            .getAppId().equalsIgnoreCase(context.getString(R.string.app_id_ib)) &&
                            ServerData.getServerId() != 165)
                            || (di.getAppId().equalsIgnoreCase(context.getString(R.string
                            .app_id_e_report_submit)))
                    )
                        iterator.remove();
                }
            }
        }

        if (dashboardAdapter != null) {
            dashboardAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Does nothing without internet. Students and parents send class, year and section ids;
     * teachers and admins send only the year. The returned circulars are counted for the badge.
     */
    private void loadCircularBadgeCount() {
        if (isInternetAvailable(context)) {

            Map<String, Object> objectMap = new HashMap<>();

            switch (userType) {
                case "student":
                case "parent":
                    objectMap.put("classid", classId);
                    objectMap.put("academciyearid", academicYearId);
                    objectMap.put("sectionid", sectionId);
                    circularCall = CircularService.getInstance().getStudentCirculars(objectMap);
                    break;
                case "teacher":
                case "admin":
                    objectMap.put("academicyearid", academicYearId);
                    circularCall = CircularService.getInstance().getStaffCirculars(objectMap);
                    break;
            }

            // Any other role builds no new request here, so this test relies on circularCall still
            // being null from its first use.
            if (circularCall != null) {
                circularCall.enqueue(new Callback<CircularModel>() {
                    @Override
                    public void onResponse(Call<CircularModel> call, Response<CircularModel> response) {
                        // The response can arrive after the fragment is detached; isAdded stops
                        // the badge work from running against a gone context.
                        if (isAdded() && response != null && response.body() !=
                                null) {
                            CircularModel circularModel = response.body();
                            assert circularModel != null;
                            List<CircularModel.Circular> circulars = circularModel.getCirculars();

                            // Circulars are counted with type 0. The cast assumes the parsed list
                            // is an ArrayList, which BadgeCounterAsync requires.
                            new BadgeCounterAsync(context, 0, OldDashboardFragment.this)
                                    .execute((ArrayList<CircularModel.Circular>) circulars);
                        }
                    }

                    @Override
                    public void onFailure(Call<CircularModel> call, Throwable t) {
                    }
                });
            }
        }
    }

    /**
     * Fetches the alumni's gallery by the stored ALUMNI_PROFILEID and treats the response as a
     * single group. Images open the viewer, an empty set shows the no-data alert, and a failure
     * with a null message shows nothing.
     */
    private void loadAlumniGallery() {
        String alumniProfileId = PreferenceService.getInstance().getString("ALUMNI_PROFILEID");
        if (AppUtil.isNetworkAvailable(context)) {
            showProgressDialog(context, "Getting Data");
            ImageGalleryService.getService().getAlumniGallery(alumniProfileId)
                    .enqueue(new Callback<ImageGalleryGroup.ImageGalleryGroupData>() {
                @Override
                public void onResponse(Call<ImageGalleryGroup.ImageGalleryGroupData> call,
                                       Response<ImageGalleryGroup.ImageGalleryGroupData> response) {
                    hideProgressDialog();
                    if (response != null && response.body() != null) {
                        // Both lists are replaced for each response; the fresh items list is then
                        // swapped for the response's own image list.
                        imageGalleryItems = new ArrayList<>();
                        imageGalleryGroups = new ArrayList<>();
                        ImageGalleryGroup.ImageGalleryGroupData galleryData = response.body();
                        imageGalleryItems = galleryData.getImages();
                        imageGalleryGroups.add(galleryData);
                        if (imageGalleryItems != null && imageGalleryItems.size() > 0) {
                            // Pager models are built before the viewer opens, so openImageGallery
                            // does not have to build them again.
                            buildImageViewPagerItems();
                            openImageGallery();
                        } else {
                            showAlert(getString(R.string.datanotavail));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ImageGalleryGroup.ImageGalleryGroupData> call, Throwable t) {
                    hideProgressDialog();
                    if (t.getMessage() != null) {
                        showAlert(getString(t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                    }
                }
            });
        } else {
            showAlert(getString(R.string.noInternet));
        }
    }

    /**
     * Copies each gallery item's address and description into a pager model, keeping the same
     * order and count.
     */
    private void buildImageViewPagerItems() {
        imageViewPagerItems = new ArrayList<>();
        imageViewPagerItems.clear();
        for (ImageGalleryGridDomain galleryItem : imageGalleryItems) {
            ImageViewPagerModel model = new ImageViewPagerModel();
            model.setImageUrl(galleryItem.getImageUrl());
            model.setDescription(galleryItem.getDescription());
            imageViewPagerItems.add(model);
        }
    }

    /**
     * Loads the subjects taught in one section for the section-wise dialog. Names are added in
     * response order, so a subject spinner position maps straight to groupWiseSubjects.
     */
    private void loadSectionSubjects(HashMap<String, String> hashMap) {

        if (AppUtil.isNetworkAvailable(context)) {
            showProgressDialog(context, "Getting Subject Data");
            AttendanceService.getInstance().getSectionSubjects(hashMap).enqueue(new Callback<GroupWiseAttendance>() {
                @Override
                public void onResponse(Call<GroupWiseAttendance> call, Response<GroupWiseAttendance> response) {
                    hideProgressDialog();
                    if (response != null && response.body() != null) {
                        GroupWiseAttendance modal = response.body();
                        subjectNames.clear();
                        groupWiseSubjects = modal.getSectionSubjects();
                        // Section subjects are labelled by getSubjectName, while group subjects in
                        // loadGroupSubjects use getName through toGroupNames.
                        for (int i = 0; i < groupWiseSubjects.size(); i++) {
                            GroupWiseAttendance.GroupWiseData data = groupWiseSubjects.get(i);
                            subjectNames.add(data.getSubjectName());
                        }
                        subjectAdapter = new CustomSpinnerAdapter((Activity) context,
                                subjectNames);
                        subjectSpinner.setAdapter(subjectAdapter);
                    }
                }

                @Override
                public void onFailure(Call<GroupWiseAttendance> call, Throwable t) {
                    hideProgressDialog();
                    if (t.getMessage() != null) {
                        showAlert(getString(t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                    }
                }
            });
        } else {
            hideProgressDialog();
            showToast(getString(R.string.noInternet));
        }
    }

    /**
     * One two-button layout serves three menus. The key picks the title and labels: "att" offers
     * class-wise and subject/period-wise attendance, "sub_att" offers group-wise and section-wise,
     * and any other key offers student and staff SMS. Each call recreates the spinner name lists.
     */
    private void showSelectionDialog(String key, String screen) {
        final Dialog builder = new Dialog(context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.custom_dialog_layout_send_sms);
        Button btn_studentAtt = builder.findViewById(R.id.btn_stuSms);
        Button btn_staffAtt = builder.findViewById(R.id.btn_staffSms);
        TextView backView = builder.findViewById(R.id.tvBack);
        TextView tvTitle = builder.findViewById(R.id.tvTitle);
        TextView cancelView = builder.findViewById(R.id.tvCancel);

        cancelView.setTypeface(AppUtil.getIconTypeface(context));

        groupNames = new ArrayList<>();
        groupWiseNames = new ArrayList<>();
        periodNames = new ArrayList<>();
        subjectNames = new ArrayList<>();

        if (key.equalsIgnoreCase("att")) {
            tvTitle.setText(R.string.attendance);
            btn_staffAtt.setText(getString(R.string.subject_period_wise_att));
            btn_studentAtt.setText(getString(R.string.class_wise_att));
        } else if (key.equalsIgnoreCase("sub_att")) {
            tvTitle.setText(R.string.attendance);
            btn_staffAtt.setText(getString(R.string.section_wise_att));
            btn_studentAtt.setText(getString(R.string.group_wise_att));
        } else {
            // For the SMS menu only the title is set; the button labels come from the layout.
            tvTitle.setText(R.string.send_sms);
        }
        backView.setVisibility(View.INVISIBLE);
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(view -> builder.cancel());

        // The first button goes through onAttendanceOptionClicked, which also cancels this dialog.
        btn_studentAtt.setOnClickListener(v -> onAttendanceOptionClicked(key, screen, builder, v));

        btn_staffAtt.setOnClickListener(v -> {
            // Opens a second menu with key "sub_att"; this one is then cancelled, so only the new
            // menu stays open.
            if (key.equalsIgnoreCase("att")) {
                showSelectionDialog("sub_att", screen);
            } else if (key.equalsIgnoreCase("sub_att")) {
                // Section-wise starts the same way as group-wise, but fills classesList from the
                // employee's sections instead of classes.
                classesList.clear();
                DatabaseOperations.runTask(OldDashboardFragment.this, R.string
                        .getEmployeeSections, "EMPLOYEE_SECTIONS");
                loadAttendanceOptions(getString(R.string.section_wise_att));

            } else {
                pendingIntent = new Intent(getActivity(), SendSmsActivity.class);
                pendingIntent.putExtra("CHECK_VALUE", "STAFF_SMS");
                pendingIntent.putExtra(getString(R.string.screen), screen);
                startActivity(pendingIntent);
            }
            builder.cancel();
        });
        builder.show();
    }

    /**
     * Loads the subjects of one class for the group-wise dialog; positions of the rebuilt spinner
     * line up with groupWiseSubjects.
     */
    private void loadGroupSubjects(HashMap<String, String> hashMap) {

        if (AppUtil.isNetworkAvailable(context)) {
            showProgressDialog(context, "Getting Subject Data");
            AttendanceService.getInstance().getGroupSubjects(hashMap).enqueue(new Callback<GroupWiseAttendance>() {
                @Override
                public void onResponse(Call<GroupWiseAttendance> call, Response<GroupWiseAttendance> response) {
                    hideProgressDialog();
                    if (response != null && response.body() != null) {
                        GroupWiseAttendance modal = response.body();
                        subjectNames.clear();
                        groupWiseSubjects = modal.getGroupSubjects();
                        subjectNames.addAll(toGroupNames(groupWiseSubjects));
                        subjectAdapter = new CustomSpinnerAdapter((Activity) context,
                                subjectNames);
                        subjectSpinner.setAdapter(subjectAdapter);
                    }
                }

                @Override
                public void onFailure(Call<GroupWiseAttendance> call, Throwable t) {
                    hideProgressDialog();
                    if (t.getMessage() != null) {
                        showAlert(getString(t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                    }
                }
            });
        } else {
            hideProgressDialog();
            showToast(getString(R.string.noInternet));
        }
    }

    /**
     * The images go to the viewer through its static imageList field, not as intent extras, so the
     * viewer reads whatever was assigned last. The title comes from the first group, which
     * loadAlumniGallery always adds before calling this.
     */
    private void openImageGallery() {
        if (imageViewPagerItems == null || imageViewPagerItems.size() == 0) {
            buildImageViewPagerItems();
        }

        Intent intent = new Intent(context, ViewImagesActivity.class);

        ViewImagesActivity.imageList = imageGalleryItems;
        intent.putExtra("TITLE", imageGalleryGroups.get(0).getTitle());
        startActivity(intent);
    }

    private void setupFeePendingBlock() {
        assert userType != null;
        // Only students and parents have a fee block. A "pendingFee" preference of exactly "true",
        // ignoring case, hides the tile grid and shows the block; any other value shows the grid.
        if (userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase("parent")) {
            String pendingFee = PreferenceService.getInstance()
                    .getString("pendingFee");
            if (pendingFee != null && pendingFee.equalsIgnoreCase("true")) {
                recyclerView.setVisibility(View.GONE);
                tv_feePendingBlock.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                tv_feePendingBlock.setVisibility(View.GONE);
            }
            // Default span covers characters 7 up to 17 of the block's current text; the
            // alternative message uses 52 up to 65. setSpan throws unless the text is at least as
            // long as the end index.
            int startIndex = 7;
            int endIndex = 17;

            int startIndexSFSI = 52;
            int endIndexSFSI = 65;


            SpannableStringBuilder spanTxt = new
                    SpannableStringBuilder(tv_feePendingBlock.getText().toString());

            // Tapping the spanned part opens online fee payment; the rest of the text stays plain.
            ClickableSpan clickablePayOnline = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    pendingIntent = new Intent(context, OnlineFeePaymentActivity.class);
                    startActivity(pendingIntent);
                }
            };

            String enteredSchoolCode = PreferenceService
                    .getInstance().getString("EnteredSchoolCode");
            // Based on Server Data Source
            if (ServerData.getServerId() == 1) {
                //Based on School Code
                if (enteredSchoolCode.equalsIgnoreCase("sfsi")) {
                    tv_feePendingBlock.setText(context.getString(R.string.pending_fees_warning_message_st));
                    spanTxt = new SpannableStringBuilder(tv_feePendingBlock.getText().toString());
                    startIndex = startIndexSFSI;
                    endIndex = endIndexSFSI;
                }
            } else if (ServerData.getServerId() == 185) {
                tv_feePendingBlock.setText(context.getString(R.string.pending_fees_warning_message_st));
                spanTxt = new SpannableStringBuilder(tv_feePendingBlock.getText().toString());
                startIndex = startIndexSFSI;
                endIndex = endIndexSFSI;
            }

            spanTxt.setSpan(clickablePayOnline, startIndex, endIndex, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_feePendingBlock.setText(spanTxt);

            //to make text clickable
            tv_feePendingBlock.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Loads the employee's vehicles and routes into the two spinners. Name arrays follow list
     * order, so spinner positions index the lists; a null list leaves its spinner untouched.
     */
    private void loadBusRoute() {
        if (AppUtil.isNetworkAvailable(context)) {
            String employeeId = PreferenceService.getInstance().getString("EmployeeId");
            showProgressDialog(context, "Getting your bus route");
            VehicleTrackingService.getInstance().getVehicleRoutes(employeeId).enqueue(new Callback<TranportVehicleRouteData>() {
                @Override
                public void onResponse(Call<TranportVehicleRouteData> call, Response<TranportVehicleRouteData> response) {
                    hideProgressDialog();
                    if (response != null && response.body() != null) {
                        TranportVehicleRouteData routeResp = response.body();
                        vehicleRoutes = routeResp.getVehicles();
                        routeNumbers = routeResp.getRoutes();

                        if (vehicleRoutes != null) {
                            vehicleNames = new String[vehicleRoutes.size()];
                            for (int i = 0; i < vehicleRoutes.size(); i++) {
                                vehicleNames[i] = vehicleRoutes.get(i).getVehicleName();
                            }
                            CustomSpinnerAdapter spinnerArrayAdapter = new
                                    CustomSpinnerAdapter(getActivity(), vehicleNames);
                            spn_vehicle_name.setAdapter(spinnerArrayAdapter);
                        }

                        if (routeNumbers != null) {
                            routeNames = new String[routeNumbers.size()];
                            for (int i = 0; i < routeNumbers.size(); i++) {
                                routeNames[i] = routeNumbers.get(i).getRouteName();
                            }
                            CustomSpinnerAdapter spinnerArrayAdapter = new
                                    CustomSpinnerAdapter(getActivity(), routeNames);
                            spn_root_no.setAdapter(spinnerArrayAdapter);
                        }
                    }
                }

                @Override
                public void onFailure(Call<TranportVehicleRouteData> call, Throwable t) {
                    hideProgressDialog();
                    if (t.getMessage() != null) {
                        showAlert(getString(t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                    }
                }
            });
        } else {
            hideProgressDialog();
            showToast(getString(R.string.noInternet));
        }
    }

    private void setupUserProfile() {
        if (isAdded()) {
            // A missing name becomes "" so formatText always gets a string.
            String displayName = PreferenceService.getInstance().getString("Name");
            String profile_image = PreferenceService.getInstance()
                    .getString("profile_image");

            if (displayName == null)
                displayName = "";

            tv_userName.setText(AppUtil.formatText(displayName));

            // For teachers and transport in-charges the stored image is JSON, and its servingUrl
            // is taken. optString gives "" when that key is absent, which leads to the placeholder
            // branch. Example: {"servingUrl":"abc"} gives "abc". A parse failure keeps the raw
            // text.
            if ((userType.equalsIgnoreCase("teacher") || userType.equalsIgnoreCase("transport_incharge")) && profile_image !=
                    null) {
                try {
                    if (profile_image.length() > 0) {
                        JSONObject img_json = new JSONObject(profile_image);
                        profile_image = img_json.optString("servingUrl");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Server id 158 swaps the placeholder drawable shown when no profile image exists.
            int placeholderResId = R.drawable.blank_user;
            if (ServerData.getServerId() == 158) {
                placeholderResId = R.drawable.desktop_icon;
            }

            RequestBuilder<Drawable> glide;
            if (profile_image != null && profile_image.length() > 0) {
                iv_userImage.setVisibility(View.VISIBLE);
                // A value that already contains "/file?key=" or starts with "http" is used as is.
                // A bare key such as "abc" becomes AppUtil.getFileUrl("/file?key=abc").
                profile_image = profile_image.contains("/file?key=") || profile_image.startsWith
                        ("http") ? profile_image : AppUtil.getFileUrl("/file?key="
                        + profile_image);
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.blank_user, null));
                glide = Glide.with(context).setDefaultRequestOptions(requestOptions).load(profile_image);
            } else {
                // With no image, the placeholder drawable itself is loaded. The later
                // diskCacheStrategy call replaces the earlier one in the options builder.
                RequestOptions requestOptions = new RequestOptions()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(placeholderResId)
                        .error(placeholderResId)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);
                // This path is scoped to the fragment, while the image path above is scoped to the
                // context.
                glide = Glide.with(this)
                        .applyDefaultRequestOptions(requestOptions)
                        .load(ResourcesCompat.getDrawable(getResources(),
                                placeholderResId, null));
            }
            glide
                    .into(iv_userImage);
        }
    }

    private void applyTypefaces() {
        if (isAdded()) {
            // Both typefaces are fetched with the context cast to Activity; the font set on
            // tv_userName here replaces any default from the layout.
            Typeface HeavyTypeface = AppUtil.getHeavyTypeface((Activity) context);
            Typeface BookTypeface = AppUtil.getBookTypeface((Activity) context);

            tvVehicleName.setTypeface(HeavyTypeface);
            tvRouteName.setTypeface(HeavyTypeface);
            radioPickup.setTypeface(HeavyTypeface);
            radioDrop.setTypeface(HeavyTypeface);
            btn_startTrip.setTypeface(HeavyTypeface);
            tv_userName.setTypeface(HeavyTypeface);
            tv_feePendingBlock.setTypeface(BookTypeface);
        }
    }

    private void setupListeners() {
        if (isAdded()) {
            // Every role other than transport_incharge gets the navigation refresh and the avatar
            // long-press. Transport in-charges get the transport refresh plus the vehicle, route
            // and pickup/drop listeners. A null userType falls into the transport branch.
            if (userType != null && !userType.equalsIgnoreCase("transport_incharge")) {
                swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.e("GetTime", ": Start ");
                        ((BaseNavigationActivity) context).performAction("", "REFRESH");
                        swipe_refresh.setRefreshing(false);
                    }
                });

                iv_userImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Only teachers on server id 1 whose stored school code is "15001" reach
                        // speech-to-text, and only once audio permission is held. Other teachers
                        // get nothing; every other role gets the not-eligible toast.
                        String schoolCode = PreferenceService.getInstance().getString("SchoolCodeOrGroupId");
                        if (userType.equalsIgnoreCase("teacher")) {
                            if (ServerData.getServerId() == 1 && schoolCode != null && schoolCode.equalsIgnoreCase("15001")) {
                                if (AppUtil.checkAudioPermission(context)) {
                                    Intent intent = new Intent(context,
                                            SpeechToTextActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            Toast.makeText(context, "You are not eligible for this feature.", Toast.LENGTH_SHORT).show();
                        }
                        // Returns false, so the long press is not marked as consumed.
                        return false;
                    }
                });
            } else {
                swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        ((BaseNavigationTransportActivity) context).performAction("", "REFRESH");

                        Log.e("Api Run", "Start");
                        swipe_refresh.setRefreshing(false);
                    }
                });

                spn_vehicle_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view,
                                               int position, long id) {
                        // The position indexes vehicleRoutes because the adapter was built from
                        // names in the same order; the route listener below relies on the same
                        // pairing with routeNumbers.
                        selectedVehicleRoute = vehicleRoutes.get(position);
                        selectedVehicleId = selectedVehicleRoute.getId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                spn_root_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view,
                                               int position, long id) {
                        selectedRouteNumber = routeNumbers.get(position);
                        selectedRouteId = selectedRouteNumber.getId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                rg_radioDestination.setOnCheckedChangeListener(new RadioGroup
                        .OnCheckedChangeListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        // The checked button is matched by its text, "Pickup" or "Drop"; any other
                        // text, or -1 when the group is cleared, leaves pickupDropType unchanged.
                        RadioButton checkedRadioButton = rootView.findViewById(checkedId);
                        if (checkedRadioButton != null) {
                            if (checkedId > -1) {
                                if (checkedRadioButton.getText().equals("Pickup")) {
                                    pickupDropType = "1";
                                }
                                if (checkedRadioButton.getText().equals("Drop")) {
                                    pickupDropType = "2";
                                }
                            }
                        }
                    }
                });
            }
        }

    }

    private void setupDashboardGrid() {
        if (isAdded()) {
            // Reads the role that every later setup step relies on. Each role picks its own tile
            // list. transport_incharge hides the grid, shows the transport panel and keeps the
            // empty list from onCreate, as does any unmatched role.
            userType = PreferenceService
                    .getInstance().getString("UserType");
            switch (userType) {
                case "admin":
                    dashboardItems = AppUtil.getAdminDashboardItems(context);
                    break;
                case "teacher":
                    dashboardItems = AppUtil.getTeacherDashboardItems(context);
                    break;
                case "student":
                case "parent":
                    dashboardItems = AppUtil.getStudentDashboardItems(context);
                    break;
                case "alumni":
                    dashboardItems = AppUtil.getAlumniDashboardItems(context);
                    break;
                case "transport_incharge":
                    recyclerView.setVisibility(View.INVISIBLE);
                    rl_container_transport.setVisibility(View.VISIBLE);
                    break;
            }

            LogUtils.log(TAG, "}} Dashboard Array: " + new Gson()
                    .toJson(dashboardItems));

            // Three columns with view type 0, matching case 0 of setLayoutMode.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            dashboardAdapter = new DashboardAdapter(this, dashboardItems, context);
            dashboardAdapter.setViewType(0);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(dashboardAdapter);

        }
    }

    /**
     * Safe to call repeatedly: it does nothing when no provider is held and clears the field after
     * stopping one.
     */
    private void stopLocationUpdates() {
        if (locationProvider != null) {
            locationProvider.stopLocationUpdates();
            locationProvider = null;
        }
    }

    /** A fix still awaited when the dashboard goes opens nothing. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocationUpdates();
    }

    /**
     * Launches the student app with the token and org code extras on a fresh, cleared task. If the
     * package is not installed, its store page opens instead. openMyClassApp and openParentApp
     * follow the same steps with their own packages.
     */
    private void openMyBagApp() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.excelSoft" +
                ".oupi.myBag");
        if (intent != null) {
            intent.putExtra("TokenID", token);
            intent.putExtra("OrgCode", orgCode);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            //If app is not installed then open the google play store
            final String appPackageName = "com.excelSoft.oupi.myBag";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        }
        startActivity(intent);
    }

    private void openMyClassApp() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.excel.oupi" +
                ".myClass");
        if (intent != null) {
            intent.putExtra("TokenID", token);
            intent.putExtra("OrgCode", orgCode);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            //If app is not installed then open the google play store
            final String appPackageName = "com.excel.oupi.myClass";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        }
        startActivity(intent);
    }

    private void openParentApp() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.excel" +
                ".oupi.parentapp");
        if (intent != null) {
            intent.putExtra("TokenID", token);
            intent.putExtra("OrgCode", orgCode);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            //If app is not installed then open the google play store
            final String appPackageName = "com.excel.oupi.parentapp";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google" +
                    ".com/store/apps/details?id=" + appPackageName));
        }
        startActivity(intent);
    }

    /**
     * Requests a token for the stored username, then reads the optional role, token and schoolCode
     * keys from the JSON reply. A role of student, parent or teacher launches the matching
     * external app. Example: {"role":"parent","token":"t"} opens the parent app with "t". A
     * missing key keeps the field's earlier value.
     */
    private void openAppByRole() {

        final String username = PreferenceService.getInstance().getString("username");
        if (isInternetAvailable(context)) {
            showProgressDialog(context, "Getting data");
            OtherService.getPasswordClient().getOupToken(username).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call,
                                       @NonNull Response<String> response) {
                    hideProgressDialog();
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.has("role")) {
                                role = jsonObject.getString("role");
                            }
                            if (jsonObject.has("token")) {
                                token = jsonObject.getString("token");
                            }
                            if (jsonObject.has("schoolCode")) {
                                orgCode = jsonObject.getString("schoolCode");
                            }
                            if (role.equalsIgnoreCase("student")) {
                                openMyBagApp();
                            } else if (role.equalsIgnoreCase("parent")) {
                                openParentApp();
                            } else if (role.equalsIgnoreCase("teacher")) {
                                openMyClassApp();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    hideProgressDialog();
                }
            });
        } else {
            showToast(getString(R.string.noInternet));
        }
    }
    //endregion

    //region Location

    private void openDirectionsMap() {
        // Needs GPS switched on, otherwise the settings alert is shown. Any earlier provider is
        // stopped and the first-fix guard reset, so only the first fix of this request is used.
        if (AppUtil.isGpsEnabled(context)) {
            locationReceived = false;
            stopLocationUpdates();
            locationProvider =
                    new FusedLocationProviderNew((Activity) context, new FusedLocationProviderNew.NotifyCallback() {
                        @Override
                        public void onGettingLocation(Object data) {
                            Location location = (Location) data;
                            if (!locationReceived) {
                                locationReceived = true;
                                final String latitude = String.valueOf(location.getLatitude());
                                final String longitude = String.valueOf(location.getLongitude());
                                // getAccuracy is a radius in meters. Example: 80 asks whether to
                                // continue with a coarse fix, while 20 opens directions straight
                                // away.
                                if (location.getAccuracy() > 50) { // 50 meters
                                    AppUtil.showConfirmationDialog(context, new Listeners.DialogListener() {
                                        @Override
                                        public void onPositiveClick(DialogInterface dialog) {
                                            OldDashboardFragment.this.longitude = longitude;
                                            OldDashboardFragment.this.latitude = latitude;
                                            openDirections();
                                        }

                                        @Override
                                        public void onNegativeClick(DialogInterface dialog) {
                                        }
                                    }, getString(R.string.gps_alert_of_50_meter), true, "Continue",
                                            "Try Again.");
                                } else {
                                    OldDashboardFragment.this.longitude = longitude;
                                    OldDashboardFragment.this.latitude = latitude;
                                    openDirections();
                                }

                                // Runs as soon as the first fix is handled, whether directions
                                // opened or the dialog is still waiting.
                                stopLocationUpdates();
                            }
                        }
                    });
        } else {
            GPSTracker.showSettingsAlert(context);
        }
    }

    /** Directions from the fix taken (after Continue, for a coarse one) to the school. */
    private void openDirections() {
        // saddr holds the device fix and daddr the school coordinates from SchoolDetail; each is a
        // "latitude,longitude" pair.
        String url = "http://maps.google.com/?saddr=" + OldDashboardFragment.this.latitude + "," + OldDashboardFragment.this.longitude + "&daddr=" + destLatitude + "," + destLongitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        OldDashboardFragment.this.startActivity(intent);
    }

    //endregion

    public List<String> toGroupNames(Object list) {
        List<String> names = new ArrayList<>();

        if (list != null && (((List<?>) list)).size() > 0) {
            names.clear();
            List<?> items = (List<?>) list;
            if (items.get(0).getClass() == GroupWiseAttendance.GroupWiseData.class) {
                for (int i = 0; i < items.size(); i++) {
                    GroupWiseAttendance.GroupWiseData data = (GroupWiseAttendance.GroupWiseData) items.get(i);
                    names.add(data.getName());
                }
            }

        }
        return names;
    }

    public void loadDashboardData() {
        // The user query runs for every role; its result in onResult sets the ids and starts the
        // circular badge count.
        DatabaseOperations.runTask(this, R.string.getUser, "");

        userType = PreferenceService.getInstance()
                .getString("UserType");
        String adminOrTeacher = PreferenceService
                .getInstance().getString("Admin_Or_Teacher");

        // With no Admin_Or_Teacher preference: students and parents query tiles without a tag,
        // teachers and admins with "DASHBOARD", and transport in-charges load bus routes; the
        // transport query follows 300 ms later. An "admin" value reloads tiles; any other value
        // only re-filters the current list.
        if (userType != null) {
            if (adminOrTeacher == null || adminOrTeacher.length() <= 0) {
                if (userType.equalsIgnoreCase("transport_incharge")
                        || userType.equalsIgnoreCase("student")
                        || userType.equalsIgnoreCase("parent")) {
                    if (userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase("parent")) {
                        DatabaseOperations.runTask(this, R.string.getDashboardItems, "");
                    } else {
                        loadBusRoute();
                    }
                } else {
                    DatabaseOperations.runTask(this, R.string.getDashboardItems, "DASHBOARD");
                }

                // Posts to the current thread's looper, so the transport query starts 300 ms after
                // the tile query instead of alongside it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DatabaseOperations.runTask(OldDashboardFragment.this, R.string
                                .getTransport, "");
                    }
                }, 300);
            } else {
                if (adminOrTeacher.equalsIgnoreCase("admin")) {
                    DatabaseOperations.runTask(OldDashboardFragment.this, R.string.getDashboardItems,
                            "DASHBOARD");
                } else {
                    filterDashboardItems();
                }
            }
        }
    }

    /**
     * Both this and openCalendarView hand selectedDateView to MyCalendarNew, so the date field and
     * the calendar icon open the same picker.
     */
    private void openCalendarPicker(View view) {
        new MyCalendarNew((Activity) context, selectedDateView, false, 2);
    }

    private void openCalendarView(View view) {
        new MyCalendarNew((Activity) context, selectedDateView, false, 2);
    }

    /**
     * Fetches groups and periods and appends their names to lists that showSelectionDialog
     * recreated, then opens the dialog for the given mode. A null group or period section is
     * skipped and leaves its list empty.
     */
    private void loadAttendanceOptions(String type) {
        if (AppUtil.isNetworkAvailable(context)) {
            showProgressDialog(context, "Getting Data");
            AttendanceService.getInstance().getGroupWiseDetails().enqueue(new Callback<GroupWiseAttendance>() {
                @Override
                public void onResponse(Call<GroupWiseAttendance> call, Response<GroupWiseAttendance> response) {
                    hideProgressDialog();
                    if (response != null && response.body() != null) {
                        GroupWiseAttendance data = response.body();
                        if (data.getGroups() != null) {
                            groupWiseGroups = data.getGroups();
                            groupWiseNames.addAll(toGroupNames(groupWiseGroups));
                        }

                        if (data.getPeriods() != null) {
                            groupWisePeriods = data.getPeriods();
                            periodNames.addAll(toGroupNames(groupWisePeriods));
                        }
                        showGroupAttendanceDialog(type);
                    }
                }

                @Override
                public void onFailure(Call<GroupWiseAttendance> call, Throwable t) {
                    hideProgressDialog();
                    if (t.getMessage() != null) {
                        showAlert(getString(t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                    }
                }
            });
        } else {
            hideProgressDialog();
            showToast(getString(R.string.noInternet));
        }
    }

    /**
     * Builds the attendance form for one mode. Section-wise hides the group row and labels classes
     * by section; group-wise labels them by class name. In both modes a class spinner position
     * indexes classesList.
     */
    private void showGroupAttendanceDialog(String type) {
        Dialog groupAttendanceDialog = new Dialog(context);
        groupAttendanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        groupAttendanceDialog.setContentView(R.layout.dialog_groupwise_attendance);
        TextView tvTitle = groupAttendanceDialog.findViewById(R.id.tvTitle);
        TextView close_dialog = groupAttendanceDialog.findViewById(R.id.tvCancel);
        selectedDateView = groupAttendanceDialog.findViewById(R.id.tv_select_date);
        TextView tv_calender = groupAttendanceDialog.findViewById(R.id.tv_calender);
        Spinner sp_classWithSection = groupAttendanceDialog.findViewById(R.id.sp_classWithSection);
        Spinner sp_group = groupAttendanceDialog.findViewById(R.id.sp_group);
        subjectSpinner = groupAttendanceDialog.findViewById(R.id.sp_subjectName);
        Spinner sp_period = groupAttendanceDialog.findViewById(R.id.sp_periodName);
        LinearLayout ll_group = groupAttendanceDialog.findViewById(R.id.ll_group);
        TextView tv_class_with_section = groupAttendanceDialog.findViewById(R.id.tv_class_with_section);
        Button btnSubmit = groupAttendanceDialog.findViewById(R.id.btnSubmit);

        CustomSpinnerAdapter classSectionAdapter;
        if (type.equalsIgnoreCase(getString(R.string.section_wise_att))) {
            ll_group.setVisibility(View.GONE);
            tv_class_with_section.setText(getString(R.string.class_section));
            tvTitle.setText(getString(R.string.section_wise_att));
            sectionNames.clear();
            if (classesList != null && classesList.size() > 0) {
                for (ClassesData cd :
                        classesList) {
                    sectionNames.add(cd.getClassSection());
                }
            }
            classSectionAdapter = new CustomSpinnerAdapter((Activity) context, sectionNames);

        } else {
            groupNames.clear();
            if (classesList != null && classesList.size() > 0) {
                for (ClassesData cd :
                        classesList) {
                    groupNames.add(cd.getClassName());
                }
            }
            classSectionAdapter = new CustomSpinnerAdapter((Activity) context, groupNames);
            ll_group.setVisibility(View.VISIBLE);
            tv_class_with_section.setText(getString(R.string.class_text));
            tvTitle.setText(getString(R.string.group_wise_att));
        }
        sp_classWithSection.setAdapter(classSectionAdapter);
        CustomSpinnerAdapter groupNameAdapter = new CustomSpinnerAdapter((Activity) context, groupWiseNames);
        sp_group.setAdapter(groupNameAdapter);
        CustomSpinnerAdapter periodNameAdapter = new CustomSpinnerAdapter((Activity) context, periodNames);
        sp_period.setAdapter(periodNameAdapter);

        sp_classWithSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map = new HashMap<>();
                // The chosen class id is stored even in section-wise mode, where it is sent as
                // sectionid with the employee and year ids. Group-wise sends it as classid.
                selectedClassId = String.valueOf(classesList.get(position).getId());
                if (type.equalsIgnoreCase(getString(R.string.section_wise_att))) {
                    map.put("sectionid", selectedClassId);
                    String empId = PreferenceService.getInstance().getString("EmployeeId");
                    map.put("employeeid", String.valueOf(empId));
                    map.put("academicyearid", academicYearId);
                    loadSectionSubjects(map);
                } else {
                    map.put("classid", selectedClassId);
                    loadGroupSubjects(map);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its first selection once laid out, so with non-empty lists the
                // first group and period ids are set without a tap; empty lists leave them "" and
                // validation fails.
                selectedGroupId = groupWiseGroups.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_period.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPeriodId = groupWisePeriods.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Section subjects carry their id in getSubjectId and group subjects in getId, so
                // the mode picks the getter.
                if (type.equalsIgnoreCase(getString(R.string.section_wise_att))) {
                    selectedSubjectId = groupWiseSubjects.get(position).getSubjectId();
                } else {
                    selectedSubjectId = groupWiseSubjects.get(position).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starts on today's date in dd/MM/yyyy, the format stored as the first entry of dataList
        // on submit.
        selectedDateView.setText(AppUtil.getCurrentDate("dd/MM/yyyy"));

        tv_calender.setTypeface(AppUtil.getIconTypeface(context));
        close_dialog.setTypeface(AppUtil.getIconTypeface(context));
        close_dialog.setVisibility(View.VISIBLE);
        selectedDateView.setOnClickListener(v -> openCalendarView(v));
        tv_calender.setOnClickListener(v -> openCalendarPicker(v));
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After validation, six strings are stored in a fixed order under "dataList":
                // date, year, class, group, period, subject. The mode goes under "type", then
                // attendance opens with the screen title "Attendance". The order must match how
                // the list is read back.
                if (validateAttendanceInput(type)) {
                    ArrayList<String> modifiedDataList = new ArrayList<>();
                    modifiedDataList.add(selectedDateView.getText().toString());
                    modifiedDataList.add(academicYearId);
                    modifiedDataList.add(selectedClassId);
                    modifiedDataList.add(selectedGroupId);
                    modifiedDataList.add(selectedPeriodId);
                    modifiedDataList.add(selectedSubjectId);
                    PreferenceService.putStringList("dataList", modifiedDataList, context);

                    if (type.equalsIgnoreCase(getString(R.string.section_wise_att))) {
                        PreferenceService.getInstance().putString("type", getString(R.string.section_wise_att));
                    } else {
                        PreferenceService.getInstance().putString("type", getString(R.string.group_wise_att));
                    }
                    startActivity(new Intent(getActivity(), TeacherAttendanceActivity.class)
                            .putExtra(getString(R.string.screen), "Attendance"));
                    groupAttendanceDialog.cancel();
                }
            }
        });

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupAttendanceDialog.cancel();
            }
        });

        groupAttendanceDialog.show();
    }

    /**
     * Class is required unless group-wise, group unless section-wise, subject unless group-wise,
     * while period and date are always required. Example: section-wise with class "12", period "3"
     * and subject "" shows the subject toast. Any exception is printed and the method returns
     * true.
     */
    public boolean validateAttendanceInput(String type) {
        try {
            if (TextUtils.isEmpty(selectedClassId) && !type.equalsIgnoreCase(getString(R.string
                    .group_wise_att))) {
                Toast.makeText(getActivity(), "Not a valid class", Toast
                        .LENGTH_LONG).show();
                return false;
            } else if (TextUtils.isEmpty(selectedGroupId) && !type.equalsIgnoreCase(getString(R.string
                    .section_wise_att))) {
                Toast.makeText(getActivity(), "Not a  valid Group", Toast
                        .LENGTH_LONG).show();
                return false;
            } else if (TextUtils.isEmpty(selectedPeriodId)) {
                Toast.makeText(getActivity(), "Not a  valid Period", Toast
                        .LENGTH_LONG).show();
                return false;
            } else if (TextUtils.isEmpty(selectedSubjectId) && !type.equalsIgnoreCase(getString(R.string
                    .group_wise_att))) {
                Toast.makeText(getActivity(), "Not a  valid Subject", Toast
                        .LENGTH_LONG).show();
                return false;
            } else if (TextUtils.isEmpty(selectedDateView.getText())) {
                Toast.makeText(getActivity(), "Date is mandatory", Toast
                        .LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reloads the profile, local data and fee block without rebuilding the grid or its adapter.
     */
    public void refreshDashboard() {
        setupUserProfile();
        loadDashboardData();
        setupFeePendingBlock();
    }

    /**
     * Mode 0 switches to a three-column grid and mode 1 to a list; mode 1 also re-sets the
     * adapter. Other values change nothing, and a missing adapter shows the generic error.
     */
    public void setLayoutMode(int layout_mode) {
        if (dashboardAdapter != null) {
            switch (layout_mode) {
                case 0:
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    dashboardAdapter.setViewType(0);
                    dashboardAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(dashboardAdapter);
                    dashboardAdapter.setViewType(1);
                    dashboardAdapter.notifyDataSetChanged();
                    break;
            }

        } else {
            AppUtil.showMessage(context, getString(R.string.an_error_occurred));
        }
    }

    //region Transport

    /**
     * Opens bus attendance for the selected vehicle, route and pickup/drop type.
     */
    public void openBusAttendance() {
        Intent intent = new Intent(getActivity(), BusAttendanceActivity.class);
        intent.putExtra("vehicleid", selectedVehicleId);
        intent.putExtra("routeid", selectedRouteId);
        intent.putExtra("pickupDropVal", pickupDropType);
        startActivity(intent);
    }

    /**
     * Bus attendance opens only when location permission is held and GPS is on; with GPS off the
     * settings alert is shown instead.
     */
    @OnClick(R.id.btn_startTrip)
    public void startTrip() {
        if (AppUtil.hasLocationPermission(context)) {
            if (AppUtil.isGpsEnabled(context)) {
                openBusAttendance();
            } else {
                GPSTracker.showSettingsAlert(context);
            }
        }
    }
    //endregion

    //region route Chooser (PickUp / Drop)

    private void showRouteUrlChooser() {
        // Offers the pickup and drop addresses; each choice closes the dialog first and then opens
        // its address through openUrl.
        final Dialog builder = new Dialog(context);
        builder.setCancelable(true);
        builder.setContentView(R.layout.dialog_select_url);
        TextView selectTypeView = builder.findViewById(R.id.tvSelectType);
        TextView pickUpView = builder.findViewById(R.id.tvPickUpUrl);
        TextView dropUrlView = builder.findViewById(R.id.tvDropUrl);

        selectTypeView.setTypeface(AppUtil.getHeavyTypeface((Activity) context));
        pickUpView.setTypeface(AppUtil.getBookTypeface((Activity) context));
        dropUrlView.setTypeface(AppUtil.getBookTypeface((Activity) context));

        pickUpView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                builder.dismiss();
                openUrl(pickupUrl);
            }
        });

        dropUrlView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                builder.dismiss();
                openUrl(dropUrl);
            }
        });
        builder.show();
    }
    //endregion

    //region Timetable Chooser

    private void showTimeTableChooser() {
        // Cannot be dismissed by tapping outside. Admins get a teacher-wise option and teachers a
        // my-class option; both roles get class-wise. Each choice sends its TYPE extra to the
        // admin or teacher timetable screen and closes the dialog.
        final Dialog builder = new Dialog(context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setCancelable(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(700, LinearLayout
                .LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        builder.setContentView(inflater.inflate(R.layout
                .dialog_timetabletype_chooser, null));
        TextView tvClassWise = builder.findViewById(R.id.tvClassWise);
        TextView tvMyClass = builder.findViewById(R.id.tvMyClass);
        TextView tvCancel = builder.findViewById(R.id.tvCancel);
        TextView heading = builder.findViewById(R.id.tvTitle);
        tvCancel.setVisibility(View.VISIBLE);
        heading.setText(R.string.select_an_option);

        tvCancel.setTypeface(AppUtil.getIconTypeface(context));
        tvClassWise.setTypeface(AppUtil.getBookTypeface((Activity) context));
        tvMyClass.setTypeface(AppUtil.getBookTypeface((Activity) context));
        heading.setTypeface(AppUtil.getHeavyTypeface((Activity) context));

        tvClassWise.setText(getString(R.string.class_wise_time_table));
        tvMyClass.setText(getString(userType.equalsIgnoreCase("admin") ? R.string
                .teacher_wise_time_table : R.string
                .my_class_time_table));

        tvCancel.setOnClickListener(view -> builder.dismiss());

        tvMyClass.setOnClickListener(view -> {

            if (userType.equalsIgnoreCase("admin")) {
                startActivity(new Intent(getActivity(), AdminTimeTableActivity.class)
                        .putExtra("TYPE", "TEACHER_WISE_TIME_TABLE"));
            } else {
                startActivity(new Intent(getActivity(), TeacherTimeTableActivity.class)
                        .putExtra("TYPE", "MY_CLASS_TIME_TABLE"));
            }
            builder.dismiss();
        });

        tvClassWise.setOnClickListener(view -> {

            if (userType.equalsIgnoreCase("admin")) {
                startActivity(new Intent(getActivity(), AdminTimeTableActivity.class)
                        .putExtra("TYPE", "CLASS_WISE_TIME_TABLE"));
            } else {
                startActivity(new Intent(getActivity(), TeacherTimeTableActivity.class)
                        .putExtra("TYPE", "CLASS_WISE_TIME_TABLE"));
            }
            builder.dismiss();
        });
        builder.show();
    }
    //endregion

    //region Manage Website Chooser (Circulars | News | Achievements | Images)

    private void openCircularsEditor(Dialog builder, View view) {
        Intent sendCircularIntent = new Intent(getActivity(), SchoolAddNewsCircularActivity.class)
                .putExtra("TYPE", "CIRCULARS");
        startActivity(sendCircularIntent);
        builder.dismiss();
    }

    /**
     * Full-width chooser that cannot be dismissed by tapping outside. News and circulars open the
     * same add screen with different TYPE values, and achievements and images share another; each
     * choice closes the dialog.
     */
    private void showManageWebsiteChooser() {
        final Dialog builder = new Dialog(context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setCancelable(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        builder.setContentView(inflater.inflate(R.layout.dialog_manage_website_chooser, null),
                layoutParams);
        TextView tvCancel = builder.findViewById(R.id.tvCancel);
        TextView tvImages = builder.findViewById(R.id.tvImage);
        TextView tvAchievement = builder.findViewById(R.id.tvAchievement);
        TextView tvNews = builder.findViewById(R.id.tvNews);
        TextView tvCircular = builder.findViewById(R.id.tvCircular);
        TextView heading = builder.findViewById(R.id.tvTitle);
        tvCancel.setVisibility(View.VISIBLE);
        heading.setText(R.string.select_an_option);

        tvCancel.setTypeface(AppUtil.getIconTypeface(context));
        tvImages.setTypeface(AppUtil.getBookTypeface((Activity) context));
        tvAchievement.setTypeface(AppUtil.getBookTypeface((Activity) context));
        tvNews.setTypeface(AppUtil.getBookTypeface((Activity) context));
        tvCircular.setTypeface(AppUtil.getBookTypeface((Activity) context));
        heading.setTypeface(AppUtil.getHeavyTypeface((Activity) context));

        tvCancel.setOnClickListener(view -> builder.dismiss());

        tvNews.setOnClickListener(view -> {
            Intent sendNewsIntent = new Intent(getActivity(), SchoolAddNewsCircularActivity.class)
                    .putExtra("TYPE", "NEWS");
            startActivity(sendNewsIntent);
            builder.dismiss();
        });

        tvCircular.setOnClickListener(view -> {
            openCircularsEditor(builder, view);
        });

        tvAchievement.setOnClickListener(view -> {
            Intent sendImageAchievementIntent = new Intent(getActivity(), SchoolImageAndAchievementActivity.class)
                    .putExtra("TYPE", "ACHIEVEMENT");
            startActivity(sendImageAchievementIntent);
            builder.dismiss();
        });

        tvImages.setOnClickListener(view -> {
            Intent sendImageAchievementIntent = new Intent(getActivity(), SchoolImageAndAchievementActivity.class)
                    .putExtra("TYPE", "IMAGE_UPLOAD");
            startActivity(sendImageAchievementIntent);
            builder.dismiss();
        });

        builder.show();
    }
    //endregion
}
