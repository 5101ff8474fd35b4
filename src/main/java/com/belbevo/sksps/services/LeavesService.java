/*
 * Sends a teacher's leave application as a form post to the server that ServerData names. The
 * eager singleton holds no state of its own. Each applyTeacherLeave call builds a new plain-text
 * Retrofit, so the base URL and UserId header of that moment apply. It returns the Call unstarted,
 * for the caller to enqueue or execute.
 */
package com.belbevo.sksps.services;

import com.belbevo.sksps.utils.ServerData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Leave calls: a teacher's application (the file as Base64 text), answered "successful" or a message. */
public class LeavesService {
    private static final LeavesService instance = new LeavesService();

    public static LeavesService getInstance() {
        return instance;
    }

    public Call<String> applyTeacherLeave(String employeeId, String fromDate, String toDate, String reason, String leaveFrom,
                                          String leaveTo, String leaveTypeId, String attachmentName, String attachment, String extension) {
        return LoginService.getScalarsRetrofit(ServerData.getInstance().getBaseUrl()).create(LeavesApi.class)
                .applyTeacherLeave(employeeId, fromDate, toDate, reason, leaveFrom, leaveTo, leaveTypeId, attachmentName, attachment, extension);
    }

    public interface LeavesApi {
        /**
         * All ten values go as url-encoded form fields under the lower-case names shown, and
         * Retrofit leaves out any field whose value is null.
         */
        @FormUrlEncoded
        @POST("api/leave/teacher/apply")
        Call<String> applyTeacherLeave(@Field("employeeid") String employeeId, @Field("fromdate") String fromDate,
                                       @Field("todate") String toDate, @Field("reason") String reason,
                                       @Field("leavefrom") String leaveFrom, @Field("leaveto") String leaveTo,
                                       @Field("leavetypeid") String leaveTypeId, @Field("attachmentname") String attachmentName,
                                       @Field("attachment") String attachment, @Field("extension") String extension);
    }
}
