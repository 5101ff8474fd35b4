/*
 * Turns the details reply for a new account into a saved account entry. It reads the display name
 * from whichever nested details object the reply carries. It then builds the entry from the
 * credentials, domain, images and school code held by the UserTypeLoginCallback that created it.
 * The entry goes into both activity lists and the whole saved list is persisted. The login dialog
 * closes once a body arrives, parsed or not; on a network error or empty body it stays open with
 * its button usable again.
 */
package com.belbevo.sksps.multipleuser.activities;

import android.os.Handler;

import com.belbevo.sksps.R;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.database.DatabaseUtils;
import com.belbevo.sksps.domains.UserType;
import com.belbevo.sksps.multipleuser.domains.tables.UserManagement;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginResultCallback implements Callback<String> {

    /**
     * The first-stage callback; its activity, credentials, domain, images and school code are read
     * directly to fill the new entry.
     */
    final UserTypeLoginCallback outer;
    final  UserType userType;

    LoginResultCallback(UserTypeLoginCallback outer,  UserType userType) {
        this.outer = outer;
        this.userType = userType;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // The button was disabled when the request went out, so re-enabling it while the dialog is
        // still open lets the user retry.
        if (outer.activity.loginDialog.isShowing()) {
            outer.activity.loginButton.setEnabled(true);
        }
        outer.activity.handleFailure(t, outer.activity);
        outer.activity.showMessage(outer.activity.getString((t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout")) ? R.string.time_out : R.string.an_error_occurred));
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        outer.activity.hideProgressDialog();
        String body = response.body();
        if (body != null) {
            String name = "";
            try {
                JSONObject json = new JSONObject(body);
                String infoJson = "";
                // The details arrive as a JSON string inside a field, so they are parsed a second
                // time. infoJson keeps that raw string for the entry; when neither field exists,
                // both infoJson and name stay empty.
                if (json.has("employeeinformation")) {
                    infoJson = json.getString("employeeinformation");
                    JSONObject info = new JSONObject(infoJson);
                    if (info.has("employeename")) {
                        name = (String) info.get("employeename");
                    }
                } else if (json.has("studentdatajson")) {
                    infoJson = json.getString("studentdatajson");
                    JSONObject info = new JSONObject(infoJson);
                    if (info.has("studentname")) {
                        name = (String) info.get("studentname");
                    }
                }
                UserManagement management = new UserManagement(name,outer.username,outer.password, userType.getUserInfo().getType(), infoJson, outer.domain.getSchool().getName(), new Gson().toJson(outer.domain), new Gson().toJson(outer.schoolImages), 0, outer.schoolCode);
                outer.activity.userList.add(management);
                outer.activity.savedUserList.add(management);
                // The full saved list is written, not just the new entry. 500 ms later the
                // added-user query reloads it, and the activity's onResult rebuilds both lists
                // from storage.
                DatabaseOperations.saveListAsync(outer.activity.savedUserList, "", DatabaseUtils.USER_MANAGEMENT);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DatabaseOperations.runTask(outer.activity, R.string.getAddedUser, "");
                    }
                }, 500);
            } catch (JSONException e) {
                e.printStackTrace();
                outer.activity.showMessage(outer.activity.getString(R.string.an_error_occurred));
            } finally {
                // Runs after success and after a parse error alike, so the dialog never stays open
                // once a body was received.
                outer.activity.loginDialog.dismiss();
            }
        } else {
            if (outer.activity.loginDialog.isShowing()) {
                outer.activity.loginButton.setEnabled(true);
            }
            outer.activity.showMessage(outer.activity.getString(R.string.resultNull));
        }
    }

}
