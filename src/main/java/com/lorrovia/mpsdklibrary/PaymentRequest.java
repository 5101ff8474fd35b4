/*
 * Carries every field of one gateway payment and drives the card flow. submit signs the request,
 * posts it into a WebView and watches for the return page. When that page loads, injected script
 * hands its text to HtmlOutInterface, which parses the answer and checks it in paid() off the main
 * thread. It then sets the activity's result and finishes it. signatureRequest and
 * signatureResponse are the two HMAC keys, and vftsUrl must be set before an answer arrives.
 */
package com.lorrovia.mpsdklibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A payment through the gateway. PayActivity posts a net-banking request itself; submit() posts a
 * card request. The gateway ends on the return page (returnUrl), whose text HtmlOutInterface
 * reads: the answer counts as paid when its signature matches the response key, its code is "Ok"
 * and the gateway's verify call (vftsUrl, on the host that the payment_gateway_url setting
 * names) confirms it. The result goes back with RESULT_OK, or 1 and the reason, in "status".
 */
public class PaymentRequest {
    public Activity activity;
    /**
     * Public mutable fields: the inner classes read them through the enclosing instance, so a
     * value changed after construction is the one they see.
     */
    public String bankId, discriminator, vftsUrl, signatureRequest, signatureResponse, login, password, prodId, txnId,
            amount, txnCurrency, txnScAmount, clientCode, date, custAcc, returnUrl, udf1, udf2, udf3, udf4, udf9,
            multiProduct, merchantId, cardType, cardAssociate, surcharge, errorMessage;
    public Boolean isLive;
    public WebView webView;

    /** A card payment; the card type is the gateway's mdd. */
    public PaymentRequest(Activity activity, String amount, String txnId, String date, String cardType, String cardAssociate,
                          String merchantId, String txnScAmount, String login, String password, String prodId,
                          String currency, String clientCode, String custAcc, String amt, Boolean isLive, String paramUrl,
                          String customerName, String customerEmailId, String customerMobileNo, String billingAddress,
                          String udf9, String multiProduct, String surcharge, String signatureRequest,
                          String signatureResponse) {
        // The card form reuses the net-banking constructor with bankId set to null and the card
        // type placed in discriminator, which submit sends as mdd.
        this(activity, amount, txnId, date, null, cardType, merchantId, txnScAmount, login, password, prodId, currency,
                clientCode, custAcc, isLive, paramUrl, customerName, customerEmailId, customerMobileNo, billingAddress,
                udf9, multiProduct, signatureRequest, signatureResponse);
        // These card-only fields are set after delegation; submit sends them as cardtype,
        // cardAssociate and surcharge.
        this.cardType = cardType;
        this.cardAssociate = cardAssociate;
        this.surcharge = surcharge;
    }

    /** A net-banking payment, at one bank (bankId) or chosen on the gateway's page. */
    public PaymentRequest(Activity activity, String amount, String txnId, String date, String bankId, String discriminator,
                          String merchantId, String txnScAmount, String login, String password, String prodId,
                          String currency, String clientCode, String custAcc, Boolean isLive, String paramUrl,
                          String customerName, String customerEmailId, String customerMobileNo, String billingAddress,
                          String udf9, String multiProduct, String signatureRequest, String signatureResponse) {
        this.activity = activity;
        this.amount = amount;
        this.txnId = txnId;
        this.date = date;
        this.bankId = bankId;
        this.discriminator = discriminator;
        this.merchantId = merchantId;
        this.txnScAmount = txnScAmount;
        this.login = login;
        this.password = password;
        this.prodId = prodId;
        this.txnCurrency = currency;
        this.clientCode = clientCode;
        this.custAcc = custAcc;
        this.isLive = isLive;
        // paramUrl is the return page; onPageFinished checks each loaded URL against it as a
        // prefix.
        this.returnUrl = paramUrl;
        // Customer details go into the user-defined fields udf1 to udf4, in this order: name,
        // email, mobile and address.
        this.udf1 = customerName;
        this.udf2 = customerEmailId;
        this.udf3 = customerMobileNo;
        this.udf4 = billingAddress;
        this.udf9 = udf9;
        this.multiProduct = multiProduct;
        this.signatureRequest = signatureRequest;
        this.signatureResponse = signatureResponse;
    }

    public static boolean isEmptyNull(String value) {
        return value == null || value.isEmpty();
    }

    /** The request's signature: HMAC-SHA512 (hex) of the fields joined, keyed by the request key. */
    public static String generateSignature(String key, String login, String pass, String ttype, String prodId,
                                           String txnId, String amt, String currency) {
        // Fields are joined with no separator in exactly this order; any other order or an added
        // separator would give a different signature.
        return hmac(key, login + pass + ttype + prodId + txnId + amt + currency);
    }

