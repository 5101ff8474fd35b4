/*
 * Builds a Retrofit client for the achievement endpoints on the current school's base URL. It uses
 * LoginService's scalars Retrofit, so every answer arrives as raw String text for the caller to
 * parse. When there is a file, the upload call comes first, and the stored path it answers is what
 * createAchievement then sends as attachment.
 */
package com.belbevo.sksps.services;

import com.belbevo.sksps.utils.ServerData;

import java.util.HashMap;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Achievements: saving one for students, the list of a student's or a teacher's achievements,
 * and uploading a file ahead (the server answers its stored path). Answers are JSON text.
 */
public class AchievementService {
    public static AchievementApi getApi() {
        // The base URL is read from ServerData at every call, so a change of school applies from
        // the next call on.
        return LoginService.getScalarsRetrofit(ServerData.getInstance().getBaseUrl()).create(AchievementApi.class);
    }

    public interface AchievementApi {
        @FormUrlEncoded
        @POST("api/achievement/create")
        Call<String> createAchievement(@Field("filename") String fileName, @Field("extension") String extension,
                                       @Field("remark") String remark, @Field("rank") String rank,
                                       @Field("academicyearid") String academicYearId, @Field("levelid") String levelId,
                                       @Field("activitygroupid") String activityGroupId, @Field("classids") String classIds,
                                       @Field("activityid") String activityId, @Field("studentids") String studentIds,
                                       @Field("employeeid") String employeeId, @Field("date") String date,
                                       @Field("attachment") String uploadedPath);

        /**
         * Every map entry becomes one query parameter; the caller's keys decide whose achievements
         * are listed.
         */
        @GET("api/achievements")
        Call<String> getAchievements(@QueryMap HashMap<String, String> params);

        /**
         * A single part whose field name and file name the caller sets when building it.
         */
        @Multipart
        @POST("api/upload")
        Call<String> upload(@Part MultipartBody.Part file);
    }
}
