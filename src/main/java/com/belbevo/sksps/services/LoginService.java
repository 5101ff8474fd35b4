/*
 * Holds the one HTTP client that every service shares, the two Retrofit builders the other service
 * classes call, and the login endpoints. The interceptor sees every request and adds the stored
 * UserId header when one is saved. getRetrofit reads replies as JSON through Gson, and
 * getScalarsRetrofit also returns plain-text bodies as Strings. Both build a new Retrofit on every
 * call, so a changed base URL takes effect from the next call on.
 */
package com.belbevo.sksps.services;

import com.belbevo.sksps.domains.AdminLogin;
import com.belbevo.sksps.domains.StudentLogin;
import com.belbevo.sksps.domains.TeacherLogin;
import com.belbevo.sksps.domains.UserType;
import com.belbevo.sksps.domains.tables.User;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.ServerData;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The login calls to the chosen school's server (base URL from ServerData).
 */
public class LoginService {
    /** The school's server knows the caller by the UserId header (the logged-in user). */
    static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                // The id is read on every request rather than once, so an id stored at login is
                // sent from the next call on without rebuilding the client.
                String userId = PreferenceService.getInstance().getString("UserId");
                // With no id saved, the request goes out unchanged; header() replaces any UserId
                // header the request already carried.
                return chain.proceed(userId == null ? chain.request() : chain.request().newBuilder().header("UserId", userId).build());
            })
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static LoginApi getClient() {
        return getRetrofit(ServerData.getInstance().getBaseUrl()).create(LoginApi.class);
    }

    public static Retrofit getRetrofit(String url) {
        // Retrofit requires the base URL to end in a slash, and the endpoint paths here have no
        // leading slash, so they resolve under it.
        return new Retrofit.Builder().baseUrl(url).client(HTTP_CLIENT)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    /** For calls whose reply is read as plain text. */
    public static Retrofit getScalarsRetrofit(String url) {
        // Retrofit tries converters in the order they are added: the scalars one takes String and
        // primitive bodies, and Gson handles every other type.
        return new Retrofit.Builder().baseUrl(url).client(HTTP_CLIENT)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    public interface LoginApi {
        @FormUrlEncoded
        @POST("api/usertype")
        Call<UserType> checkUserType(@FieldMap HashMap<String, Object> params);

        @FormUrlEncoded
        @POST("api/login/student")
        Call<StudentLogin> studentLogin(@FieldMap HashMap<String, Object> params);

        @FormUrlEncoded
        @POST("api/login/employee")
        Call<TeacherLogin> teacherLogin(@FieldMap HashMap<String, Object> params);

        @FormUrlEncoded
        @POST("api/login/admin")
        Call<AdminLogin> adminLogin(@FieldMap HashMap<String, Object> params);

        /** The student login's reply as text, to read the student's details from. */
        @FormUrlEncoded
        @POST("api/login/student")
        Call<String> getStudentDetails(@FieldMap HashMap<String, Object> params);

        /** The employee (or, with type management, admin) login's reply as text. */
        @FormUrlEncoded
        @POST("api/login/employee")
        Call<String> getEmployeeDetails(@FieldMap HashMap<String, Object> params);

        @FormUrlEncoded
        @POST("api/login/alumni")
        Call<User> alumniLogin(@FieldMap HashMap<String, Object> params);
    }
}
