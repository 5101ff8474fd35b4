/*
 * Fetches the student's fee due and the payment details from the school's server, then passes them
 * to the gateway's PayActivity when Pay is tapped. The server's JSON object is kept in the payment
 * field and shared between the fetch and pay. The gateway's result comes back in onActivityResult
 * under the PAY request code.
 */
package com.belbevo.sksps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.services.OtherService;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.PreferenceService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorrovia.mpsdklibrary.PayActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Online fee payment: the student's fee due and the gateway's transaction details come from the
 * school's server; Pay hands them to the gateway's PayActivity, whose answer is shown.
 */
public class OnlineFeePaymentActivity extends BaseActivity {
    /**
     * Request code that matches the gateway's answer in onActivityResult to this screen's own
     * request.
     */
    private static final int PAY = 501;
    /**
     * Null until a response with "amt" arrives. pay reads it, so the button must not act before
     * then.
     */
    private JsonObject payment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_fee);
        String title = getIntent().getStringExtra(getString(R.string.screen));
        setToolbarTitle(title != null ? title : getString(R.string.pay_fee_online));
        findViewById(R.id.btn_pay).setOnClickListener(v -> pay());
        if (!isNetworkAvailable()) {
            showMessage(getString(R.string.noInternet));
            return;
        }
        showProgressDialog(this);
        OtherService.getApi().getOnlineFee(PreferenceService.getInstance().getString("StudentId")).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                hideProgressDialog();
                // A body without "amt" is treated as nothing due, and the button stays as it was.
                if (response.body() == null || !response.body().has("amt")) return;
                payment = response.body();
                ((TextView) findViewById(R.id.tv_amount)).setText(getString(R.string.fee_due, payment.get("amt").getAsString()));
                // Enabling the button here means the button becomes usable only after payment
                // holds a valid response.
                findViewById(R.id.btn_pay).setEnabled(true);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleApiFailure(t, OnlineFeePaymentActivity.this);
            }
        });
    }

    /** The gateway gets every detail the server gave, with the time of the request. */
    private void pay() {
        Intent intent = new Intent(this, PayActivity.class);
        // Each server field becomes a string extra under the same key, so the gateway receives
        // exactly the names the server sent.
        for (Map.Entry<String, JsonElement> field : payment.entrySet()) {
            intent.putExtra(field.getKey(), field.getValue().getAsString());
        }
        // The request time is formatted as day/month/year with a 24-hour clock. Locale.US keeps
        // the digits Western whatever the device's language.
        intent.putExtra("date", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date()));
        intent.putExtra("isLive", false);
        startActivityForResult(intent, PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the superclass.
        if (requestCode != PAY) return;
        // Any result other than RESULT_OK counts as failure. When the gateway returns no data, for
        // example when the user backs out, the status shown is empty.
        AppUtil.showAlert(this, resultCode == RESULT_OK ? getString(R.string.payment_successful)
                : getString(R.string.payment_failed, data != null ? data.getStringExtra("status") : ""));
    }
}
