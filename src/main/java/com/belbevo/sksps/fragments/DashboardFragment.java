/*
 * Builds the home dashboard. After a two-second delayed setup, it reads user, school and fee data
 * saved in preferences, restores the recent list, shows a profile header, and fills four module
 * grids plus recent and social strips from dashboard items that arrive through onResult. Taps from
 * the grids and from the recent and social strips go through openModule. For recent and
 * more-options taps it reorders and saves the recent list, then starts a screen, opens a link,
 * launches another app, or begins a network or location step. School links and transport URLs live
 * in fields that onCreateView, onResult and the network callbacks refresh, and the transport,
 * location, gallery and token flows read them later. The recent and social adapters must exist
 * before filterDashboardItems runs, so setupRecentAndSocialModules comes first in the delayed
 * setup.
 */
package com.belbevo.sksps.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.AchievementMainActivity;
import com.belbevo.sksps.activities.AchievementStaffActivity;
import com.belbevo.sksps.activities.AdminAdmissionActivity;
import com.belbevo.sksps.activities.AdminFeeActivity;
import com.belbevo.sksps.activities.AdminLeaveRecordsActivity;
import com.belbevo.sksps.activities.AdminLoginInfoActivity;
import com.belbevo.sksps.activities.AdminStaffDetailsFormActivity;
import com.belbevo.sksps.activities.AdminStudentAttendanceActivity;
import com.belbevo.sksps.activities.AdminStudentDetailsActivity;
import com.belbevo.sksps.activities.AdminVisitorActivity;
import com.belbevo.sksps.activities.AlumniJobActivity;
import com.belbevo.sksps.activities.AlumniProfileActivity;
import com.belbevo.sksps.activities.AttendanceActivity;
import com.belbevo.sksps.activities.AttenderActivity;
import com.belbevo.sksps.activities.BaseNavigationActivity;
import com.belbevo.sksps.activities.BirthdayActivity;
import com.belbevo.sksps.activities.CalendarActivity;
import com.belbevo.sksps.activities.ChangePasswordActivity;
import com.belbevo.sksps.activities.CircularNewActivity;
import com.belbevo.sksps.activities.CommunicationTabHostActivity;
import com.belbevo.sksps.activities.ComplaintActivity;
import com.belbevo.sksps.activities.ConsentFormNewActivity;
import com.belbevo.sksps.activities.DownloadsActivity;
import com.belbevo.sksps.activities.EConnectActivity;
import com.belbevo.sksps.activities.EventDataActivity;
import com.belbevo.sksps.activities.ExaminationActivity;
import com.belbevo.sksps.activities.FeedbackListActivity;
import com.belbevo.sksps.activities.HomeworkActivity;
import com.belbevo.sksps.activities.HomeworkAdminActivity;
import com.belbevo.sksps.activities.HostelManagementActivity;
import com.belbevo.sksps.activities.ImageGalleryActivity;
import com.belbevo.sksps.activities.ImprestAccountActivity;
import com.belbevo.sksps.activities.InfirmaryVisitsActivity;
import com.belbevo.sksps.activities.InspectionActivity;
import com.belbevo.sksps.activities.InspectionAdminActivity;
import com.belbevo.sksps.activities.LibraryInfoActivity;
import com.belbevo.sksps.activities.MainActivity;
import com.belbevo.sksps.activities.MealMenuActivity;
import com.belbevo.sksps.activities.MeetingRemarkActivity;
import com.belbevo.sksps.activities.MyAttendanceActivity;
import com.belbevo.sksps.activities.MyBatchmatesActivity;
import com.belbevo.sksps.activities.MyDayActivity;
import com.belbevo.sksps.activities.MyStudentActivity;
import com.belbevo.sksps.activities.NewsNewActivity;
import com.belbevo.sksps.activities.OnlineFeePaymentActivity;
import com.belbevo.sksps.activities.OtherReportsActivity;
import com.belbevo.sksps.activities.PerformanceActivity;
import com.belbevo.sksps.activities.ProfileActivity;
import com.belbevo.sksps.activities.QuizResultActivity;
import com.belbevo.sksps.activities.RFIDAttendanceActivity;
import com.belbevo.sksps.activities.RemarkActivity;
import com.belbevo.sksps.activities.ResultActivity;
import com.belbevo.sksps.activities.SalesItemActivity;
import com.belbevo.sksps.activities.SchoolMailsActivity;
import com.belbevo.sksps.activities.StaffAttendanceActivity;
import com.belbevo.sksps.activities.StudentFeeActivity;
import com.belbevo.sksps.activities.StudentInfoActivity;
import com.belbevo.sksps.activities.StudentLeaveActivity;
import com.belbevo.sksps.activities.StudentProfileActivity;
import com.belbevo.sksps.activities.StudentTimeTableNewActivity;
import com.belbevo.sksps.activities.SyllabusNewActivity;
import com.belbevo.sksps.activities.TaskActivity;
import com.belbevo.sksps.activities.TeacherAndStudentLeaveActivity;
import com.belbevo.sksps.activities.TeacherLeaveActivity;
import com.belbevo.sksps.activities.TransportDetailActivity;
import com.belbevo.sksps.activities.VehicleTrackingActivity;
import com.belbevo.sksps.activities.ViewImagesActivity;
import com.belbevo.sksps.activities.WebViewActivity;
import com.belbevo.sksps.adapters.DashboardAdapterRecentModule;
import com.belbevo.sksps.adapters.DashboardAdapterSocialModule;
import com.belbevo.sksps.adapters.DashboardMoreModulesAdapter;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.databinding.FragmentDashboardNewBinding;
import com.belbevo.sksps.discussion_module.activities.DiscussionActivity;
import com.belbevo.sksps.domains.ImageGalleryGridDomain;
import com.belbevo.sksps.domains.ImageViewPagerModel;
import com.belbevo.sksps.domains.SchoolDetail;
import com.belbevo.sksps.domains.StudentLogin;
import com.belbevo.sksps.domains.VehicleTracking;
import com.belbevo.sksps.domains.tables.DashboardItem;
import com.belbevo.sksps.domains.tables.Domain;
import com.belbevo.sksps.domains.tables.ImageGalleryGroup;
import com.belbevo.sksps.domains.tables.Transport;
import com.belbevo.sksps.domains.tables.User;
import com.belbevo.sksps.elearning_module.activites.EContentTeacherClassActivity;
import com.belbevo.sksps.elearning_module.activites.ELearningSubjectsActivity;
import com.belbevo.sksps.elearning_module.activites.ELearningTeacherClassActivity;
import com.belbevo.sksps.elearning_module.activites.QuizSubjectsActivity;
import com.belbevo.sksps.elearning_module.activites.QuizTeacherActivity;
import com.belbevo.sksps.gps.FusedLocationProviderNew;
import com.belbevo.sksps.gps.GPSTracker;
import com.belbevo.sksps.services.ImageGalleryService;
import com.belbevo.sksps.services.OtherService;
import com.belbevo.sksps.services.VehicleTrackingService;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.LogUtils;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.ServerData;
import com.belbevo.sksps.utils.VersionChecker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own local-database callback (onResult) and its own item-click listener for
 * the recent and social strips. Several paths cast the stored context to Activity, MainActivity or
 * BaseNavigationActivity, so the host activity must be all of the types those paths expect.
 */
public class DashboardFragment extends BaseFragment implements View.OnClickListener, DatabaseOperations.LocalDatabase, Listeners.ItemClickListener {
    /**
     * Passed as the tag argument every time AppUtil.trackUser is called from this fragment.
     */
    private static final String logTag = "DashboardFragment";
    String schoolCode = "";
    String moduleFlag = "1";
    private Context context;
    private boolean locationFetched = false;
    /**
     * userType is read from preferences in setProfileHeader and again in loadDashboardItems.
     * Nearly all branching compares it, ignoring case, with values such as "student", "parent",
     * "teacher", "admin", "alumni" and "transport_incharge". userScreenName, the section, roll and
     * user identifiers, and teacherClassId are filled only by the User branch of onResult, so they
     * stay null until that result arrives.
     */
    private String userType, userScreenName, userIdentifier, studentSectionId, studentRollNo, teacherClassId;
    private ArrayList<ImageViewPagerModel> imageSlides;
    private ArrayList<ImageGalleryGridDomain> galleryImages;
    private Dialog progressDialog;
    FragmentDashboardNewBinding binding;
    /**
     * Master list of database dashboard items. Their hidden flags and names override the AppUtil
     * templates in getModulesForOption and in the recent and social strips. It starts empty in
     * onCreate and grows with every DashboardItem result.
     */
    private List<DashboardItem> dashboardItems;
    private Domain selectedDomain;
    /**
     * The school links are copied from SchoolDetail in onCreateView and again when a Domain result
     * arrives. pickUpUrl and dropUrl start empty and are set by the Transport result or by
     * fetchTransportUrls. sourceLatitude and sourceLongitude come from a GPS fix, while
     * destLatitude and destLongitude come from the school detail.
     */
    private String feeUrl, locationUrl, sourceLongitude, sourceLatitude, destLongitude, destLatitude, playStorePackage, playStoreBaseUrl, webUrl, youtubeUrl, instagramUrl, facebookUrl, feeLink, pickUpUrl = "", dropUrl = "", twitterUrl, britannicaUrl;
    Intent pendingIntent;
    /**
     * checkPendingFee overwrites this with the saved pendingFeeMsg preference, and then with a
     * string resource when that preference is empty.
     */
    @BindString(R.string.pending_fee_message)
    public String pending_fee_message;
    /**
     * At most one live provider is kept. stopLocationProvider stops and clears it before a new one
     * is made, after the first fix, and in onDestroy.
     */
    private FusedLocationProviderNew locationProvider;
    /**
     * A constant false, sent to the transport screen as the "isHidden" extra.
     */
    private final Boolean isHidden = false;
    private final String emptyPrimary = "", emptySecondary = "", emptyTertiary = "", emptyQuaternary = "";
    /**
     * The adapters are built on these same list objects, so changing a list and calling
     * notifyDataSetChanged redraws its strip. recentItems is cut to five entries after each recent
     * or more-options tap and is saved as JSON under RECENT_ITEM_LIST. hiddenModules is filtered
     * but never shown here.
     */
    private List<DashboardItem> recentItems = new ArrayList<>(), hiddenModules = new ArrayList<>(), socialModules = new ArrayList<>();
    private DashboardAdapterRecentModule recentModuleAdapter;
    private DashboardAdapterSocialModule socialModuleAdapter;
    /**
     * Filled from the token response in openOupApp and kept between calls, so a response that
     * lacks one of its keys reuses the value from the previous response.
     */
    private String userRole = "", authToken = "", organizationCode = "";

