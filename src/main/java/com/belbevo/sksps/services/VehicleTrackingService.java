package com.belbevo.sksps.services;

import com.belbevo.sksps.domains.VehicleTracking;
import com.belbevo.sksps.utils.ServerData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Where the school's vehicles go: the route of a student's bus.
 */
public class VehicleTrackingService {
    public static VehicleTrackingApi getService() {
        return LoginService.getRetrofit(ServerData.getInstance().getBaseUrl()).create(VehicleTrackingApi.class);
    }

    public interface VehicleTrackingApi {
        @FormUrlEncoded
        @POST("api/vehicleroute")
        Call<VehicleTracking> getVehicleRoute(@FieldMap Map<String, Object> params);
    }
}