    static String hmac(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                // Two lowercase hex digits per byte, so the 64-byte SHA-512 MAC becomes 128
                // characters; paid compares signatures in this same form.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A missing algorithm or a key the spec rejects becomes an unchecked exception, so
            // callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** The gateway's host in this build (setting payment_gateway_url). */
    private String gatewayUrl() {
        // Looks the setting up by name at run time, so the resource must exist in the host app;
        // otherwise getIdentifier gives 0 and getString throws.
        return activity.getString(activity.getResources().getIdentifier("payment_gateway_url", "string", activity.getPackageName()));
    }

    /** A card payment: the signed request opens the gateway's card page in the WebView. */
    public void submit() {
        // The transaction type is fixed as NBFundTransfer both here and in the post body, so the
        // signed and sent values agree.
        String signature = generateSignature(signatureRequest, login, password, "NBFundTransfer", prodId, txnId, amount, txnCurrency);
        String postData = "login=" + login + "&pass=" + password + "&ttype=NBFundTransfer&prodid=" + prodId + "&amt=" + amount
                + "&txncurr=" + txnCurrency + "&txnscamt=" + txnScAmount + "&clientcode=" + clientCode + "&txnid=" + txnId
                + "&date=" + date + "&custacc=" + custAcc + "&ru=" + returnUrl + "&mdd=" + discriminator + "&cardtype="
                + cardType + "&cardAssociate=" + cardAssociate + "&surcharge=" + surcharge + "&signature=" + signature;
        // paid builds its verify address from vftsUrl, so vftsUrl is set here before the gateway
        // page is posted; the setting must end with a slash, since paths are appended directly.
        vftsUrl = gatewayUrl() + "paynetz/vfts";
        activity.setContentView(activity.getResources().getIdentifier("nb_webview_screen", "layout", activity.getPackageName()));
        webView = activity.findViewById(activity.getResources().getIdentifier("wv_nb_screen", "id", activity.getPackageName()));
        webView.setWebViewClient(new NetBankingWebViewClient(null));
        // JavaScript must be enabled for the javascript: URL that onPageFinished loads on the
        // return page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeHandler(this));
        // Registered as HTMLOUT, the name the injected script calls; the two names must stay
        // equal.
        webView.addJavascriptInterface(new HtmlOutInterface(activity), "HTMLOUT");
        webView.postUrl(gatewayUrl() + "paynetz/epi/fts?", postData.getBytes(StandardCharsets.UTF_8));
    }

    /** True when the answer's signature matches, its code is "Ok" and the gateway confirms it. */
    private boolean paid(Map<String, String> answer) {
        // Joins the answer's fields in the order the response signature covers; a missing field is
        // joined as the text null, so the check fails.
        String signed = answer.get("mmp_txn") + answer.get("mer_txn") + answer.get("f_code") + answer.get("prod")
                + answer.get("discriminator") + answer.get("amt") + answer.get("bank_txn");
        // Checked with signatureResponse, not the request key; a missing signature also fails
        // here.
        if (!hmac(signatureResponse, signed).equals(answer.get("signature"))) {
            errorMessage = "Invalid response signature";
            return false;
        }
        // The status code is compared ignoring case, so OK and ok pass as well.
        if (!"Ok".equalsIgnoreCase(answer.get("f_code"))) {
            errorMessage = "Transaction failed";
            return false;
        }
        // Swaps vftsUrl's leading scheme and host for gatewayUrl(), keeping the path, then appends
        // the query: merchantid is the login, followed by the transaction id, amount and date.
        String verify = vftsUrl.replaceFirst("^https?://[^/]+/", gatewayUrl()) + "?merchantid=" + login
                + "&merchanttxnid=" + txnId + "&amt=" + amount + "&tdate=" + date;
        // A blocking network read; paid is called only from the thread that processHTML starts,
        // never from the main thread.
        try (InputStream in = new URL(verify).openStream()) {
            String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Only a reply containing VERIFIED="SUCCESS" clears errorMessage, and a null
            // errorMessage is what the return value treats as paid.
            errorMessage = reply.contains("VERIFIED=\"SUCCESS\"") ? null : "Transaction not verified";
        } catch (IOException e) {
            errorMessage = e.getMessage();
        }
        return errorMessage == null;
    }

    /** Hands the return page's text to HTMLOUT once the gateway has come back to returnUrl. */
    public class NetBankingWebViewClient extends WebViewClient {
        public NetBankingWebViewClient(Object unused) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Matched as a prefix, so a return URL that carries a query string still triggers.
            if (url.startsWith(returnUrl)) {
                // Runs script in the page that passes the html element's inner HTML to
                // processHTML.
                view.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementsByTagName('html')[0].innerHTML);");
            }
        }
    }

    /** Reads the return page: the gateway's answer as name=value pairs joined by '&'. */
    public class HtmlOutInterface {
        private final Activity activity;

        public HtmlOutInterface(Activity activity) {
            this.activity = activity;
        }

        /**
         * WebView calls this on a background thread of its own, which is why the result is later
         * set through runOnUiThread.
         */
        @JavascriptInterface
        public void processHTML(String html) {
            Map<String, String> answer = new HashMap<>();
            // Strips tags, trims the text and splits it on &; for example, f_code=Ok&amt=100 gives
            // f_code Ok and amt 100.
            for (String pair : html.replaceAll("<[^>]*>", "").trim().split("&")) {
                int eq = pair.indexOf('=');
                // Pieces with no = or with an empty name are skipped; values are percent-decoded,
                // and a repeated name keeps its last value.
                if (eq > 0) answer.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
            // paid does a network read, so it runs on a new thread of its own.
            new Thread(() -> {
                boolean paid = paid(answer);
                activity.runOnUiThread(() -> {
                    // The payment is over, so leaving the screen no longer needs confirmation.
                    LoadingState.dismissable = true;
                    // Success returns RESULT_OK with status success; failure returns code 1 with
                    // the errorMessage that paid left. mmp_txn is returned either way, or null if
                    // the answer lacked it.
                    activity.setResult(paid ? Activity.RESULT_OK : 1, new Intent()
                            .putExtra("status", paid ? "success" : errorMessage).putExtra("mmp_txn", answer.get("mmp_txn")));
                    activity.finish();
                });
            }).start();
        }
    }
}
