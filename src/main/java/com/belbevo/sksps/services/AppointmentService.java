/*
 * Offers one appointment interface through two Retrofit clients on the current school's base URL.
 * getVisitorApi parses replies into AppointmentVisitor, and getStatusApi returns raw text. Use the
 * first for getVisitors and the second for approve and reject, since each method's return type
 * needs the matching client.
 */
package com.belbevo.sksps.services;

import com.belbevo.sksps.domains.tables.AppointmentVisitor;
import com.belbevo.sksps.utils.ServerData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Appointments: the visitors who asked to meet an employee, and the answer to each request
 * (answered in plain text).
 */
public class AppointmentService {
    public static AppointmentApi getVisitorApi() {
        // JSON client from LoginService; use it for getVisitors.
        return LoginService.getRetrofit(ServerData.getInstance().getBaseUrl()).create(AppointmentApi.class);
    }

    public static AppointmentApi getStatusApi() {
        // Scalars client; use it for the Call<String> approve and reject requests.
        return LoginService.getScalarsRetrofit(ServerData.getInstance().getBaseUrl()).create(AppointmentApi.class);
    }

    public interface AppointmentApi {
        @GET("api/appointments")
        Call<AppointmentVisitor> getVisitors(@Query("employeeid") String employeeId);

        /**
         * Every map entry becomes one form field, its value turned to text; Retrofit rejects a
         * null key or value.
         */
        @FormUrlEncoded
        @POST("api/appointments/approve")
        Call<String> approveVisitor(@FieldMap Map<String, Object> request);

        @FormUrlEncoded
        @POST("api/appointments/reject")
        Call<String> rejectVisitor(@FieldMap Map<String, Object> request);
    }
}
