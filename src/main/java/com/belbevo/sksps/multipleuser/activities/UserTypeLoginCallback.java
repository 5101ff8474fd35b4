package com.belbevo.sksps.multipleuser.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.SchoolImages;
import com.belbevo.sksps.domains.UserType;
import com.belbevo.sksps.domains.tables.Domain;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.PreferenceService;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UserTypeLoginCallback implements Callback<UserType> {

    UserManagementActivity activity;
    String username;
    String password;
    Domain domain;
    SchoolImages schoolImages;
    String schoolCode;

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
            if (userType.getStatus().equalsIgnoreCase(activity.getString(R.string.success))) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("username", username);
                hashMap.put("password", password);
                hashMap.put("regid", token == null ? "" : token);
                hashMap.put("deviceid", UUID.randomUUID().toString());
                hashMap.put("androidOSVersion", AppUtil.getOsVersion());
                hashMap.put("manufacturerName", AppUtil.getManufacturer());
                hashMap.put("appversioncode", AppUtil.getAppVersionCode(activity.getBaseContext()));
                hashMap.put("deviceModelName", AppUtil.getDeviceModel().trim());
                hashMap.put("is_new_version", "1");
                switch (userType.getUserInfo().getType()) {
                    case "student":
                    case "parent":
                        activity.showStudentInfoDialog();
                        break;
                    case "teacher":
                    case "admin":
                    case "transport_incharge":
                        activity.showParentInfoDialog();
                        break;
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
