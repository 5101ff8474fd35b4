/*
 * Sends one POST request off the main thread with OkHttp and passes the response text to a
 * Listeners.CommonListener while a progress dialog is shown. execute must receive the URL string
 * first and a RequestBody second. onPreExecute shows the dialog, doInBackground runs
 * executeRequest, and onPostExecute dismisses the dialog and routes the text through
 * deliverResult.
 */
package com.belbevo.sksps.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.RequiresApi;

import com.belbevo.sksps.R;

import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RequiresApi
public class OkkHttpAsync extends AsyncTask {

    private Listeners.CommonListener listener;
    private ProgressDialog progressDialog;
    private Context context;

    public OkkHttpAsync(Context context, Listeners.CommonListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected String executeRequest(Object... params) {
        try {
            Request request = new Request.Builder()
                    .url((String) params[0])
                    .post((RequestBody) params[1])
                    .build();
            // Each call builds a new client with 300-second connect, read and write timeouts.
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(300L, TimeUnit.SECONDS)
                    .readTimeout(300L, TimeUnit.SECONDS)
                    .writeTimeout(300L, TimeUnit.SECONDS).build();
            Response response = client.newCall(request).execute();
            assert response != null && response.body() != null;
            // OkHttp returns non-2xx responses without throwing, so their body text is passed on
            // as success. Only a thrown exception yields "Fail".
            return response.body().string();
        } catch (UnknownHostException | UnsupportedEncodingException e) {
            LogUtils.error("TAG", "Error: " + e.getLocalizedMessage());
        } catch (Exception e) {
            LogUtils.error("TAG", "Other Error: " + e.getLocalizedMessage());
        }
        return "Fail";
    }

    protected void deliverResult(String result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        if (listener != null) {
            // A body that is literally "Fail", in any letter case, is also treated as failure,
            // because that string is the error marker.
            if (result.equalsIgnoreCase("Fail")) {
                listener.onFailure(result);
            } else {
                listener.onSuccess(result, null);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return executeRequest(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((String) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading));
    }
}