    public DashboardFragment() {

    }

    public static String screenName = "";


    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    /**
     * Starts from the AppUtil template list for the option; an unknown option yields an empty
     * list. Each template item is compared by appId, ignoring case, with every entry of
     * dashboardItems. A hidden match removes the template, and every match copies its name onto
     * it. Example: a template "fee" named "Fees" matched by a visible row "FEE" named "School Fee"
     * stays in the list as "School Fee"; if that row is hidden, it is dropped. When several rows
     * match, the last one's name is kept.
     */
    private List<DashboardItem> getModulesForOption(String option) {
        List<DashboardItem> tempItems = new ArrayList<>();
        switch (option) {
            case "ACADEMIC_OPTION":
                tempItems.addAll(AppUtil.getAcademicModules(context));
                break;
            case "DIGITAL_LEARNING_OPTION":
                tempItems.addAll(AppUtil.getDigitalLearningModules(context));
                break;
            case "COMMUNICATION_OPTION":
                tempItems.addAll(AppUtil.getCommunicationModules(context));
                break;
            case "OTHER_OPTION":
                tempItems.addAll(AppUtil.getOtherModules(context));
                break;
            case "TRANSACTION_OPTION":
                tempItems.addAll(AppUtil.getTransactionModules(context));
                break;
        }
        // An explicit iterator is needed because removing from tempItems inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<DashboardItem> iterator = tempItems.iterator();
        while (iterator.hasNext()) {
            DashboardItem dashboardItem = iterator.next();
            for (DashboardItem item : dashboardItems) {
                if (dashboardItem.getAppId().equalsIgnoreCase(item.getAppId())) {
                    if (item.isHidden()) {
                        iterator.remove();
                    }
                    if (!dashboardItem.getName().equalsIgnoreCase(item.getName()))
                        dashboardItem.setName(item.getName());
                }
            }
        }
        return tempItems;
    }

    /**
     * Fills the hidden and social lists from AppUtil, chooses the recent list, and attaches
     * horizontal adapters to both strips with this fragment as click listener.
     * filterDashboardItems later calls notifyDataSetChanged on these two adapters, so this method
     * must run before any dashboard items are loaded.
     */
    private void setupRecentAndSocialModules() {
        hiddenModules.addAll(AppUtil.getHiddenModules(context));
        socialModules.addAll(AppUtil.getSocialModules(context));
        Type type;
        String newVersion;
        try {
            // get() waits for the version check task to finish, so this line does not return until
            // the task has a result. It runs on the thread pool, so it never waits behind another
            // AsyncTask. An interrupted or failed check leaves newVersion null, and null leads to the
            // default recent modules.
            newVersion = new VersionChecker().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            newVersion = null;
        }
        // This is the JSON that openModule writes after each tap. Gson needs the TypeToken to
        // rebuild a List<DashboardItem>, because the element type is erased at runtime.
        String savedList = PreferenceService.getInstance().getString("RECENT_ITEM_LIST");
        // The saved recent list is restored only when the version check returns an empty result
        if ("".equalsIgnoreCase(newVersion) && savedList != null) {
            type = new TypeToken<List<DashboardItem>>() {
            }.getType();
            recentItems.addAll((Collection<DashboardItem>) new Gson().fromJson(savedList, type));
        } else {
            // Taken whenever the version check returns anything other than an empty string,
            // including null after a failed check, and also when nothing has been saved yet.
            recentItems.addAll(AppUtil.getDefaultRecentModules(context));
        }
        recentModuleAdapter = new DashboardAdapterRecentModule(recentItems, context);
        recentModuleAdapter.setOnItemClickListener(this);
        binding.rvRecentModules.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.rvRecentModules.setAdapter(recentModuleAdapter);

        socialModuleAdapter = new DashboardAdapterSocialModule(socialModules, context);
        socialModuleAdapter.setOnItemClickListener(this);
        binding.rvSocialModules.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.rvSocialModules.setAdapter(socialModuleAdapter);

    }

