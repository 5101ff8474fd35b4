/*
 * getInstance returns a new Retrofit proxy on every call for the transport endpoints of the server
 * ServerData names, reading JSON replies through Gson.
 */
package com.belbevo.sksps.services;

import com.belbevo.sksps.domains.TranportVehicleRouteData;
import com.belbevo.sksps.domains.VehicleTracking;
import com.belbevo.sksps.utils.ServerData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Where the school's vehicles go: the route of a student's or employee's bus, and the vehicles and
 * routes a transport in-charge runs.
 */
public class VehicleTrackingService {
    public static VehicleTrackingApi getInstance() {
        return LoginService.getRetrofit(ServerData.getInstance().getBaseUrl()).create(VehicleTrackingApi.class);
    }

    public interface VehicleTrackingApi {
        /**
         * The map's entries become the form fields; Retrofit sends each value's toString() and
         * rejects a null key or value.
         */
        @FormUrlEncoded
        @POST("api/vehicleroute")
        Call<VehicleTracking> getVehicleRoute(@FieldMap Map<String, Object> params);

        @GET("api/vehicleroutes")
        Call<TranportVehicleRouteData> getVehicleRoutes(@Query("employeeid") String employeeId);
    }
}
