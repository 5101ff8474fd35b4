/*
 * Gives every screen shared helpers: toolbar setup, one progress dialog at a time, toast messages
 * and a network check. Server callbacks call handleApiFailure or handleFailure, which hide the
 * dialog and log the error. So a screen that shows the dialog before a call must end every path
 * with one of these or with hideProgressDialog. Several methods only forward to another:
 * showToast, showErrorMessage, setScreenTitle, showLoader, hideLoader and handleApiError.
 */
package com.belbevo.sksps.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.belbevo.sksps.R;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.LogUtils;

/**
 * Base of the app's screens: the progress dialog, short messages, the network check and the
 * common handling of a failed server call. Public, since callbacks outside the screen use them.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Holds at most one dialog: showProgressDialog replaces any open one, and hideProgressDialog
     * clears the field.
     */
    private ProgressDialog progressDialog;
    /** The action bar's toolbar, once setupToolbar has run. */
    protected Toolbar toolbar;

    /** The layout's toolbar (R.id.toolbar) becomes the action bar, with a back arrow. */
    public void setupToolbar() {
        // The current layout must contain R.id.toolbar, or the action-bar calls below have no bar
        // to act on.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Same as setToolbarTitle: the toolbar is set up before the title is set.
     */
    public void setupToolbar(String title) {
        setToolbarTitle(title);
    }

    /** The toolbar's back arrow goes back, unless the screen handles it first. */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /** The layout's toolbar with the given title. */
    public void setToolbarTitle(String title) {
        // setupToolbar runs on every call, so the content view must already be set; the screens
        // call this after setContentView.
        setupToolbar();
        getSupportActionBar().setTitle(title);
    }

    public void showProgressDialog(Activity activity) {
        showProgressDialog(activity, "Please wait...");
    }

    public void showProgressDialog(Activity activity, String message) {
        // Any dialog still open is dismissed first, so two calls in a row leave a single dialog on
        // screen.
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        // The dialog cannot be cancelled, so only hideProgressDialog removes it and every callback
        // path must reach that call.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void showLoader(Activity activity) {
        showProgressDialog(activity);
    }

    public void hideLoader() {
        hideProgressDialog();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog is showing, so callbacks may call it more than once.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showToast(String message) {
        showMessage(message);
    }

    public void showAlertMessage(String message) {
        AppUtil.showAlert(this, message);
    }

    public void showErrorMessage(String message) {
        showMessage(message);
    }

    public void setScreenTitle(String title) {
        setToolbarTitle(title);
    }

    /** A message can go out only while the device has a network. */
    public boolean canSend() {
        return isNetworkAvailable();
    }

    public boolean isNetworkAvailable() {
        return AppUtil.isNetworkAvailable(this);
    }

    /** A server call failed: the progress dialog goes; the caller shows its own message. */
    public void handleFailure(Throwable t, Context context) {
        hideProgressDialog();
        // The log line is tagged with the simple class name of the context passed in.
        LogUtils.debug(context.getClass().getSimpleName(), "call failed: " + t);
    }

    /** A server call failed: as handleFailure, and the user is told why. */
    public void handleApiFailure(Throwable t, Context context) {
        handleFailure(t, context);
        // Only a throwable whose message equals "timeout", ignoring case, gets the time-out text.
        // Every other throwable, including one with a null message, gets the general error text.
        showMessage(getString(t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout")
                ? R.string.time_out : R.string.an_error_occurred));
    }

    public void handleApiError(Throwable t, Context context) {
        handleApiFailure(t, context);
    }

    /** Login replies are kept in preferences and Room by DatabaseOperations; nothing reads these. */
    public void saveObjects(Context context, Object first, Object second) {
    }
}
