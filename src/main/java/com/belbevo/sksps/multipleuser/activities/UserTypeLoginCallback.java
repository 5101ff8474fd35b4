/*
 * Handles the reply to the user-type check sent from the login dialog. On success it builds the
 * device login map and chooses the details endpoint by the returned type. It then hands the call
 * to LoginResultCallback, passing itself as the source of the credentials and domain. Every path
 * that stops here re-enables the login button so the user can retry; only a queued details call
 * leaves it disabled.
 */
package com.belbevo.sksps.multipleuser.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.SchoolImages;
import com.belbevo.sksps.domains.UserType;
import com.belbevo.sksps.domains.tables.Domain;
import com.belbevo.sksps.services.LoginService;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.PreferenceService;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user-type check of an account being added: for a known type, the account's details are
 * fetched from its school's server and LoginResultCallback adds the account.
 */
class UserTypeLoginCallback implements Callback<UserType> {

    /**
     * Package-visible and read directly by LoginResultCallback when the details call returns; set
     * only in the constructor.
     */
    UserManagementActivity activity;
    String username;
    String password;
    String url;
    Domain domain;
    SchoolImages schoolImages;
    String schoolCode;

    UserTypeLoginCallback(UserManagementActivity activity, String username, String password, String url, Domain domain,
                          SchoolImages schoolImages, String schoolCode) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.url = url;
        this.domain = domain;
        this.schoolImages = schoolImages;
        this.schoolCode = schoolCode;
    }

    @Override
    public void onFailure(Call<UserType> call, Throwable t) {
        if (activity.loginDialog.isShowing()) {
            activity.loginButton.setEnabled(true);
        }
        activity.handleFailure(t, activity);
        activity.showMessage(activity.getString((t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout")) ? R.string.time_out : R.string.an_error_occurred));
    }

    @Override
    @SuppressLint("HardwareIds")
    public void onResponse(Call<UserType> call, Response<UserType> response) {
        activity.hideProgressDialog();
        UserType userType = response.body();
        String token = PreferenceService.getInstance().getString("FirebaseToken");
        if (userType != null) {
            // The status is compared, ignoring case, against the success string resource; any
            // other status is reported as wrong credentials.
            if (userType.getStatus().equalsIgnoreCase(activity.getString(R.string.success))) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("username", username);
                hashMap.put("password", password);
                hashMap.put("regid", token == null ? "" : token);
                // Each request gets a new random device id.
                hashMap.put("deviceid", UUID.randomUUID().toString());
                hashMap.put("androidOSVersion", AppUtil.getOsVersion());
                hashMap.put("manufacturerName", AppUtil.getManufacturer());
                hashMap.put("appversioncode", AppUtil.getAppVersionCode(activity.getBaseContext()));
                hashMap.put("deviceModelName", AppUtil.getDeviceModel().trim());
                hashMap.put("is_new_version", "1");
                Call<String> detailsCall = null;
                // Student and parent share the student-details endpoint. Admin adds the management
                // type, and transport incharge drops is_new_version but uses the employee endpoint
                // like teacher. The scalars Retrofit delivers the body as a raw string, which
                // LoginResultCallback parses itself.
                switch (userType.getUserInfo().getType()) {
                    case "student":
                    case "parent":
                        detailsCall = LoginService.getScalarsRetrofit(url).create(LoginService.LoginApi.class).getStudentDetails(hashMap);
                        break;
                    case "teacher":
                        detailsCall = LoginService.getScalarsRetrofit(url).create(LoginService.LoginApi.class).getEmployeeDetails(hashMap);
                        break;
                    case "admin":
                        hashMap.put("type", activity.getString(R.string.management));
                        detailsCall = LoginService.getScalarsRetrofit(url).create(LoginService.LoginApi.class).getEmployeeDetails(hashMap);
                        break;
                    case "transport_incharge":
                        hashMap.remove("is_new_version");
                        detailsCall = LoginService.getScalarsRetrofit(url).create(LoginService.LoginApi.class).getEmployeeDetails(hashMap);
                        break;
                    // Any other type gets only an information alert; detailsCall stays null, so
                    // control falls through to re-enabling the button.
                    default:
                        AppUtil.showAlertDialog(activity, new Listeners.DialogListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialogInterface) {
                            }
                        }, " Sorry, It seems that you are a " + userType.getUserInfo().getType() + " usertype, This App is not for " + userType.getUserInfo().getType() + " usertype. Please contact to your school admin", false);
                        break;
                }
                if (detailsCall != null) {
                    // Returning here leaves the button disabled; LoginResultCallback re-enables it
                    // on a network error or an empty body.
                    detailsCall.enqueue(new LoginResultCallback(this, userType));
                    return;
                }
                if (activity.loginDialog.isShowing()) {
                    activity.loginButton.setEnabled(true);
                }
            } else {
                if (activity.loginDialog.isShowing()) {
                    activity.loginButton.setEnabled(true);
                }
                activity.showMessage(activity.getString(R.string.incorrect_login_credentials));
            }
        } else {
            if (activity.loginDialog.isShowing()) {
                activity.loginButton.setEnabled(true);
            }
            activity.showMessage(activity.getString(R.string.resultNull));
        }
    }

}
