/*
 * Reads payment parameters from the launching Intent, checks them, and either hands a card payment
 * to PaymentRequest.submit or builds a form-encoded net-banking POST body and loads it into a
 * WebView. onCreate copies every extra into the instance fields, replacing spaces with %20. It
 * records amount and date checks as string flags, then picks one outcome: launch, or one of
 * several dialogs that finish the activity. launchPayment's validators read the instance fields
 * rather than its parameters, so onCreate must fill the fields before calling it. Back-key
 * handling and onDestroy share LoadingState's static dialog and dismissable flag with the rest of
 * the library.
 */
package com.lorrovia.mpsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.io.PrintStream;
import java.text.SimpleDateFormat;

public class PayActivity extends Activity {
    /**
     * Every field starts as an empty string. When extras are present, onCreate overwrites the
     * mandatory ones with null if their extra is absent, and the customer and optional ones with
     * an empty string. amt and amount both come from the same "amt" extra. validateCardFields
     * reports an empty amt under the name "channelid".
     */
    public String merchantId="",txnScAmount="",loginId="",password="",prodId="",txnCurrency="",clientCode="",custAcc="",amt="",amount="",txnId="",txnDate="",cardType="",cardAssociate="",bankId="",discriminator="",paramUrl="",signatureRequest="",signatureResponse="",multiProduct="",surcharge="",
            customerName="",customerEmailId="",customerMobileNo="",billingAddress="",optionalUdf9="";
    /**
     * Static, so one value is shared by all instances. The validators write the name of the first
     * missing field here, and launchPayment passes it to the dialog. A passing validation does not
     * clear it.
     */
    public static String missingParam;
    /**
     * Return value of both validators: true means a mandatory field was missing, so a true result
     * blocks the payment.
     */
    public boolean hasMissingField;
    /**
     * Boxed, and null until onCreate runs with extras. launchPayment is never reached without
     * extras, because the empty default amount leaves amountValid at "", so the null is never
     * unboxed there.
     */
    public Boolean isLive;
    // validation results: "true", "false", or "" when not checked
    public  String amountValid = "";
    /**
     * Becomes "false" only when amount is exactly "0.0", which makes onCreate show the
     * greater-than-zero dialog.
     */
    public  String zeroAmountFlag = "";
    /**
     * Set only when txnDate is non-empty: "true" if the strict pattern parse succeeds, otherwise
     * "false".
     */
    public  String dateValid = "";

