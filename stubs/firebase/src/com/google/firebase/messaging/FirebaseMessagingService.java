/*
 * Both callbacks do nothing here; subclasses override them.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service base class (the push service is not rebuilt;
 * the served library needs AndroidX, which clashes with this app's support library). Push
 * messages and new tokens reach a subclass only through onMessageReceived and onNewToken, which a
 * test calls.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
