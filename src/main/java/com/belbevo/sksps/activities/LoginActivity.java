/*
 * Login screen that sends the entered credentials first to a user-type check and then to the login
 * endpoint for that type, stores the returned profile in preferences and the local database, and
 * opens the home screen that fits the user type. On creation it styles the form and shows the
 * stored school logo and background. It then asks the database for the domain list, whose first
 * Domain supplies the social, info and location links behind the icon buttons. The location icon
 * registers a GNSS or GPS status watcher and a FetchLocation request, and the first fix opens a
 * directions link to the school. The help desk icon fetches contact details from the server before
 * its dialog is shown, and onStop hides the progress dialog and tears down any location tracking.
 */
package com.belbevo.sksps.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belbevo.sksps.R;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.databinding.ActivityLoginBinding;
import com.belbevo.sksps.domains.AdminLogin;
import com.belbevo.sksps.domains.Employee;
import com.belbevo.sksps.domains.HelpDeskModel;
import com.belbevo.sksps.domains.MultipleDomain;
import com.belbevo.sksps.domains.SchoolDetail;
import com.belbevo.sksps.domains.SchoolImages;
import com.belbevo.sksps.domains.Student;
import com.belbevo.sksps.domains.StudentLogin;
import com.belbevo.sksps.domains.TeacherLogin;
import com.belbevo.sksps.domains.UserType;
import com.belbevo.sksps.domains.tables.Domain;
import com.belbevo.sksps.domains.tables.User;
import com.belbevo.sksps.multipleuser.domains.tables.UserManagement;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;
import com.belbevo.sksps.services.LoginService;
import com.belbevo.sksps.services.OtherService;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.FetchLocation;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.LogUtils;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.ServerData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener, DatabaseOperations.LocalDatabase,
        Listeners.CustomListener, Listeners.LocationListener {
    private static final String TAG = "LoginActivity";
    /**
     * Static, so the show/hide state of the password field outlives this instance and is shared by
     * every LoginActivity; togglePasswordVisibility flips it on each tap of the right-hand icon.
     */
    private static boolean passwordVisible;
    /**
     * Login role chosen by the server. attemptLogin sets it, the login callbacks use it to decide
     * which ids to store, and navigateToMain uses it to pick the home screen.
     */
    String userType;
    ActivityLoginBinding binding;

    /**
     * Destination coordinates kept as strings and copied from SchoolDetail in onResult. They go
     * straight into the directions link built in onLocationChanged, and the location icon needs
     * both of them only when locationUrl is empty.
     */
    private String destinationLongitude;
    private String destinationLatitude;
    private String locationUrl;
    private String infoUrl;
    private String facebookUrl;
    private String twitterUrl;
    private String instagramUrl;
    /**
     * Most recent device fix, written in onLocationChanged just before it is used as the start
     * point of the directions link.
     */
    private double latitude;
    private double longitude;
    /**
     * Status text of the latest login reply. Each login callback overwrites it and then compares
     * it with the success string.
     */
    private String responseStatus = "";
    private Domain domain;
    private StudentLogin studentLogin;
    private String schoolCodeOrGroupId;
    private String schoolGroupId;

    private FetchLocation fetchLocation;
    /**
     * True while a location request from the location icon is waiting for its first fix. The GPS
     * start handlers use it to retry the settings check, and onLocationChanged only handles a fix
     * while it is set, then clears it so that one request opens only one map.
     */
    private boolean locationRequested;
    private GnssStatus.Callback gnssStatusCallback;
    private GpsStatus.Listener gpsStatusListener;
    private LocationManager locationManager;
    /**
     * Help desk values from the server reply. They are kept as fields so the click handler added
     * inside the reply callback reads the phone number at click time; each is "" when the server
     * leaves it empty.
     */
    private String helpDeskEnabled = "";
    private String helpDeskInfo = "";
    private String helpDeskPhone = "";

    /**
     * Both fields are trimmed first, so input made only of spaces counts as empty. The user name
     * is checked first, so when both are blank only the user name message appears.
     */
    private boolean isInputValid() {
        String username = binding.etUserName.getText().toString().trim();
        String password = binding.etPassword.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            showMessage("Please enter user name");
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showMessage("Please enter password");
            return false;
        }
        return true;
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way to act on it; the button opens
     * a store page through openDpsApp. Reached from attemptLogin's default branch when the app
     * type is 2.
     */
    final void showInfoDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.info_dialog_layout);
        Button button = dialog.findViewById(R.id.bt_submit);
        TextView thankTv = dialog.findViewById(R.id.thankTv);
        thankTv.setText(getResources().getString(R.string.info_dilog_text));
        button.setOnClickListener(this::openDpsApp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Same non-cancelable dialog layout as showInfoDialog, but with different text, and its button
     * hands off to openTsmApp, which opens the other package or its store page and then finishes
     * this screen.
     */
    final void showProDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.info_dialog_layout);
        Button button = dialog.findViewById(R.id.bt_submit);
        TextView thankTv = dialog.findViewById(R.id.thankTv);
        thankTv.setText(getResources().getString(R.string.info_dilog_pro));
        button.setOnClickListener(this::openTsmApp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Third use of the shared info dialog layout; its button goes to openDemoApp, which launches
     * the demo package if installed, otherwise opens its store page, and finishes this screen
     * either way.
     */
    final void showParentDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.info_dialog_layout);
        Button button = dialog.findViewById(R.id.bt_submit);
        TextView thankTv = dialog.findViewById(R.id.thankTv);
        thankTv.setText(getResources().getString(R.string.info_dilog_parent));
        button.setOnClickListener(this::openDemoApp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Clears the static PreferenceService.loaded flag before leaving. The routing is:
     * "transport_incharge" goes to MainTransportActivity; "teacher", "alumni" and "admin" go to
     * OldMainActivity; any other value, such as "student" or "parent", goes to MainActivity with
     * SHOW_BANNER. All comparisons ignore case.
     */
    private void navigateToMain() {
        PreferenceService.loaded = false;
        if (userType != null) {
            if (userType.equalsIgnoreCase("transport_incharge")) {
                startActivity(new Intent(getBaseContext(), MainTransportActivity.class).putExtra("type", "LOGIN"));
            } else if (!userType.equalsIgnoreCase("teacher") && !userType.equalsIgnoreCase("alumni")
                    && !userType.equalsIgnoreCase("admin")) {
                startActivity(new Intent(getBaseContext(), MainActivity.class).putExtra("type", "LOGIN")
                        .putExtra("SHOW_BANNER", true));
            } else {
                startActivity(new Intent(getBaseContext(), OldMainActivity.class).putExtra("type", "LOGIN")
                        .putExtra("SHOW_BANNER", true));
            }
        }
        // Always reached, so this screen finishes even when userType is null and no activity was
        // started.
        finish();
    }

    /**
     * Only acts when the group id matches one of the two group ids held in resources; for any
     * other group the icons keep the visibility set in the layout. Each icon is shown only when
     * its link is present.
     */
    private void updateFieldVisibility() {
        if (schoolGroupId != null && (schoolGroupId.equalsIgnoreCase(getString(R.string.manthan_group_id))
                || schoolGroupId.equalsIgnoreCase(getString(R.string.manthan5_group_id)))) {
            // The location icon is shown for a location link, or failing that for a complete pair
            // of coordinates; one coordinate alone, such as a latitude with an empty longitude,
            // hides it.
            if (locationUrl != null && !TextUtils.isEmpty(locationUrl)) {
                binding.ivManthanLocation.setVisibility(View.VISIBLE);
            } else if (destinationLatitude != null && !TextUtils.isEmpty(destinationLatitude)
                    && destinationLongitude != null && !TextUtils.isEmpty(destinationLongitude)) {
                binding.ivManthanLocation.setVisibility(View.VISIBLE);
            } else {
                binding.ivManthanLocation.setVisibility(View.GONE);
            }

            if (instagramUrl != null && !TextUtils.isEmpty(instagramUrl)) {
                binding.ivManthanInstagram.setVisibility(View.VISIBLE);
            } else {
                binding.ivManthanInstagram.setVisibility(View.GONE);
            }

            if (twitterUrl != null && !TextUtils.isEmpty(twitterUrl)) {
                binding.ivManthanTwitter.setVisibility(View.VISIBLE);
            } else {
                binding.ivManthanTwitter.setVisibility(View.GONE);
            }

            if (facebookUrl != null && !TextUtils.isEmpty(facebookUrl)) {
                binding.ivManthanFacebook.setVisibility(View.VISIBLE);
            } else {
                binding.ivManthanFacebook.setVisibility(View.GONE);
            }

            if (infoUrl != null && !TextUtils.isEmpty(infoUrl)) {
                binding.ivManthanInfo.setVisibility(View.VISIBLE);
            } else {
                binding.ivManthanInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handler for the GpsStatus listener used below API level 24, doing the same work as the GNSS
     * callback in registerGnssCallback. When GPS starts while a request is waiting, the settings
     * check runs again to resume that request; when GPS stops, the spinner is removed and the user
     * is asked to enable GPS.
     */
    private void handleGpsState(int status) {
        switch (status) {
            case GpsStatus.GPS_EVENT_STARTED:
                if (locationRequested
                        && fetchLocation.getFusedLocationClient() != null
                        && fetchLocation.getLocationCallback() != null) {
                    fetchLocation.checkLocationSettings();
                }
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                hideProgressDialog();
                Toast.makeText(this,
                        "Please enable GPS for location feature.",
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Only closes the dialog; the view argument exists so the method fits a click-listener lambda.
     */
    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Sends the old and new passwords to the password service for userId. confirmPassword is not
     * sent. The dialog closes only on success, so the user can correct the entry and try again.
     */
    private void changePassword(Dialog dialog, String userId, String oldPassword, String newPassword,
                                String confirmPassword) {
        showProgressDialog(this, getString(R.string.changing_password));

        if (userId != null) {
            OtherService.getPasswordClient().changePassword(oldPassword, newPassword, userId).enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    hideProgressDialog();
                    // A failure whose message equals "timeout", ignoring case, gets the time-out
                    // text; every other failure, including one with no message, gets the generic
                    // error.
                    showMessage(getString((t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout"))
                            ? R.string.time_out : R.string.an_error_occurred));
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    hideProgressDialog();
                    String message = response.body();
                    if (message != null) {
                        // Success is recognised only by this exact reply text, ignoring case. Only
                        // then is the stored "userPass" replaced, so the saved password keeps
                        // matching the server.
                        if (message.equalsIgnoreCase("Password has been changed")) {
                            PreferenceService.getInstance().putString("userPass", newPassword);
                            showMessage(getString(R.string.password_change_successfully_relogin));
                            dialog.dismiss();
                        } else {
                            // Any other non-null reply is shown to the user as it is, so
                            // server-side rejection reasons reach the user unchanged.
                            showMessage(message);
                        }
                    } else {
                        showMessage(getString(R.string.an_error_occurred));
                    }
                }
            });
        } else {
            showMessage("No user found.");
        }
    }

    /**
     * Launches the demo package when the package manager has a launch intent for it; otherwise it
     * opens the package's store page in a browser. The screen finishes in both cases.
     */
    private void openDemoApp(View view) {
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.belbevo.demo");
        if (intent != null) {
            startActivity(intent);
        } else {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.belbevo.demo");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        finish();
    }

    private void openUrlFromText(TextView tvSite, AlertDialog dialog, View view) {
        try {
            String urlAddress = "http://" + tvSite.getText().toString().trim();
            Uri uri = Uri.parse(urlAddress);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            showMessage(getString(R.string.app_not_installed));
        }
        dialog.dismiss();
    }

    /**
     * A null or empty logo link shows the bundled login logo at once. Otherwise Glide loads the
     * remote logo and shows the bundled logo as placeholder while loading and as the error image
     * if the load fails.
     */
    private void applySchoolImages(SchoolImages schoolImages) {
        // Show logos
        String schoolLogo = schoolImages.getSchoolLogo();
        if (schoolLogo != null && !schoolLogo.isEmpty()) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.login_logo, null))
                    .error(getResources().getDrawable(R.drawable.login_logo));
            Glide.with(this)
                    .setDefaultRequestOptions(requestOptions)
                    .load(schoolLogo).into(binding.ivLogo);
        } else {
            binding.ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.login_logo));
        }

        // Show Login background
        String loginBg = schoolImages.getLoginBackground();
        // The background changes only after the image loads; with no link or a failed load the
        // layout's own background remains.
        if (loginBg != null && !loginBg.isEmpty()) {
            Glide.with(this).load(loginBg).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    binding.rootLayout.setBackground(resource);
                }
            });
        }
    }

    /**
     * Plain message box whose single button has an empty listener, so pressing it only closes the
     * box. attemptLogin uses it for connectivity problems instead of the shorter showMessage.
     */
    private void showAlert(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

    /**
     * Login for the "student" and "parent" roles. On success the student ids and fee-display flag
     * are stored. Then either ChangePasswordActivity opens when the server demands a new password,
     * or the session is marked logged in, saved, and navigateToMain runs.
     */
    private void loginStudent(HashMap<String, Object> params) {
        showProgressDialog(this, getString(R.string.getting_data));

        LoginService.getClient().studentLogin(params).enqueue(new Callback<StudentLogin>() {
            @Override
            public void onFailure(Call<StudentLogin> call, Throwable t) {
                handleFailure(t, LoginActivity.this);
                showMessage(getString((t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout"))
                        ? R.string.time_out : R.string.an_error_occurred));
            }
            @Override
            public void onResponse(@NonNull Call<StudentLogin> call, @NonNull Response<StudentLogin> response) {
                hideProgressDialog();
                studentLogin = response.body();
                if (studentLogin != null) {
                    responseStatus = studentLogin.getStatus();

                    // A reply that arrives but lacks the success status, or has no status, is
                    // treated as wrong credentials; a reply with no body at all shows the
                    // null-result message instead.
                    if (responseStatus != null && responseStatus.equalsIgnoreCase(getString(R.string.success))) {
                        boolean isChangePassword = studentLogin.isChangePassword();
                        PreferenceService.getInstance()
                                .putBoolean("IS_PASSWORD_POLICY_APPLICABLE", studentLogin.isPasswordPolicyApplicable());
                        Student student = studentLogin.getStudent();
                        // Stores UserId and StudentId only when the role is student or parent.
                        // Both are converted with + "", so a numeric 42 is stored as "42".
                        if (student != null && (userType.equalsIgnoreCase("student") || userType.equalsIgnoreCase("parent"))) {
                            PreferenceService.getInstance().putString("UserId", student.getUserId() + "");
                            PreferenceService.getInstance().putString("StudentId", student.getStudentId() + "");
                        }
                        if (student != null) {
                            String hideFeeDetails = student.getHideFeeDetails();
                            // The fee flag is only written when present, so an empty value leaves
                            // any previously stored flag unchanged.
                            if (hideFeeDetails != null && !hideFeeDetails.isEmpty()) {
                                PreferenceService.getInstance().putString("HIDE_FEEDETAILS", hideFeeDetails);
                            }
                        }
                        // On a forced password change, a parent's family user id is stored under
                        // "familyuserid" and anyone else's user id under "UserId", presumably for
                        // ChangePasswordActivity. IsLoggedIn is not set and this screen stays
                        // open.
                        if (isChangePassword && student != null) {
                            if (userType != null) {
                                String userId;
                                if (userType.equalsIgnoreCase("parent")) {
                                    userId = String.valueOf(studentLogin.getFamilyUserId());
                                    PreferenceService.getInstance().putString("familyuserid", userId);
                                } else {
                                    userId = String.valueOf(studentLogin.getStudent().getUserId());
                                    PreferenceService.getInstance().putString("UserId", userId);
                                }
                            }

                            startActivity(new Intent(LoginActivity.this, ChangePasswordActivity.class));
                        } else {
                            // This order matters: the logged-in flag and saved data must exist
                            // before navigateToMain finishes this screen and the home screen
                            // starts reading them.
                            PreferenceService.getInstance().putBoolean("IsLoggedIn", true);
                            //saving object data
                            DatabaseOperations.saveLoginData(studentLogin);
                            PreferenceService.getInstance().putBoolean("FROM_LOGIN_BADGECOUNT", true);
                            saveUserManagement(student);
                            navigateToMain();
                        }
                    } else {
                        showMessage(getString(R.string.invalid_id_password));
                    }
                } else {
                    showMessage(getString(R.string.resultNull));
                }
            }
        });
    }

    /**
     * Treats a finger lift at or beyond the left edge of the right-hand icon as a tap on it.
     * Example: with the field's right edge at 1000 and an icon 64 wide, a lift at x of 936 or more
     * toggles. Index 2 is the right-hand slot of the compound-drawable array, which holds left,
     * top, right and bottom drawables in that order.
     */
    private boolean togglePasswordVisibility(View v, MotionEvent event) {
        final int DRAWABLE_RIGHT = 2;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() >= (binding.etPassword.getRight() - binding.etPassword.
                    getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                // Each branch sets the input type, the icon and the transformation method
                // together; the transformation method is what actually masks the text or shows it.
                if (passwordVisible) {
                    passwordVisible = false;
                    binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    binding.etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_custom_show, 0);
                    binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordVisible = true;
                    binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    binding.etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_custom_hide, 0);
                    binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Setting the input type and transformation method resets the cursor, so it is
                // moved back to the end of the text.
                binding.etPassword.setSelection(binding.etPassword.getText() != null ? binding.etPassword.length() : 0);
            }
        }

        // Returning false lets the EditText still handle the touch itself, so focus and cursor
        // placement keep working.
        return false;
    }

    /**
     * Same launch-or-store pattern as openDemoApp, for the package named in the code, and it also
     * finishes the screen afterwards.
     */
    private void openTsmApp(View view) {
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.belbevo.tsmv10");
        if (intent != null) {
            startActivity(intent);
        } else {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.belbevo.tsmv10");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Opens the label text as an http link. The dialog closes only when an app accepted the link;
     * if none did, it stays open behind the error message.
     */
    private void openUrlAndDismiss(TextView mySchool, AlertDialog dialog, View view) {
        try {
            String urlAddress = "http://" + mySchool.getText().toString().trim();
            Uri uri = Uri.parse(urlAddress);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            dialog.dismiss();
        } catch (ActivityNotFoundException ex) {
            showMessage(getString(R.string.app_not_installed));
        }
    }

    /**
     * Alumni login returns a User. On success the profile id, name, image and batch id go into
     * preferences and the User is saved. The isChangePassword result is not used, so alumni always
     * go straight to navigateToMain, which sends them to OldMainActivity.
     */
    private void loginAlumni(HashMap<String, Object> params) {
        showProgressDialog(this, getString(R.string.getting_data));

        LoginService.getClient().alumniLogin(params).enqueue(new Callback<User>() {
            @Override
            public void onFailure(Call<User> call, Throwable t) {
                handleFailure(t, LoginActivity.this);
                showMessage(getString((t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout"))
                        ? R.string.time_out : R.string.an_error_occurred));
            }

            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                hideProgressDialog();
                User user = response.body();
                if (user != null) {
                    responseStatus = user.getStatus();

                    if (responseStatus != null && responseStatus.equalsIgnoreCase(getString(R.string.success))) {
                        user.isChangePassword();
                        PreferenceService.getInstance().putBoolean("IsLoggedIn", true);
                        PreferenceService.getInstance().putString("ALUMNI_PROFILEID", user.getProfileId());
                        PreferenceService.getInstance().putString("Name", user.getName());
                        PreferenceService.getInstance().putString("profile_image", user.getProfileImage());
                        PreferenceService.getInstance().putString("ALUMNI_BATCHID", user.getBatchId());

                        //saving object data
                        DatabaseOperations.saveEntityAsync(user, "");
                        navigateToMain();
                    } else {
                        showMessage(getString(R.string.invalid_id_password));
                    }
                } else {
                    showMessage(getString(R.string.resultNull));
                }
            }
        });
    }

    /**
     * Tries the store app through the market scheme first; if no app handles it,
     * ActivityNotFoundException makes it fall back to the store's web page. Unlike the other two
     * openers, this one does not finish the screen.
     */
    private void openDpsApp(View view) {
        String str = "https://play.google.com/store/apps/details?id=com.belbevo.dpsharidwar_pro";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belbevo.dpsharidwar_pro")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
        }
    }

    /**
     * Builds one UserManagement record from the values already in preferences plus the JSON form
     * of the login object. The record is saved with the "DELETE_ALL" flag and also written to
     * preferences as a one-element list. It must run after the login values are stored, or the
     * record would hold the previous user's data.
     */
    private void saveUserManagement(Object userObj) {
        UserManagement userManagement;
        Gson gson = new Gson();
        String name = PreferenceService.getInstance().getString("Name");
        String userName = PreferenceService.getInstance().getString("username");
        String userPass = PreferenceService.getInstance().getString("userPass");
        String selectedDomain = PreferenceService.getInstance().getString("SelectedDomain");
        String schoolImagesJson = PreferenceService.getInstance().getString("SchoolImagesList");
        String schoolName = PreferenceService.getInstance().getString("SchoolName");
        // This local reads the stored role and hides the field of the same name.
        String userType = PreferenceService.getInstance().getString("UserType");
        String enteredSchoolCode = PreferenceService.getInstance().getString("EnteredSchoolCode");
        userManagement = new UserManagement(name, userName, userPass, userType, new Gson().toJson(userObj),
                schoolName, selectedDomain, schoolImagesJson, 1, enteredSchoolCode != null ? enteredSchoolCode : "");
        DatabaseOperations.saveEntityAsync(userManagement, "DELETE_ALL");

        List<UserManagement> usersList = new ArrayList<>();
        usersList.add(userManagement);
        PreferenceService.getInstance().putString("UserManagementList", gson.toJson(usersList));
    }

    /**
     * Login for "teacher" and "transport_incharge". UserId is stored before the password-change
     * check, so ChangePasswordActivity can rely on it.
     */
    private void loginTeacher(HashMap<String, Object> params) {
        showProgressDialog(this, getString(R.string.getting_data));

        LoginService.getClient().teacherLogin(params).enqueue(new Callback<TeacherLogin>() {
            @Override
            public void onFailure(Call<TeacherLogin> call, Throwable t) {
                handleFailure(t, LoginActivity.this);
                showMessage(getString((t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout"))
                        ? R.string.time_out : R.string.an_error_occurred));
            }

            @Override
            public void onResponse(@NonNull Call<TeacherLogin> call, @NonNull Response<TeacherLogin> response) {
                hideProgressDialog();
                TeacherLogin teacherLogin = response.body();
                if (teacherLogin != null) {
                    responseStatus = teacherLogin.getStatus();

                    if (responseStatus != null && responseStatus.equalsIgnoreCase(getString(R.string.success))) {
                        boolean isChangePassword = teacherLogin.isChangePassword();
                        Employee employee = teacherLogin.getEmployee();

                        PreferenceService.getInstance().putString("UserId", employee.getUserId() + "");
                        PreferenceService.getInstance()
                                .putBoolean("IS_PASSWORD_POLICY_APPLICABLE", teacherLogin.isPasswordPolicyApplicable());
                        if (isChangePassword) {
                            startActivity(new Intent(LoginActivity.this, ChangePasswordActivity.class));
                        } else {
                            PreferenceService.getInstance().putBoolean("IsLoggedIn", true);
                            //saving object data
                            if (userType != null && userType.equalsIgnoreCase("transport_incharge")) {
                                PreferenceService.getInstance().putString("UserId",
                                        String.valueOf(teacherLogin.getEmployee().getUserId()));
                                PreferenceService.getInstance().putString("EmployeeId",
                                        teacherLogin.getEmployee().getEmployeeId());
                                PreferenceService.getInstance().putString("Name",
                                        teacherLogin.getEmployee().getName());
                                PreferenceService.getInstance().putString("profile_image",
                                        teacherLogin.getEmployee().getProfileImage());
                                Employee employeeTemp = teacherLogin.getEmployee();
                                if (employeeTemp != null) {
                                    employeeTemp.setVehicleId(teacherLogin.getTransportInfo().getVehicleId());
                                    employeeTemp.setRouteId(teacherLogin.getTransportInfo().getRouteId());
                                }
                                DatabaseOperations.saveEntityAsync(employeeTemp, "");
                            } else {
                                DatabaseOperations.saveLoginData(teacherLogin);
                                PreferenceService.getInstance().putBoolean("FROM_LOGIN_BADGECOUNT", true);
                                saveObjects(LoginActivity.this, teacherLogin, null);
                            }
                            saveUserManagement(employee);
                            navigateToMain();
                        }
                    } else {
                        showMessage(getString(R.string.invalid_id_password));
                    }
                } else {
                    showMessage(getString(R.string.resultNull));
                }
            }
        });
    }

    /**
     * Admin login follows the same steps as teacher login. attemptLogin adds the management type
     * to the request, and on success the employee is saved both through saveObjects and through
     * saveLoginData before navigateToMain.
     */
    private void loginAdmin(HashMap<String, Object> params) {
        showProgressDialog(this, getString(R.string.getting_data));

        LoginService.getClient().adminLogin(params).enqueue(new Callback<AdminLogin>() {
            @Override
            public void onFailure(Call<AdminLogin> call, Throwable t) {
                handleFailure(t, LoginActivity.this);
                showMessage(getString((t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout"))
                        ? R.string.time_out : R.string.an_error_occurred));
            }

            @Override
            public void onResponse(@NonNull Call<AdminLogin> call, @NonNull Response<AdminLogin> response) {
                hideProgressDialog();
                AdminLogin adminLogin = response.body();
                if (adminLogin != null) {
                    responseStatus = adminLogin.getStatus();

                    if (responseStatus != null && responseStatus.equalsIgnoreCase(getString(R.string.success))) {
                        boolean isChangePassword = adminLogin.isChangePassword();
                        Employee employee = adminLogin.getEmployee();
                        PreferenceService.getInstance().putString("UserId", employee.getUserId() + "");
                        PreferenceService.getInstance()
                                .putBoolean("IS_PASSWORD_POLICY_APPLICABLE", adminLogin.isPasswordPolicyApplicable());
                        if (isChangePassword) {
                            startActivity(new Intent(LoginActivity.this, ChangePasswordActivity.class));
                        } else {
                            PreferenceService.getInstance().putBoolean("IsLoggedIn", true);
                            PreferenceService.getInstance().putBoolean("FROM_LOGIN_BADGECOUNT", true);
                            //saving object data
                            saveObjects(LoginActivity.this, adminLogin, null);
                            DatabaseOperations.saveLoginData(adminLogin);

                            saveUserManagement(employee);
                            navigateToMain();
                        }
                    } else {
                        showMessage(getString(R.string.invalid_id_password));
                    }
                } else {
                    showMessage(getString(R.string.resultNull));
                }
            }
        });
    }

    /**
     * Starts from true and only an unknown package, signalled by NameNotFoundException, turns it
     * false; any other exception propagates to the caller.
     */
    final boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean installed = true;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Bold for the login button and the regular face for the other text fields and links.
     */
    private void applyTypefaces() {
        Typeface boldTypeface = AppUtil.getBoldTypeface(this);
        Typeface regularTypeface = AppUtil.getRegularTypeface(this);

        binding.btnLogin.setTypeface(boldTypeface);
        binding.etUserName.setTypeface(regularTypeface);
        binding.etPassword.setTypeface(regularTypeface);
        binding.tvForgotPassword.setTypeface(regularTypeface);
        binding.tvChangeSchoolCode.setTypeface(regularTypeface);
        binding.tvChangeBranch.setTypeface(regularTypeface);
    }

    /**
     * Applies the stored school images, then starts the domain lookup whose result arrives in
     * onResult. After that it reads the stored complete domain list to decide whether the
     * change-branch link is shown.
     */
    private void loadDomainList() {
        // Get school images
        String listData = PreferenceService.getInstance().getString("SchoolImagesList");
        if (listData != null && !TextUtils.isEmpty(listData)) {
            applySchoolImages(new Gson().fromJson(listData, SchoolImages.class));
        }
        // Retrieve the domains
        DatabaseOperations.runTask(this, R.string.getDomains, "");
        String domainList = PreferenceService.getInstance().getString("CompleteDomainList");
        if (domainList != null && !TextUtils.isEmpty(domainList)) {
            MultipleDomain domains = new Gson().fromJson(domainList, MultipleDomain.class);
            // More than one domain means there is another branch to pick, so the link is shown;
            // with exactly one it is removed with GONE, whereas updateSchoolVisibility uses
            // INVISIBLE for the same case.
            binding.tvChangeBranch.setVisibility(domains.getDomains().size() > 1 ? View.VISIBLE : View.GONE);
            LogUtils.debug(TAG, "))))domain List Size: " + domains.getDomains().size());
        }
    }

    /**
     * Unregisters whichever status watcher the API-level check in onClick registered, then drops
     * both references and the FetchLocation. The next location tap therefore builds them again
     * from scratch. Runs from onStop so tracking does not continue in the background.
     */
    private void stopLocationUpdates() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (gnssStatusCallback != null) locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
        } else {
            if (gpsStatusListener != null) locationManager.removeGpsStatusListener(gpsStatusListener);
        }
        gnssStatusCallback = null;
        gpsStatusListener = null;
        if (fetchLocation != null) {
            fetchLocation.stopLocationUpdates();
            fetchLocation = null;
        }
    }

    /**
     * Every clickable view goes to onClick, which tells them apart by id. The password field gets
     * a touch listener instead, because the tap on its right-hand icon must be located by
     * coordinates.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setClickListeners() {
        binding.tvForgotPassword.setOnClickListener(this);
        binding.tvChangeBranch.setOnClickListener(this);
        binding.tvChangeSchoolCode.setOnClickListener(this);
        binding.btnLogin.setOnClickListener(this);
        binding.ivLocationIcon.setOnClickListener(this);
        binding.ivFbIcon.setOnClickListener(this);
        binding.ivInfoIcon.setOnClickListener(this);
        binding.ivHelpdeskIcon.setOnClickListener(this);
        binding.ivManthanLocation.setOnClickListener(this);
        binding.ivManthanInstagram.setOnClickListener(this);
        binding.ivManthanTwitter.setOnClickListener(this);
        binding.ivManthanFacebook.setOnClickListener(this);
        binding.ivManthanInfo.setOnClickListener(this);
        binding.etPassword.setOnTouchListener((view, motionEvent) -> togglePasswordVisibility(view, motionEvent));
    }

    /**
     * The listener object is made once and reused, but it is added again on every call, so
     * repeated location taps register the same listener more than once.
     */
    @SuppressLint("MissingPermission")
    private void registerGpsListener() {
        if (gpsStatusListener == null) {
            gpsStatusListener = this::handleGpsState;// Handle GPS status changes
        }
        locationManager.addGpsStatusListener(gpsStatusListener);
    }

    /**
     * The change-branch link is shown only for a parsable list with more than one domain; a stored
     * list with zero or one domain makes it INVISIBLE, and with no stored list the layout default
     * stays. The change-school-code link appears only when the app type is 1.
     */
    private void updateSchoolVisibility() {
        String domainList = PreferenceService.getInstance().getString("CompleteDomainList");
        int appType = ServerData.getAppType();
        if (domainList != null && !TextUtils.isEmpty(domainList)) {
            MultipleDomain domains = new Gson().fromJson(domainList, MultipleDomain.class);
            if (domains != null && domains.getDomains() != null && domains.getDomains().size() > 1) {
                binding.tvChangeBranch.setVisibility(View.VISIBLE);
            } else {
                binding.tvChangeBranch.setVisibility(View.INVISIBLE);
            }
        }

        binding.tvChangeSchoolCode.setVisibility(appType == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * API level 24 and above version of registerGpsListener: it creates the callback once and
     * registers it on every call, and its start and stop handling match handleGpsState.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi
    private void registerGnssCallback() {
        if (gnssStatusCallback == null) {
            gnssStatusCallback = new GnssStatus.Callback() {
                @Override
                public void onStarted() {
                    super.onStarted();
                    if (locationRequested
                            && fetchLocation.getFusedLocationClient() != null
                            && fetchLocation.getLocationCallback() != null) {
                        fetchLocation.checkLocationSettings();
                    }
                }

                @Override
                public void onStopped() {
                    super.onStopped();
                    hideProgressDialog();
                    Toast.makeText(LoginActivity.this,
                            "Please enable GPS for location feature.",
                            Toast.LENGTH_SHORT).show();
                }
            };
        }
        locationManager.registerGnssStatusCallback(gnssStatusCallback);
    }

    /**
     * Builds the about dialog with the logo, version and developer rows hidden, then fetches the
     * help desk data. The dialog is shown only from a successful reply with a body; on a failure,
     * an empty body or no network it is never displayed.
     */
    private void showHelpDeskDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_about, null);
        AlertDialog aboutDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();
        aboutDialog.setView(view);
        RelativeLayout rvLogo = view.findViewById(R.id.rv_logo);
        RelativeLayout rlDeveloperSite = view.findViewById(R.id.rl_developerSite);
        RelativeLayout rvHelpDeskInfo = view.findViewById(R.id.rv_helpDeskInfo);
        RelativeLayout rvInfo = view.findViewById(R.id.rv_info);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvAbout = view.findViewById(R.id.tvAbout);
        TextView tvVersion = view.findViewById(R.id.tvVersion);
        TextView tvMySchool = view.findViewById(R.id.tvMySchool);
        TextView tvSite = view.findViewById(R.id.tvSite);
        TextView tvWebSite = view.findViewById(R.id.tvWebSite);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        TextView tvParentHelpdesk = view.findViewById(R.id.tvParentHelpdesk);
        TextView tv_mobileTxtHelp = view.findViewById(R.id.tv_mobileTxtHelp);
        TextView tv_mobileNoHelp = view.findViewById(R.id.tv_mobileNoHelp);
        TextView tv_landlineTxtHelp = view.findViewById(R.id.tv_landlineTxtHelp);
        TextView tv_landlineHelp = view.findViewById(R.id.tv_landlineHelp);
        TextView tv_emailTxtHelp = view.findViewById(R.id.tv_emailTxtHelp);
        TextView tv_emailHelp = view.findViewById(R.id.tv_emailHelp);
        TextView tv_Note = view.findViewById(R.id.tvNote);
        TextView tv_mobileNoDetails = view.findViewById(R.id.tv_mobileNoDetails);

        tvCancel.setTypeface(AppUtil.getMediumTypeface(this));
        tvAbout.setTypeface(AppUtil.getBoldTypeface(this));
        tvVersion.setTypeface(AppUtil.getRegularTypeface(this));
        tvMySchool.setTypeface(AppUtil.getRegularTypeface(this));
        tvSite.setTypeface(AppUtil.getBoldTypeface(this));
        tvParentHelpdesk.setTypeface(AppUtil.getBoldTypeface(this));
        tvWebSite.setTypeface(AppUtil.getRegularTypeface(this));
        tv_mobileTxtHelp.setTypeface(AppUtil.getRegularTypeface(this));
        tv_mobileNoHelp.setTypeface(AppUtil.getRegularTypeface(this));
        tv_landlineTxtHelp.setTypeface(AppUtil.getRegularTypeface(this));
        tv_landlineHelp.setTypeface(AppUtil.getRegularTypeface(this));
        tv_emailTxtHelp.setTypeface(AppUtil.getRegularTypeface(this));
        tv_emailHelp.setTypeface(AppUtil.getRegularTypeface(this));

        rvLogo.setVisibility(View.GONE);
        tvVersion.setVisibility(View.GONE);
        rlDeveloperSite.setVisibility(View.GONE);
        // The version name is read for the label, but that label is hidden above. If the lookup
        // fails, the text still reads "Version : " with nothing after it.
        String packageVersion = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            packageVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = "Version : " + packageVersion;
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.desktop_icon, null);
        ivIcon.setImageDrawable(drawable);
        tvVersion.setText(version);
        tvWebSite.setText("www.school-app.example");
        tvCancel.setOnClickListener(view1 -> dismissDialog(aboutDialog, view1));
        tvMySchool.setOnClickListener(view1 -> openUrlAndDismiss(tvMySchool, aboutDialog, view1));
        tvWebSite.setOnClickListener(view1 -> openUrlFromText(tvWebSite, aboutDialog, view1));
        tv_landlineHelp.setTextColor(getResources().getColor(R.color.blue_500));
        // Opens the dialler with the landline label text as a "tel:" number. Any exception, for
        // example no dialler present, is only printed, so the tap does nothing.
        tv_landlineHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(android.content.Intent.ACTION_DIAL);
                    i.setData(Uri.parse("tel:" + tv_landlineHelp.getText()));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (AppUtil.isNetworkAvailable(this)) {
            showProgressDialog(this, "Parent's HelpDesk");
            Call<HelpDeskModel> helpDeskCall = OtherService.getClient().getHelpDesk();
            if (helpDeskCall != null) {
                helpDeskCall.enqueue(new Callback<HelpDeskModel>() {

                    private void callHelpDesk(View view) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + helpDeskPhone));
                            startActivity(callIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<HelpDeskModel> call, Throwable t) {
                        hideProgressDialog();
                        showMessage(getString((t.getMessage() != null && t.getMessage() != null
                                && t.getMessage().equalsIgnoreCase("timeout"))
                                ? R.string.time_out : R.string.an_error_occurred));
                    }

                    @Override
                    public void onResponse(Call<HelpDeskModel> call, Response<HelpDeskModel> response) {
                        hideProgressDialog();
                        HelpDeskModel helpDeskModel = response.body();
                        if (helpDeskModel != null) {
                            // Empty server values become "", which keeps the equalsIgnoreCase
                            // checks below from failing on null. Info entries split by ", " become
                            // separate paragraphs, so "Mon, Tue" is shown as "Mon" and "Tue" with
                            // a blank line between them.
                            helpDeskEnabled = !TextUtils.isEmpty(helpDeskModel.getEnabled()) ? helpDeskModel.getEnabled() : "";
                            helpDeskInfo = !TextUtils.isEmpty(helpDeskModel.getInfo())
                                    ? helpDeskModel.getInfo().replace(", ", "\n\n") : "";
                            helpDeskPhone = !TextUtils.isEmpty(helpDeskModel.getMobile()) ? helpDeskModel.getMobile() : "";
                            // This first choice holds only when info or phone is missing. When
                            // both are present, the next block always shows the help desk section,
                            // whatever the enabled flag says. Example: enabled "true", info "A"
                            // and phone "123" end with the help desk section visible.
                            if (helpDeskEnabled.equalsIgnoreCase("false")) {
                                rvHelpDeskInfo.setVisibility(View.VISIBLE);
                                rvInfo.setVisibility(View.GONE);
                            } else {
                                rvHelpDeskInfo.setVisibility(View.GONE);
                                rvInfo.setVisibility(View.VISIBLE);
                            }
                            if (helpDeskInfo.equalsIgnoreCase("") || helpDeskPhone.equalsIgnoreCase("")) {
                                rvHelpDeskInfo.setVisibility(View.GONE);
                                rvInfo.setVisibility(View.VISIBLE);
                            } else {
                                tv_Note.setText(helpDeskInfo);
                                tv_mobileNoDetails.setText("Mobile: " + helpDeskPhone);
                                tv_mobileNoDetails.setTextColor(getResources().getColor(R.color.blue_500));
                                tv_mobileNoDetails.setOnClickListener(view -> callHelpDesk(view));
                                rvHelpDeskInfo.setVisibility(View.VISIBLE);
                                rvInfo.setVisibility(View.GONE);
                            }
                            aboutDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            aboutDialog.show();
                        }
                    }
                });
            }
        } else {
            showMessage(getString(R.string.noInternet));
        }
    }


    /**
     * Handles the fix that FetchLocation reports. Only a fix that arrives while a request is
     * pending is used. Updates stop at once, so one tap leads to at most one directions link.
     */
    @Override
    public void onLocationChanged(Object sender) {
        Location location = (Location) sender;
        hideProgressDialog();
        if (locationRequested) {
            locationRequested = false;
            fetchLocation.stopLocationUpdates();
            // A fix less precise than 50 metres, such as 72.5, asks whether to continue anyway;
            // "Continue" opens directions from that fix and "Try Again." does nothing. A fix of 20
            // metres opens the directions immediately.
            if (location.getAccuracy() > 50) {
                AppUtil.showConfirmDialog(this, new Listeners.DialogListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        longitude = location.getLongitude();
                        latitude = location.getLatitude();
                        // The start point is the device fix and the end point is the school
                        // coordinates. Example: a fix at 28.61, 77.2 gives saddr=28.61,77.2 with
                        // the school pair appended as daddr.
                        String uri = "http://maps.google.com/?saddr=" + latitude + "," + longitude + "&daddr=" + destinationLatitude + "," + destinationLongitude;
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(intent);
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {

                    }
                }, getString(R.string.gps_alert_of_50_meter), true, "Continue", "Try Again.");
            } else {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                String uri = "http://maps.google.com/?saddr=" + latitude + "," + longitude + "&daddr=" +
                        destinationLatitude + "," + destinationLongitude;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            }
        }
    }

    /**
     * Receives the domain lookup started in loadDomainList. A null or empty result is ignored and
     * only the first element is used, cast to Domain. Its school details fill the link fields that
     * updateFieldVisibility and onClick read.
     */
    @Override
    public void onResult(List<?> result, Object sender) {
        if (result != null) {
            if (result.size() > 0) {
                domain = (Domain) result.get(0);
                SchoolDetail school = domain.getSchoolDetail();
                if (school != null) {
                    instagramUrl = school.getInstagramUrl();
                    twitterUrl = school.getTwitterUrl();
                    facebookUrl = school.getFacebookUrl();
                    infoUrl = school.getInfoUrl();
                    locationUrl = school.getLocationUrl();
                    destinationLatitude = school.getLatitude();
                    destinationLongitude = school.getLongitude();
                    if (school.getOnlinePayTncUrl() != null && !school.getOnlinePayTncUrl().isEmpty()) {
                        PreferenceService.getInstance().putString("onlinepayTncUrl", school.getOnlinePayTncUrl());
                    }
                    // Both birthday flags are set on every domain load that includes school
                    // details, so they start from the same state each time this screen loads.
                    PreferenceService.getInstance().putBoolean("_isbirthdaypopupshowandfirenotification", true);
                    PreferenceService.getInstance().putBoolean("_isbirthdaypopupshow", false);
                }
                boolean isStudAnalysisEnable = domain.isStudAnalysisEnable();
                // When student analysis is enabled, the forgot-password link is hidden.
                if (isStudAnalysisEnable) {
                    binding.tvForgotPassword.setVisibility(View.GONE);
                } else {
                    binding.tvForgotPassword.setVisibility(View.VISIBLE);
                }
                updateFieldVisibility();
            }
        }
    }

    /**
     * Arguments are positional: the dialog, the user id, the old, new and confirm passwords. A
     * caller that passes them in another order or with other types fails the casts with
     * ClassCastException.
     */
    @Override
    public void onCustomAction(Object... objects) {
        changePassword((Dialog) objects[0], (String) objects[1], (String) objects[2], (String) objects[3],
                (String) objects[4]);
    }

    @Override
    public void dismissDialog(Object... objects) {
        // No implementation
    }

    /**
     * The sender is a Boolean saying whether updates just started. Only the start is acted on, by
     * showing the spinner; the spinner is removed later by onLocationChanged, onStop or the
     * GPS-stopped handlers.
     */
    @Override
    public void onLocationUpdatesStateChanged(Object sender) {
        locationRequested = (boolean) sender;
        if (locationRequested) {
            showProgressDialog(this);
        }
    }

    /**
     * First step of login. The trimmed credentials are saved under "username" and "userPass"
     * before the server is asked, because saveUserManagement later reads them from there. The
     * check-user-type call then picks which login request follows.
     */
    public void attemptLogin() {
        if (isNetworkAvailable()) {
            showProgressDialog(this);
            String userName = binding.etUserName.getText().toString().trim();
            String userPassword = binding.etPassword.getText().toString().trim();

            // Save credentials
            PreferenceService.getInstance().putString("username", userName);
            PreferenceService.getInstance().putString("userPass", userPassword);

            HashMap<String, Object> params = new HashMap<>();
            params.put("username", userName);
            params.put("password", userPassword);
            LoginService.getClient().checkUserType(params).enqueue(new Callback<UserType>() {

                @Override
                public void onFailure(Call<UserType> call, Throwable t) {
                    handleFailure(t, LoginActivity.this);
                    showAlert(getString((t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout"))
                            ? R.string.time_out : R.string.internet_speed));
                }

                @SuppressLint({"HardwareIds", "DefaultLocale"})
                @Override
                public void onResponse(Call<UserType> call, Response<UserType> response) {
                    hideProgressDialog();
                    UserType userTypeReply = response.body();
                    // A fresh parameter map for the second request, separate from the one sent to
                    // the type check.
                    HashMap<String, Object> params = new HashMap<>();
                    String firebaseToken = PreferenceService.getInstance().getString("FirebaseToken");
                    if (userTypeReply != null) {
                        if (userTypeReply.getStatus().equalsIgnoreCase(getString(R.string.success))) {

                            if (userTypeReply.getData().getUserType().equalsIgnoreCase("alumni")) {
                                // The second request sends the raw field text without trimming,
                                // unlike the type check. A new random device id is made on every
                                // attempt.
                                params.put("username", binding.etUserName.getText().toString());
                                params.put("password", binding.etPassword.getText().toString());
                                params.put("deviceid", UUID.randomUUID().toString());
                                params.put("os", AppUtil.getOsVersion());
                            } else {
                                params.put("username", binding.etUserName.getText().toString());
                                params.put("password", binding.etPassword.getText().toString());
                                params.put("deviceid", UUID.randomUUID().toString());
                                params.put("androidOSVersion", AppUtil.getOsVersion());
                                params.put("regid", firebaseToken != null ? firebaseToken : "");
                                params.put("manufacturerName", AppUtil.getManufacturer());
                                params.put("appversioncode", AppUtil.getAppVersionCode(getBaseContext()));
                                params.put("deviceModelName", AppUtil.getDeviceModel().trim());
                                params.put("is_new_version", "1");
                            }
                            String userType = userTypeReply.getData().getUserType();
                            PreferenceService.getInstance().putString("UserType", userTypeReply.getData().getUserType());
                            // The role is written to preferences and read back, so the field
                            // matches exactly what saveUserManagement will read later.
                            LoginActivity.this.userType = PreferenceService.getInstance().getString("UserType");
                            switch (userType) {
                                case "student":
                                case "parent":
                                    loginStudent(params);
                                    break;
                                case "teacher":
                                    loginTeacher(params);
                                    break;
                                // Uses the teacher endpoint without the is_new_version marker.
                                case "transport_incharge":
                                    params.remove("is_new_version");
                                    loginTeacher(params);
                                    break;
                                case "admin":
                                    params.put("type", getString(R.string.management));
                                    loginAdmin(params);
                                    break;
                                case "alumni":
                                    loginAlumni(params);
                                    break;
                                // A role none of the cases above handles opens the info dialog
                                // when the app type is 2. Otherwise an "invalid user type" alert
                                // is shown whose positive button opens the demo package, either
                                // through its launch intent or, if it is not installed, through
                                // its store entry.
                                default:
                                    if (ServerData.getAppType() == 2) {
                                        showInfoDialog();
                                        break;
                                    }
                                    AppUtil.showAlertDialog(LoginActivity.this,
                                            new Listeners.DialogListener() {

                                                @Override
                                                public void onPositiveClick(DialogInterface dialog) {
                                                    Intent intent;

                                                    if (isPackageInstalled("com.belbevo.demo")) {
                                                        intent = getPackageManager()
                                                                .getLaunchIntentForPackage("com.belbevo.demo");
                                                    } else {
                                                        intent = new Intent(
                                                                Intent.ACTION_VIEW,
                                                                Uri.parse("market://details?id=com.belbevo.demo"));
                                                    }
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onNegativeClick(DialogInterface dialog) {

                                                }
                                            }, "User type invalid", false);
                            }
                        } else if (!userTypeReply.getStatus().equalsIgnoreCase(getString(R.string.no_success))) {
                            showMessage(userTypeReply.getStatus());
                        } else {
                            showMessage(getString(R.string.invalid_id_password));
                        }
                    } else {
                        showMessage(getString(R.string.resultNull));
                    }
                }
            });
        } else {
            showAlert(getString(R.string.noInternet));
        }
    }

    /**
     * Ends the whole process instead of just finishing the activity, so Back from this screen
     * leaves the app entirely.
     */
    @Override
    public void onBackPressed() {
        // Exit the app
        System.exit(0);
    }

    @RequiresApi
    @Override
    public void onClick(View v) {
        // Ids that share a case share behaviour, such as the two info icons or the two location
        // icons. The local uri declared in the Instagram case is in scope for the cases after it,
        // which reuse it.
        switch (v.getId()) {
            case R.id.tvForgotPassword:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                return;
            case R.id.btnLogin:
                // Login is attempted only after both fields pass the blank check, which also shows
                // the message for the first empty field.
                if (isInputValid()) {
                    attemptLogin();
                }
                return;
            case R.id.ivInfoIcon:
            case R.id.ivManthan_Info:
                if (infoUrl != null && !TextUtils.isEmpty(infoUrl)) {
                    Uri uri = Uri.parse(infoUrl);
                    Intent infoIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(infoIntent);
                } else {
                    showMessage(getString(R.string.page_not_available));
                }
                return;
            case R.id.ivHelpdeskIcon:
                showHelpDeskDialog();
                return;
            case R.id.ivManthan_Instagram:
                // The social icons open the school's own link when one was loaded, and the
                // service's home page otherwise.
                Uri uri = Uri.parse("https://www.instagram.com/");
                if (instagramUrl != null && !TextUtils.isEmpty(instagramUrl)) {
                    uri = Uri.parse(instagramUrl);
                }
                Intent objIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(objIntent);
                return;
            case R.id.ivManthan_Twitter:
                if (twitterUrl != null && !TextUtils.isEmpty(twitterUrl)) {
                    uri = Uri.parse(twitterUrl);
                } else {
                    uri = Uri.parse("https://twitter.com/");
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return;
            case R.id.ivManthan_Facebook:
            case R.id.ivFbIcon:
                if (facebookUrl != null && !TextUtils.isEmpty(facebookUrl)) {
                    uri = Uri.parse(facebookUrl);
                } else {
                    uri = Uri.parse("https://www.facebook.com/");
                }
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
                return;
            case R.id.ivLocationIcon:
            case R.id.ivManthan_Location:
                // A direct location link takes priority. Without one, both coordinates must be
                // present and location services must be on; then the status watcher for this API
                // level is registered and the settings check starts the request. If neither
                // applies, the tap does nothing.
                if (!TextUtils.isEmpty(locationUrl)) {
                    Uri gmmIntentUri = Uri.parse(locationUrl);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    startActivity(mapIntent);
                } else if (destinationLatitude != null && !TextUtils.isEmpty(destinationLatitude)
                        && destinationLongitude != null && !TextUtils.isEmpty(destinationLongitude)) {
                    if (AppUtil.isLocationEnabled(this)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            registerGnssCallback();
                        } else {
                            registerGpsListener();
                        }

                        // FetchLocation is made once and reused until stopLocationUpdates clears
                        // it. This activity is its listener, so fixes come back to
                        // onLocationChanged and state changes to onLocationUpdatesStateChanged.
                        if (fetchLocation == null) {
                            fetchLocation = new FetchLocation(this);
                            fetchLocation.setLocationListener(this);
                        }
                        fetchLocation.checkLocationSettings();
                    }
                }
                return;
            // Both selection screens replace this one, so the login screen is rebuilt, and reloads
            // its school data, when the user comes back.
            case R.id.tv_changeBranch:
                startActivity(new Intent(this, SelectDomainActivity.class));
                finish();
                return;
            case R.id.tv_changeSchoolCode:
                startActivity(new Intent(this, SchoolCodeActivity.class));
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding has to exist before the steps below, since each of them reads or changes its
        // views. locationManager is also fetched here, before any tap can register a status
        // watcher on it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        schoolGroupId = ServerData.getInstance().getGroupId(this);
        schoolCodeOrGroupId = PreferenceService.getInstance().getString("SchoolCodeOrGroupId");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Sets the UI related listeners
        setClickListeners();
        applyTypefaces();
        updateSchoolVisibility();
        loadDomainList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 120) {
                String permission = "";
                if (permission.equalsIgnoreCase("READ_PHONE_STATE")) {
                    attemptLogin();
                }
            }
        }
    }

    /**
     * Hides the spinner and stops every location watcher so that nothing keeps running after the
     * screen is hidden; a later location tap sets them up again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideProgressDialog();
        stopLocationUpdates();
    }
}
