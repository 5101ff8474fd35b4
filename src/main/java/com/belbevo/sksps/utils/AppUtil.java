/*
 * Collects the static helpers that the screens call directly. Months travel as MM-yyyy and days as
 * dd-MM-yyyy strings, and the date helpers answer unreadable input with the input itself, 0 or "".
 * Every typeface getter resolves to one of three faces, and the dialog helpers forward each button
 * tap, with its dialog, to a Listeners callback. The file helpers chain: a picked URI becomes a
 * path, compressImage shrinks pictures, and encodeFile or uploadFile send them. getAttachmentUrl,
 * getLocalFilePath and downloadFile bring files back. Shared state lives in the static currentYear
 * and iconSource fields and in FileInfo.getInstance().
 */
package com.belbevo.sksps.utils;

import com.belbevo.sksps.services.AchievementService;

import android.provider.MediaStore;

import com.belbevo.sksps.domains.ConstantSpinnerBean;

import com.bumptech.glide.Glide;

import android.widget.ImageView;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.DashboardItem;
import com.belbevo.sksps.services.OtherService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared helpers: typefaces, device and network facts, the app's alert and confirm dialogs, and
 * the dashboard's module templates.
 */
public class AppUtil {
    /** A month is written "MM-yyyy" and a day "dd-MM-yyyy". */
    private static final String MONTH_FORMAT = "MM-yyyy";

    /** The current month, or (current false) the month offset months from monthYear. */
    public static String getMonthYear(boolean current, int offset, String monthYear) {
        // The calendar starts at now, which is already the answer when current is true; offset and
        // monthYear are then not read, so getCurrentMonthYear can pass null.
        Calendar calendar = Calendar.getInstance();
        if (!current) {
            try {
                // Locale.ENGLISH keeps the digits and the parsing the same whatever language the
                // device uses.
                calendar.setTime(new SimpleDateFormat(MONTH_FORMAT, Locale.ENGLISH).parse(monthYear));
            } catch (Exception e) {
                // A null or unreadable monthYear comes back unchanged, so a caller paging through
                // months simply stays on the same one.
                return monthYear;
            }
            // Calendar.add carries across the year: month 12 plus 1 gives 01 of the next year, and
            // month 01 minus 1 gives 12 of the year before.
            calendar.add(Calendar.MONTH, offset);
        }
        return new SimpleDateFormat(MONTH_FORMAT, Locale.ENGLISH).format(calendar.getTime());
    }

