/*
 * Requests high-accuracy location updates from the fused location provider once the device
 * location settings allow them. checkLocationSettings starts the flow: on success the listener is
 * told updates are on and updates begin; on failure the user is asked to change settings or is
 * shown a toast. Each fix passes the latest location to the listener. stopLocationUpdates removes
 * the callback and then reports updates off. The context must be an Activity, since it is cast for
 * the task listeners and for the settings resolution.
 */
package com.belbevo.sksps.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

public class FetchLocation {
    private static final String TAG = FetchLocation.class.getSimpleName();
    /**
     * May be null or set at any time; every callback checks it before use.
     */
    private Listeners.LocationListener locationListener;

    private Context context;
    private FusedLocationProviderClient fusedLocationClient;
    private SettingsClient settingsClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private LocationSettingsRequest settingsRequest;

    public FetchLocation(Context context) {
        this.context = context;
        initClients();
    }

    private void onSettingsSatisfied(LocationSettingsResponse locationSettingsResponse) {
        if (locationListener != null) {
            this.locationListener.onLocationUpdatesStateChanged(true);
        }
        // The success handler is registered with an Activity and so runs on the main thread;
        // Looper.myLooper() is then the main looper, and fixes are delivered there.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,
                Looper.myLooper());
    }

    private void onRemoveUpdatesComplete(Task<Void> task) {
        if (locationListener != null) {
            this.locationListener.onLocationUpdatesStateChanged(false);
        }
    }

    private void handleSettingsException(Exception e) {
        // Assumes the failure is an ApiException; any other exception type fails this cast.
        int statusCode = ((ApiException) e).getStatusCode();
        switch (statusCode) {
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade location settings ");
                try {
                    ResolvableApiException rae = (ResolvableApiException) e;
                    // Shows the system dialog for changing settings; its outcome arrives in the
                    // Activity's onActivityResult with request code 1, and updates are not started
                    // here.
                    rae.startResolutionForResult((Activity) context, 1);
                } catch (IntentSender.SendIntentException sie) {
                    Log.i(TAG, "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Toast.makeText(context, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.",
                        Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Order matters: the settings request is built from locationRequest, so createLocationRequest
     * must run before buildSettingsRequest.
     */
    private void initClients() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        settingsClient = LocationServices.getSettingsClient(context);
        createLocationCallback();
        createLocationRequest();
        buildSettingsRequest();
    }

    private void createLocationCallback() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Location currentLocation = locationResult.getLastLocation();
                if (locationListener != null) {
                    locationListener.onLocationChanged(currentLocation);
                }
            }
        };
    }


    private void buildSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    private void createLocationRequest() {
        // Asks for a fix about every 3 s, accepts them as often as every 1.5 s, at high-accuracy
        // priority.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(3000L);
        locationRequest.setFastestInterval(1500L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public FusedLocationProviderClient getFusedLocationClient() {
        return fusedLocationClient;
    }

    public void setLocationListener(Listeners.LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public LocationCallback getLocationCallback(){
        return locationCallback;
    }

    public void checkLocationSettings() {
        settingsClient.checkLocationSettings(settingsRequest)
                .addOnSuccessListener((Activity) context, locationSettingsResponse -> {
                    onSettingsSatisfied(locationSettingsResponse);
                })
                .addOnFailureListener((Activity) context, e -> {
                    handleSettingsException(e);
                });
    }

    public void stopLocationUpdates() {
        if (fusedLocationClient != null && locationCallback != null) {
            // The listener hears false only after the removal task completes, whether it succeeded
            // or not.
            fusedLocationClient.removeLocationUpdates(locationCallback).addOnCompleteListener((Activity) context, task -> {
                onRemoveUpdatesComplete(task);
            });
        }
    }
}