    /**
     * Shown from onKeyDown when the back key is pressed while LoadingState.dismissable is false.
     * "Yes" finishes the activity and abandons the transaction; "No" only closes the dialog, so
     * the payment screen stays.
     */
    public void confirmCancel(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to  cancel transaction?");


        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * res_error is the parameter name, such as "amt", appended to a fixed prefix. Pressing OK
     * finishes the activity. Because the dialog is cancelable, closing it any other way leaves the
     * activity open.
     */
    public void showMissingParamDialog(String res_error)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Missing Mandatory Parameter "+res_error);


        builder.setCancelable(true);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });



        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Dismisses the shared LoadingState dialog if it is still showing, so it does not outlive this
     * activity's window. Any exception is printed and ignored, so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (LoadingState.dialog != null && LoadingState.dialog.isShowing())
                LoadingState.dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }
    /**
     * The back key is always consumed by returning true, so it never closes the activity directly.
     * It asks for confirmation only while LoadingState.dismissable is false; when the flag is
     * true, back does nothing. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (LoadingState.dismissable == false)
                confirmCancel();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * A discriminator containing "CCDC" (case-sensitive substring) takes the card path; anything
     * else takes the net-banking path. Each path validates the instance fields, not these
     * parameters, and returns after starting the payment. The closing missing-parameter dialog is
     * reached only when a validator found a gap.
     */
    public void launchPayment(final String amount,final String txnId,final String date,final String cardType,final String cardAssociates,final String discriminator,final String merchantId,final String txnScAmount, final String loginId, final String password, final String prodId,final String currency,final String clientCode, final String custAcc,final String amt,final String paramUrl,final String customerName,
                              final String customerEmailId,final String customerMobileNo,final String billingAddress,final String optionalUdf9,final String multiProduct,final String surcharge,final String signatureRequest,final String signatureResponse)
    {
        // Filled only when a validator reports a missing field. Its value is the name left in the
        // static missingParam.
        String errorMsg = "";
        if(discriminator.contains("CCDC"))
        {
            System.out.println("Discriminator  :: "+discriminator);
            if (validateCardFields())
            {
                errorMsg = this.missingParam;
            }
            else
            {
                 // The card constructor receives cardType, cardAssociates, amt and surcharge. The
                 // net-banking constructor below receives the bankId field in their place and no
                 // amt or surcharge. Card processing continues inside submit.
                 new PaymentRequest(PayActivity.this,amount,txnId,date,cardType,cardAssociates,merchantId,txnScAmount,loginId,password,prodId,currency
                         ,clientCode,custAcc,amt,isLive,paramUrl,customerName
                         ,customerEmailId,customerMobileNo,billingAddress,optionalUdf9,multiProduct,surcharge,signatureRequest,signatureResponse).submit();
                return;
            }
        }
        else
        {
            if (validateNetBankingFields())
            {
                errorMsg = this.missingParam;
            }
            else
            {
                // bankId comes from the instance field, because launchPayment has no bank
                // parameter.
                PaymentRequest paymentRequest = new PaymentRequest(PayActivity.this,amount,txnId,date,this.bankId,discriminator,merchantId,txnScAmount,loginId,password,prodId,currency,clientCode,custAcc,isLive,paramUrl,customerName,customerEmailId,customerMobileNo,billingAddress,optionalUdf9,multiProduct,signatureRequest,signatureResponse);
                // Skips all WebView setup if the activity is already finishing, for example after
                // an earlier dialog closed it.
                if (!paymentRequest.activity.isFinishing())
                {
                    try
                    {
                        System.out.println("Bankid :" + paymentRequest.bankId);
                        System.out.println("discriminator ::" + paymentRequest.discriminator);
                        StringBuilder urlBuilder;
                        String baseUrl;
                        if (paymentRequest.isLive)
                        {
                            urlBuilder = new StringBuilder();
                            baseUrl = "https://payment.atomtech.in/";
                        }
                        else
                        {
                            urlBuilder = new StringBuilder();
                            baseUrl = "https://paynetzuat.atomtech.in/";
                        }
                        urlBuilder.append(baseUrl).append("paynetz/epi/fts?").toString();
                        // Chosen by the same isLive flag that selects the POST target below.
                        // booleanValue unboxes the flag, so isLive must be non-null at this point.
                        paymentRequest.vftsUrl = paymentRequest.isLive.booleanValue() ? "https://payment.atomtech.in/paynetz/vfts"
                                : "https://paynetzuat.atomtech.in/paynetz/vfts";
                        System.out.println("isEmptyNull  ::" + PaymentRequest.isEmptyNull(paymentRequest.bankId));
                        System.out.println("isEmptyNull  ::" + PaymentRequest.isEmptyNull(paymentRequest.discriminator));
                        // The signature covers, in this argument order: login, password, the fixed
                        // type "NBFundTransfer", prodId, txnId, amount and currency, keyed by
                        // signatureRequest. The same "NBFundTransfer" string is posted as ttype,
                        // so the signed type and the sent type agree.
                        String signature = PaymentRequest.generateSignature(paymentRequest.signatureRequest, paymentRequest.login, paymentRequest.password, "NBFundTransfer", paymentRequest.prodId, paymentRequest.txnId, paymentRequest.amount, paymentRequest.txnCurrency);
                        StringBuilder postBuilder;
                        // Three body shapes, checked in this order. "All" (any case) sends neither
                        // mdd nor bankid, even when a bankId exists. With no bankId, the
                        // discriminator itself is sent as mdd; for example "NB" gives "&mdd=NB".
                        // With a bankId, bankid is sent and mdd is fixed to NB. Values are joined
                        // as-is; the only encoding applied is onCreate's space-to-%20 replacement,
                        // so values must not contain '&' or '='.
                        if (!PaymentRequest.isEmptyNull(paymentRequest.discriminator) && paymentRequest.discriminator.equalsIgnoreCase("All"))
                        {
                            System.out.println("With All Payment");
                            postBuilder = new StringBuilder();
                            postBuilder.append("login=");
                            postBuilder.append(paymentRequest.login);
                            postBuilder.append("&pass=");
                            postBuilder.append(paymentRequest.password);
                            postBuilder.append("&ttype=NBFundTransfer&prodid=");
                            postBuilder.append(paymentRequest.prodId);
                            postBuilder.append("&amt=");
                            postBuilder.append(paymentRequest.amount);
                            postBuilder.append("&txncurr=");
                            postBuilder.append(paymentRequest.txnCurrency);
                            postBuilder.append("&txnscamt=");
                            postBuilder.append(paymentRequest.txnScAmount);
                            postBuilder.append("&clientcode=");
                            postBuilder.append(paymentRequest.clientCode);
                            postBuilder.append("&txnid=");
                            postBuilder.append(paymentRequest.txnId);
                            postBuilder.append("&date=");
                            postBuilder.append(paymentRequest.date);
                            postBuilder.append("&custacc=");
                            postBuilder.append(paymentRequest.custAcc);
                            postBuilder.append("&ru=");
                            postBuilder.append(paymentRequest.returnUrl);
                            postBuilder.append("&signature=");
                            postBuilder.append(signature);
                        }
                        else if (PaymentRequest.isEmptyNull(paymentRequest.bankId))
                        {
                            System.out.println("With out Bank id");
                            postBuilder = new StringBuilder();
                            postBuilder.append("login=");
                            postBuilder.append(paymentRequest.login);
                            postBuilder.append("&pass=");
                            postBuilder.append(paymentRequest.password);
                            postBuilder.append("&ttype=NBFundTransfer&prodid=");
                            postBuilder.append(paymentRequest.prodId);
                            postBuilder.append("&amt=");
                            postBuilder.append(paymentRequest.amount);
                            postBuilder.append("&txncurr=");
                            postBuilder.append(paymentRequest.txnCurrency);
                            postBuilder.append("&txnscamt=");
                            postBuilder.append(paymentRequest.txnScAmount);
                            postBuilder.append("&clientcode=");
                            postBuilder.append(paymentRequest.clientCode);
                            postBuilder.append("&txnid=");
                            postBuilder.append(paymentRequest.txnId);
                            postBuilder.append("&date=");
                            postBuilder.append(paymentRequest.date);
                            postBuilder.append("&custacc=");
                            postBuilder.append(paymentRequest.custAcc);
                            postBuilder.append("&ru=");
                            postBuilder.append(paymentRequest.returnUrl);
                            postBuilder.append("&mdd=");
                            postBuilder.append(paymentRequest.discriminator);
                            postBuilder.append("&signature=");
                            postBuilder.append(signature);
                        }
                        else
                        {
                            System.out.println("With bank id....");
                            postBuilder = new StringBuilder();
                            postBuilder.append("login=");
                            postBuilder.append(paymentRequest.login);
                            postBuilder.append("&pass=");
                            postBuilder.append(paymentRequest.password);
                            postBuilder.append("&ttype=NBFundTransfer&prodid=");
                            postBuilder.append(paymentRequest.prodId);
                            postBuilder.append("&amt=");
                            postBuilder.append(paymentRequest.amount);
                            postBuilder.append("&txncurr=");
                            postBuilder.append(paymentRequest.txnCurrency);
                            postBuilder.append("&txnscamt=");
                            postBuilder.append(paymentRequest.txnScAmount);
                            postBuilder.append("&clientcode=");
                            postBuilder.append(paymentRequest.clientCode);
                            postBuilder.append("&txnid=");
                            postBuilder.append(paymentRequest.txnId);
                            postBuilder.append("&date=");
                            postBuilder.append(paymentRequest.date);
                            postBuilder.append("&custacc=");
                            postBuilder.append(paymentRequest.custAcc);
                            postBuilder.append("&ru=");
                            postBuilder.append(paymentRequest.returnUrl);
                            postBuilder.append("&bankid=");
                            postBuilder.append(paymentRequest.bankId);
                            postBuilder.append("&mdd=NB&signature=");
                            postBuilder.append(signature);
                        }
                        // The mandatory part of the body is complete here. The optional fields
                        // below are appended only when non-null and non-empty, always in the order
                        // udf1, udf2, udf3, udf4, udf9, mprod.
                        String postData = postBuilder.toString();
                        if (paymentRequest.udf1 != null && !paymentRequest.udf1.equalsIgnoreCase(""))
                        {
                            postData = postData + "&udf1=" + paymentRequest.udf1;
                        }
                        if (paymentRequest.udf2 != null && !paymentRequest.udf2.equalsIgnoreCase(""))
                        {
                            postData = postData + "&udf2=" + paymentRequest.udf2;
                        }
                        if (paymentRequest.udf3 != null && !paymentRequest.udf3.equalsIgnoreCase(""))
                        {
                            postData = postData + "&udf3=" + paymentRequest.udf3;
                        }
                        if (paymentRequest.udf4 != null && !paymentRequest.udf4.equalsIgnoreCase(""))
                        {
                            postData = postData + "&udf4=" + paymentRequest.udf4;
                        }
                        if (paymentRequest.udf9 != null && !paymentRequest.udf9.equalsIgnoreCase(""))
                        {
                            postData = postData + "&udf9=" + paymentRequest.udf9;
                        }
                        if (paymentRequest.multiProduct != null && !paymentRequest.multiProduct.equalsIgnoreCase(""))
                        {
                            postData = postData + "&mprod=" + paymentRequest.multiProduct;
                        }
                        // The layout and the view are looked up by name in the host app's package
                        // at runtime. If either name is absent, the lookup or setContentView
                        // throws, and the catch below reports it as result code 1.
                        paymentRequest.activity.setContentView(paymentRequest.activity.getResources()
                                .getIdentifier("nb_webview_screen", "layout", paymentRequest.activity.getPackageName()));
                        paymentRequest.webView = paymentRequest.activity.findViewById(paymentRequest.activity.getResources()
                                .getIdentifier("wv_nb_screen", "id", paymentRequest.activity.getPackageName()));
                        // Both the client and the JavaScript bridge are inner-class instances
                        // bound to this paymentRequest, so page callbacks act on its fields and
                        // its activity.
                        paymentRequest.webView.setWebViewClient(paymentRequest.new NetBankingWebViewClient(null));
                        paymentRequest.webView.getSettings().setLoadsImagesAutomatically(true);
                        paymentRequest.webView.requestFocusFromTouch();
                        // The payment pages need JavaScript and DOM storage. Multiple windows and
                        // script-opened windows are handled through the WebChromeHandler set
                        // below.
                        paymentRequest.webView.getSettings().setJavaScriptEnabled(true);
                        paymentRequest.webView.getSettings().setDomStorageEnabled(true);
                        paymentRequest.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        paymentRequest.webView.getSettings().supportZoom();
                        paymentRequest.webView.getSettings().setSupportMultipleWindows(true);
                        paymentRequest.webView.setWebChromeClient(new WebChromeHandler(paymentRequest));
                        // Page scripts reach HtmlOutInterface through the global name "HTMLOUT",
                        // so this name must match what the loaded pages call.
                        paymentRequest.webView.addJavascriptInterface(paymentRequest.new HtmlOutInterface(paymentRequest.activity), "HTMLOUT");
                        paymentRequest.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                        PrintStream out;
                        String logMessage;
                        // Posts the body as UTF-8 bytes to the same host that isLive chose for
                        // vftsUrl, so both endpoints always use the same mode.
                        if (paymentRequest.isLive)
                        {
                            paymentRequest.webView.postUrl(new StringBuilder().append("https://payment.atomtech.in/")
                                    .append("paynetz/epi/fts?").toString(), postData.getBytes("UTF-8"));
                            out = System.out;
                            logMessage = new StringBuilder().append("Load::").append("https://payment.atomtech.in/")
                                    .append("paynetz/epi/fts?").toString();
                        }
                        else
                        {
                            paymentRequest.webView.postUrl(new StringBuilder().append("https://paynetzuat.atomtech.in/")
                                    .append("paynetz/epi/fts?").toString(), postData.getBytes("UTF-8"));
                            out = System.out;
                            logMessage = new StringBuilder().append("Load::").append("https://paynetzuat.atomtech.in/")
                                    .append("paynetz/epi/fts?").toString();
                        }
                        out.println(logMessage);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        paymentRequest.errorMessage = ex.getMessage();
                        Intent intent = new Intent();
                        intent.putExtra("status", paymentRequest.errorMessage);
                        paymentRequest.activity.setResult(1, intent);
                        paymentRequest.activity.finish();
                        paymentRequest.activity.finishActivity(0);
                    }
                }
                return;
            }
        }
        // Reached only when a validator returned true. It shows the name of the first missing
        // field and finishes the activity when OK is pressed.
        this.showMissingParamDialog(errorMsg);

    }

    /**
     * Used for mandatory extras: an absent value stays null so the validators report it as
     * missing. Each space becomes %20, so "A B" becomes "A%20B". Other characters are left
     * unchanged.
     */
    public String encodeSpacesOrNull(String value) {
        String encodedStr = null;
        if (value != null) {
            encodedStr = value.replaceAll(" ", "%20");
        }
        return encodedStr;
    }
    /**
     * Checks fields in a fixed order and records only the first gap. For example, with merchantId
     * and txnscamt set but loginId null, missingParam becomes "loginid". Returns true when
     * something is missing. It does not check bankId, amt, cardType, cardAssociate or surcharge,
     * so a net-banking launch never requires them.
     */
    public boolean validateNetBankingFields()
    {
        if(this.merchantId == null || this.merchantId.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "MerchantId";
        }
        else if(this.txnScAmount == null || this.txnScAmount.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "txnscamt";
        }
        else if(this.loginId == null || this.loginId.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "loginid";
        }
        else if(this.password == null || this.password.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "password";
        }
        else if(this.prodId == null || this.prodId.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "prodid";
        }

        else if(this.txnCurrency == null || this.txnCurrency.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "txncurr";
        }
        else if(this.clientCode == null || this.clientCode.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "clientcode";
        }
        else if(this.custAcc == null || this.custAcc.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "custacc";
        }
        else if(this.amount == null || this.amount.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "amt";
        }
         else if(this.txnId == null || this.txnId.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "txnid";
        }
        else if(this.txnDate == null || this.txnDate.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "date";
        }

        else if(this.discriminator == null || this.discriminator.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "discriminator";
        }

        else if(this.signatureRequest == null || this.signatureRequest.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "signature_request";
        }

        else if(this.signatureResponse == null || this.signatureResponse.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "signature_response";
        }

        else if(this.paramUrl == null || this.paramUrl.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "ru";
        }
        else {
            // All required fields are present. missingParam is left as it was.
            this.hasMissingField = false;

        }

        return this.hasMissingField;
    }
    /**
     * Used for optional customer fields: null becomes "", so these fields are never null. Spaces
     * become %20 as in encodeSpacesOrNull.
     */
    public String encodeSpaces(String value) {
        String encodedStr = "";
        if (value != null) {
            encodedStr = value.replaceAll(" ", "%20");
        }
        return encodedStr;
    }
    /**
     * Same order and reporting as validateNetBankingFields, minus the discriminator check, which
     * the caller already used to choose this path. It adds amt (reported as "channelid"),
     * cardType, cardAssociate and surcharge at the end. Returns true when a field is missing.
     */
    public boolean validateCardFields()
    {
        if(this.merchantId == null || this.merchantId.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "MerchantId";
        }
        else if(this.txnScAmount == null || this.txnScAmount.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "txnscamt";
        }
        else if(this.loginId == null || this.loginId.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "loginid";
        }
        else if(this.password == null || this.password.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "password";
        }
        else if(this.prodId == null || this.prodId.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "prodid";
        }

        else if(this.txnCurrency == null || this.txnCurrency.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "txncurr";
        }
        else if(this.clientCode == null || this.clientCode.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "clientcode";
        }
        else if(this.custAcc == null || this.custAcc.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "custacc";
        }
        else if(this.amount == null || this.amount.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "amt";
        }
        else if(this.txnId == null || this.txnId.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "txnid";
        }
        else if(this.txnDate == null || this.txnDate.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "date";
        }

        else if(this.signatureRequest == null || this.signatureRequest.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "signature_request";
        }

        else if(this.signatureResponse == null || this.signatureResponse.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "signature_response";
        }

        else if(this.paramUrl == null || this.paramUrl.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "ru";
        }
        else if(this.amt == null || this.amt.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "channelid";
        }
        else if(this.cardType == null || this.cardType.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "cardtype";
        }
        else if(this.cardAssociate == null || this.cardAssociate.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "cardAssociate";
        }

        else if(this.surcharge == null || this.surcharge.isEmpty())
        {
            this.hasMissingField = true;
            this.missingParam = "surcharge";
        }
        else {
            this.hasMissingField = false;

        }

        return this.hasMissingField;
    }
    /**
     * Shown by onCreate when the amount has more than two digits after the first dot. Pressing OK
     * finishes the activity.
     */
    public  void showInvalidAmountDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please enter valid amount i.e. only upto 2 decimal places ");


        builder.setCancelable(true);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Shown by onCreate when txnDate fails the strict dd/MM/yyyy HH:mm:ss parse. Pressing OK
     * finishes the activity.
     */
    public  void showInvalidDateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please enter valid date format");


        builder.setCancelable(true);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });



        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Reads the extras, runs the zero, decimal and date checks, then takes the first matching
     * outcome: launch, zero-amount dialog, bad-amount dialog, bad-date dialog, or missing-amount
     * dialog. Without extras, every field keeps its "" default and every flag stays "", so the
     * trace reaches only the last branch and reports "amt" as missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(getIntent().getExtras() != null)
        {
            // Makes the back key ask for confirmation for the rest of this payment.
            LoadingState.dismissable = false;
            this.merchantId = this.encodeSpacesOrNull(intent.hasExtra("merchantId")?intent.getStringExtra("merchantId"):null);

            this.txnScAmount = this.encodeSpacesOrNull(intent.hasExtra("txnscamt")?intent.getStringExtra("txnscamt"):null);
            this.loginId = this.encodeSpacesOrNull(intent.hasExtra("loginid")?intent.getStringExtra("loginid"):null);
            this.password = this.encodeSpacesOrNull(intent.hasExtra("password")?intent.getStringExtra("password"):null);
            this.prodId = this.encodeSpacesOrNull(intent.hasExtra("prodid")?intent.getStringExtra("prodid"):null);
            this.txnCurrency = this.encodeSpacesOrNull(intent.hasExtra("txncurr")?intent.getStringExtra("txncurr"):null);
            this.clientCode = this.encodeSpacesOrNull(intent.hasExtra("clientcode")?intent.getStringExtra("clientcode"):null);
            this.custAcc = this.encodeSpacesOrNull(intent.hasExtra("custacc")?intent.getStringExtra("custacc"):null);
            this.amt = this.encodeSpacesOrNull(intent.hasExtra("amt")?intent.getStringExtra("amt"):null);
            // The same extra also fills amt. amount is the value that gets checked and sent, while
            // amt is passed separately to the card request.
            this.amount = this.encodeSpacesOrNull(intent.hasExtra("amt")?intent.getStringExtra("amt"):null);
            this.txnId = this.encodeSpacesOrNull(intent.hasExtra("txnid")?intent.getStringExtra("txnid"):null);
            this.txnDate = this.encodeSpacesOrNull(intent.hasExtra("date")?intent.getStringExtra("date"):null);
            this.cardType = this.encodeSpacesOrNull(intent.hasExtra("cardtype")?intent.getStringExtra("cardtype"):null);
            this.cardAssociate = this.encodeSpacesOrNull(intent.hasExtra("cardAssociate")?intent.getStringExtra("cardAssociate"):null);
            this.bankId = this.encodeSpacesOrNull(intent.hasExtra("bankid")?intent.getStringExtra("bankid"):null);
            this.discriminator = this.encodeSpacesOrNull(intent.hasExtra("discriminator")?intent.getStringExtra("discriminator"):null);
            System.out.println("Discriminator  :: "+this.discriminator);
            this.surcharge = this.encodeSpacesOrNull(intent.hasExtra("surcharge")?intent.getStringExtra("surcharge"):null);
            this.signatureRequest = this.encodeSpacesOrNull(intent.hasExtra("signature_request")?intent.getStringExtra("signature_request"):null);
            this.signatureResponse = this.encodeSpacesOrNull(intent.hasExtra("signature_response")?intent.getStringExtra("signature_response"):null);
            // The extra key for the e-mail is "customerEmailID", which differs in case from the
            // field name. A sender using another spelling leaves the field empty.
            this.customerName = this.encodeSpaces(intent.hasExtra("customerName")?intent.getStringExtra("customerName"):null);
            this.customerEmailId = this.encodeSpaces(intent.hasExtra("customerEmailID")?intent.getStringExtra("customerEmailID"):null);
            this.customerMobileNo = this.encodeSpaces(intent.hasExtra("customerMobileNo")?intent.getStringExtra("customerMobileNo"):null);
            this.billingAddress = this.encodeSpaces(intent.hasExtra("billingAddress")?intent.getStringExtra("billingAddress"):null);
            this.optionalUdf9 = this.encodeSpaces(intent.hasExtra("optionalUdf9")?intent.getStringExtra("optionalUdf9"):null);
            this.multiProduct = this.encodeSpaces(intent.hasExtra("mprod")?intent.getStringExtra("mprod"):null);

            // Live mode is read only when a txnscamt extra exists; otherwise, and by default, the
            // test endpoints are used. paramUrl follows the same choice.
            this.isLive = intent.hasExtra("txnscamt") ? intent.getBooleanExtra("isLive", false) : false;

            this.paramUrl = this.isLive?"https://payment.atomtech.in/mobilesdk/param":"https://paynetzuat.atomtech.in/mobilesdk/param";
        }

        // Only the exact text "0.0" counts as zero. "0" or "0.00" go on to the decimal check and
        // are accepted there.
        if("0.0".equals(this.amount))
        {
            this.zeroAmountFlag = "false";
        }
        if(!"0.0".equals(this.amount))
        {

         // Splits on a literal dot and checks the digits after it. "100" has one part and is
         // valid; "100.5" gives "5" and is valid; "100.505" gives "505", three digits, so it is
         // invalid.
         if (this.amount != null && !this.amount.isEmpty()) {
                System.out.println("inside Amount Validation ");
                String[] amountParts;
                String delimiter = "\\.";// this is regex
                amountParts = this.amount.split(delimiter);// spliting string

                // A whole amount such as "100" has no decimals and is valid.
                if (amountParts.length < 2 || amountParts[1].length()<=2)
                {
                    this.amountValid = "true";
                }
                else {
                    this.amountValid = "false";
                }

            }
        }

        if(this.txnDate != null && !this.txnDate.isEmpty()) {
            String dateToValidate = this.txnDate;
            // The literal %20 in the pattern is needed because encodeSpacesOrNull has already
            // replaced the space between date and time. A sent value such as "dd/MM/yyyy HH:mm:ss"
            // arrives here as "dd/MM/yyyy%20HH:mm:ss", and a plain-space pattern would reject it.
            String format = "dd/MM/yyyy%20HH:mm:ss";

            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Strict parsing rejects out-of-range fields, such as month 13 or hour 25, instead of
            // rolling them over into the next unit.
            sdf.setLenient(false);

            try {

                //if not valid, it will throw ParseException
                sdf.parse(dateToValidate);
                System.out.println(dateToValidate +" is valid date format");
                this.dateValid = "true";
            } catch (ParseException | java.text.ParseException e) {

                System.out.println(dateToValidate +" is Invalid Date format");
                this.dateValid = "false";
            }
        }

       // Launches only when both checks explicitly passed. An amount or date left unchecked ("")
       // blocks the launch.
       if(this.amountValid.equals("true")&&this.dateValid.equals("true"))
        {
            this.launchPayment(this.amount,this.txnId,this.txnDate,this.cardType,this.cardAssociate,this.discriminator,this.merchantId,this.txnScAmount, this.loginId, this.password, this.prodId,this.txnCurrency,this.clientCode, this.custAcc,this.amt,this.paramUrl,this.customerName,this.customerEmailId,this.customerMobileNo,this.billingAddress,this.optionalUdf9,this.multiProduct,this.surcharge,this.signatureRequest,this.signatureResponse);
        }

        else if(!this.zeroAmountFlag.equals("")&&this.zeroAmountFlag.equals("false"))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Amount Should be greater than 0 ");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new FinishOnClickListener(PayActivity.this));
            builder.create().show();
        }
        else if(!this.amountValid.equals("")&&this.amountValid.equals("false"))
        {
            this.showInvalidAmountDialog();
        }
        else if(!this.dateValid.equals("")&&this.dateValid.equals("false"))
        {
            this.showInvalidDateDialog();
        }
        else if(this.amount == null || this.amount.isEmpty())
        {
            this.showMissingParamDialog("amt");
        }
    }




}
