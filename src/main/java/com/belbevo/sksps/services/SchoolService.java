/*
 * Builds a JSON Retrofit proxy for whichever school server the caller passes the base URL of,
 * instead of reading it from ServerData as the other services do.
 */
package com.belbevo.sksps.services;

import com.belbevo.sksps.domains.SchoolImages;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A school server's public calls, made before anyone has logged in there.
 */
public class SchoolService {
    public static SchoolApi getApi(String baseUrl) {
        return LoginService.getRetrofit(baseUrl).create(SchoolApi.class);
    }

    public interface SchoolApi {
        @GET("api/schoolimages")
        Call<SchoolImages> getSchoolImages(@Query("device") String device);
    }
}
