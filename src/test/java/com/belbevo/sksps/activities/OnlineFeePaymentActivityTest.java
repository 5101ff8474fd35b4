/*
 * Robolectric tests of paying a pending fee. A student logs in, accepts the pending-fee dialog,
 * and the fee screen starts the payment library's PayActivity; the PostingWebView shadow captures
 * what its WebView posts. The pay helper then plays the browser's part over real HTTP against a
 * local PaymentGateway stub. It posts the captured form, forwards the returned form fields to
 * their action address and hands that page to the HTMLOUT interface. It then delivers
 * PayActivity's result back to the fee screen. The stub is started for each test, and its paid
 * flag decides the outcome.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.stubs.PaymentGateway;
import com.lorrovia.mpsdklibrary.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lorrovia.mpsdklibrary.PaymentRequest;

/**
 * Registering PostingWebView here makes every WebView in these tests record its postUrl calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnlineFeePaymentActivityTest.PostingWebView.class)
public class OnlineFeePaymentActivityTest {
    /** Robolectric's WebView loads nothing; this one keeps what the page posts. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * These fields hold the last URL and body passed to postUrl. They stay null until the page
         * posts, and each new call overwrites the previous one.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    /**
     * The stub records each request it receives as a map of fields, which the tests read to check
     * what the app sent.
     */
    private PaymentGateway gateway;
    private String gatewayUrl;

    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
        // The stub listens on the port of the app's payment_gateway_url resource, so requests
        // built from that resource reach it.
        gatewayUrl = RuntimeEnvironment.getApplication().getString(R.string.payment_gateway_url);
        gateway = PaymentGateway.start(URI.create(gatewayUrl).getPort());
    }

    /** A form post, as the browser sends it, to the gateway's host in place of the one asked for. */
    private String post(String url, String body) throws Exception {
        return Flow.inBackground(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.replaceFirst("^https?://[^/]+/", gatewayUrl)).openConnection();
            // setDoOutput turns the request into a POST carrying the body written next.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        });
    }

    /**
     * Pay, then the browser's part: the gateway's page, its form posted on to the return address,
     * that page finished and read through HTMLOUT. Gives the message the fee screen then shows.
     */
    private String pay(OnlineFeePaymentActivity fee) throws Exception {
        // The click starts PayActivity, which is built from that same intent so that it gets the
        // fee screen's extras.
        fee.findViewById(R.id.btn_pay).performClick();
        Intent opened = shadowOf(fee).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, opened).setup().get();
        WebView page = pay.findViewById(R.id.wv_nb_screen);
        // The shadow of the payment WebView holds what PayActivity posted when it was set up.
        PostingWebView browser = Shadow.extract(page);
        String bankPage = post(browser.postedUrl, new String(browser.postedData, StandardCharsets.UTF_8));
        // The gateway answers with an HTML form. Its action is the return address, and its inputs
        // are the fields to forward. Only inputs written as name then value, both in double
        // quotes, are matched.
        Matcher form = Pattern.compile("action=\"([^\"]*)\"").matcher(bankPage);
        assertTrue(bankPage, form.find());
        StringBuilder fields = new StringBuilder();
        Matcher input = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(bankPage);
        while (input.find()) {
            // The fields are joined like a=1&b=2, with each value URL-encoded and no leading
            // ampersand.
            fields.append(fields.length() > 0 ? "&" : "").append(input.group(1)).append('=')
                    .append(URLEncoder.encode(input.group(2), StandardCharsets.UTF_8));
        }
        String returnPage = post(form.group(1), fields.toString());
        // Finishing the page makes the client load the HTMLOUT script, as the last loaded URL
        // shows. Robolectric runs no JavaScript, so the test passes the return page to the
        // interface itself.
        shadowOf(page).getWebViewClient().onPageFinished(page, form.group(1));
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML"));
        ((PaymentRequest.HtmlOutInterface) shadowOf(page).getJavascriptInterface("HTMLOUT")).processHTML(returnPage);
        // PayActivity finishes after reading the page. Its result code and intent are handed to
        // the fee screen as if it had returned, and the alert the fee screen then shows is the
        // outcome.
        Flow.waitFor(pay::isFinishing);
        shadowOf(fee).receiveResult(opened, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The fee screen the pending-fee message opens, once the fee due has come. */
    private static OnlineFeePaymentActivity feeScreen() throws Exception {
        // After logging in as student2, the pending-fee dialog only appears once the looper has
        // been advanced two seconds, so its positive button can be clicked only after that. The
        // amount on the fee screen is then loaded asynchronously and waited for.
        MainActivity home = Flow.loginAs("student2", "pass123", MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OnlineFeePaymentActivity fee = Flow.next(home, OnlineFeePaymentActivity.class);
        TextView amount = fee.findViewById(R.id.tv_amount);
        Flow.waitFor(() -> amount.getText().length() > 0);
        return fee;
    }

    @Test
    public void aStudentWithAPendingFeePaysUnpaidFirstThenPaid() throws Exception {
        OnlineFeePaymentActivity fee = feeScreen();
        assertEquals("Fee due: 2500.00", ((TextView) fee.findViewById(R.id.tv_amount)).getText().toString());

        // The stub starts unpaid, so the first attempt fails. The last recorded request must carry
        // the fee as 2500.00 and the NBFundTransfer type.
        assertEquals("Payment failed: Transaction failed", pay(fee));
        Map<String, String> request = gateway.requests.get(gateway.requests.size() - 1);
        assertEquals("2500.00", request.get("amt"));
        assertEquals("NBFundTransfer", request.get("ttype"));

        // With the stub set to paid, the same flow reports success.
        gateway.setPaid(true);
        assertEquals("Payment successful", pay(fee));
    }

    @Test
    public void aWholeAmountIsPostedAndOneWithThreeDecimalsIsRefused() throws Exception {
        OnlineFeePaymentActivity fee = feeScreen();
        fee.findViewById(R.id.btn_pay).performClick();
        Intent opened = shadowOf(fee).getNextStartedActivity();
        // Copies of the started intent with amt replaced show how PayActivity checks the amount. A
        // whole 2500 is posted unchanged in the form body. 25.005, with three decimals, is refused
        // with an alert instead.
        PayActivity whole = Robolectric.buildActivity(PayActivity.class, new Intent(opened).putExtra("amt", "2500")).setup().get();
        PostingWebView browser = Shadow.extract(whole.findViewById(R.id.wv_nb_screen));
        assertTrue(new String(browser.postedData, StandardCharsets.UTF_8).contains("&amt=2500&"));
        Robolectric.buildActivity(PayActivity.class, new Intent(opened).putExtra("amt", "25.005")).setup();
        assertEquals("Please enter valid amount i.e. only upto 2 decimal places ",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
