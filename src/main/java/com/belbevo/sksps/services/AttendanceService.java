/*
 * Builds the attendance Retrofit interface on the current school's base URL with LoginService's
 * JSON client. Group-wise calls parse into GroupWiseAttendance. The student and school-count calls
 * return a raw Gson JsonObject, so callers read its keys themselves. A status id from the summary
 * can feed the class-wise call, and a class id from that can feed the section-wise call.
 */
package com.belbevo.sksps.services;

import com.belbevo.sksps.domains.GroupWiseAttendance;
import com.google.gson.JsonObject;
import com.belbevo.sksps.utils.ServerData;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Attendance calls: the groups and periods of group-wise attendance and the subjects of a group
 * or a section; a student's days, and the school's counts of a date (dd/MM/yyyy) by status id,
 * class, section and department.
 */
public class AttendanceService {
    public static AttendanceApi getInstance() {
        // Despite the name, this builds a fresh interface proxy at every call, on whatever base
        // URL ServerData holds then.
        return LoginService.getRetrofit(ServerData.getInstance().getBaseUrl()).create(AttendanceApi.class);
    }

    public interface AttendanceApi {
        @GET("api/attendance/groupwise")
        Call<GroupWiseAttendance> getGroupWiseDetails();

        /**
         * Form POST: every map entry is one field, and Retrofit rejects a null key or value.
         */
        @FormUrlEncoded
        @POST("api/attendance/sectionsubjects")
        Call<GroupWiseAttendance> getSectionSubjects(@FieldMap HashMap<String, String> params);

        /**
         * Shares its response type with the section call, so one parser serves both.
         */
        @FormUrlEncoded
        @POST("api/attendance/groupsubjects")
        Call<GroupWiseAttendance> getGroupSubjects(@FieldMap HashMap<String, String> params);

        /** {"attendance": [{"date", "status"}]}, status being a code such as P, AB or L. */
        @GET("api/attendance/student")
        Call<JsonObject> getStudentAttendance(@Query("studentid") String studentId);

        /** The day's student count of each status id: {"1": "3", "2": "1", ...}. */
        @GET("api/attendance/summary")
        Call<JsonObject> getSummary(@Query("date") String date);

        /** {"data": classes, "studentcount_<classId>": count} for one status. */
        @GET("api/attendance/classwise")
        Call<JsonObject> getClassWise(@Query("date") String date, @Query("statusid") String statusId);

        /** {"data": the class's students of that status, each with its section}. */
        @GET("api/attendance/sectionwise")
        Call<JsonObject> getSectionWise(@Query("date") String date, @Query("statusid") String statusId,
                                        @Query("classid") String classId);

        /** {"data": [{"name": department, "count": staff present}]}. */
        @GET("api/attendance/departmentwise")
        Call<JsonObject> getDepartmentWise(@Query("date") String date);
    }
}