    public static String getCurrentMonthYear() {
        return getMonthYear(true, 0, null);
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** That day of the month as dd-MM-yyyy; a day below 1 gives the month itself. */
    public static String getDateForDay(int day, String monthYear) {
        // The day is zero-padded, so day 5 with "03-yyyy" gives "05-03-yyyy"; no check is made
        // that the day exists in that month.
        return day < 1 ? monthYear : String.format(Locale.ENGLISH, "%02d-%s", day, monthYear);
    }

    /** The month (MM-yyyy) of a dd-MM-yyyy date. */
    public static String getMonthFromDate(String date) {
        // Dropping the first three characters, "dd-", turns "05-03-yyyy" into "03-yyyy"; null or
        // anything shorter than ten characters gives "".
        return date != null && date.length() >= 10 ? date.substring(3) : "";
    }

    public static int getDaysInMonth(String monthYear) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(MONTH_FORMAT, Locale.ENGLISH).parse(monthYear));
        } catch (Exception e) {
            // An unreadable month gives 0, so a loop over its days runs no times.
            return 0;
        }
        // getActualMaximum counts the real length of the month, so February gives 29 in a leap
        // year and 28 otherwise.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The weekday of a dd-MM-yyyy date, e.g. "Wednesday" (pattern: "EEEE" unless given). */
    public static String getDayName(String date, String pattern) {
        // convertDateFormat writes in the device's locale, so the weekday name comes out in the
        // device's language, and an unreadable date gives "".
        return convertDateFormat(date, "dd-MM-yyyy", TextUtils.isEmpty(pattern) ? "EEEE" : pattern);
    }

    public static void setBoldFont(TextView view, Activity activity) {
        view.setTypeface(getBoldTypeface(activity));
    }

    public static void setRegularFont(TextView view, Activity activity) {
        view.setTypeface(getRegularTypeface(activity));
    }

    /** A label's span: the bold face. */
    public static Object getLabelFont(Context context) {
        // The span is returned as Object so it can be passed straight to a Spannable's setSpan,
        // and it carries the same face as getBoldTypeface.
        return new CustomTypefaceSpan("", getBoldTypeface(context));
    }

    public static Typeface getTextTypeface(Context context) {
        return getRegularTypeface(context);
    }

    /** Shows a picture (a file path or an address) in the view. */
    public static void loadImage(Context context, String path, ImageView view) {
        // Anything starting with "http", which includes https, goes to Glide as a URL string;
        // everything else is opened as a local File.
        Glide.with(context).load(path.startsWith("http") ? path : new File(path)).into(view);
    }

    /** The year of the month the calendar dialog shows; getMonthTitle keeps it in step. */
    public static int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * The context is not read. Every bold-style getter in this class (name, title, action, value,
     * heavy, secondary) returns this face, so changing it changes all of them.
     */
    public static Typeface getBoldTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    /**
     * This is the face behind the regular-style getters (text, subtitle, body, input, content,
     * icon, option and others), and the context is not read.
     */
    public static Typeface getRegularTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    /**
     * The platform's sans-serif medium family is looked up by name; heading, label and button text
     * use this face.
     */
    public static Typeface getMediumTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getNameTypeface(Context context) {
        return getBoldTypeface(context);
    }

    public static Typeface getSubtitleTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getHeadingTypeface(Context context) {
        return getMediumTypeface(context);
    }

    public static Typeface getTitleTypeface(Activity activity) {
        return getBoldTypeface(activity);
    }

    public static Typeface getOptionTypeface(Activity activity) {
        return getRegularTypeface(activity);
    }

    public static Typeface getBodyTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getCancelTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getContentTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getInputTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getLabelTypeface(Context context) {
        return getMediumTypeface(context);
    }

    public static Typeface getActionTypeface(Context context) {
        return getBoldTypeface(context);
    }

    public static Typeface getValueTypeface(Context context) {
        return getBoldTypeface(context);
    }

    public static Typeface getButtonTypeface(Context context) {
        return getMediumTypeface(context);
    }

    public static Typeface getHeavyTypeface(Activity activity) {
        return getBoldTypeface(activity);
    }

    public static Typeface getBookTypeface(Activity activity) {
        return getRegularTypeface(activity);
    }

    /** The typeface of the close and calendar marks of the dialogs. */
    public static Typeface getIconTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static void applyTextStyle(TextView view, Activity activity) {
        view.setTypeface(getRegularTypeface(activity));
    }

    public static void applyTitleStyle(TextView view, Activity activity) {
        view.setTypeface(getBoldTypeface(activity));
    }

    /** Closes the soft keyboard that the view holds. */
    public static void hideKeyboard(Context context, View view) {
        // The view is needed only for its window token, and the keyboard is hidden for the window
        // the view sits in.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Each word starts with a capital letter; the rest is kept as it is. */
    public static String formatText(String text) {
        // Only a space starts a word, so "mr. smith-jones" gives "Mr. Smith-jones", and a word
        // after a tab or newline keeps its case; "" gives "".
        StringBuilder formatted = new StringBuilder(text);
        for (int i = 0; i < formatted.length(); i++) {
            if (i == 0 || formatted.charAt(i - 1) == ' ') {
                formatted.setCharAt(i, Character.toUpperCase(formatted.charAt(i)));
            }
        }
        return formatted.toString();
    }

    /** A path on the school's server ("/file?key=x") as a full URL. */
    public static String getFileUrl(String path) {
        // The base URL is read from ServerData on each call, so it follows the school chosen at
        // that moment.
        String baseUrl = ServerData.getInstance().getBaseUrl();
        // When the base ends in a slash and the path starts with one, one slash is dropped, so the
        // join has a single slash; otherwise the two are joined as they are.
        return baseUrl.endsWith("/") && path.startsWith("/") ? baseUrl + path.substring(1) : baseUrl + path;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    /** Today in the given pattern, e.g. "dd/MM/yyyy". */
    public static String getCurrentDate(String pattern) {
        // Locale.getDefault() makes month and day names in the pattern come out in the device's
        // language.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * The month title of the calendar dialog: this month's when current is true; else the month
     * before title (diff 1) or after it (diff 0), moving currentYear across the new year, or title
     * itself (any other diff).
     */
    public static String getMonthTitle(boolean current, int diff, String title) {
        // getMonths() gives the month names in the device's language, so title must be one of
        // those names to be found. currentYear is static and shared by every caller, and it was
        // set when the class loaded.
        String[] months = new DateFormatSymbols(Locale.getDefault()).getMonths();
        if (current) {
            Calendar today = Calendar.getInstance();
            // Going to the current month also resets the shared year to this year.
            currentYear = today.get(Calendar.YEAR);
            return months[today.get(Calendar.MONTH)];
        }
        // In this array position 0 is January and position 11 is December.
        int month = Arrays.asList(months).indexOf(title);
        // A diff of 1 steps back: (month + 11) % 12 turns January's 0 into December's 11, and only
        // that step lowers the year.
        if (diff == 1) {
            if (month == 0) {
                currentYear--;
            }
            month = (month + 11) % 12;
        } else if (diff == 0) {
            // A diff of 0 steps forward: (11 + 1) % 12 turns December into January, and only that
            // step raises the year.
            if (month == 11) {
                currentYear++;
            }
            month = (month + 1) % 12;
        }
        return months[month];
    }

    /** The school's announcement to the user, shown by the named screen. */
    public static void showAnnouncement(Context context, String announcement, String screen) {
        // The screen name goes only into the debug log line.
        LogUtils.debug(screen, "announcement shown");
        // With a null listener on OK, the tap just closes the dialog.
        new AlertDialog.Builder(context).setTitle("Announcement").setMessage(announcement)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static boolean checkAudioPermission(Context context) {
        // This only checks and makes no request, so the caller must ask for RECORD_AUDIO itself
        // when it is false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission(Context context) {
        // Only fine location is checked, so a grant of coarse location alone gives false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Bus tracking shows the device on the map, so it needs the location permission. */
    public static boolean hasTrackingPermissions(Context context) {
        return hasLocationPermission(context);
    }

    /** Tells the school's server which screen the user is on. */
    public static void trackUser(Context context, String userId, String screen) {
        // When offline, the call is skipped with nothing queued or logged, so that tracking record
        // is lost rather than sent later.
        if (isNetworkAvailable(context)) {
            // enqueue runs the request off the calling thread, and the reply, even an error
            // status, is ignored.
            OtherService.getClient().trackUser(userId, screen).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    // Only network failures or exceptions reach this method, and they go no
                    // further than a debug log.
                    LogUtils.debug("trackUser", "not sent: " + t);
                }
            });
        }
    }

    /** The tiles of a dashboard section: pairs of app id and label. */
    private static List<DashboardItem> modules(String... idsAndNames) {
        // The arguments are read two at a time, so they must come as id and label pairs and their
        // count must be even. The list is new on every call, so callers may add to it.
        List<DashboardItem> items = new ArrayList<>();
        for (int i = 0; i < idsAndNames.length; i += 2) {
            items.add(new DashboardItem(idsAndNames[i], idsAndNames[i + 1]));
        }
        return items;
    }

    public static List<DashboardItem> getAcademicModules(Context context) {
        // The context is not read, and the order of the pairs is the order of the returned list.
        return modules("attendance", "Attendance", "homework", "Homework", "timetable", "Time Table",
                "syllabus", "Syllabus", "results", "Results", "student_leaves", "Leaves", "remarks", "Remarks",
                "event_calender", "Calendar", "achievements", "Achievements", "student_performance", "Performance",
                "examination_graph", "Examination Graph");
    }

    public static List<DashboardItem> getDigitalLearningModules(Context context) {
        return modules("elearning", "E-Learning", "quiz", "Quiz", "quiz_result", "Quiz Result",
                "discussion", "Discussion", "downloads", "Downloads", "oa", "OUP Apps", "britannica", "Britannica",
                "PYP", "PYP", "IB", "IB", "student_zoom", "Online Class");
    }

    public static List<DashboardItem> getCommunicationModules(Context context) {
        return modules("circulars", "Circulars", "communication", "Communication", "school_news", "School News",
                "complaint", "Complaint", "econnect", "E-Connect", "student_feedback", "Feedback",
                "consent_form", "Consent Form", "visit_request", "Visit Request");
    }

    public static List<DashboardItem> getOtherModules(Context context) {
        return modules("fee", "Fee", "transport", "Transport", "bustraking1", "Bus Tracking", "library", "Library",
                "image_gallary", "Image Gallery", "meal_menu", "Meal Menu", "my_profile", "My Profile",
                "location", "Location", "student_salesItem", "Sales Items", "infirmary_visits", "Infirmary Visits",
                "attender", "Attender", "imprest_account", "Imprest Account");
    }

    public static List<DashboardItem> getTransactionModules(Context context) {
        return modules("fee_url", "Pay Fee Online");
    }

    /** Tiles a school has to switch on. */
    public static List<DashboardItem> getHiddenModules(Context context) {
        // Each of these ids also appears in getTransactionModules, getOtherModules or
        // getDigitalLearningModules.
        return modules("fee_url", "Pay Fee Online", "imprest_account", "Imprest Account", "britannica", "Britannica");
    }

    public static List<DashboardItem> getSocialModules(Context context) {
        return modules("facebook", "Facebook", "instagram", "Instagram", "twitter", "Twitter",
                "youtube_url", "YouTube", "web", "Website");
    }

    /** The recent row before the user has opened anything. */
    public static List<DashboardItem> getDefaultRecentModules(Context context) {
        // All five ids also sit in the academic, communication or other sections, with the same
        // labels.
        return modules("circulars", "Circulars", "homework", "Homework", "attendance", "Attendance",
                "timetable", "Time Table", "fee", "Fee");
    }

    public static List<DashboardItem> getTeacherDashboardItems(Context context) {
        // Most teacher ids carry a prefix, while discussion, achievements, oa, facebook and web
        // are the same ids as in the student lists.
        return modules("teacher_circulars", "Circulars", "teacher_communicate", "Communication",
                "teacher_attendance", "Attendance", "teacher_homework", "Homework", "teacher_timetable", "Time Table",
                "teacher_calendar", "Calendar", "teacherself_leaves", "Apply Leave", "teacher_leaves", "Leave Requests",
                "teacherself_attendance", "My Attendance", "teacher_remarks", "Remarks", "tch_mystudent", "My Students",
                "teacher_news", "News", "teacher_birthday", "Birthdays", "teacher_mytask", "My Task",
                "teacher_elearning", "E-Learning", "quiz_teacher", "Quiz", "discussion", "Discussion",
                "teacher_diary", "Diary", "lesson_planner", "Lesson Plan", "pay_slip", "Pay Slip",
                "teacher_appointment", "Appointment", "teacher_bustraking", "Bus Tracking", "teachr_profile", "My Profile",
                "achievements", "Achievements", "oa", "OUP Apps", "facebook", "Facebook", "web", "Website");
    }

    public static List<DashboardItem> getAdminDashboardItems(Context context) {
        // teacher_appointment, achievements, imprest_account and web are ids this list shares with
        // the teacher or student lists.
        return modules("admin_circular", "Circulars", "admin_communication", "Communication",
                "admin_attendance", "Attendance", "admin_student_att_detail", "Student Attendance",
                "admin_smsportal", "SMS Portal", "admin_timetable", "Time Table", "admin_manage_website", "Manage Website",
                "admin_fee", "Fee", "admin_homeworks", "Homework", "admin_calendar", "Calendar",
                "admin_school_news", "News", "leave_records", "Leave Records", "admin_admission", "Admission",
                "admin_visitors", "Visitors", "teacher_appointment", "Appointment", "onlinereport", "Reports", "admin_staff", "Staff",
                "admin_studentsdetail", "Student Details", "admin_userlogininfo", "Login Info",
                "adminself_attendance", "My Attendance", "lattitude_langtitude", "Bus Tracking", "imprest_account", "Imprest Account",
                "achievements", "Achievements", "web", "Website");
    }

    /** The old dashboard's student tiles: the new dashboard's sections in one grid. */
    public static List<DashboardItem> getStudentDashboardItems(Context context) {
        // The first list is the new one modules() built, so adding to it is allowed. The order is
        // academic, digital learning, communication, then other tiles.
        List<DashboardItem> items = getAcademicModules(context);
        items.addAll(getDigitalLearningModules(context));
        items.addAll(getCommunicationModules(context));
        items.addAll(getOtherModules(context));
        return items;
    }

    public static List<DashboardItem> getAlumniDashboardItems(Context context) {
        // my_profile, image_gallary and school_news reuse the student ids, and the last two carry
        // shorter labels than in the student lists.
        return modules("my_profile", "My Profile", "my_batchmates", "My Batchmates", "image_gallary", "Gallery",
                "jobs", "Jobs", "event_registration", "Events", "school_news", "News", "facebook", "Facebook",
                "web", "Website");
    }

    public static boolean isNetworkAvailable(Context context) {
        // A missing ConnectivityManager is treated the same as having no network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // getActiveNetworkInfo is null when there is no default network, and a network that is
        // present but not yet connected also gives false.
        return info != null && info.isConnected();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is asked, so location from networks alone counts as off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isGpsEnabled(Context context) {
        return isLocationEnabled(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getAppVersionCode(Context context) {
        try {
            // This is the app's own installed versionCode, and it is 0 only when the package
            // lookup throws.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** A message with one OK button that closes it. */
    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** A message with one OK button; cancelable says whether a tap outside closes it. */
    public static void showAlertDialog(Context context, Listeners.DialogListener listener, String message,
                                       boolean cancelable) {
        // The listener gets the DialogInterface on OK and must not be null, since it is called on
        // the tap. Back or a tap outside closes the dialog only when cancelable is true, and then
        // no listener method runs.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onPositiveClick(dialog))
                .show();
    }

    public static void showDialog(Context context, Listeners.DialogListener listener, String message, boolean cancelable) {
        showAlertDialog(context, listener, message, cancelable);
    }

    /** A question with a positive and a negative button, labelled by the caller. */
    public static void showConfirmDialog(Context context, Listeners.DialogListener listener, String message,
                                         boolean cancelable, String positive, String negative) {
        // Each button passes the dialog to its own listener method, and the dialog closes after
        // either tap. A cancel by Back or a tap outside reaches neither method.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, (dialog, which) -> listener.onPositiveClick(dialog))
                .setNegativeButton(negative, (dialog, which) -> listener.onNegativeClick(dialog))
                .show();
    }

    public static void showConfirmationDialog(Context context, Listeners.DialogListener listener, String message,
                                              boolean cancelable) {
        // This overload uses fixed English labels "Yes" and "No", unlike the OK and Cancel
        // overload, which takes the platform's strings.
        showConfirmDialog(context, listener, message, cancelable, "Yes", "No");
    }

    public static void showConfirmationDialog(Context context, Listeners.DialogListener listener, String message,
                                              boolean cancelable, String positive, String negative) {
        showConfirmDialog(context, listener, message, cancelable, positive, negative);
    }

    /** The dashboard of this entry has been set up; a login or a notification clears the flag. */
    public static void initDashboard(Context context) {
        // The context is not read; only the static PreferenceService.loaded flag is set, and it
        // stays true until other code clears it.
        PreferenceService.loaded = true;
    }

    /**
     * The server demands a new password for this account: the new one (twice) is asked for and
     * handed with the old one to the activity's CustomListener.onCustomAction(dialog, userId, old,
     * new, url).
     */
    public static void showChangePasswordDialog(Activity activity, String userId, String password, String url) {
        // The dialog is not cancelable and nothing here dismisses it, so closing it is up to the
        // CustomListener that receives it.
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_change_password);
        EditText oldPassword = dialog.findViewById(R.id.etOldPassword);
        EditText newPassword = dialog.findViewById(R.id.etNewPassword);
        EditText confirmPassword = dialog.findViewById(R.id.etConfirmPassword);
        // The old password is filled in, and the field's trimmed text at submit time is what gets
        // sent.
        oldPassword.setText(password);
        // The activity must implement Listeners.CustomListener, because the click casts it; an
        // activity without it throws ClassCastException on a valid submit.
        dialog.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            String newText = newPassword.getText().toString().trim();
            // Both new entries are trimmed before they are compared. An empty new password shows
            // enter_passwords and a mismatch shows passwords_do_not_match, and either way the
            // dialog stays open for another try.
            if (TextUtils.isEmpty(newText) || !newText.equals(confirmPassword.getText().toString().trim())) {
                showToast(activity, activity.getString(TextUtils.isEmpty(newText) ? R.string.enter_passwords : R.string.passwords_do_not_match));
            } else {
                ((Listeners.CustomListener) activity).onCustomAction(dialog, userId, oldPassword.getText().toString().trim(), newText, url);
            }
        });
        dialog.show();
    }

    /** Asks to go on with what was started; Continue calls the listener's onAction(dialog, null). */
    public static void showContinueDialog(Activity activity, Listeners.CommonListener listener, boolean cancelable) {
        // With cancelable false, this button is the only way out.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.continue_with_account)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.continue_text, (dialog, which) -> listener.onAction(dialog, null))
                .show();
    }

    /** The logged-in user's type in lower case: admin, teacher, student, parent or alumni. */
    public static String getUserRole() {
        String userType = PreferenceService.getInstance().getString("UserType");
        // Locale.ROOT keeps the lower-casing the same whatever the device language, and a missing
        // value gives "".
        return userType != null ? userType.toLowerCase(Locale.ROOT) : "";
    }

    public static Typeface getTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static void styleTextView(TextView view, Context context) {
        view.setTypeface(getRegularTypeface(context));
    }

    public static Typeface getPrimaryTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getSecondaryTypeface(Context context) {
        return getBoldTypeface(context);
    }

    public static Typeface getDefaultTypeface(Activity activity) {
        return getRegularTypeface(activity);
    }

    /** A card's background, taken in turn by position from the orange, blue and yellow ones. */
    public static int getBackgroundByPosition(int position) {
        // Math.max turns a negative position into 0. Positions 0, 1 and 2 take orange, blue and
        // yellow, and position 4 takes blue again (4 % 3 = 1).
        int[] backgrounds = {R.drawable.orange_rounded_edge, R.drawable.blue_rounded_edge, R.drawable.yellow_rounded_edge};
        return backgrounds[Math.max(position, 0) % backgrounds.length];
    }

    /** The colour of a letter avatar, taken in turn from the app's palette by position. */
    public static int getAvatarColor(int position) {
        // The five colours come in turn: position 7 gives 7 % 5 = 2, the approved_green colour,
        // and a negative position gives colorPrimary.
        int[] colors = {R.color.colorPrimary, R.color.colorAccent, R.color.approved_green, R.color.rejected_red, R.color.blue_500};
        return colors[Math.max(position, 0) % colors.length];
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The width in pixels comes from the resources' display metrics.
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** A date from one pattern to another, e.g. "17-12-2026" to "17 Dec"; "" when it cannot be read. */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        try {
            // The date is read and written with the device's locale, so month names in either
            // pattern are in that language, and reading uses SimpleDateFormat's default lenient
            // parsing.
            return new SimpleDateFormat(toPattern, Locale.getDefault())
                    .format(new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date));
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    public static String changeDateFormat(String date, String fromPattern, String toPattern) {
        return convertDateFormat(date, fromPattern, toPattern);
    }

    /** A question with OK and Cancel. */
    public static void showConfirmDialog(Context context, Listeners.DialogListener listener, String message, boolean cancelable) {
        // The labels are Android's own OK and Cancel strings, so they follow the device language.
        showConfirmDialog(context, listener, message, cancelable, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel));
    }

    public static void showAlertDialog(Context context, Listeners.DialogListener listener, String message,
                                       boolean cancelable, String positive, String negative) {
        showConfirmDialog(context, listener, message, cancelable, positive, negative);
    }

    /** Asks for the storage permission when it is missing; true when it is held. */
    public static boolean checkStoragePermission(Activity activity) {
        // When the permission is already granted, this returns true at once with no prompt.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The prompt runs while this returns false. The answer goes to the activity's
        // onRequestPermissionsResult under request code 123, so the caller must start its action
        // again from there.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        return false;
    }

    public static boolean hasStoragePermission(Activity activity) {
        return checkStoragePermission(activity);
    }

    public static boolean checkAttachPermission(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        return checkStoragePermission((Activity) context);
    }

    public static boolean checkDownloadPermission(Context context) {
        return checkStoragePermission((Activity) context);
    }

    public static void showAttachmentDialog(Context context, boolean camera, boolean gallery, boolean files,
                                            Listeners.UploadFilesOrMediaListener listener) {
        // This does the same as showMediaOptionsDialog, and the context must be an Activity for
        // the cast.
        showMediaOptionsDialog((Activity) context, camera, gallery, files, listener);
    }

    /** Where a download from that address is kept: its key (or last part) in the downloads folder. */
    public static String getLocalFilePath(Context context, String url, boolean shared) {
        // The URL is parsed so that a server link like /file?key=x keeps just x as the file name;
        // without a key, the last path segment is used.
        Uri uri = Uri.parse(url);
        String name = uri.getQueryParameter("key") != null ? uri.getQueryParameter("key") : uri.getLastPathSegment();
        return getDownloadFolderPath(context, name, shared);
    }

    /**
     * Downloads the file to localPath; the listener hears how it went, or, without one, the user
     * is told and (with open) the file opens.
     */
    public static void downloadFile(Context context, String url, String localPath, boolean open,
                                    DownloadFileTask.DownloadStatusListener listener) {
        // A listener from the caller replaces the default toast-and-open behaviour entirely.
        new DownloadFileTask(context, url, localPath, listener != null ? listener : new DownloadFileTask.DownloadStatusListener() {
            @Override
            public void onDownloadSuccess(Object path) {
                showToast(context, context.getString(R.string.files_downloded_successfully));
                // The file is opened only when open is true, with its MIME type taken from the
                // extension of the saved file's name.
                if (open) {
                    openDownloadedFile(context, getFileName(path.toString()), path.toString());
                }
            }

            // Every failure gives the same generic toast, and the error object is not shown.
            @Override
            public void onDownloadFailure(Object error) {
                showToast(context, context.getString(R.string.an_error_occurred));
            }
        }).execute();
    }

    public static boolean hasMediaPermission(Activity activity) {
        return checkStoragePermission(activity);
    }

    /** The attach dialog: the camera, the gallery and documents, each offered when asked for. */
    public static void showMediaOptionsDialog(Activity activity, boolean camera, boolean gallery, boolean files,
                                              Listeners.UploadFilesOrMediaListener listener) {
        // Only the requested options are listed, in the order camera, gallery, file, so a given
        // position can mean different options between calls.
        List<String> options = new ArrayList<>();
        if (camera) options.add(activity.getString(R.string.take_photo));
        if (gallery) options.add(activity.getString(R.string.choose_from_gallery));
        if (files) options.add(activity.getString(R.string.choose_file));
        // Cancel passes the dialog to onDialogDismissed, and Back or a tap outside closes it
        // without any listener call.
        new AlertDialog.Builder(activity)
                .setItems(options.toArray(new String[0]), (dialog, which) -> {
                    // The tapped label is matched against the strings again rather than by
                    // position, since positions shift with the flags; any label other than the
                    // first two means file.
                    String option = options.get(which);
                    if (option.equals(activity.getString(R.string.take_photo))) {
                        listener.onCameraSelected(dialog);
                    } else if (option.equals(activity.getString(R.string.choose_from_gallery))) {
                        listener.onGallerySelected(dialog);
                    } else {
                        listener.onFileSelected(dialog);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onDialogDismissed(dialog))
                .show();
    }

    public static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(path));
        // The lower-cased extension is looked up in Android's MIME table, and an unknown or
        // missing extension falls back to the generic binary type.
        return type != null ? type : "application/octet-stream";
    }

    /** The extension of a path in lower case, without the dot; "" when it has none. */
    public static String getFileExtension(String path) {
        // Only the last dot counts, so "Report.PDF" gives "pdf" and "a.tar.gz" gives "gz".
        int dot = path.lastIndexOf('.');
        return dot >= 0 ? path.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    public static String getFileName(String path) {
        // The name is everything after the last slash: a path with no slash comes back whole, and
        // one ending in a slash gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Whole megabytes of a file; -1 when it does not exist. */
    public static FileInfo getFileInfo(Activity activity, Uri uri, String name) {
        return getFileInfoFromUri(activity, uri, name);
    }

    /** A picture made ready for sending (made smaller); other files as they are. */
    public static String processImage(Activity activity, String path, boolean keepName) {
        return compressImage(activity, path, keepName);
    }

    /** Uploads the file; the listener hears the path the server keeps it under, or the error. */
    public static void uploadFile(Activity activity, String path, Listeners.CommonListener listener) {
        // The file is sent as one multipart part named "file" under the file's own name, and the
        // text reply is parsed here as JSON.
        File file = new File(path);
        AchievementService.getApi().upload(okhttp3.MultipartBody.Part.createFormData("file", file.getName(),
                okhttp3.RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), file))).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                try {
                    // The path is the reply's "path" field. A missing body, a body that is not
                    // JSON or one without that field ends in onError with the exception's message.
                    listener.onSuccess(new org.json.JSONObject(response.body()).getString("path"), null);
                } catch (Exception e) {
                    listener.onError(e.getMessage());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                // Network failures reach onError with the throwable's message, which may be null.
                listener.onError(t.getMessage());
            }
        });
    }

    public static long getFileSizeInMB(String path) {
        return getFileSizeInMb(path);
    }

    /** A picked item's file path (its own path for a file address). */
    public static String getPath(Activity activity, Uri uri) {
        String path = ContentUriUtils.getFilePath(activity, uri);
        // When ContentUriUtils finds no file path, the URI's own path part is returned, which is
        // the real path only for file URIs.
        return path != null ? path : uri.getPath();
    }

    /** Puts the picture in the device's gallery and gives its address there. */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        // insertImage copies the bitmap into the shared picture store under the title "Title" and
        // returns that entry's content address as text.
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(url);
    }

    /** The picture push notifications show large. */
    public static int iconSource = R.drawable.logo_notify;

    public static Bitmap getBitmap(Context context, int drawable) {
        return BitmapFactory.decodeResource(context.getResources(), drawable);
    }

    public static Bitmap getBitmapFromPath(String path) {
        // decodeFile returns null when the file is missing or is not a picture.
        return BitmapFactory.decodeFile(path);
    }

    /** The file's bytes as Base64 text ("" when unreadable). */
    public static String encodeToBase64(String path, Bitmap bitmap) {
        try {
            // The whole file is read into memory and encoded without line breaks (NO_WRAP), so the
            // text fits a single form field.
            return Base64.encodeToString(readFileBytes(new File(path)), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    public static byte[] readFileBytes(File file) throws IOException {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    public static void applyLabelStyle(TextView view, Activity activity) {
        view.setTypeface(getLabelTypeface(activity));
    }

    /**
     * This Context overload only casts, so the context must be an Activity.
     */
    public static boolean checkStoragePermission(Context context) {
        return checkStoragePermission((Activity) context);
    }

    /** The parts of a day a leave starts or ends with. */
    public static ArrayList<ConstantSpinnerBean> getLeaveForList() {
        // The list is new on every call and keeps this order: full day, first half, second half.
        ArrayList<ConstantSpinnerBean> list = new ArrayList<>();
        list.add(new ConstantSpinnerBean("Full Day", "1"));
        list.add(new ConstantSpinnerBean("First Half", "2"));
        list.add(new ConstantSpinnerBean("Second Half", "3"));
        return list;
    }

    /** The leave type list before the school's types are known: only its prompt. */
    public static ArrayList<ConstantSpinnerBean> getLeaveTypeList() {
        ArrayList<ConstantSpinnerBean> list = new ArrayList<>();
        list.add(new ConstantSpinnerBean("Select Leave Type", ""));
        return list;
    }

    public static long getFileSizeInMb(String path) {
        File file = new File(path);
        // Whole megabytes are rounded down: a 1.5 MB file gives 1 and anything under 1 MB gives 0,
        // while -1 means there is no such file.
        return file.exists() ? file.length() / (1024 * 1024) : -1;
    }

    /** The file path behind a picked URI. */
    public static String getPathFromUri(Context context, Uri uri) {
        return ContentUriUtils.getFilePath(context, uri);
    }

    /**
     * A picture made smaller for sending (at most 1280 px a side, JPEG) in the cache; other files,
     * and pictures that cannot be read, are sent as they are.
     */
    public static String compressImage(Context context, String path, boolean keepName) {
        // Only paths whose extension maps to an image MIME type are decoded; for the rest, or when
        // decoding fails, bitmap is null and the original path comes back.
        Bitmap bitmap = getMimeType(path).startsWith("image/") ? BitmapFactory.decodeFile(path) : null;
        if (bitmap == null) {
            return path;
        }
        // The longer side is scaled to at most 1280 px and pictures are never enlarged: 4000 by
        // 3000 gives a scale of 0.32 and 1280 by 960, while 800 by 600 keeps scale 1.
        float scale = Math.min(1f, 1280f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Each side is rounded and kept at least 1 px, and a picture that is already small enough
        // is still copied and re-encoded.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // The copy goes to the app's cache folder, under the original file name with keepName or
        // under a time-stamped name otherwise, so repeated calls with keepName overwrite the same
        // file.
        File out = new File(context.getCacheDir(), keepName ? getFileName(path) : "compressed_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The copy is always written as JPEG at quality 80, whatever the original format.
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getPath();
        } catch (IOException e) {
            // If the cache file cannot be written, the original path is sent instead.
            return path;
        }
    }

    public static String getCompressedImagePath(Context context, String path, boolean keepName) {
        return compressImage(context, path, keepName);
    }

    /** The file's content as Base64 text, for calls that carry files as text; "" when unreadable. */
    public static String encodeFile(Context context, String path, boolean compress) {
        try {
            // compressImage leaves non-pictures as they are, so compress may be true for documents
            // too.
            String file = compress ? compressImage(context, path, false) : path;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (FileInputStream in = new FileInputStream(file)) {
                // The file is read 8 KB at a time until read() reports the end with -1.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
            }
            // NO_WRAP keeps the Base64 text on a single line.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /** FileInfo (the one picked file) filled from a path: name, extension, MIME type, picture. */
    public static FileInfo getFileInfoFromPath(Context context, String path) {
        FileInfo info = FileInfo.getInstance();
        // The object is cleared first, so no field from an earlier fill stays.
        info.clear();
        info.setPath(path);
        info.setName(getFileName(path));
        info.setExtension(getFileExtension(path));
        info.setMimeType(getMimeType(path));
        return info;
    }

    public static FileInfo getImageFileInfo(Context context, String path) {
        FileInfo info = getFileInfoFromPath(context, path);
        // The bitmap is decoded from the path on top of the filled fields, and it is null when the
        // file is not a picture.
        info.setBitmap(BitmapFactory.decodeFile(path));
        return info;
    }

    public static FileInfo getFileInfoFromUri(Context context, Uri uri, String name) {
        String path = getPathFromUri(context, uri);
        return path != null ? getFileInfoFromPath(context, path) : FileInfo.getInstance();
    }

    /** A file link of the school's server as a full URL; full URLs stay as they are. */
    public static String getAttachmentUrl(String path) {
        // Full URLs pass through unchanged. Otherwise a leading slash is added, so "docs/a.pdf"
        // and "/docs/a.pdf" give the same URL from getFileUrl.
        return path.startsWith("http") ? path : getFileUrl(path.startsWith("/") ? path : "/" + path);
    }

    public static String getAttachmentUrl(Context context, String path) {
        return getAttachmentUrl(path);
    }

    public static String getDownloadUrl(String path) {
        return getAttachmentUrl(path);
    }

    /** Where a downloaded file of that name is kept: the app's downloads folder. */
    public static String getDownloadFolderPath(Context context, String fileName, boolean shared) {
        // The folder is the app's own downloads folder on external storage. It is null when that
        // storage is not available, and then, as with a null name, the result is "".
        File folder = context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        return folder == null || fileName == null ? "" : new File(folder, fileName).getPath();
    }

    public static void openUrl(Context context, String url) {
        // ACTION_VIEW lets the device pick the app that handles this address.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens a downloaded file with the app the device has for its type. */
    public static void openDownloadedFile(Context context, String fileName, String path) {
        // The file is wrapped in a URI from CameraUtils and read permission is granted to the app
        // that opens it, while the MIME type comes from the file name's extension.
        Uri uri = CameraUtils.getOutputMediaFileUri(context, new File(path));
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, getMimeType(fileName))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