    /**
     * Sets userType, which checkPendingFee and onProfileClicked read later in the same setup. It
     * also fills the name and admission line from preferences and loads the profile picture with
     * Glide.
     */
    private void setProfileHeader() {
        userType = PreferenceService.getInstance().getString("UserType");
        String admNo = PreferenceService.getInstance().getString("admisnNo");
        String code = PreferenceService.getInstance().getString("EnteredSchoolCode");
        // The admission number is hidden for the school codes sks137 and sksws (compared ignoring
        // case) or when the ServerData school id is 130.
        if ((code != null && (code.equalsIgnoreCase("sks137") || code.equalsIgnoreCase("sksws"))) || ServerData.getSchoolId() == 130) {
            binding.tvAdmissionNo.setVisibility(View.GONE);
        }
        // A missing admission number still shows the prefix, giving "Admission No: ".
        String admissionNumberHead = "Admission No: " + (admNo == null ? "" : admNo);
        String name = PreferenceService.getInstance().getString("Name");
        name = name == null ? "" : name;
        String profilePath = PreferenceService.getInstance().getString("profile_image");

        binding.tvUserName.setText(AppUtil.formatText(name));

        binding.tvUserName.setTypeface(AppUtil.getNameTypeface(context));
        binding.tvAdmissionNo.setTypeface(AppUtil.getSubtitleTypeface(context));
        binding.tvAdmissionNo.setText(AppUtil.formatText(admissionNumberHead));
        // For teachers and transport in-charges, the saved profile_image is a JSON object and the
        // picture path is its servingUrl. optString returns "" when that key is absent, which
        // leads to the placeholder below. Malformed JSON is only logged, and the raw string is
        // then used as the path.
        if ((userType.equalsIgnoreCase("teacher") || userType.equalsIgnoreCase("transport_incharge")) && profilePath != null) {
            try {
                if (profilePath.length() > 0) {
                    JSONObject object = new JSONObject(profilePath);
                    profilePath = object.optString("servingUrl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Placeholder and error drawable; school id 158 gets a different drawable from every other
        // school.
        int drawableId = R.drawable.blank_user;
        if (ServerData.getSchoolId() == 158) {
            drawableId = R.drawable.desktop_icon;
        }

        // Glide.with(this) and getResources need an attached fragment. When it is not attached,
        // neither the picture nor the profile click listener is set.
        if (isAdded()) {
            RequestBuilder<Drawable> drawableRequestBuilder;
            // With no path, Glide loads the local placeholder drawable itself instead of a URL.
            if (profilePath == null || profilePath.length() <= 0) {
                RequestOptions options = new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(drawableId).error(drawableId).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
                drawableRequestBuilder = Glide.with(this).applyDefaultRequestOptions(options).load(ResourcesCompat.getDrawable(getResources(), drawableId, null));
            } else {
                binding.ivProfile.setVisibility(View.VISIBLE);
                // A bare file key is turned into a full URL: "abc123" becomes "/file?key=abc123"
                // and is then passed through AppUtil.getFileUrl. Paths that already contain
                // "/file?key=" or start with "http" are used as they are.
                if (!profilePath.contains("/file?key=") && !profilePath.startsWith("http")) {
                    profilePath = "/file?key=" + profilePath;
                    profilePath = AppUtil.getFileUrl(profilePath);
                }
                RequestOptions requestOptions = new RequestOptions().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.blank_user, null));
                drawableRequestBuilder = Glide.with(context).setDefaultRequestOptions(requestOptions).load(profilePath);
            }
            drawableRequestBuilder.into(binding.ivProfile);

            binding.ivProfile.setOnClickListener(this::onProfileClicked);
        }
    }

    /**
     * The quick-action views send their clicks to this fragment's onClick; requireNonNull throws
     * at once if the inflated layout lacks one of them. A swipe on the refresh layout calls
     * refreshDashboard.
     */
    private void setClickListeners() {
        Objects.requireNonNull(binding.viewQuickActionAcademic).setOnClickListener(this);
        Objects.requireNonNull(binding.viewQuickActionDigitalLearning).setOnClickListener(this);
        Objects.requireNonNull(binding.viewQuickActionCommunication).setOnClickListener(this);
        Objects.requireNonNull(binding.viewQuickActionOthers).setOnClickListener(this);
        binding.swipeRefreshLayout.setOnRefreshListener(this::refreshDashboard);
    }

    /**
     * Only teachers, students and parents get a profile screen from the header picture; other user
     * types are ignored. The my_profile module in openModule opens ProfileActivity or
     * AlumniProfileActivity instead.
     */
    private void onProfileClicked(View view) {
        Intent profileIntent;
        if (userType.equalsIgnoreCase("teacher") || userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase("parent")) {
            profileIntent = new Intent(getActivity(), StudentProfileActivity.class).putExtra(getString(R.string.screen), getString(R.string.app_name_my_profile));
            startActivity(profileIntent);
        }

    }

    /**
     * The context is kept for the whole attachment and is used by AppUtil, the adapters, Glide and
     * the casts to Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("Inside Dashboard Fragmenrt");
        recentItems = new ArrayList<>();
        hiddenModules = new ArrayList<>();
        socialModules = new ArrayList<>();
        recentItems.clear();
        socialModules.clear();
        hiddenModules.clear();
        dashboardItems = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard_new, container, false);
            String selectedDomainJson = PreferenceService.getInstance().getString("SelectedDomain");
            feeUrl = PreferenceService.getInstance().getString("FEE_URL");
            schoolCode = PreferenceService.getInstance().getString("EnteredSchoolCode");
            if (selectedDomainJson != null) {
                selectedDomain = new Gson().fromJson(selectedDomainJson, Domain.class);
                if (selectedDomain != null) {
                    SchoolDetail schoolDetail = selectedDomain.getSchoolDetail();
                    facebookUrl = schoolDetail.getFacebookUrl();
                    instagramUrl = schoolDetail.getInstagramUrl();
                    playStorePackage = schoolDetail.getPlayStorePackage();
                    playStoreBaseUrl = schoolDetail.getPlayStoreUrl();
                    twitterUrl = schoolDetail.getTwitterUrl();
                    webUrl = schoolDetail.getWebUrl();
                    youtubeUrl = schoolDetail.getYoutubeUrl();
                    locationUrl = schoolDetail.getLocationUrl();
                    destLatitude = schoolDetail.getLatitude();
                    destLongitude = schoolDetail.getLongitude();
                    britannicaUrl = schoolDetail.getBritannicaUrl();
                    LogUtils.log("", ":::: Facebook URL: " + facebookUrl);
                    String tncUrl = schoolDetail.getOnlinePayTncUrl();
                    // Only a non-empty terms URL replaces the saved onlinepayTncUrl, so an earlier
                    // value survives when the school detail lacks one.
                    if (tncUrl != null && !tncUrl.isEmpty()) {
                        PreferenceService.getInstance().putString("onlinepayTncUrl", tncUrl);
                    }
                }
            }
            showProgressDialog(context, "Loading...");
            // onCreateView runs on the main thread, so this Handler posts to the main looper and
            // the runnable can touch views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The order matters. setupRecentAndSocialModules creates the adapters that
                    // loadDashboardItems, through filterDashboardItems, notifies, and
                    // setProfileHeader sets the userType that checkPendingFee compares. The whole
                    // block is skipped if the fragment was detached during the delay.
                    if (isAdded()) {
                        setupRecentAndSocialModules();
                        setProfileHeader();
                        AppUtil.initDashboard(context);
                        checkPendingFee();
                        setClickListeners();
                        loadDashboardItems();
                    }
                    // The dialog is hidden and the host is told the dashboard loaded even when the
                    // setup was skipped. The cast requires the host to be a MainActivity.
                    hideProgressDialog();
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).onDashboardLoaded();
                }
            }, 2000);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return binding.getRoot();
    }

    /**
     * Shows the academic modules in a three-column grid. Nested scrolling is off, so the grid
     * scrolls with its parent layout instead of on its own. A tap forwards the adapter's list flag
     * to openModule, which decides from that flag whether to update the recent list.
     */
    void setAcademicModules() {
        binding.tvAcademicTitle.setTypeface(AppUtil.getHeadingTypeface(context));
        binding.tvAcademicTitle.setText(getString(R.string.academic));
        // Each call builds a fresh filtered list and a new adapter, replacing whatever the grid
        // showed before; onResult calls this after every DashboardItem result.
        DashboardMoreModulesAdapter moreModulesAdapter = new DashboardMoreModulesAdapter(getModulesForOption("ACADEMIC_OPTION"), context);
        moreModulesAdapter.setOnItemClickListener(new Listeners.ItemClickListener() {
            @Override
            public void onItemClick(Object clickedItem, Object listFlag) {
                DashboardItem item = (DashboardItem) clickedItem;
                String flag = (String) listFlag;
                openModule(item, flag);
            }

            @Override
            public void onItemLongClick(Object clickedItem, Object listFlag) {

            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        binding.rvAcademicModules.setNestedScrollingEnabled(false);
        binding.rvAcademicModules.setLayoutManager(layoutManager);
        binding.rvAcademicModules.setAdapter(moreModulesAdapter);
    }

    /**
     * Same grid setup as setAcademicModules, fed by the DIGITAL_LEARNING_OPTION template list.
     */
    void setDigitalLearningModules() {
        binding.tvDigitalLearningTitle.setTypeface(AppUtil.getHeadingTypeface(context));

        binding.tvDigitalLearningTitle.setText(getString(R.string.digital_learning));
        DashboardMoreModulesAdapter moreModulesAdapter = new DashboardMoreModulesAdapter(getModulesForOption("DIGITAL_LEARNING_OPTION"), context);
        moreModulesAdapter.setOnItemClickListener(new Listeners.ItemClickListener() {
            @Override
            public void onItemClick(Object clickedItem, Object listFlag) {
                DashboardItem item = (DashboardItem) clickedItem;
                String flag = (String) listFlag;
                openModule(item, flag);
            }

            @Override
            public void onItemLongClick(Object clickedItem, Object listFlag) {

            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        binding.rvDigitalLearningModules.setNestedScrollingEnabled(false);
        binding.rvDigitalLearningModules.setLayoutManager(layoutManager);
        binding.rvDigitalLearningModules.setAdapter(moreModulesAdapter);
    }

    /**
     * Same grid setup as setAcademicModules, fed by the COMMUNICATION_OPTION template list.
     */
    void setCommunicationModules() {
        binding.tvCommunicationTitle.setTypeface(AppUtil.getHeadingTypeface(context));

        binding.tvCommunicationTitle.setText(getString(R.string.communication));
        DashboardMoreModulesAdapter moreModulesAdapter = new DashboardMoreModulesAdapter(getModulesForOption("COMMUNICATION_OPTION"), context);
        moreModulesAdapter.setOnItemClickListener(new Listeners.ItemClickListener() {
            @Override
            public void onItemClick(Object clickedItem, Object listFlag) {
                DashboardItem item = (DashboardItem) clickedItem;
                String flag = (String) listFlag;
                openModule(item, flag);
            }

            @Override
            public void onItemLongClick(Object clickedItem, Object listFlag) {

            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        binding.rvCommunicationModules.setNestedScrollingEnabled(false);
        binding.rvCommunicationModules.setLayoutManager(layoutManager);
        binding.rvCommunicationModules.setAdapter(moreModulesAdapter);
    }

    /**
     * Same grid setup as setAcademicModules, fed by the OTHER_OPTION template list; the
     * transaction template is not shown in any grid here.
     */
    void setOtherModules() {
        binding.tvOtherTitle.setTypeface(AppUtil.getHeadingTypeface(context));

        binding.tvOtherTitle.setText(getString(R.string.other));
        DashboardMoreModulesAdapter moreModulesAdapter = new DashboardMoreModulesAdapter(getModulesForOption("OTHER_OPTION"), context);
        moreModulesAdapter.setOnItemClickListener(new Listeners.ItemClickListener() {
            @Override
            public void onItemClick(Object clickedItem, Object listFlag) {
                DashboardItem item = (DashboardItem) clickedItem;
                String flag = (String) listFlag;
                openModule(item, flag);
            }

            @Override
            public void onItemLongClick(Object clickedItem, Object listFlag) {

            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        binding.rvOtherModules.setNestedScrollingEnabled(false);
        binding.rvOtherModules.setLayoutManager(layoutManager);
        binding.rvOtherModules.setAdapter(moreModulesAdapter);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Opens the module of the clicked item; clicks from the recent or more-options lists
     * also move the item to the front of the saved recent list.
     */
    private void openModule(DashboardItem dashboardItem, String flag) {
        // Closes any progress dialog left from an earlier network step before another screen or
        // flow starts.
        if (progressDialog != null)
            progressDialog.dismiss();
        Intent intent;
        // Only these two flags touch the recent list; a tap with any other flag goes straight to
        // the switch.
        if (flag.equalsIgnoreCase("FOR_RECENT_LIST") || flag.equalsIgnoreCase("FOR_MORE_OPTIONS_LIST")) {
            boolean isFound = false;
            boolean isFirstItem = false;
            if (recentItems.size() > 0) {
                for (int i = 0; i < recentItems.size(); i++) {
                    if (recentItems.get(i) != null && recentItems.get(i).getAppId().equalsIgnoreCase(dashboardItem.getAppId())) {
                        isFound = true;
                        if (i == 0)
                            isFirstItem = true;
                        break;
                    }
                }
            }
            // Example: with recent [A, B, C], tapping C finds it at index 2, removes every C and
            // inserts it at the front, giving [C, A, B]. Tapping A finds it first and changes
            // nothing, and a new D is inserted to give [D, A, B, C].
            if (isFound && !isFirstItem) {
                Iterator<DashboardItem> iterator = recentItems.iterator();
                while (iterator.hasNext()) {
                    DashboardItem item = iterator.next();
                    if (item.getAppId().equalsIgnoreCase(dashboardItem.getAppId())) {
                        iterator.remove();
                    }
                }
                recentItems.add(0, dashboardItem);
            } else if (!isFound) {
                recentItems.add(0, dashboardItem);
            }
            // The list is saved before and again after trimming. Example: [D, A, B, C, E, F] is
            // saved with six entries, cut to [D, A, B, C, E], and saved again.
            PreferenceService.getInstance().putString("RECENT_ITEM_LIST", new Gson().toJson(recentItems));
            // Keep at most five recent modules
            if (recentItems.size() > 5) {
                List<DashboardItem> tempList = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    tempList.add(recentItems.get(i));
                }
                recentItems.clear();
                recentItems.addAll(tempList);
                PreferenceService.getInstance().putString("RECENT_ITEM_LIST", new Gson().toJson(recentItems));
            }
            // The recent adapter holds this same list, so this call is enough to redraw the strip.
            recentModuleAdapter.notifyDataSetChanged();
        }
        // Cases that assign intent fall through to the single startActivity at the end. Cases that
        // launch a link or app, show a message or start a network or location step return on their
        // own. An appId with no case returns without doing anything. Most screens receive the
        // item's display name under the R.string.screen key.
        switch (dashboardItem.getAppId()) {
            case "circulars":
            case "teacher_circulars":
            case "admin_circular":
                intent = new Intent(getActivity(), CircularNewActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "attendance":
            case "teacherself_attendance":
            case "adminself_attendance":
                // Attendance screens get userScreenName from the User result instead of the item
                // name, so the extra is null if that row has not arrived yet.
                intent = new Intent(getActivity(), MyAttendanceActivity.class).putExtra(getString(R.string.screen), userScreenName);
                break;
            case "library":
            case "teacher_library":
            case "admin_libary":
                intent = new Intent(getActivity(), LibraryInfoActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "teachr_profile":
            case "my_profile":
                // Alumni get their own profile screen; every other user type gets ProfileActivity,
                // with the same screen extra added afterwards.
                if (userType.equalsIgnoreCase("alumni"))
                    intent = new Intent(getActivity(), AlumniProfileActivity.class);
                else
                    intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "image_gallary":
            case "teacher_image_gallary":
            case "admin_image_gallary":
                // For alumni the gallery is fetched from the network and shown directly in the
                // image viewer, skipping the gallery screen.
                if (userType.equalsIgnoreCase("alumni")) {
                    fetchAlumniGallery();
                    return;
                }
                intent = new Intent(getActivity(), ImageGalleryActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "attender":
                intent = new Intent(getActivity(), AttenderActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "fee":
                intent = new Intent(getActivity(), StudentFeeActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "admin_fee":
                intent = new Intent(getActivity(), AdminFeeActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "remarks":
            case "teacher_remarks":
            case "admin_remarks":
                intent = new Intent(getActivity(), RemarkActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "homework":
            case "teacher_homework":
                intent = new Intent(getActivity(), HomeworkActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "admin_homeworks":
                intent = new Intent(getActivity(), HomeworkAdminActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "admin_communication":
            case "teacher_communicate":
            case "communication":
                // The communication screen is started here, after which the adminType preference
                // is written, and the method returns without using the shared intent.
                startActivity(new Intent(getActivity(), CommunicationTabHostActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName()));
                PreferenceService.getInstance().putString("adminType", getString(R.string.screen));
                return;
            case "transport":
            case "teacher_transport": {
                // The transport screen receives the store package and URL from the school detail,
                // the screen name and the constant false isHidden flag.
                Bundle extras = new Bundle();
                extras.putString("playStorePckg", playStorePackage);
                extras.putString("playStoreUrl", playStoreBaseUrl);
                extras.putString(getString(R.string.screen), dashboardItem.getName());
                extras.putBoolean("isHidden", isHidden);
                intent = new Intent(getActivity(), TransportDetailActivity.class).putExtras(extras);
                break;
            }
            case "tch_mystudent":
//                If this teacher is an in charge of any class and if that class has any student under him/her
                if (teacherClassId != null && !teacherClassId.isEmpty() && !teacherClassId.equalsIgnoreCase("0"))
                    intent = new Intent(getActivity(), MyStudentActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                else {
                    // teacherClassId comes from the teacher's User row. When it is null, empty or
                    // "0", this alert is shown and nothing opens.
                    showAlertMessage("It seems you have been not assigned any class or there are no student in your class.");
                    return;
                }
                break;
            case "event_calender":
            case "teacher_calendar":
            case "admin_calendar":
                intent = new Intent(getActivity(), CalendarActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "syllabus":
            case "teacher_syllabus":
                intent = new Intent(getActivity(), SyllabusNewActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "teacher_downloads":
            case "downloads":
                intent = new Intent(getActivity(), DownloadsActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "student_leaves":
                intent = new Intent(getActivity(), StudentLeaveActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "teacherself_leaves":
                intent = new Intent(getActivity(), TeacherLeaveActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "school_news":
            case "teacher_news":
            case "admin_school_news":
                intent = new Intent(getActivity(), NewsNewActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "staff_achievements":
                intent = new Intent(getActivity(), AchievementStaffActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "achievements":
                intent = new Intent(getActivity(), AchievementMainActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "results":
                intent = new Intent(getActivity(), ResultActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "twitter": {
                // Opens the school's own link when one is set, otherwise the service's home page;
                // the facebook and instagram cases below follow the same rule.
                Uri uri = Uri.parse("https://twitter.com");
                if (twitterUrl != null && !TextUtils.isEmpty(twitterUrl))
                    uri = Uri.parse(twitterUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            }
            case "teacher_birthday":
            case "admin_birthday":
                // Both birthday screens are the same activity told apart by TYPE_OF_BIRTHDAY,
                // BIRTHDAY or STAFF_BIRTHDAY, and get no screen name.
                intent = new Intent(getActivity(), BirthdayActivity.class).putExtra("TYPE_OF_BIRTHDAY", "BIRTHDAY");
                break;
            case "teacher_staff_birthday":
            case "admin_staff_birthday":
                intent = new Intent(getActivity(), BirthdayActivity.class).putExtra("TYPE_OF_BIRTHDAY", "STAFF_BIRTHDAY");
                break;
            case "teacher_leaves":
                intent = new Intent(getActivity(), TeacherAndStudentLeaveActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "leave_records":
                intent = new Intent(getActivity(), AdminLeaveRecordsActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "teacher_meeting_remark":
            case "admin_meeting_remark":
                intent = new Intent(getActivity(), MeetingRemarkActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "bustraking1":
                // For this id, the pickup and drop URLs are first refreshed from the student's
                // profile on the server, and the tracking step runs in the response callback. The
                // next two ids go straight to openBusTracking with the URLs already held.
                fetchTransportUrls(PreferenceService.getInstance().getString("StudentProfileId"));
                return;
            case "teacher_bustraking":
            case "lattitude_langtitude":
                openBusTracking();
                return;
            case "facebook": {
                Uri uri = Uri.parse("https://www.facebook.com/");
                if (facebookUrl != null && !TextUtils.isEmpty(facebookUrl))
                    uri = Uri.parse(facebookUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            }
            case "instagram": {
                Uri uri = Uri.parse("https://www.instagram.com/");
                if (instagramUrl != null && !TextUtils.isEmpty(instagramUrl))
                    uri = Uri.parse(instagramUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            }
            case "youtube_url": {
                // TextUtils.isEmpty covers both null and empty, so either one falls back to the
                // fixed video URL.
                Uri uri = Uri.parse(TextUtils.isEmpty(youtubeUrl) ? "https://www.youtube.com/watch?v=apqQHv5Zz1s" : youtubeUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            }
            case "web":
                // A null and an empty website link show the same not-available text, through two
                // different toast calls.
                if (webUrl != null) {
                    if (!TextUtils.isEmpty(webUrl)) {
                        Uri uriToOpen = Uri.parse(webUrl);
                        startActivity(new Intent(Intent.ACTION_VIEW, uriToOpen));
                    } else {
                        Toast.makeText(getActivity(), R.string.webpage_not_avail, Toast.LENGTH_LONG).show();
                    }
                } else {
                    AppUtil.showToast(context, getString(R.string.webpage_not_avail));
                }
                return;
            case "location":
                // Without a location link, directions are built from a GPS fix, but only once
                // location permission has been granted; if AppUtil reports no permission, nothing
                // further happens here. A set link is opened directly.
                if (TextUtils.isEmpty(locationUrl)) {
                    if (AppUtil.hasLocationPermission(context)) {
                        openSchoolLocation();
                    }
                } else {
                    Uri uri = Uri.parse(locationUrl);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                return;
            case "timetable":
                intent = new Intent(getActivity(), StudentTimeTableNewActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "meal_menu":
            case "staff_meal_menu":
                intent = new Intent(getActivity(), MealMenuActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "teacher_mytask":
            case "admin_mytask":
                // Both task modules open TaskActivity, which is told which list to show by
                // task_type: MY_TASK or ASSIGN_TASK.
                intent = new Intent(getActivity(), TaskActivity.class).putExtra("task_type", "MY_TASK").putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "teacher_assignedtask":
            case "admin_assignedtask":
                intent = new Intent(getActivity(), TaskActivity.class).putExtra("task_type", "ASSIGN_TASK").putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "start_my_day":
                intent = new Intent(getActivity(), MyDayActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "inspection":
                intent = new Intent(getActivity(), InspectionActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "admin_inspection":
                intent = new Intent(getActivity(), InspectionAdminActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "admin_attendance":
                intent = new Intent(getActivity(), AttendanceActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "admin_student_att_detail":
                intent = new Intent(getActivity(), AdminStudentAttendanceActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "admin_hostel_attendance":
                intent = new Intent(getActivity(), HostelManagementActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "admin_studentsdetail":
            case "teacher_studentsdetail":
                // The three student-details modules share AdminStudentDetailsActivity; its TYPE
                // extra selects details, location update or document update.
                intent = new Intent(getActivity(), AdminStudentDetailsActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName()).putExtra("TYPE", "FOR_STUDENT_DETAILS");
                break;
            case "admin_updatestudentlocation":
            case "teacher_updatestudentlocation":
                intent = new Intent(getActivity(), AdminStudentDetailsActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName()).putExtra("TYPE", "FOR_STUDENT_LOCATION_UPDATE");
                break;
            case "admin_studentdocumentupdate":
                intent = new Intent(getActivity(), AdminStudentDetailsActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName()).putExtra("TYPE", "FOR_STUDENT_DOCUMENT_UPDATE");
                break;
            case "admin_schoolmailbox":
                intent = new Intent(getActivity(), SchoolMailsActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "admin_admission":
                intent = new Intent(getActivity(), AdminAdmissionActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "onlinereport":
                intent = new Intent(getActivity(), OtherReportsActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "admin_staff":
                intent = new Intent(getActivity(), AdminStaffDetailsFormActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "admin_studentinfo":
                intent = new Intent(getActivity(), StudentInfoActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "admin_visitors":
                intent = new Intent(getActivity(), AdminVisitorActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "admin_userlogininfo":
                intent = new Intent(getActivity(), AdminLoginInfoActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "student_feedback":
                intent = new Intent(getActivity(), FeedbackListActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "student_salesItem":
                intent = new Intent(getActivity(), SalesItemActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "infirmary_visits":
                intent = new Intent(getActivity(), InfirmaryVisitsActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "britannica": {
                Uri uri;
                // A null and an empty link both open the same fixed fallback URL.
                if (britannicaUrl == null) {
                    uri = Uri.parse("https://school.ebonline.in");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } else {
                    if (TextUtils.isEmpty(britannicaUrl)) {
                        uri = Uri.parse("https://school.ebonline.in");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else {
                        uri = Uri.parse(britannicaUrl);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                }
                return;
            }
            case "imprest_account":
                intent = new Intent(getActivity(), ImprestAccountActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "PYP": {
                String url;
                Uri uri;
                // && binds tighter than ||, so the student package is chosen when the code is
                // non-null and equals krmgk1, or when the school id is 216 even without a code.
                // Otherwise students and parents get the family package and everyone else the
                // teacher package. An installed app is launched; otherwise its store listing is
                // opened.
                if (schoolCode != null && (schoolCode).equalsIgnoreCase("krmgk1")
                        || ServerData.getSchoolId() == 216) {
                    Intent studentAppIntent = context.getPackageManager().getLaunchIntentForPackage("com.toddle.student");
                    if (studentAppIntent != null) {
                        startActivity(studentAppIntent);
                    } else {
                        url = "https://play.google.com/store/apps/details?id=com.toddle.student";
                        uri = Uri.parse(url);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } else {
                    if (userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase("parent")) {
                        Intent familyAppIntent = context.getPackageManager().getLaunchIntentForPackage("com.toddle.family");
                        if (familyAppIntent != null) {
                            startActivity(familyAppIntent);
                        } else {
                            url = "https://play.google.com/store/apps/details?id=com.toddle.family";
                            uri = Uri.parse(url);
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    } else {
                        Intent teacherAppIntent = context.getPackageManager().getLaunchIntentForPackage("com.toddle.teacher");
                        if (teacherAppIntent != null) {
                            startActivity(teacherAppIntent);
                        } else {
                            url = "https://play.google.com/store/apps/details?id=com.toddle.teacher";
                            uri = Uri.parse(url);
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    }
                }
                return;
            }
            case "IB": {
                String url;
                // The first login URL is used unless the school code is genesis or the school id
                // is 165, in which case the second is used.
                if (!schoolCode.equalsIgnoreCase("genesis") && ServerData.getSchoolId() != 165)
                    url = "https://portal-one.example/login";
                else
                    url = "https://portal-two.example/login";
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            }
            case "consent_form":
                // The consent form is opened with the stored context and no screen extra.
                intent = new Intent(this.context, ConsentFormNewActivity.class);
                break;
            case "complaint":
            case "teacher_complaint":
            case "admin_complaint":
                intent = new Intent(getActivity(), ComplaintActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "my_batchmates":
                intent = new Intent(getActivity(), MyBatchmatesActivity.class);
                break;
            case "jobs":
                intent = new Intent(getActivity(), AlumniJobActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "event_registration":
                intent = new Intent(getActivity(), EventDataActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "rfid_attendance":
                intent = new Intent(getActivity(), RFIDAttendanceActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "staff_attendance":
                intent = new Intent(getActivity(), StaffAttendanceActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "student_performance":
                intent = new Intent(getActivity(), PerformanceActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "teacher_econnect":
            case "econnect":
                intent = new Intent(getActivity(), EConnectActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "elearning":
                intent = new Intent(getActivity(), ELearningSubjectsActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "teacher_elearning":
                intent = new Intent(getActivity(), ELearningTeacherClassActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "teacher_econtent":
                intent = new Intent(getActivity(), EContentTeacherClassActivity.class).putExtra(getString(R.string.screen), dashboardItem.getName());
                break;
            case "quiz":
                // The quiz, result, discussion and examination screens get fixed titles instead of
                // the item's name.
                intent = new Intent(getActivity(), QuizSubjectsActivity.class).putExtra(getString(R.string.screen), "Quiz");
                break;
            case "quiz_result":
                intent = new Intent(getActivity(), QuizResultActivity.class).putExtra(getString(R.string.screen), "Quiz Result");
                break;
            case "quiz_teacher":
                intent = new Intent(getActivity(), QuizTeacherActivity.class).putExtra(getString(R.string.screen), "Quiz");
                break;
            case "discussion":
                intent = new Intent(getActivity(), DiscussionActivity.class).putExtra(getString(R.string.screen), "Discussion");
                break;
            case "examination_graph":
                intent = new Intent(getActivity(), ExaminationActivity.class).putExtra(getString(R.string.screen), "Examination Graph");
                break;
            case "oa":
                // Fetches a token for the saved username and then launches one of three apps by
                // role; see openOupApp.
                openOupApp();
                return;
            case "student_zoom": {
                String url = "https://meetings.example/";
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            }
            case "visit_request":
                intent = new Intent(getActivity(), WebViewActivity.class).putExtra(getString(R.string.screen), "Visit Request");
                break;
            // Unknown appIds end here, after any recent-list update already made above.
            default:
                return;
        }
        // The one launch point for every case that set intent and broke out of the switch.
        startActivity(intent);


    }

    /**
     * VehicleTrackingActivity runs in VEHICLE_ROUTE_BY_URL mode here, loading the route from the
     * given URL, unlike the lat-long mode started by fetchVehicleRoute.
     */
    @RequiresApi
    private void openVehicleTrackingUrl(String url) {
        Intent intent = new Intent(context, VehicleTrackingActivity.class);
        intent.putExtra("URL_TO_USE", url);
        intent.putExtra("ACTION_TYPE", "VEHICLE_ROUTE_BY_URL");
        startActivity(intent);
    }

    /**
     * With GPS on, any older provider is stopped, the fetched flag is reset, and a new provider is
     * started on the host activity. Only the first fix is used: it fills the source coordinates
     * and opens directions, with a confirmation step when the fix is coarse. With GPS off, only
     * the settings alert is shown.
     */
    private void openSchoolLocation() {
        if (AppUtil.isGpsEnabled(context)) {
            locationFetched = false;
            stopLocationProvider();
            locationProvider = new FusedLocationProviderNew((Activity) context, new FusedLocationProviderNew.NotifyCallback() {
                @Override
                public void onGettingLocation(Object object) {
                    Location location = (Location) object;
                    // The provider may report more than one fix before it is stopped; this flag
                    // lets only the first one through.
                    if (!locationFetched) {
                        locationFetched = true;
                        String latitude = String.valueOf(location.getLatitude());
                        String longitude = String.valueOf(location.getLongitude());
                        double accuracy = location.getAccuracy();
                        // getAccuracy is a radius in meters. Example: a fix of 72 m asks the user
                        // to Continue or Try Again, and only Continue opens directions; a fix of
                        // 18 m opens directions at once. Try Again does nothing, and because the
                        // provider is stopped below, no new fix will come.
                        if (accuracy > 50) {
                            AppUtil.showConfirmationDialog(context, new Listeners.DialogListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog) {
                                    sourceLongitude = longitude;
                                    sourceLatitude = latitude;
                                    openDirections();
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog) {
                                }
                            }, getString(R.string.gps_alert_of_50_meter), true, "Continue", "Try Again.");
                        } else {
                            sourceLongitude = longitude;
                            sourceLatitude = latitude;
                            openDirections();
                        }
                        // Stopped after the first fix, whether or not the accuracy dialog is still
                        // open.
                        stopLocationProvider();
                    }
                }
            });
        } else {
            GPSTracker.showSettingsAlert(context);
        }
    }

    /** Directions from the fix taken (after Continue, for a coarse one) to the school. */
    private void openDirections() {
        String mapsUrl = "http://maps.google.com/";
        String url = mapsUrl + "?saddr=" + sourceLatitude + "," + sourceLongitude + "&daddr=" + destLatitude + "," + destLongitude;
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Safe to call repeatedly, because the provider is cleared after stopping; later calls do
     * nothing.
     */
    private void stopLocationProvider() {
        if (locationProvider != null) {
            locationProvider.stopLocationUpdates();
            locationProvider = null;
        }
    }

    /** A fix still awaited when the dashboard goes opens nothing. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocationProvider();
    }

    /**
     * Requests a token for the saved username. From the JSON reply it reads role, token and
     * schoolCode into fields, and the role chooses which app to launch with that token. Without a
     * network it only shows a toast.
     */
    private void openOupApp() {
        String emailOrUserName = PreferenceService.getInstance().getString("username");
        if (isInternetAvailable(context)) {
            showProgressDialog(context, "Getting data");
            Call<String> responseCall = OtherService.getPasswordClient().getOupToken(emailOrUserName);
            responseCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    hideProgressDialog();
                    if (response.body() != null) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.body());
                            if (jsonObject.has("role"))
                                userRole = jsonObject.getString("role");
                            if (jsonObject.has("token"))
                                authToken = jsonObject.getString("token");
                            if (jsonObject.has("schoolCode"))
                                organizationCode = jsonObject.getString("schoolCode");
                            // Roles are compared ignoring case; any role other than these three,
                            // or an empty one, launches nothing.
                            if (userRole.equalsIgnoreCase("student")) {
                                openMyBagApp();
                            } else if (userRole.equalsIgnoreCase("parent")) {
                                openParentApp();
                            } else if (userRole.equalsIgnoreCase("teacher")) {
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
            showToastMessage(getString(R.string.noInternet));
        }
    }

    /**
     * Launches the installed app with the token and organization code as TokenID and OrgCode
     * extras. If the package is not installed, the store page is opened instead, and no token is
     * passed. openMyClassApp and openParentApp below do the same for their packages.
     */
    private void openMyBagApp() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.excelSoft.oupi.myBag");
        if (intent != null) {
            intent.putExtra("TokenID", authToken);
            intent.putExtra("OrgCode", organizationCode);
            // With NEW_TASK, CLEAR_TASK clears the target app's task before its launch activity
            // starts, so it opens fresh with the new token.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.excelSoft.oupi.myBag");
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        startActivity(intent);
    }

    private void openMyClassApp() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.excel.oupi.myClass");
        if (intent != null) {
            intent.putExtra("TokenID", authToken);
            intent.putExtra("OrgCode", organizationCode);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.excel.oupi.myClass");
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        startActivity(intent);
    }

    private void openParentApp() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.excel.oupi.parentapp");
        if (intent != null) {
            intent.putExtra("TokenID", authToken);
            intent.putExtra("OrgCode", organizationCode);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.excel.oupi.parentapp");
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        startActivity(intent);
    }

    /**
     * Fetches the student's profile, and when a body arrives, copies its transport pickup and drop
     * URLs into the fields and runs openBusTracking. A failed call goes to handleApiFailure.
     * Without a network only a toast is shown.
     */
    private void fetchTransportUrls(String studentProfileId) {
        if (isInternetAvailable(context)) {
            showProgressDialog(context, "Getting Vehicle Data");
            OtherService.getClient().getStudentDetails(studentProfileId).enqueue(new Callback<StudentLogin>() {
                @Override
                public void onResponse(@NonNull Call<StudentLogin> call, @NonNull Response<StudentLogin> response) {
                    hideProgressDialog();
                    StudentLogin login = response.body();
                    if (login != null) {
                        // Unlike the Transport branch of onResult, these assignments accept null
                        // too; openTransportTracking checks each URL for null before using it.
                        pickUpUrl = login.getTransport().getPickUpUrl();
                        dropUrl = login.getTransport().getDropUrl();
                        openBusTracking();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<StudentLogin> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    handleApiFailure(t);
                }
            });
        } else {
            showToastMessage(getString(R.string.noInternet));
        }
    }

    /**
     * listFlag is the flag string from the adapter. Only the recent and more-options flags reorder
     * the recent list in openModule.
     */
    @Override
    public void onItemClick(Object clickedItem, Object listFlag) {
        DashboardItem item = (DashboardItem) clickedItem;
        String caller = (String) listFlag;
        openModule(item, caller);
    }

    @Override
    public void onItemLongClick(Object clickedItem, Object listFlag) {
    }

    @RequiresApi
    public void openBusTracking() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || AppUtil.hasTrackingPermissions(context))
            openTransportTracking();
    }

    /**
     * Applies only to students and parents. A saved pendingFee of "true" hides all six dashboard
     * sections and shows a dialog that can open online payment; any other value shows the sections
     * again. Other user types leave the layout as inflated.
     */
    public void checkPendingFee() {
        if (userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase("parent")) {
            String pendingFee = PreferenceService.getInstance().getString("pendingFee");
            pending_fee_message = PreferenceService.getInstance().getString("pendingFeeMsg");
            // Any casing of "true" blocks the dashboard; an empty or missing flag does not.
            if (!TextUtils.isEmpty(pendingFee) && pendingFee.equalsIgnoreCase("true")) {
                binding.layoutAcademicSection.setVisibility(View.GONE);
                binding.layoutCommunicationSection.setVisibility(View.GONE);
                binding.layoutDigitalLearningSection.setVisibility(View.GONE);
                binding.layoutOtherSection.setVisibility(View.GONE);
                binding.layoutRecentSection.setVisibility(View.GONE);
                binding.layoutSocialSection.setVisibility(View.GONE);
                String enteredSchoolCode = PreferenceService.getInstance().getString("EnteredSchoolCode");
                if (TextUtils.isEmpty(pending_fee_message)) {
                    // && binds tighter than ||, so the pending-fees text is used when the school
                    // id is 1 with the code sfsi, or when the id is 185; every other school gets
                    // the kindly-pay text.
                    pending_fee_message = getString(ServerData.getSchoolId() == 1 && enteredSchoolCode.equalsIgnoreCase("sfsi") || ServerData.getSchoolId() == 185
                            ? R.string.pending_fees_warning_message_st : R.string.kindly_fees_warning_message_st);
                }
                // The dialog needs an attached fragment because its positive button calls
                // startActivity; the sections are hidden even when it is not shown.
                if (isAdded()) {
                    AppUtil.showAlertDialog(context, new Listeners.DialogListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            pendingIntent = new Intent(context, OnlineFeePaymentActivity.class);
                            startActivity(pendingIntent);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }, pending_fee_message, false);
                }
            } else {
                binding.ivProfile.setEnabled(true);
                binding.layoutAcademicSection.setVisibility(View.VISIBLE);
                binding.layoutCommunicationSection.setVisibility(View.VISIBLE);
                binding.layoutDigitalLearningSection.setVisibility(View.VISIBLE);
                binding.layoutOtherSection.setVisibility(View.VISIBLE);
                binding.layoutRecentSection.setVisibility(View.VISIBLE);
                binding.layoutSocialSection.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests the user row, whose result sets the screen name and identifiers in onResult, then
     * picks the dashboard type. A non-admin value in Admin_Or_Teacher filters the current list and
     * returns without requesting items. Transport in-charges return without a request, students
     * and parents request type "", and everyone else requests "DASHBOARD". A null userType
     * requests nothing.
     */
    public void loadDashboardItems() {
        DatabaseOperations.runTask(this, R.string.getUser, "");
        userType = PreferenceService.getInstance().getString("UserType");
        String adminOrTeacher = PreferenceService.getInstance().getString("Admin_Or_Teacher");
        if (userType != null) {
            String dashboardType;
            if (adminOrTeacher != null && adminOrTeacher.length() > 0) {
                if (!adminOrTeacher.equalsIgnoreCase("admin")) {
                    filterDashboardItems();
                    return;
                }
                dashboardType = "DASHBOARD";
            } else if (userType.equalsIgnoreCase("transport_incharge")) {
                return;
            } else if (userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase("parent")) {
                dashboardType = "";
            } else {
                dashboardType = "DASHBOARD";
            }
            DatabaseOperations.runTask(this, R.string.getDashboardItems, dashboardType);
        }
    }

    /**
     * Dispatches on the runtime class of the first element; an empty or null result is ignored.
     * Four kinds are handled: dashboard items, the school Domain, the Transport row and the User
     * row.
     */
    @Override
    public void onResult(List<?> resultData, Object tag) {
        if (resultData != null && resultData.size() > 0) {
            if (resultData.get(0).getClass() == DashboardItem.class) {
                ArrayList<DashboardItem> dashboardItemList = (ArrayList<DashboardItem>) resultData;
                // Merges incoming items into the existing list. A hidden incoming item removes the
                // first existing entry with its appId. A visible one renames every matching entry.
                // Example: an existing "fee" named "Fee" and an incoming hidden "FEE" leave only
                // the incoming hidden copy after the addAll below.
                for (DashboardItem item : dashboardItemList) {
                    Iterator<DashboardItem> iterator = dashboardItems.iterator();
                    while (iterator.hasNext()) {
                        DashboardItem item1 = iterator.next();
                        if (item1.getAppId().equalsIgnoreCase(item.getAppId())) {
                            if (item.isHidden()) {
                                iterator.remove();
                                break;
                            } else
                                item1.setName(item.getName());
                        }
                    }

                }
                // Hidden items are added as well, so their flags reach getModulesForOption and the
                // strip updates that remove them from view.
                dashboardItems.addAll(dashboardItemList);
                filterDashboardItems();
                setAcademicModules();
                setDigitalLearningModules();
                setCommunicationModules();
                setOtherModules();
                binding.tvRecentTitle.setTypeface(AppUtil.getHeadingTypeface(context));
                // When the saved flag asks for a password change, the positive button opens
                // ChangePasswordActivity and finishes the host activity; the negative button only
                // closes the dialog.
                if (PreferenceService.getInstance().getBoolean("IS_PASSWORD_CHANGE")) {
                    AppUtil.showAlertDialog(context, new Listeners.DialogListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            dialog.dismiss();
                            startActivity(new Intent(context, ChangePasswordActivity.class));
                            Objects.requireNonNull(getActivity()).finish();

                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }, "For Security reason you are requested to change your password", false);
                }

            } else if (resultData.get(0).getClass() == Domain.class) {
                // Refreshes the same school links that onCreateView read from preferences, so
                // links opened after this use the database copy.
                LogUtils.log("", ":::: Domain Item ");
                Domain domain = ((ArrayList<Domain>) resultData).get(0);
                if (domain != null && domain.getSchoolDetail() != null) {
                    SchoolDetail schoolDetail = domain.getSchoolDetail();
                    facebookUrl = schoolDetail.getFacebookUrl();
                    instagramUrl = schoolDetail.getInstagramUrl();
                    playStorePackage = schoolDetail.getPlayStorePackage();
                    playStoreBaseUrl = schoolDetail.getPlayStoreUrl();
                    twitterUrl = schoolDetail.getTwitterUrl();
                    webUrl = schoolDetail.getWebUrl();
                    youtubeUrl = schoolDetail.getYoutubeUrl();
                    locationUrl = schoolDetail.getLocationUrl();
                    destLatitude = schoolDetail.getLatitude();
                    destLongitude = schoolDetail.getLongitude();
                    britannicaUrl = schoolDetail.getBritannicaUrl();
                }
            } else if (resultData.get(0).getClass() == Transport.class) {
                // Only non-null URLs replace the current ones; a null field keeps the earlier
                // value, which starts as "".
                Transport transport = ((ArrayList<Transport>) resultData).get(0);
                if (transport != null) {
                    if (transport.getPickUpUrl() != null)
                        pickUpUrl = transport.getPickUpUrl();
                    if (transport.getDropUrl() != null)
                        dropUrl = transport.getDropUrl();
                }
            } else if (resultData.get(0).getClass() == User.class) {
                // Students and parents take the student screen name and ids, teachers the staff
                // name, class and user ids, and admins only the staff name. String.valueOf never
                // yields an empty string, so trackUser runs for students, parents and teachers.
                if (userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase("parent")) {
                    userScreenName = ((User) resultData.get(0)).getStudentScreenName();
                    studentSectionId = String.valueOf(((User) resultData.get(0)).getSectionId());
                    studentRollNo = String.valueOf(((User) resultData.get(0)).getRollNo());
                    userIdentifier = String.valueOf(((User) resultData.get(0)).getUserId());
                    if (TextUtils.isEmpty(userIdentifier)) return;
                    AppUtil.trackUser(context, userIdentifier, logTag);
                } else if (userType.equalsIgnoreCase("admin")) {
                    userScreenName = ((User) resultData.get(0)).getStaffScreenName();
                } else if (userType.equalsIgnoreCase("teacher")) {
                    userScreenName = ((User) resultData.get(0)).getStaffScreenName();
                    teacherClassId = String.valueOf(((User) resultData.get(0)).getClassId());
                    userIdentifier = String.valueOf(((User) resultData.get(0)).getUserId());
                    if (TextUtils.isEmpty(userIdentifier)) return;
                    AppUtil.trackUser(context, userIdentifier, logTag);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Tracks the user again on pause once an identifier is known from the User result.
        super.onPause();
        if (!TextUtils.isEmpty(userIdentifier))
            AppUtil.trackUser(context, userIdentifier, logTag);
    }

    /**
     * Removes items that this school must not show, then reconciles the hidden, recent and social
     * lists with the result. With school id 1 and a saved code, three app ids are dropped unless
     * the code is one of the listed exceptions. With any other id, the manage-website item is
     * always dropped. The imprest item is dropped unless the id is 67 or 92, the third listed id
     * is dropped unless the id is 162, and the fee-URL item is dropped when feeLink is non-empty.
     */
    private void filterDashboardItems() {
        String enteredSchoolCode = PreferenceService.getInstance().getString("EnteredSchoolCode");
        Iterator<DashboardItem> iterator = dashboardItems.iterator();
        while (iterator.hasNext()) {
            DashboardItem item = iterator.next();
            if (item != null && context != null) {
                // && binds tighter than ||, so each app-id test pairs only with the school checks
                // that follow it. With school id 1 and no saved code, condition is false and
                // nothing is removed.
                boolean condition = ServerData.getSchoolId() == 1 ? enteredSchoolCode != null &&
                        (item.getAppId().equalsIgnoreCase(context.getString(R.string.app_id_admin_manage_website)) && !enteredSchoolCode.equalsIgnoreCase("15001")
                                && !enteredSchoolCode.equalsIgnoreCase("v2") && !enteredSchoolCode.equalsIgnoreCase("V2")
                                || item.getAppId().equalsIgnoreCase(context.getString(R.string.app_id_imprest_account))
                                && !enteredSchoolCode.equalsIgnoreCase("vchf") && !enteredSchoolCode.equalsIgnoreCase("tvis")
                                || item.getAppId().equalsIgnoreCase(context.getString(R.string.app_id_britannica))
                                && !enteredSchoolCode.equalsIgnoreCase("wbs") && !enteredSchoolCode.equalsIgnoreCase("kmgi")) :
                        (item.getAppId().equalsIgnoreCase(context.getString(R.string.app_id_admin_manage_website))
                                || item.getAppId().equalsIgnoreCase(context.getString(R.string.app_id_imprest_account))
                                && (ServerData.getSchoolId() != 67 && ServerData.getSchoolId() != 92) || (
                                item.getAppId().equalsIgnoreCase(context.getString(R.string.app_id_britannica))
                                        && ServerData.getSchoolId() != 162) || (item.getAppId().equalsIgnoreCase(context.getString(R.string.app_id_fee_url))
                                && !TextUtils.isEmpty(feeLink)));
                if (condition) {
                    iterator.remove();
                }
            }
        }
        // update calls notify the recent and social adapters, which must already be built by
        // setupRecentAndSocialModules.
        updateHiddenModules();
        updateRecentModules();
        updateSocialModules();
    }

    /**
     * Drops a social item when any database item with the same appId is hidden; names are not
     * copied here, unlike the recent strip.
     */
    private void updateSocialModules() {
        Iterator<DashboardItem> iterator = socialModules.iterator();
        while (iterator.hasNext()) {
            DashboardItem item = iterator.next();
            for (DashboardItem dashboardItem : dashboardItems) {
                if (item.getAppId().equalsIgnoreCase(dashboardItem.getAppId())) {
                    if (dashboardItem.isHidden()) {
                        iterator.remove();
                    }
                }
            }
        }
        socialModuleAdapter.notifyDataSetChanged();
    }

    /**
     * Same reconciliation as getModulesForOption, applied to the live recent list, so hidden
     * modules leave the strip and renamed ones show their database name.
     */
    private void updateRecentModules() {
        Iterator<DashboardItem> iterator = recentItems.iterator();
        while (iterator.hasNext()) {
            DashboardItem item = iterator.next();
            for (DashboardItem dashboardItem : dashboardItems) {
                if (item.getAppId().equalsIgnoreCase(dashboardItem.getAppId())) {
                    if (dashboardItem.isHidden()) {
                        iterator.remove();
                    }
                    if (!item.getName().equalsIgnoreCase(dashboardItem.getName()))
                        item.setName(dashboardItem.getName());
                }
            }
        }
        recentModuleAdapter.notifyDataSetChanged();
    }

    /**
     * Removes from hiddenModules every entry that the database marks hidden. No adapter shows this
     * list, so nothing is redrawn.
     */
    private void updateHiddenModules() {
        Iterator<DashboardItem> iterator = hiddenModules.iterator();
        while (iterator.hasNext()) {
            DashboardItem item = iterator.next();
            for (DashboardItem dashboardItem : dashboardItems) {
                if (item.getAppId().equalsIgnoreCase(dashboardItem.getAppId())) {
                    if (dashboardItem.isHidden()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Tries, in order: the school's tracking app by package; both pickup and drop URLs, which lets
     * the user choose; the drop URL alone; the pickup URL alone; and finally the lat-long route
     * fetch.
     */
    private void openTransportTracking() {
        if (playStorePackage != null && !playStorePackage.isEmpty()) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(playStorePackage);
            if (intent != null) {
                startActivity(intent);
            } else {
                try {
                    // The store link is the base URL plus the package, for example a base ending
                    // in "details?id=" and "com.example.bus". Any exception from parsing or
                    // starting it shows "Invalid Url".
                    Uri uri = Uri.parse(playStoreBaseUrl + playStorePackage);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    showAlertMessage("Invalid Url");
                }
            }
        } else if ((pickUpUrl != null && dropUrl != null) && !dropUrl.isEmpty() && !pickUpUrl.isEmpty()) {
            showSelectUrlDialog();
        } else if (dropUrl != null && !dropUrl.isEmpty()) {
            openVehicleTrackingUrl(dropUrl);
        } else if (pickUpUrl != null && !pickUpUrl.isEmpty()) {
            openVehicleTrackingUrl(pickUpUrl);
        } else fetchVehicleRoute();
    }

    /**
     * Asks whether to track the pickup or the drop route. Each option closes the dialog and opens
     * the URL held in the field at tap time. The typeface calls cast the context to Activity.
     */
    private void showSelectUrlDialog() {
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_select_url);
        TextView tvSelectYourType = dialog.findViewById(R.id.tvSelectType);
        TextView tvPickUp = dialog.findViewById(R.id.tvPickUpUrl);
        TextView tvDrop = dialog.findViewById(R.id.tvDropUrl);

        // fonts
        tvSelectYourType.setTypeface(AppUtil.getTitleTypeface((Activity) context));
        tvPickUp.setTypeface(AppUtil.getOptionTypeface((Activity) context));
        tvDrop.setTypeface(AppUtil.getOptionTypeface((Activity) context));

        // listeners
        tvPickUp.setOnClickListener(new View.OnClickListener() {
            @RequiresApi
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openVehicleTrackingUrl(pickUpUrl);
            }
        });
        tvDrop.setOnClickListener(new View.OnClickListener() {
            @RequiresApi
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openVehicleTrackingUrl(dropUrl);
            }
        });

        dialog.show();
    }

    /**
     * Fetches the vehicle's route points for a student or parent and opens VehicleTrackingActivity
     * in lat-long mode. An empty point list shows a no-data alert. Without a network only a toast
     * is shown.
     */
    private void fetchVehicleRoute() {
        if (AppUtil.isNetworkAvailable(context)) {
            String smId = PreferenceService.getInstance().getString("StudentProfileId");
            PreferenceService.getInstance().getString("EmployeeId");
            Call<VehicleTracking> responseCall = null;
            Map<String, Object> trackingParams = new HashMap<>();
            showProgressDialog(context);
            if (userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase("parent")) {
                trackingParams.put("studentprofileid", smId);
                responseCall = VehicleTrackingService.getInstance().getVehicleRoute(trackingParams);
            }
            // Only students and parents build a call; for other user types it stays null, and the
            // progress dialog is hidden straight away with no request made.
            if (responseCall != null) {
                responseCall.enqueue(new Callback<VehicleTracking>() {
                    @Override
                    public void onResponse(Call<VehicleTracking> call, Response<VehicleTracking> response) {
                        hideProgressDialog();
                        if (response != null && response.body() != null) {
                            VehicleTracking vehicleTracking = response.body();
                            // The points are passed as a parcelable list extra, so each element of
                            // getLatLongData must be Parcelable.
                            ArrayList latLongDataArrayList = new ArrayList<>();
                            if (userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase("parent"))
                                latLongDataArrayList.addAll(vehicleTracking.getLatLongData());
                            if (latLongDataArrayList.size() > 0) {
                                Intent intent = new Intent(context, VehicleTrackingActivity.class);
                                intent.putParcelableArrayListExtra("LAT_LONG_DATA", latLongDataArrayList);
                                intent.putExtra("ACTION_TYPE", "VEHICLE_ROUTE_BY_LAT_LANG");
                                startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.push_left_in, 0);
                            } else {
                                showAlertMessage(getString(R.string.no_data_available));
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<VehicleTracking> call, Throwable t) {
                        hideProgressDialog();
                        // A failure message of "timeout", in any case, shows the time-out text;
                        // any other failure, including a null message, shows the generic error.
                        showAlertMessage(getString(t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                    }
                });
            } else
                hideProgressDialog();
        } else
            showToastMessage(getString(R.string.noInternet));
    }

    /**
     * Fetches the gallery for the saved alumni profile id. A non-empty image list is turned into
     * slides and opened in the viewer; an empty list shows a data-not-available alert. Without a
     * network only a toast is shown.
     */
    private void fetchAlumniGallery() {
        Call<ImageGalleryGroup.ImageGalleryGroupData> responseCall;
        String alumniProfileId = PreferenceService.getInstance().getString("ALUMNI_PROFILEID");
        if (AppUtil.isNetworkAvailable(context)) {
            showProgressDialog(context, "Getting Data");
            responseCall = ImageGalleryService.getService().getAlumniGallery(alumniProfileId);
            responseCall.enqueue(new Callback<ImageGalleryGroup.ImageGalleryGroupData>() {
                @Override
                public void onResponse(Call<ImageGalleryGroup.ImageGalleryGroupData> call, Response<ImageGalleryGroup.ImageGalleryGroupData> response) {
                    hideProgressDialog();
                    if (response != null && response.body() != null) {
                        galleryImages = new ArrayList<>();
                        ImageGalleryGroup.ImageGalleryGroupData imageGalleryGroupData = response.body();
                        galleryImages = imageGalleryGroupData.getImages();
                        if (galleryImages.size() > 0) {
                            buildImageSlides();
                            openImageViewer();
                        } else {
                            DashboardFragment.this.showAlertMessage(DashboardFragment.this.getString(R.string.datanotavail));
                        }
                    }

                }

                @Override
                public void onFailure(Call<ImageGalleryGroup.ImageGalleryGroupData> call, Throwable t) {
                    hideProgressDialog();
                    // A failure whose message is null is silent apart from hiding the dialog.
                    if (t.getMessage() != null) {
                        showAlertMessage(getString(t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout") ? R.string.time_out : R.string.an_error_occurred));
                    }
                }
            });
        } else
            showToastMessage(getString(R.string.noInternet));
    }

    /**
     * Copies the image URL and title of each gallery image into a new slide list, replacing any
     * earlier one.
     */
    private void buildImageSlides() {
        imageSlides = new ArrayList<>();
        imageSlides.clear();
        for (ImageGalleryGridDomain galleryGridDomain : galleryImages) {
            ImageViewPagerModel pagerModel = new ImageViewPagerModel();
            pagerModel.setImageUrl(galleryGridDomain.getImageUrl());
            pagerModel.setTitle(galleryGridDomain.getTitle());
            imageSlides.add(pagerModel);
        }
    }

    /**
     * Slides are rebuilt if missing. The viewer receives galleryImages, not the slides, through
     * the static ViewImagesActivity.imageList field, which must be set before startActivity.
     */
    private void openImageViewer() {
        if (imageSlides == null || imageSlides.size() == 0)
            buildImageSlides();
        Intent intent = new Intent(context, ViewImagesActivity.class);
        ViewImagesActivity.imageList = galleryImages;
        startActivity(intent);
    }

    /**
     * Asks the host, which must be a BaseNavigationActivity, to perform a REFRESH action. The
     * spinner is then stopped at once, without waiting for the refresh.
     */
    private void refreshDashboard() {
        ((BaseNavigationActivity) context).performAction("", "REFRESH");
        binding.swipeRefreshLayout.setRefreshing(false);
    }

}
