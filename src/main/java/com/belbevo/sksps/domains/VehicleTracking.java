/*
 * Holds a vehicle's route as a list of points and lets each point cross into another screen as a
 * Parcelable. Each point keeps its latitude and longitude as strings, so whatever draws the route
 * must parse them into numbers.
 */
package com.belbevo.sksps.domains;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A vehicle's route from the server: the points it passes, in order.
 */
public class VehicleTracking {
    private List<VehicleTrackingData> latLongData;

    public List<VehicleTrackingData> getLatLongData() {
        return latLongData;
    }

    /**
     * One point of a route; handed to the tracking screen in its intent.
     */
    public static class VehicleTrackingData implements Parcelable {
        public static final Creator<VehicleTrackingData> CREATOR = new Creator<VehicleTrackingData>() {
            @Override
            public VehicleTrackingData createFromParcel(Parcel in) {
                // Delegates to the Parcel constructor, so the reading logic stays next to the
                // fields.
                return new VehicleTrackingData(in);
            }

            @Override
            public VehicleTrackingData[] newArray(int size) {
                return new VehicleTrackingData[size];
            }
        };
        /**
         * The coordinates are kept as received, and a null is carried through the parcel
         * unchanged.
         */
        private String latitude;
        private String longitude;

        /**
         * Reads latitude and then longitude, the same order writeToParcel writes them. Swapping
         * either side would transpose the coordinates.
         */
        protected VehicleTrackingData(Parcel in) {
            latitude = in.readString();
            longitude = in.readString();
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(latitude);
            dest.writeString(longitude);
        }
    }
}
