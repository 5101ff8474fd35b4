/*
 * Builds Retrofit proxies for the homework endpoints on the server that ServerData currently
 * names. Both getters build a new Retrofit on every call with LoginService's shared client, so the
 * base URL and the UserId header are read at call time. Only the upload proxy adds the plain-text
 * converter.
 */
package com.belbevo.sksps.services;

import com.belbevo.sksps.domains.StudentHomeworkCorrectionDetails;
import com.belbevo.sksps.domains.StudentHomeworkDetailModel;
import com.belbevo.sksps.domains.StudentLogin;
import com.belbevo.sksps.domains.TeacherLogin;
import com.belbevo.sksps.utils.ServerData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Homework calls: a teacher's or a class's homework of a month, the caller's answer to one, the
 * students who answered, and submitting an answer with its files (answered as JSON text).
 */
public class HomeworkService {
    public static HomeworkApi getApiService() {
        return LoginService.getRetrofit(ServerData.getInstance().getBaseUrl()).create(HomeworkApi.class);
    }

    /**
     * Use this proxy for submitHomework: its scalars converter hands the reply body over as a
     * String, while getApiService's proxy reads replies as JSON through Gson.
     */
    public static HomeworkApi getUploadService() {
        return LoginService.getScalarsRetrofit(ServerData.getInstance().getBaseUrl()).create(HomeworkApi.class);
    }

    /**
     * Each QueryMap entry becomes one URL query parameter, and Retrofit rejects a null key or
     * value in the map.
     */
    public interface HomeworkApi {
        @GET("api/homework/teacher")
        Call<TeacherLogin> getTeacherHomework(@QueryMap HashMap<String, String> params);

        @GET("api/homework/student")
        Call<StudentLogin> getStudentHomework(@QueryMap HashMap<String, String> params);

        @GET("api/homework/detail")
        Call<StudentHomeworkDetailModel> getHomeworkDetail(@QueryMap HashMap<String, String> params);

        @GET("api/homework/submissions")
        Call<StudentHomeworkCorrectionDetails.SubmissionList> getSubmissions(@QueryMap HashMap<String, String> params);

        /**
         * Retrofit sends each PartMap entry as a part named by its key, then the file parts in
         * list order.
         */
        @Multipart
        @POST("api/homework/submit")
        Call<String> submitHomework(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);
    }
}
