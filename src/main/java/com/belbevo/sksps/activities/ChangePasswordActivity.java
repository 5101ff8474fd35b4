/*
 * Checks the three password fields, sends the change for the signed-in user and, on success, logs
 * the user out to the login screen. The user id comes from familyuserid for a parent and from
 * UserId for everyone else. The server answers with plain text. Only the sentence "Password has
 * been changed", ignoring case, counts as success; any other text is shown to the user as it came.
 */
package com.belbevo.sksps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.belbevo.sksps.R;
import com.belbevo.sksps.services.OtherService;
import com.belbevo.sksps.utils.PreferenceService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Old, new and confirmed password; the change is sent to the school's server, then the user logs in
 * again with the new password.
 */
public class ChangePasswordActivity extends BaseActivity {
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        etOldPassword = findViewById(R.id.etOldPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        findViewById(R.id.btnSubmit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Fields are trimmed, so spaces around a password are neither checked nor sent.
        String oldPassword = etOldPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            showMessage(getString(R.string.enter_passwords));
            return;
        }
        // Only the new password is compared with the confirmation, after trimming; for example,
        // "abc1" and "abc1 " match.
        if (!newPassword.equals(etConfirmPassword.getText().toString().trim())) {
            showMessage(getString(R.string.passwords_do_not_match));
            return;
        }
        PreferenceService preferences = PreferenceService.getInstance();
        String userId = "parent".equalsIgnoreCase(preferences.getString("UserType"))
                ? preferences.getString("familyuserid") : preferences.getString("UserId");
        showProgressDialog(this, getString(R.string.changing_password));
        OtherService.getPasswordClient().changePassword(oldPassword, newPassword, userId).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // handleFailure hides the dialog and logs the error, and the general error is
                // shown here instead of the time-out-aware message.
                handleFailure(t, ChangePasswordActivity.this);
                showMessage(getString(R.string.an_error_occurred));
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideProgressDialog();
                String message = response.body();
                // A null body, such as Retrofit gives for an error status, counts as failure.
                if (message == null) {
                    showMessage(getString(R.string.an_error_occurred));
                } else if (message.equalsIgnoreCase("Password has been changed")) {
                    // The stored password is updated and IsLoggedIn cleared before leaving, so the
                    // next start goes through login.
                    preferences.putString("userPass", newPassword);
                    preferences.putBoolean("IsLoggedIn", false);
                    showMessage(getString(R.string.password_change_successfully_relogin));
                    // NEW_TASK together with CLEAR_TASK removes every screen in the task, so back
                    // cannot return to the signed-in screens.
                    startActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                } else {
                    showMessage(message);
                }
            }
        });
    }
}
