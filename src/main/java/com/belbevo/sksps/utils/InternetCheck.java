/*
 * Tests whether the host and port of ServerData's base URL accept a TCP connection within three
 * seconds, on a background thread. The outcome goes to an InternetStatus on the main thread.
 * Constructing the object starts the check at once.
 */
package com.belbevo.sksps.utils;

import android.os.AsyncTask;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Checks in the background that the school's server can be reached, and tells the caller.
 */
public class InternetCheck extends AsyncTask<Void, Void, Boolean> {
    private final InternetStatus status;

    public InternetCheck(InternetStatus status) {
        this.status = status;
        // execute() runs here, so the instance must not be executed again, since an AsyncTask runs
        // only once.
        execute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try (Socket socket = new Socket()) {
            URL server = new URL(ServerData.getInstance().getBaseUrl());
            // An explicit port in the URL wins; otherwise the scheme's default is used, for
            // example 443 for https.
            socket.connect(new InetSocketAddress(server.getHost(), server.getPort() != -1 ? server.getPort() : server.getDefaultPort()), 3000);
            return true;
        } catch (Exception e) {
            // A null or malformed base URL, a refused connection and a timeout all read as not
            // connected.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean connected) {
        status.onInternetStatus(connected, connected ? "" : "The server cannot be reached");
    }

    public interface InternetStatus {
        void onInternetStatus(Boolean isConnected, String message);
    }
}
