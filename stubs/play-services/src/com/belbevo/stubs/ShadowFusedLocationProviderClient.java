/*
 * Location updates here bring at most one fix, the LocationManager's last known GPS location,
 * posted once; the real client keeps delivering at the request's interval until removed.
 */
package com.belbevo.stubs;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;

/**
 * Stand-in for Google Play services' fused location (a Robolectric shadow; the device's Play
 * services and GPS are not rebuilt): a request for updates gets, on the caller's looper, the fix
 * the device's LocationManager holds for GPS (set by a test through Robolectric's location
 * shadow); with no fix, none comes.
 */
@Implements(value = FusedLocationProviderClient.class, isInAndroidSdk = false)
public class ShadowFusedLocationProviderClient {

    @Implementation
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix != null) {
            new Handler(looper).post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix))));
        }
        return Tasks.forResult(null);
    }

    @Implementation
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Tasks.forResult(null);
    }
}
