/*
 * Builds a Retrofit interface on the current school's base URL with LoginService's JSON client.
 * Both calls post a form and parse the reply into CircularModel.
 */
package com.belbevo.sksps.services;

import com.belbevo.sksps.domains.tables.CircularModel;
import com.belbevo.sksps.utils.ServerData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The school's circulars: a student's (by class, section and academic year) and the staff's.
 */
public class CircularService {
    /**
     * The base URL is read at every call, so the latest chosen school is used.
     */
    public static CircularApi getInstance() {
        return LoginService.getRetrofit(ServerData.getInstance().getBaseUrl()).create(CircularApi.class);
    }

    public interface CircularApi {
        /**
         * Map values are sent as text via toString, so ids may be passed as numbers; a null value
         * makes Retrofit throw.
         */
        @FormUrlEncoded
        @POST("api/circulars/student")
        Call<CircularModel> getStudentCirculars(@FieldMap Map<String, Object> params);

        /**
         * Takes the same kind of map as the student call; the keys the caller puts in decide the
         * filter.
         */
        @FormUrlEncoded
        @POST("api/circulars/staff")
        Call<CircularModel> getStaffCirculars(@FieldMap Map<String, Object> params);
    }
}
