package com.belbevo.sksps.services;

import com.belbevo.sksps.domains.GroupWiseAttendance;
import com.belbevo.sksps.utils.ServerData;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Attendance calls: the groups and periods of group-wise attendance and the subjects of a group
 * or a section.
 */
public class AttendanceService {
    public static AttendanceApi getInstance() {
        return LoginService.getRetrofit(ServerData.getInstance().getBaseUrl()).create(AttendanceApi.class);
    }

    public interface AttendanceApi {
        @GET("api/attendance/groupwise")
        Call<GroupWiseAttendance> getGroupWiseDetails();

        @FormUrlEncoded
        @POST("api/attendance/sectionsubjects")
        Call<GroupWiseAttendance> getSectionSubjects(@FieldMap HashMap<String, String> params);

        @FormUrlEncoded
        @POST("api/attendance/groupsubjects")
        Call<GroupWiseAttendance> getGroupSubjects(@FieldMap HashMap<String, String> params);
    }
}
