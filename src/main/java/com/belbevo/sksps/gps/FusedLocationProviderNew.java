/*
 * Wraps FetchLocation so a caller receives location fixes through one NotifyCallback. The
 * constructor installs a listener that forwards each onLocationChanged sender unchanged and
 * ignores update-state changes. It then calls checkLocationSettings at once.
 */
package com.belbevo.sksps.gps;

import android.app.Activity;

import com.belbevo.sksps.utils.FetchLocation;
import com.belbevo.sksps.utils.Listeners;

/**
 * FetchLocation started at once, handing each fix to one callback.
 */
public class FusedLocationProviderNew extends FetchLocation {

    public FusedLocationProviderNew(Activity activity, NotifyCallback callback) {
        super(activity);
        setLocationListener(new Listeners.LocationListener() {
            @Override
            public void onLocationChanged(Object sender) {
                callback.onGettingLocation(sender);
            }

            @Override
            public void onLocationUpdatesStateChanged(Object sender) {
            }
        });
        // Called only after the listener is set, so fixes produced from here on reach the
        // callback.
        checkLocationSettings();
    }

    public interface NotifyCallback {
        /**
         * Receives whatever object FetchLocation passes as sender; this code does not fix its
         * type.
         */
        void onGettingLocation(Object location);
    }
}
