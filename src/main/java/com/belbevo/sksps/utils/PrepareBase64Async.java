/*
 * Runs AppUtil.encodeToBase64 on a background thread while a progress dialog is shown, then
 * reports the result to the context, which must implement PrepareBase64Callback. The first execute
 * argument goes to the encoder. A non-empty result goes to onSuccess, and a null or empty one goes
 * to onError.
 */
package com.belbevo.sksps.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.RequiresApi;

public class PrepareBase64Async extends AsyncTask {
    private ProgressDialog progressDialog;
    private PrepareBase64Callback callback;
    private Context context;
    private String base64Result;

    public PrepareBase64Async(Context context) {
        this.context = context;
        // This cast throws immediately if the context does not implement the callback.
        this.callback = (PrepareBase64Callback) context;
    }

    @RequiresApi
    protected String encodeImage(String... s) {
        base64Result = AppUtil.encodeToBase64(s[0], null);
        return base64Result;
    }

    protected void deliverResult(String result) {
        super.onPostExecute(result);
        // Dismissed before the callback runs, so the callback can open its own UI.
        progressDialog.dismiss();
        if (result != null && result.length() > 0) {
            callback.onSuccess(result);
        } else {
            callback.onError(result);
        }
    }

    @Override
    @RequiresApi
    protected Object doInBackground(Object[] objects) {
        return encodeImage((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((String) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, "Please Wait..!!", "Preparing Data...");
    }

    public interface PrepareBase64Callback {
        void onSuccess(Object result);

        void onError(Object result);
    }
}
