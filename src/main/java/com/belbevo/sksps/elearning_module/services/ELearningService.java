/*
 * Builds Retrofit clients for the e-learning endpoints on the base URL held by ServerData,
 * creating a new proxy on every call.
 */
package com.belbevo.sksps.elearning_module.services;

import com.belbevo.sksps.elearning_module.domain.ELearningTeacherModel;
import com.belbevo.sksps.services.LoginService;
import com.belbevo.sksps.utils.ServerData;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * E-learning calls: a teacher's chapters of a class, and saving a chapter (answered as JSON text).
 */
public class ELearningService {
    /**
     * Uses LoginService's converting Retrofit, so getTeacherChapters' reply is mapped into
     * ELearningTeacherModel.
     */
    public static ELearningApi getApi() {
        return LoginService.getRetrofit(ServerData.getInstance().getBaseUrl()).create(ELearningApi.class);
    }

    /**
     * Uses the scalars Retrofit, so addOrUpdateChapter's reply arrives as raw text for the caller
     * to parse. Both builders share one interface, so use the one whose converter fits the call's
     * return type.
     */
    public static ELearningApi getStringApi() {
        return LoginService.getScalarsRetrofit(ServerData.getInstance().getBaseUrl()).create(ELearningApi.class);
    }

    public interface ELearningApi {
        @GET("api/elearning/teacher/chapters")
        Call<ELearningTeacherModel> getTeacherChapters(@QueryMap HashMap<String, String> map);

        @FormUrlEncoded
        @POST("api/elearning/chapter/save")
        Call<String> addOrUpdateChapter(@FieldMap HashMap<String, String> map);
    }
}
