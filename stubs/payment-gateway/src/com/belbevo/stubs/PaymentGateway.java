/*
 * Every request, whatever its path, goes through one synchronized handler. It merges query and
 * body fields, with the body winning on a clash, and picks a reply by path suffix; other paths get
 * a 404. A payment post is recorded in requests, and its result code is kept under its txnid. A
 * later verify call with that merchanttxnid reads the code, so verify reports SUCCESS only for a
 * transaction posted while paid was set. Because start keeps one instance per JVM, requests and
 * results carry over between starts; only paid is reset.
 */
package com.belbevo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the payment gateway, a billing service that is not rebuilt (JDK HTTP server,
 * 127.0.0.1 only). It answers the payment page (/paynetz/epi/fts: checks the merchant and the
 * request's signature, then answers with a page that posts the signed result to the return
 * address), the return page (/mobilesdk/param: the result as name=value pairs) and the verify
 * call (/paynetz/vfts). Every payment comes back unpaid (code F) unless a test calls
 * setPaid(true).
 */
public class PaymentGateway {
    /** The school's merchant account: login, password, request key, response key. */
    private static final String[] MERCHANT = {"197", "Test@123", "KEY123657234", "KEYRESP123657234"};
    private static PaymentGateway running;
    /** The payment requests that were posted, oldest first, each as its form fields. */
    public final List<Map<String, String>> requests = new ArrayList<>();
    /** Each transaction's result code by merchant transaction id. */
    private final Map<String, String> results = new HashMap<>();
    private boolean paid;

    private PaymentGateway(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in once per JVM; each start leaves it answering unpaid. */
    public static synchronized PaymentGateway start(int port) throws IOException {
        if (running == null) {
            running = new PaymentGateway(port);
        }
        running.setPaid(false);
        return running;
    }

    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        String reply;
        if (path.endsWith("/paynetz/epi/fts")) {
            reply = pay(params);
        } else if (path.endsWith("/mobilesdk/param")) {
            StringBuilder pairs = new StringBuilder();
            params.forEach((k, v) -> pairs.append(pairs.length() > 0 ? "&" : "").append(k).append('=').append(v));
            reply = "<html><body>" + pairs + "</body></html>";
        } else if (path.endsWith("/paynetz/vfts")) {
            String txn = params.get("merchanttxnid");
            reply = "<VerifyOutput MerchantTxnID=\"" + txn + "\" VERIFIED=\""
                    + ("Ok".equals(results.get(txn)) ? "SUCCESS" : "FAILED") + "\" />";
        } else {
            reply = null;
        }
        byte[] out = (reply != null ? reply : "not found").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html");
        exchange.sendResponseHeaders(reply != null ? 200 : 404, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The bank's page: a form that posts the signed result to the return address ("ru"). */
    private String pay(Map<String, String> form) {
        requests.add(form);
        String signed = form.get("login") + form.get("pass") + form.get("ttype") + form.get("prodid") + form.get("txnid")
                + form.get("amt") + form.get("txncurr");
        if (!MERCHANT[0].equals(form.get("login")) || !MERCHANT[1].equals(form.get("pass"))
                || !hmac(MERCHANT[2], signed).equals(form.get("signature"))) {
            return "<html><body>Invalid request</body></html>";
        }
        String code = paid ? "Ok" : "F";
        results.put(form.get("txnid"), code);
        Map<String, String> result = new LinkedHashMap<>();
        result.put("mmp_txn", "M" + requests.size());
        result.put("mer_txn", form.get("txnid"));
        result.put("amt", form.get("amt"));
        result.put("prod", form.get("prodid"));
        result.put("date", form.get("date"));
        result.put("bank_txn", "B" + requests.size());
        result.put("f_code", code);
        result.put("clientcode", form.get("clientcode"));
        result.put("discriminator", form.getOrDefault("mdd", "NB"));
        result.put("signature", hmac(MERCHANT[3], result.get("mmp_txn") + result.get("mer_txn") + code + result.get("prod")
                + result.get("discriminator") + result.get("amt") + result.get("bank_txn")));
        StringBuilder page = new StringBuilder("<html><body><form method=\"post\" action=\"" + form.get("ru") + "\">");
        result.forEach((k, v) -> page.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(v).append("\">"));
        return page.append("</form><script>document.forms[0].submit();</script></body></html>").toString();
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String hmac(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
