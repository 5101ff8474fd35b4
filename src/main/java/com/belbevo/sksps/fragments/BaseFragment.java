/*
 * Shared helpers for the app's fragments, most of them forwarding to the host BaseActivity
 * captured in onAttach. Several names are aliases. showMessage, showNetworkMessage and showToast
 * all end in a long toast, and showAlert and showErrorMessage end in an OK-only alert. The
 * progress methods forward to the host's dialog, and the network check goes to
 * AppUtil.isNetworkAvailable.
 */
package com.belbevo.sksps.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity;
import com.belbevo.sksps.utils.AppUtil;

/**
 * Base of the app's fragments: the host screen's progress dialog, short messages, alerts and the
 * network check.
 */
public class BaseFragment extends Fragment {
    /**
     * Set in onAttach. The cast makes any host that is not a BaseActivity throw ClassCastException
     * there. Before attach, host is null.
     */
    private BaseActivity host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (BaseActivity) context;
    }

    public void showProgressDialog(Context context) {
        // The context is cast to Activity, so callers must pass an Activity context.
        host.showProgressDialog((Activity) context);
    }

    public void showProgressDialog(Context context, String message) {
        host.showProgressDialog((Activity) context, message);
    }

    public boolean isNetworkAvailable(Context context) {
        return isInternetAvailable(context);
    }

    public void showProgress(Context context) {
        showProgressDialog(context);
    }

    public void hideProgress() {
        hideProgressDialog();
    }

    public void hideProgressDialog() {
        host.hideProgressDialog();
    }

    public boolean isInternetAvailable(Context context) {
        return AppUtil.isNetworkAvailable(context);
    }

    /** A server call failed: the progress dialog goes and the user is told why. */
    public void handleApiFailure(Throwable t) {
        hideProgressDialog();
        // Only a message equal to "timeout", ignoring case, selects time_out. A null message or
        // any other text selects an_error_occurred.
        showAlertMessage(getString(t.getMessage() != null && t.getMessage().equalsIgnoreCase("timeout")
                ? R.string.time_out : R.string.an_error_occurred));
    }

    public void showAlertMessage(String message) {
        // The host, not getContext, is the dialog's window context.
        new AlertDialog.Builder(host).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showToastMessage(String message) {
        Toast.makeText(host, message, Toast.LENGTH_LONG).show();
    }

    public void showAlert(String message) {
        showAlertMessage(message);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showErrorMessage(String message) {
        showAlert(message);
    }

    public void showNetworkMessage(String message) {
        showToast(message);
    }

    public void showToast(String message) {
        showToastMessage(message);
    }
}
