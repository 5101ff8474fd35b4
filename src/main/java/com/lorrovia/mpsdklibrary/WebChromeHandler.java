/*
 * Shows a progress dialog on the request's activity while a page's progress is below 100 and
 * dismisses it at 100. The one dialog is kept in the static LoadingState.dialog, so repeated
 * progress callbacks never open a second dialog.
 */
package com.lorrovia.mpsdklibrary;

import android.app.ProgressDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the loading dialog while a gateway page loads. */
public class WebChromeHandler extends WebChromeClient {
    private final PaymentRequest request;

    public WebChromeHandler(PaymentRequest request) {
        this.request = request;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress < 100 && LoadingState.dialog == null) {
            LoadingState.dialog = ProgressDialog.show(request.activity, "", "Loading...");
        } else if (progress == 100 && LoadingState.dialog != null) {
            LoadingState.dialog.dismiss();
            // Clearing the field lets the next page load open a new dialog.
            LoadingState.dialog = null;
        }
    }
}
