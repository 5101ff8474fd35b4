/*
 * Shows the accounts saved on the device and lets the user add one, switch to one or delete one.
 * Adding runs a domain lookup, an optional branch choice, a school-images fetch and then the login
 * dialog, whose UserTypeLoginCallback and LoginResultCallback append the account. Switching and
 * password changes end in syncSelectedAccount, which logs in by the account's stored type. When
 * not switching, it clears local data, writes the chosen account to preferences and restarts
 * through the splash screen. savedUserList mirrors the stored table and userList holds the
 * inactive entries on screen; onResult rebuilds both whenever the added-user query returns, and
 * onItemClick must set currentUser before any switch, delete or password flow.
 */
package com.belbevo.sksps.multipleuser.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity;
import com.belbevo.sksps.activities.SplashActivity;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.database.DatabaseUtils;
import com.belbevo.sksps.domains.AdminLogin;
import com.belbevo.sksps.domains.Employee;
import com.belbevo.sksps.domains.MultipleDomain;
import com.belbevo.sksps.domains.SchoolImages;
import com.belbevo.sksps.domains.Student;
import com.belbevo.sksps.domains.StudentLogin;
import com.belbevo.sksps.domains.TeacherLogin;
import com.belbevo.sksps.domains.UserType;
import com.belbevo.sksps.domains.tables.BannerInfo;
import com.belbevo.sksps.domains.tables.Domain;
import com.belbevo.sksps.multipleuser.adapters.SelectBranchAdapter;
import com.belbevo.sksps.multipleuser.adapters.UserManagementAdapter;
import com.belbevo.sksps.multipleuser.domains.tables.UserManagement;
import com.belbevo.sksps.services.GlobalService;
import com.belbevo.sksps.services.LoginService;
import com.belbevo.sksps.services.OtherService;
import com.belbevo.sksps.services.SchoolService;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.CircularImageView;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.ServerData;
import com.belbevo.sksps.utils.SwitchUserManagement;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserManagementActivity extends BaseActivity implements DatabaseOperations.LocalDatabase, Listeners.CustomListener, Listeners.ItemClickListener {

    /**
     * Static, so the shown-or-hidden state outlives a single dialog or activity instance; a newly
     * opened login dialog can start with the flag already set.
     */
    private static boolean passwordVisible;
    @BindView(R.id.tv_userNameMngmnt)
    TextView tv_userNameMngmnt;
    @BindView(R.id.tv_userNameMngmntTxt)
    TextView tv_userNameMngmntTxt;
    @BindView(R.id.tv_userTypeMngmntTxt)
    TextView tv_userTypeMngmntTxt;
    @BindView(R.id.tv_schoolName)
    TextView tv_schoolName;
    @BindView(R.id.iv_userImageMngmnt)
    CircularImageView iv_userImageMngmnt;
    @BindView(R.id.tv_userTypeMngmnt)
    TextView tv_userTypeMngmnt;
    @BindView(R.id.rv_newUserMu)
    RecyclerView rv_newUserMu;
    @BindView(R.id.rl_userValue)
    RelativeLayout rl_userValue;
    @BindView(R.id.rl_addData)
    RelativeLayout rl_addData;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    @BindView(R.id.btn_addUser)
    Button btn_addUser;
    private String userType;
    private String schoolName;
    /**
     * Package-visible because both login callbacks re-enable it; showLoginDialog replaces it each
     * time it builds a dialog.
     */
    Button loginButton;
    @BindView(R.id.iv_schoolImage)
    ImageView iv_schoolImage;
    @BindView(R.id.btn_addUserMu)
    TextView btn_addUserMu;

    /**
     * savedUserList holds every stored account. userList holds only those whose active flag is not
     * 1 and backs the adapter, so the two differ by the account currently in use.
     */
    List<UserManagement> userList, savedUserList;
    private UserManagementAdapter userAdapter;
    /**
     * Package-visible so the login callbacks can test whether it is showing and dismiss it when a
     * result arrives.
     */
    Dialog loginDialog;
    private SwitchUserManagement switchUserManagement;
    private UserManagement currentUser;
    /**
     * Index into userList of the last tapped row; starts at 0, and changePassword skips its list
     * update only when it is -1.
     */
    private int selectedPosition = 0;
    private Dialog schoolCodeDialog, domainDialog;
    private ServerData serverData;
    private String pendingValue = "";
    /**
     * Filled by the banner query through onResult and handed to SwitchUserManagement; loadBanners
     * creates it before issuing that query, so onResult can clear it safely.
     */
    private List<BannerInfo> bannerList;

    private void saveSchoolImagesList() {
        // Copies the chosen account's stored images JSON to preferences, where updateUserInfoViews
        // later reads the school image for the header.
        String imgs = currentUser.getSchoolImagesJson();
        PreferenceService.getInstance().putString("SchoolImagesList", imgs);
    }

    /**
     * Marks exactly the account whose id matches currentUser as active, for example ids 4, 7 and 9
     * with current 7 become 0, 1, 0. It then writes the list to the table and as JSON to
     * preferences. A null or empty list writes nothing.
     */
    private void saveUserList() {
        if (savedUserList != null && savedUserList.size() > 0) {
            int userId = currentUser.getId();
            for (UserManagement uMgt : savedUserList) {
                uMgt.setActive(uMgt.getId() == userId ? 1 : 0);
            }
            DatabaseOperations.saveListAsync(savedUserList, "", DatabaseUtils.USER_MANAGEMENT);
            Gson gson = new Gson();
            String list = gson.toJson(savedUserList);
            PreferenceService.getInstance().putString("UserManagementList", list);
        }
    }

    private void deleteSelectedUser() {
        if (savedUserList != null && savedUserList.size() > 0) {
            List<UserManagement> remainingUsers = new ArrayList<>();
            int userId = currentUser.getId();
            for (UserManagement uMgt : savedUserList) {
                if (uMgt.getId() != userId) {
                    remainingUsers.add(uMgt);
                }
            }
            // The table is replaced with the remaining accounts via DELETE_ALL. 300 ms later the
            // added-user query reloads it, so onResult rebuilds both lists without the deleted
            // entry.
            DatabaseOperations.saveListAsync(remainingUsers, "DELETE_ALL", DatabaseUtils.USER_MANAGEMENT);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DatabaseOperations.runTask(UserManagementActivity.this, R.string.getAddedUser, "");
                }
            }, 300);
        }
    }

    private void openSplashForSwitch() {
        Intent intent = new Intent(this, SplashActivity.class);
        // Clearing the task removes this activity and everything below it, so the splash screen
        // starts a fresh stack for the newly chosen account; the SWITCH_WARD type extra goes with
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("type", "SWITCH_WARD");
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Sends the change to the account's server. Only the reply "Password has been changed", in any
     * case, counts as success; any other non-null reply is shown to the user as the message. A
     * null userId sends nothing.
     */
    private void changePassword(final Dialog dialog, String userId, String oldPassword, String newPassword, String url) {
        showProgressDialog(this, getString(R.string.changing_password));
        if (userId != null) {
            OtherService.getRetrofit(url).create(OtherService.OtherServiceApi.class).changePassword(oldPassword, newPassword, userId).enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    hideProgressDialog();
                    showMessage((t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout")) ? getString(R.string.time_out) : getString(R.string.an_error_occurred));
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    hideProgressDialog();
                    String str = response.body();
                    if (str != null) {
                        if (str.equalsIgnoreCase("Password has been changed")) {
                            dialog.dismiss();
                            if (selectedPosition != -1) {
                                // The new password is stored on the saved entry that matches
                                // currentUser, and that entry becomes currentUser, so the login
                                // that follows uses it.
                                for (UserManagement uMgt : savedUserList) {
                                    if (currentUser != null && currentUser.getId() == uMgt.getId()) {
                                        uMgt.setPassword(newPassword);
                                        currentUser = uMgt;
                                    }
                                }
                                // userList is rebuilt in memory before the table is rewritten; the
                                // delayed reload replaces both lists again from storage.
                                userList.clear();
                                filterVisibleUsers();
                                DatabaseOperations.saveListAsync(savedUserList, "DELETE_ALL", DatabaseUtils.USER_MANAGEMENT);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DatabaseOperations.runTask(UserManagementActivity.this, R.string.getAddedUser, "");
                                    }
                                }, 500);
                                // Opens the continue dialog, whose action logs in again with the
                                // new password and finishes the switch.
                                reloadAfterSwitch();
                            }
                        } else {
                            showMessage(str);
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
     * Starts the installed app for this package if one exists, otherwise opens its store page;
     * this activity finishes in both cases.
     */
    private void openBelbevoProApp(View view) {
        String appPackageName = "com.belbevo.belbevo_pro";
        Intent i = getPackageManager().getLaunchIntentForPackage(appPackageName);
        if (i != null) {
            startActivity(i);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(intent);
        }
        finish();
    }

    private void showLoginDialog(final Domain domain, SchoolImages schoolImages, final String url, final String schoolCode) {
        // Any dialog still showing is closed first, so only one login dialog and one loginButton
        // are live at a time.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
            loginDialog = null;
        }

        loginDialog = new Dialog(this);
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_login, null);
        loginDialog.setContentView(view);

        // Back and outside taps are ignored; it closes only through cancel or when a login
        // callback receives a result.
        loginDialog.setCancelable(false);

        TextView textName = loginDialog.findViewById(R.id.textName);
        TextView textPassword = loginDialog.findViewById(R.id.textPassword);
        TextView tv_title = loginDialog.findViewById(R.id.tv_title);
        EditText et_userName = loginDialog.findViewById(R.id.et_userName);
        EditText et_userPassword = loginDialog.findViewById(R.id.et_userPassword);
        TextView tvCancel = loginDialog.findViewById(R.id.tvCancel);
        loginButton = loginDialog.findViewById(R.id.btnLogin);

        String name = PreferenceService.getInstance().getString("SchoolName");

        // A domain without a school falls back to the school name saved in preferences for the
        // title.
        tv_title.setText(domain.getSchool() != null ? domain.getSchool().getName() : name);

        textName.setTypeface(AppUtil.getBodyTypeface(this));
        textPassword.setTypeface(AppUtil.getBodyTypeface(this));
        et_userName.setTypeface(AppUtil.getBodyTypeface(this));
        et_userPassword.setTypeface(AppUtil.getBodyTypeface(this));
        tv_title.setTypeface(AppUtil.getTitleTypeface(this));
        loginButton.setTypeface(AppUtil.getTitleTypeface(this));
        tvCancel.setTypeface(AppUtil.getCancelTypeface(this));

        et_userPassword.setOnTouchListener((v, event) -> togglePasswordVisibility(et_userPassword, v, event));

        // handle listener cancel
        tvCancel.setOnClickListener(view12 -> loginDialog.dismiss());

        // handle listener login button
        loginButton.setOnClickListener(view1 -> {
            String userName = et_userName.getText().toString().trim();
            String userPassword = et_userPassword.getText().toString().trim();
            // Empty fields are rejected first, then accounts already saved. Only then is the
            // button disabled, so a second tap can't send another request while the first is
            // pending; the callbacks re-enable it on failure.
            if (validateCredentials(userName, userPassword)) {
                if (checkAccountNotAdded(userName, userPassword, url)) {
                    loginButton.setEnabled(false);
                    loginWithCredentials(userName, userPassword, url, domain, schoolImages, schoolCode);
                }
            }
        });

        loginDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loginDialog.show();
    }

    /**
     * Starts the first stage, the user-type check, against the chosen school's server;
     * UserTypeLoginCallback continues the flow. Without network nothing is sent and the button is
     * re-enabled.
     */
    private void loginWithCredentials(String username, String password, String url, Domain domain, SchoolImages schoolImages, String schoolCode) {
        if (isNetworkAvailable()) {
            showProgressDialog(this);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("username", username);
            hashMap.put("password", password);
            LoginService.getRetrofit(url).create(LoginService.LoginApi.class).checkUserType(hashMap)
                    .enqueue(new UserTypeLoginCallback(this, username, password, url, domain, schoolImages, schoolCode));
            return;
        }
        if (loginDialog.isShowing()) {
            loginButton.setEnabled(true);
        }
        showMessage(getString(R.string.noInternet));
    }

    /**
     * With isSwitch true it only verifies the stored credentials: if the server asks for a
     * password change, the change dialog opens; otherwise reloadAfterSwitch asks to continue. With
     * isSwitch false the account is committed and the app restarts.
     */
    private void loginStudent(final HashMap<String, Object> hash, String baseUrl, final boolean isSwitch) {
        if (isNetworkAvailable()) {
            showProgressDialog(this, getString(R.string.processing));
            LoginService.getRetrofit(baseUrl).create(LoginService.LoginApi.class).studentLogin(hash).enqueue(new Callback<StudentLogin>() {
                @Override
                public void onFailure(Call<StudentLogin> call, Throwable t) {
                    hideProgressDialog();
                    handleFailure(t, UserManagementActivity.this);
                    showMessage(getString(R.string.an_error_occurred));
                }

                @Override
                public void onResponse(Call<StudentLogin> call, Response<StudentLogin> response) {
                    hideProgressDialog();
                    StudentLogin studentLogin = response.body();
                    // A missing body or status stops here; a status that is neither success nor
                    // the no_success string gives no message at all.
                    if (studentLogin == null || studentLogin.getStatus() == null) {
                        showMessage(getString(R.string.resultNull));
                        return;
                    }

                    String message = studentLogin.getStatus();
                    if (message.equalsIgnoreCase("success")) {

                        if (isSwitch) {
                            if (studentLogin.isChangePassword()) {
                                Student student = studentLogin.getStudent();
                                String roleType = currentUser.getUserType();
                                String password = currentUser.getPassword();
                                // For a parent the password change is keyed to the family user id;
                                // for a student it is keyed to the student's own user id.
                                String childId = String.valueOf(roleType.equalsIgnoreCase("parent") ? studentLogin.getFamilyUserId() : student.getUserId());
                                AppUtil.showChangePasswordDialog(UserManagementActivity.this, childId, password, baseUrl);

                            } else {
                                reloadAfterSwitch();
                            }
                            return;
                        }
                        // The admin marker and the local database are cleared before the account's
                        // preferences, domain, images and active flags are written, so the stored
                        // data belongs only to the new account.
                        PreferenceService.getInstance().putString("Admin_Or_Teacher", (String) null);
                        DatabaseOperations.clearDatabase(UserManagementActivity.this);
                        PreferenceService.getInstance().putBoolean("IsLoggedIn", true);
                        saveCurrentUserPrefs();
                        saveSelectedDomain();
                        saveSchoolImagesList();
                        saveUserList();
                        ServerData.getInstance().setBaseUrl(baseUrl);
                        // The login data is saved 300 ms after the steps above and only then does
                        // the splash screen restart the app.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DatabaseOperations.saveLoginData(studentLogin);
                                openSplashForSwitch();
                            }
                        }, 300);

                    } else if (message.equalsIgnoreCase(getString(R.string.no_success))) {
                        showMessage(getString(R.string.authentication_failed));
                    }
                }
            });
            return;
        }
        showMessage(getString(R.string.noInternet));
    }

    /**
     * Builds the login request from currentUser and sends it to the endpoint for the stored type.
     * baseUrl stays empty when no domain JSON is stored. A type outside the five cases sends
     * nothing and shows nothing.
     */
    public void syncSelectedAccount(boolean isSwitch) {
        String baseUrl = "";
        String json = currentUser.getDomainJson();
        String username = currentUser.getUsername();
        String password = currentUser.getPassword();
        String type = currentUser.getUserType();
        String token = PreferenceService.getInstance().getString("FirebaseToken");
        if (json != null) {
            Domain domain = new Gson().fromJson(json, Domain.class);
            if (domain != null) {
                baseUrl = domain.getBaseUrl();
            }
        }

        HashMap<String, Object> hashMap = new HashMap<>();
        // Each call carries a new random device id.
        hashMap.put("deviceid", UUID.randomUUID().toString());
        hashMap.put("username", username);
        hashMap.put("password", password);
        hashMap.put("regid", token == null ? "" : token);
        hashMap.put("androidOSVersion", AppUtil.getOsVersion());
        hashMap.put("manufacturerName", AppUtil.getManufacturer());
        hashMap.put("appversioncode", AppUtil.getAppVersionCode(getBaseContext()));
        hashMap.put("deviceModelName", AppUtil.getDeviceModel().trim());
        hashMap.put("is_new_version", "1");

        // These choices mirror the first stage in UserTypeLoginCallback: admin adds the management
        // type, and transport incharge uses the teacher endpoint without is_new_version.
        switch (type) {
            case "student":
            case "parent":
                loginStudent(hashMap, baseUrl, isSwitch);
                break;
            case "teacher":
                loginTeacher(hashMap, baseUrl, isSwitch);
                break;
            case "admin":
                hashMap.put("type", getString(R.string.management));
                loginAdmin(hashMap, baseUrl, isSwitch);
                break;
            case "transport_incharge":
                hashMap.remove("is_new_version");
                loginTeacher(hashMap, baseUrl, isSwitch);
                break;
        }
    }

    // looks up domains by school code or app code; asks for a branch when several match
    private void fetchDomains(final boolean bySchoolCode, final String schoolCode, int searchType) {
        if (isNetworkAvailable()) {
            serverData = ServerData.getInstance();

            String urlType = "1";
            String roleType = "";
            // searchType is the school-code dialog's mode and maps to role type "1" for code, "2"
            // for ERP link and "3" for website link; any other value sends an empty role type.
            if (searchType == 0) {
                roleType = "1";
            } else if (searchType == 1) {
                roleType = "2";
            } else if (searchType == 2) {
                roleType = "3";
            }

            // A code search sends the typed text lower-cased; otherwise the app code from
            // ServerData is sent. Both use url type "1".
            Call<MultipleDomain> call = bySchoolCode ?
                    GlobalService.getApi().searchDomains(schoolCode.toLowerCase(), null, urlType, roleType) :
                    GlobalService.getApi().searchDomains(null, serverData.getAppCode(this), urlType, roleType);
            call.enqueue(new Callback<MultipleDomain>() {
                @Override
                public void onFailure(Call<MultipleDomain> call, Throwable t) {
                    handleFailure(t, UserManagementActivity.this);
                    showMessage(getString((t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout")) ? R.string.time_out : R.string.an_error_occurred));
                }

                @Override
                public void onResponse(Call<MultipleDomain> call, Response<MultipleDomain> response) {
                    MultipleDomain multipleDomain = response.body();
                    if (multipleDomain != null) {
                        // With no match the code dialog stays open for another try. One match
                        // skips the branch picker; several open it. The school code is passed on
                        // only for code searches, so accounts found by app code store null.
                        if (multipleDomain.getCount() == 0) {
                            showMessage(UserManagementActivity.this.getString(R.string.noData));
                        } else if (multipleDomain.getCount() == 1) {
                            if (schoolCodeDialog != null) {
                                schoolCodeDialog.dismiss();
                            }
                            Domain domain = multipleDomain.getDomains().get(0);
                            fetchDomainImages(domain, bySchoolCode ? schoolCode : null);
                        } else {
                            if (schoolCodeDialog != null) {
                                schoolCodeDialog.dismiss();
                            }
                            showDomainSelectDialog(UserManagementActivity.this, multipleDomain.getDomains(), bySchoolCode ? schoolCode : null);
                        }
                    } else {
                        showMessage(getString(R.string.resultNull));
                    }
                }
            });

        } else {
            showMessage(getString(R.string.noInternet));
        }
    }

    // a tap on the end drawable of the field shows or hides the password
    private boolean togglePasswordVisibility(EditText editText, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a release inside the right-hand drawable's width, measured back from the
            // field's right edge, toggles. For example, with the edge at 900 and a 60-wide icon, a
            // release at 850 toggles and one at 800 doesn't. The field must have a right-hand
            // drawable for this lookup to work.
            if (event.getRawX() >= (editText.getRight() - editText.getCompoundDrawables()[2].getBounds().width())) {
                if (passwordVisible) {
                    passwordVisible = false;
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.show_pass, 0);
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordVisible = true;
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hide_pass, 0);
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                // The cursor is moved to the end of the text, and the body typeface is applied
                // again after the input type change.
                int length = editText.getText() != null ? editText.length() : 0;
                editText.setSelection(length);
                editText.setTypeface(AppUtil.getBodyTypeface(this));
            }
        }
        // Returning false leaves the touch to the field's own handling, so focus and the cursor
        // still work.
        return false;
    }

    /**
     * The user name is checked first, so with both fields empty only the user-name message
     * appears.
     */
    private boolean validateCredentials(String username, String password) {
        String errorMsg = "";
        if (TextUtils.isEmpty(username)) {
            errorMsg = "Please enter user name";
        } else if (TextUtils.isEmpty(password)) {
            errorMsg = "Please enter password";
        } else {
            return true;
        }
        showMessage(errorMsg);
        return false;
    }

    /**
     * An account counts as already added when the trimmed username and password match, ignoring
     * case, and its stored domain has the same base URL, ignoring case. For example, "user1"/"abc"
     * on server A is blocked by a saved "USER1 "/"ABC" on A but allowed on server B.
     */
    private boolean checkAccountNotAdded(String username, String password, String url) {
        if (savedUserList != null && savedUserList.size() > 0) {
            for (UserManagement uMgt : savedUserList) {
                String name = uMgt.getUsername().trim();
                String pass = uMgt.getPassword().trim();
                if (name.equalsIgnoreCase(username) && pass.equalsIgnoreCase(password)) {
                    String json = uMgt.getDomainJson();
                    Domain domain = new Gson().fromJson(json, Domain.class);
                    String baseUrl = domain.getBaseUrl();
                    if (baseUrl.equalsIgnoreCase(url)) {
                        showMessage("Account already added.");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void openTsmApp(View view) {
        String appPackageName = "com.belbevo.tsmv10";
        Intent i = getPackageManager().getLaunchIntentForPackage(appPackageName);
        if (i != null) {
            startActivity(i);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(intent);
        }
        finish();
    }

    /**
     * Same two modes as loginStudent, also used for transport incharge. On failure only
     * handleFailure reports the error.
     */
    private void loginTeacher(final HashMap<String, Object> hash, final String baseUrl, final boolean isSwitch) {
        if (isNetworkAvailable()) {
            showProgressDialog(this, getString(R.string.processing));
            LoginService.getRetrofit(baseUrl).create(LoginService.LoginApi.class).teacherLogin(hash).enqueue(new Callback<TeacherLogin>() {

                @Override
                public void onFailure(Call<TeacherLogin> call, Throwable t) {
                    hideProgressDialog();
                    handleFailure(t, UserManagementActivity.this);
                }

                @Override
                public void onResponse(Call<TeacherLogin> call, Response<TeacherLogin> response) {
                    hideProgressDialog();
                    TeacherLogin teacherLogin = response.body();
                    if (teacherLogin == null || teacherLogin.getStatus() == null) {
                        showMessage(getString(R.string.resultNull));
                        return;
                    }

                    String message = teacherLogin.getStatus();
                    if (message.equalsIgnoreCase("success")) {
                        if (isSwitch) {
                            boolean mustChangePassword = teacherLogin.isChangePassword();
                            String password = currentUser.getPassword();
                            if (mustChangePassword) {
                                String childId = String.valueOf(teacherLogin.getEmployee().getUserId());
                                AppUtil.showChangePasswordDialog(UserManagementActivity.this, childId, password, baseUrl);
                            } else {
                                reloadAfterSwitch();
                            }

                        } else {
                            PreferenceService.getInstance().putString("Admin_Or_Teacher", (String) null);
                            DatabaseOperations.clearDatabase(UserManagementActivity.this);
                            PreferenceService.getInstance().putBoolean("IsLoggedIn", true);
                            saveCurrentUserPrefs();
                            saveSelectedDomain();
                            saveSchoolImagesList();
                            saveUserList();
                            ServerData.getInstance().setBaseUrl(baseUrl);
                            // Both server flags arrive as strings; only "true" in any case stores
                            // true, and null or anything else stores false.
                            String inCharge = teacherLogin.getIsInchargeMarkAttendance();
                            boolean isInCharge = inCharge != null && inCharge.equalsIgnoreCase("true");
                            PreferenceService.getInstance().putBoolean("is_incharge_mark_attendance", isInCharge);
                            String uncheck = teacherLogin.getUnCheckAbsenteeCheckbox();
                            boolean isUncheckAbsentee = uncheck != null && uncheck.equalsIgnoreCase("true");
                            PreferenceService.getInstance().putBoolean("un_check_absentee_checkbox", isUncheckAbsentee);

                            // For transport incharge, the identity fields go straight into
                            // preferences. Route and vehicle from the transport info are copied
                            // onto the employee before it is saved; every other type goes through
                            // saveLoginData. The splash screen opens immediately here, without the
                            // delay used for students.
                            if (currentUser.getUserType().equalsIgnoreCase("transport_incharge")) {
                                PreferenceService.getInstance().putString("UserId", String.valueOf(teacherLogin.getEmployee().getUserId()));
                                PreferenceService.getInstance().putString("EmployeeId", teacherLogin.getEmployee().getEmployeeId());
                                PreferenceService.getInstance().putString("Name", teacherLogin.getEmployee().getName());
                                PreferenceService.getInstance().putString("profile_image", teacherLogin.getEmployee().getProfileImage());
                                PreferenceService.getInstance().putBoolean("_isbirthdaypopupshowandfirenotification", true);

                                Employee employee = teacherLogin.getEmployee();
                                if (employee != null) {
                                    employee.setRouteId(teacherLogin.getTransportInfo().getRouteId());
                                    employee.setVehicleId(teacherLogin.getTransportInfo().getVehicleId());
                                }
                                DatabaseOperations.saveEntityAsync(employee, "");
                            } else {
                                DatabaseOperations.saveLoginData(teacherLogin);
                            }
                            openSplashForSwitch();
                        }
                    } else if (message.equalsIgnoreCase(getString(R.string.no_success))) {
                        showMessage(getString(R.string.authentication_failed));
                    }
                }
            });
            return;
        }
        showMessage(getString(R.string.noInternet));
    }

    /**
     * Same two modes as loginStudent; the request already carries the management type added in
     * syncSelectedAccount.
     */
    private void loginAdmin(final HashMap<String, Object> hash, final String baseUrl, final boolean isSwitch) {
        if (isNetworkAvailable()) {
            showProgressDialog(this, getString(R.string.processing));
            LoginService.getRetrofit(baseUrl).create(LoginService.LoginApi.class).adminLogin(hash).enqueue(new Callback<AdminLogin>() {

                @Override
                public void onFailure(Call<AdminLogin> call, Throwable t) {
                    hideProgressDialog();
                    handleFailure(t, UserManagementActivity.this);
                    showMessage(getString(R.string.an_error_occurred));
                }

                @Override
                public void onResponse(Call<AdminLogin> call, Response<AdminLogin> response) {
                    hideProgressDialog();
                    AdminLogin adminLogin = response.body();
                    if (adminLogin == null || adminLogin.getStatus() == null) {
                        showMessage(getString(R.string.resultNull));
                        return;
                    }
                    String message = adminLogin.getStatus();
                    if (message.equalsIgnoreCase("success")) {
                        if (isSwitch) {
                            boolean mustChangePassword = adminLogin.isChangePassword();
                            String password = currentUser.getPassword();
                            if (mustChangePassword) {
                                String childId = String.valueOf(adminLogin.getEmployee().getUserId());
                                AppUtil.showChangePasswordDialog(UserManagementActivity.this, childId, password, baseUrl);
                            } else {
                                reloadAfterSwitch();
                            }

                        } else {
                            PreferenceService.getInstance().putString("Admin_Or_Teacher", (String) null);
                            DatabaseOperations.clearDatabase(UserManagementActivity.this);
                            PreferenceService.getInstance().putBoolean("IsLoggedIn", true);
                            saveCurrentUserPrefs();
                            saveSelectedDomain();
                            saveSchoolImagesList();
                            saveUserList();
                            ServerData.getInstance().setBaseUrl(baseUrl);
                            PreferenceService.getInstance().putBoolean("IsLoggedIn", true);
                            DatabaseOperations.saveLoginData(adminLogin);
                            openSplashForSwitch();
                        }
                    } else if (message.equalsIgnoreCase(getString(R.string.no_success))) {
                        showMessage(getString(R.string.authentication_failed));
                    }
                }
            });
            return;
        }
        showMessage(getString(R.string.noInternet));
    }

    /**
     * Creates bannerList before its query is issued. The banner query waits 300 ms while the
     * added-user query starts at once; both results come back through onResult.
     */
    private void loadBanners() {
        bannerList = new ArrayList<>();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DatabaseOperations.runTask(UserManagementActivity.this, R.string.getBannerData, "");
            }
        }, 300);
        DatabaseOperations.runTask(this, R.string.getAddedUser, "");
    }

    /**
     * Creates the lists that onResult clears and fills. The adapter keeps userList itself, so
     * later changes show once notifyDataSetChanged is called.
     */
    private void setupRecyclerView() {
        savedUserList = new ArrayList<>();
        userList = new ArrayList<>();
        userAdapter = new UserManagementAdapter(this, userList);
        rv_newUserMu.setLayoutManager(new LinearLayoutManager(this));
        rv_newUserMu.setAdapter(userAdapter);
    }

    /**
     * Fills the header for the account in use from preferences written at the last commit. An
     * empty userList shows the add placeholder in place of the list and add button.
     */
    @SuppressLint("CheckResult")
    private void updateUserInfoViews() {
        rv_newUserMu.setVisibility(userList.size() > 0 ? View.VISIBLE : View.GONE);
        rl_addData.setVisibility(userList.size() > 0 ? View.GONE : View.VISIBLE);
        btn_addUser.setVisibility(userList.size() > 0 ? View.VISIBLE : View.GONE);

        userType = PreferenceService.getInstance().getString("UserType");
        String name = PreferenceService.getInstance().getString("Name");
        String imageUrl = PreferenceService.getInstance().getString("profile_image");
        schoolName = PreferenceService.getInstance().getString("SchoolName");
        String user = PreferenceService.getInstance().getString("Admin_Or_Teacher");
        String schoolImagesList = PreferenceService.getInstance().getString("SchoolImagesList");

        // School images JSON saved by saveSchoolImagesList; an empty image URL shows the
        // placeholder, and a missing entry leaves the view untouched.
        if (schoolImagesList != null && !TextUtils.isEmpty(schoolImagesList)) {
            Gson gson = new Gson();
            SchoolImages schoolImages = gson.fromJson(schoolImagesList, SchoolImages.class);
            String imgUrl = schoolImages.getImageUrl();
            if (imgUrl != null && !imgUrl.isEmpty()) {
                Glide.with(this).load(imgUrl).into(iv_schoolImage);
            } else {
                iv_schoolImage.setImageDrawable(getResources().getDrawable(R.drawable.placeholder));
            }
        }

        // Any stored Admin_Or_Teacher value makes the header show the type as admin.
        if (user != null) {
            userType = "admin";
        }
        String userTypeLabel = null;
        if (userType != null && !TextUtils.isEmpty(userType)) {
            // Capitalizes only the first letter, for example "teacher" becomes "Teacher".
            userTypeLabel = String.valueOf(userType.charAt(0)).toUpperCase() + userType.substring(1, userType.length());
        }

        tv_userNameMngmntTxt.setText(name != null && !TextUtils.isEmpty(name) ? name : "N/A");
        tv_userTypeMngmntTxt.setText((userType == null || TextUtils.isEmpty(userType)) ? "N/A" : userTypeLabel);
        tv_schoolName.setText((schoolName != null && !TextUtils.isEmpty(schoolName)) ? schoolName : "N/A");
        RequestOptions options = new RequestOptions();
        options.placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.blank_user, null));

        RequestBuilder<Drawable> req;
        if (imageUrl != null && imageUrl.length() > 0) {
            // For teacher and admin the stored profile image is a JSON object whose servingUrl is
            // the image address; if it doesn't parse, the raw string is loaded as it is.
            if (userType.equalsIgnoreCase("teacher") || userType.equalsIgnoreCase("admin")) {
                try {
                    JSONObject obj = new JSONObject(imageUrl);
                    imageUrl = obj.optString("servingUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            req = Glide.with(this).setDefaultRequestOptions(options).load(imageUrl);
        } else {
            RequestOptions opt = new RequestOptions();
            opt.placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.blank_user, null));
            req = Glide.with(this).setDefaultRequestOptions(opt).load(ResourcesCompat.getDrawable(getResources(), R.drawable.blank_user, null));
        }
        req.into(iv_userImageMngmnt);
    }

    /**
     * Information dialog whose button hands off to another app and finishes this activity; it
     * can't be dismissed any other way.
     */
    final void showStudentInfoDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.info_dialog_layout);
        Button bt_submit = dialog.findViewById(R.id.bt_submit);
        TextView tv_text = dialog.findViewById(R.id.thankTv);
        tv_text.setText(getResources().getString(R.string.info_dilog_pro));
        bt_submit.setOnClickListener(view -> openTsmApp(view));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Same information dialog with the parent text; its button opens a different app.
     */
    final void showParentInfoDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.info_dialog_layout);
        Button bt_submit = dialog.findViewById(R.id.bt_submit);
        TextView tv_text = dialog.findViewById(R.id.thankTv);
        tv_text.setText(getResources().getString(R.string.info_dilog_parent));
        bt_submit.setOnClickListener(view -> openBelbevoProApp(view));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Appends every inactive account to userList without clearing it first, so callers clear it
     * beforehand. Each active account refreshes the header in place of being listed.
     */
    private void filterVisibleUsers() {
        for (UserManagement uMgt : savedUserList) {
            if (uMgt.getActive() != 1) {
                userList.add(uMgt);
            } else {
                updateUserInfoViews();
            }
        }
    }

    /**
     * Asks with the continue dialog. Its action reloads the accounts and, 500 ms later, commits
     * currentUser through syncSelectedAccount(false), which ends at the splash screen; onSuccess
     * does nothing.
     */
    private void reloadAfterSwitch() {
        Listeners.CommonListener listener = new Listeners.CommonListener() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onAction(Object result, Object extra) {
                DatabaseOperations.runTask(UserManagementActivity.this, R.string.getAddedUser, "");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncSelectedAccount(false);
                    }
                }, 500);
            }
        };
        AppUtil.showContinueDialog(this, listener, false);
    }

    /**
     * Written under the keys that updateUserInfoViews reads for the header after restart.
     */
    private void saveCurrentUserPrefs() {
        String username = currentUser.getUsername();
        String pass = currentUser.getPassword();
        String type = currentUser.getUserType();
        PreferenceService.getInstance().putString("username", username);
        PreferenceService.getInstance().putString("userPass", pass);
        PreferenceService.getInstance().putString("UserType", type);
    }

    /**
     * The raw domain JSON is stored even when null. The school name stays empty unless the domain
     * parses, and the Domain table is replaced with this single domain.
     */
    private void saveSelectedDomain() {
        String schoolName = "";
        String json = currentUser.getDomainJson();
        PreferenceService.getInstance().putString("SelectedDomain", json);
        if (json != null) {
            Domain domain = new Gson().fromJson(json, Domain.class);
            if (domain != null) {
                schoolName = domain.getSchool().getName();
                DatabaseOperations.saveEntityAsync(domain, "DELETE_ALL");
            }
        }
        PreferenceService.getInstance().putString("SchoolName", schoolName);
    }


    public void showDomainSelectDialog(Context context, final List<Domain> domains, final String schoolCode) {
        // Any open picker is closed first. With null or empty domains only the no-data text shows;
        // tapping a row asks for confirmation before continuing.
        if (domainDialog != null && domainDialog.isShowing()) {
            domainDialog.dismiss();
            domainDialog = null;
        }

        domainDialog = new Dialog(context);
        domainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        domainDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_domain, null);
        domainDialog.setContentView(view);
        RecyclerView recyclerView = domainDialog.findViewById(R.id.recyclerView);
        TextView noData = domainDialog.findViewById(R.id.tv_noData);
        TextView tvCancel = domainDialog.findViewById(R.id.tvCancel);
        TextView tvTitle = domainDialog.findViewById(R.id.tvTitle);

        tvCancel.setTypeface(AppUtil.getCancelTypeface(context));
        tvCancel.setVisibility(View.VISIBLE);
        tvTitle.setTypeface(AppUtil.getTitleTypeface((Activity) context));
        tvTitle.setText(R.string.select_your_branch);
        recyclerView.setVisibility(domains != null && domains.size() > 0 ? View.VISIBLE : View.GONE);
        noData.setVisibility(domains != null && domains.size() > 0 ? View.GONE : View.VISIBLE);

        SelectBranchAdapter adapter = new SelectBranchAdapter(context, domains);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new Listeners.ItemClickListener() {
            @Override
            public void onItemClick(Object o1, Object o2) {
                // The first argument carries the adapter position within domains.
                int position = (int) o1;
                if (domains != null) {
                    Domain domain = domains.get(position);
                    confirmDomainSelection(domain, schoolCode);
                }
            }

            @Override
            public void onItemLongClick(Object o1, Object o2) {
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                domainDialog.dismiss();
            }
        });

        domainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        domainDialog.show();
    }

    /**
     * The school images must arrive before the login dialog opens, because they are stored with
     * the new account. The domain's base URL becomes the server for every later call for that
     * account.
     */
    protected void fetchDomainImages(final Domain domain, final String schoolCode) {
        if (isNetworkAvailable()) {
            showProgressDialog(this);
            SchoolService.getApi(domain.getBaseUrl()).getSchoolImages(getString(R.string.android)).enqueue(new Callback<SchoolImages>() {

                @Override
                public void onFailure(Call<SchoolImages> call, Throwable t) {
                    handleFailure(t, UserManagementActivity.this);
                }

                @Override
                public void onResponse(Call<SchoolImages> call, Response<SchoolImages> response) {
                    hideProgressDialog();
                    SchoolImages schoolImages = response.body();
                    if (schoolImages != null) {
                        String serverUrl = domain.getBaseUrl();
                        showLoginDialog(domain, schoolImages, serverUrl, schoolCode);
                    } else {
                        showMessage(getString(R.string.resultNull));
                    }
                }
            });
            return;
        }
        showMessage(getString(R.string.noInternet));
    }

    @Override
    public void onItemClick(Object o1, Object o2) {
        // o1 is the row's position in userList and o2 the adapter's action type. currentUser is
        // set before any confirmation, so the switch, delete and password flows all act on this
        // row; other types return with no dialog.
        selectedPosition = (int) o1;
        int type = (int) o2;
        currentUser = userList.get(selectedPosition);
        Listeners.DialogListener listener;
        String message = "";

        if (type == UserManagementAdapter.TYPE_SWITCH) {
            message = "Are you sure you want to login as \"" + currentUser.getName() + "\"?";
            listener = new Listeners.DialogListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface) {
                    // Kept in a field so onDestroy can release it; its success reloads the stored
                    // accounts.
                    switchUserManagement = new SwitchUserManagement(UserManagementActivity.this, currentUser, savedUserList, true, bannerList, new Listeners.CommonListener() {
                        @Override
                        public void onSuccess(Object result) {
                            DatabaseOperations.runTask(UserManagementActivity.this, R.string.getAddedUser, "");
                        }

                        @Override
                        public void onAction(Object result, Object extra) {
                        }
                    });
                    dialogInterface.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }
            };
        } else if (type == UserManagementAdapter.TYPE_DELETE) {
            message = "Are you sure you want to delete account: \"" + currentUser.getName() + "\"";
            listener = new Listeners.DialogListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface) {
                    deleteSelectedUser();
                    dialogInterface.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }
            };
        } else {
            return;
        }
        AppUtil.showAlertDialog(this, listener, message, true);
    }

    @Override
    public void onItemLongClick(Object o1, Object o2) {
    }

    @Override
    public void onResult(List<?> list, Object tag) {
        if (list != null && list.size() > 0) {
            if (list.get(0).getClass() == UserManagement.class) {
                List<UserManagement> storedUsers = (ArrayList<UserManagement>) list;
                // Both lists are rebuilt from storage, and the JSON copy in preferences is
                // refreshed to match.
                savedUserList.clear();
                userList.clear();
                savedUserList.addAll(storedUsers);

                Gson gson = new Gson();
                String json = gson.toJson(savedUserList);
                PreferenceService.getInstance().putString("UserManagementList", json);

                filterVisibleUsers();
                userAdapter.notifyDataSetChanged();
                boolean include = userList.size() > 0;
                boolean exclude = userList.size() == 1 && (userList.get(0).getActive() == 1);
                rv_newUserMu.setVisibility(include && !exclude ? View.VISIBLE : View.GONE);
                rl_addData.setVisibility(include && !exclude ? View.GONE : View.VISIBLE);
                btn_addUser.setVisibility(include && !exclude ? View.VISIBLE : View.GONE);
                NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(1551);

            } else if (list.get(0).getClass() == BannerInfo.class) {
                bannerList.clear();
                bannerList.addAll((List<BannerInfo>) list);
            }
        }
    }

    @Override
    public void onCustomAction(Object... params) {
        Dialog dialog = (Dialog) params[0];
        String userId = (String) params[1];
        String oldPassword = (String) params[2];
        String newPassword = (String) params[3];
        String url = (String) params[4];
        changePassword(dialog, userId, oldPassword, newPassword, url);
    }

    /**
     * Single-element arrays let the click listeners change the mode and its message. The
     * other-option text cycles the mode 0, 1, 2, 0: school code, ERP link, website link. Proceed
     * sends the current mode as searchType, and empty input shows the current mode's message.
     */
    public void showSchoolCodeDialog(Context context) {
        if (context != null) {
            final String[] errorMsg = {"Please Enter School Code"};
            // Kept in a field so fetchDomains can dismiss it once matches are found.
            schoolCodeDialog = new Dialog(context);
            schoolCodeDialog.setCancelable(false);
            final int[] count = {0};
            schoolCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_school_code, null);
            schoolCodeDialog.setContentView(view);

            TextView welcomeText = schoolCodeDialog.findViewById(R.id.text_thanku);
            Button btnProceed = schoolCodeDialog.findViewById(R.id.btnProceed);
            TextView otherOptionText = schoolCodeDialog.findViewById(R.id.tvOtherOption);
            TextView tvCancel = schoolCodeDialog.findViewById(R.id.tvCancel);
            tvCancel.setTypeface(AppUtil.getCancelTypeface(context));

            final EditText editText = schoolCodeDialog.findViewById(R.id.etSchoolCode);

            welcomeText.setTypeface(AppUtil.getBodyTypeface((Activity) context));
            editText.setTypeface(AppUtil.getBodyTypeface((Activity) context));
            btnProceed.setTypeface(AppUtil.getTitleTypeface((Activity) context));

            btnProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str = editText.getText().toString();
                    if (str.length() > 0) {
                        fetchDomains(true, str, count[0]);
                    } else {
                        showMessage(errorMsg[0]);
                    }
                }
            });

            otherOptionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (count[0] == 0) {
                        errorMsg[0] = "Please Enter School ERP Link";
                        otherOptionText.setText(getString(R.string.don_t_know_school_erp_link));
                        editText.setHint(getString(R.string.text_enter_school_erp_link));
                        count[0]++;
                    } else if (count[0] == 1) {
                        errorMsg[0] = "Please Enter School Website Link";
                        otherOptionText.setText(getString(R.string.don_t_know_school_website_link));
                        editText.setHint(getString(R.string.text_enter_school_website_link));
                        count[0]++;
                    } else {
                        errorMsg[0] = "Please Enter School Code";
                        otherOptionText.setText(getString(R.string.don_t_know_school_code));
                        editText.setHint(getString(R.string.text_enter_school_code));
                        count[0] = 0;
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    schoolCodeDialog.cancel();
                }
            });

            schoolCodeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            schoolCodeDialog.show();
        }
    }

    /**
     * Yes loads the images for this domain and closes both the picker and this alert; No returns
     * to the picker.
     */
    public void confirmDomainSelection(final Domain domain, final String schoolCode) {
        new AlertDialog.Builder(this).setTitle("Confirmation...!!!")
                .setMessage("You have selected " + domain.getSchool().getName() + "!! Are you sure you want to continue with this branch.").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        fetchDomainImages(domain, schoolCode);
                        domainDialog.dismiss();
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    /**
     * The first argument must be a Dialog.
     */
    @Override
    public void dismissDialog(Object... objects) {
        Dialog dialog = (Dialog) objects[0];
        dialog.dismiss();
    }

    @OnClick(R.id.btn_addUser)
    void onAddButtonClick() {
        // Adding is allowed while userList holds at most three entries; with four inactive
        // accounts the limit message shows. App type 1 asks for a school code; otherwise domains
        // are found by the app code.
        if (userList.size() <= 3) {
            if (ServerData.getAppType() == 1) {
                showSchoolCodeDialog(UserManagementActivity.this);
            } else {
                fetchDomains(false, null, 0);
            }
        } else {
            showMessage("You can not add more than 5 accounts.");
        }
    }

    @OnClick(R.id.btn_addUserMu)
    void onAddUser() {
        // This button in the empty-state view has no count check.
        if (ServerData.getAppType() == 1) {
            showSchoolCodeDialog(UserManagementActivity.this);
        } else {
            fetchDomains(false, null, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_management);
        ButterKnife.bind(this);

        setToolbarTitle(getString(R.string.app_name_user_management));

        // The header is filled from preferences straight away; the account list appears only when
        // the added-user result reaches onResult.
        loadBanners();
        setupRecyclerView();
        updateUserInfoViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set only once a switch has been confirmed in onItemClick.
        if (switchUserManagement != null) {
            switchUserManagement.release(this);
        }
    }
}
