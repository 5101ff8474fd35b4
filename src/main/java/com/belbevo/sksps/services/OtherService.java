/*
 * Builds Retrofit proxies for the server that ServerData names. getClient, getApi and
 * getPasswordClient all end in LoginService.getScalarsRetrofit. Every proxy here therefore reads
 * String replies as plain text and other types as JSON through Gson, and carries the shared UserId
 * header. Each getter builds a new Retrofit, so nothing is cached between calls.
 */
package com.belbevo.sksps.services;

import com.belbevo.sksps.domains.AdminVisitorBean;
import com.belbevo.sksps.domains.HelpDeskModel;
import com.belbevo.sksps.domains.NewsModel;
import com.belbevo.sksps.domains.StudentDataResponse;
import com.belbevo.sksps.domains.StudentLogin;
import com.belbevo.sksps.domains.TeacherLogin;
import com.belbevo.sksps.domains.tables.AdminFeeAdmissionArray;
import com.belbevo.sksps.domains.tables.OtherReport;
import com.belbevo.sksps.utils.ServerData;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Other calls to the chosen school's server: help desk, password change, student details, the
 * token of the publisher's apps, usage tracking, the recipients a message can go to, and the
 * school's news, online reports, admission summary and visitors.
 */
public class OtherService {
    public static OtherServiceApi getClient() {
        return getRetrofit(ServerData.getInstance().getBaseUrl()).create(OtherServiceApi.class);
    }

    public static OtherServiceApi getApi() {
        // This returns the same kind of proxy as getClient under another name, and it is also
        // built anew on every call.
        return getClient();
    }

    /** For calls answered in plain text: the password change and the app token. */
    public static OtherServiceApi getPasswordClient() {
        return LoginService.getScalarsRetrofit(ServerData.getInstance().getBaseUrl()).create(OtherServiceApi.class);
    }

    /** Replies read as text (String) or as JSON objects. */
    public static Retrofit getRetrofit(String url) {
        // Unlike LoginService.getRetrofit, this builder puts the scalars converter first, which
        // lets the String-typed calls below work through getClient too.
        return LoginService.getScalarsRetrofit(url);
    }

    public interface OtherServiceApi {
        @GET("api/helpdesk")
        Call<HelpDeskModel> getHelpDesk();

        /**
         * The old and new passwords go as url-encoded form fields, and the plain-text reply comes
         * back as a String.
         */
        @FormUrlEncoded
        @POST("api/changepassword")
        Call<String> changePassword(@Field("oldpassword") String oldPassword, @Field("newpassword") String newPassword,
                                    @Field("userid") String userId);

        @GET("api/studentdetails")
        Call<StudentLogin> getStudentDetails(@Query("studentprofileid") String studentProfileId);

        @GET("api/ouptoken")
        Call<String> getOupToken(@Query("username") String username);

        @GET("api/departmentteachers")
        Call<TeacherLogin> getDepartmentTeachers(@Query("departmentid") String departmentId);

        /**
         * Each query value is sent as given, so a list of class or group ids must already be
         * joined into one string; a null value drops that parameter.
         */
        @GET("api/students")
        Call<StudentDataResponse> getStudentList(@Query("classids") String classIds, @Query("studentfilterid") String studentFilterId,
                                                 @Query("groupids") String groupIds);

        /** The student's or parent's communication map, in the login's communicationList. */
        @GET("api/communicationmap")
        Call<StudentLogin> getCommunicationMap(@Query("userref") String userRef, @Query("usercode") String userCode,
                                               @Query("userkey") String userKey);

        /**
         * With Call<Void> the body is discarded, so only success or failure reaches the callback.
         */
        @FormUrlEncoded
        @POST("api/trackuser")
        Call<Void> trackUser(@Field("userid") String userId, @Field("screen") String screen);

        @GET("api/news")
        Call<NewsModel> getNews();

        @GET("api/otherreports")
        Call<OtherReport> getOtherReports();

        @GET("api/admissionsummary")
        Call<AdminFeeAdmissionArray> getAdmissionSummary();

        /** The student's fee due with the gateway's transaction details (the extras PayActivity reads). */
        @GET("api/onlinefee")
        Call<com.google.gson.JsonObject> getOnlineFee(@Query("studentid") String studentId);

        /** type "parent" or "other". */
        @GET("api/visitors")
        Call<AdminVisitorBean> getVisitors(@Query("type") String type);
    }
}
