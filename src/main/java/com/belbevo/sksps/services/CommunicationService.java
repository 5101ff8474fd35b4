/*
 * Builds the messaging endpoints on the school's base URL with LoginService's scalars Retrofit.
 * Sends and replies come back as raw text, and the box and SMS calls are typed as
 * MessageResponseModel. Students and alumni fetch a whole box by their id, while employees fetch
 * theirs page by page. Sending to one recipient and sending to groups go as multipart, with each
 * RequestBody as a named text part and the files as further parts after them. A reply goes as a
 * plain form with any file as Base64 text.
 */
package com.belbevo.sksps.services;

import com.belbevo.sksps.domains.tables.MessageResponseModel;
import com.belbevo.sksps.utils.ServerData;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Messages: the inbox and outbox of a student, employee or alumnus, sending (with files) and
 * replying. Sends and replies are answered in plain text ("data saved").
 */
public class CommunicationService {
    public static CommunicationApi getApi() {
        // The base URL is read at every call, so a change of school applies to the next request.
        return LoginService.getScalarsRetrofit(ServerData.getInstance().getBaseUrl()).create(CommunicationApi.class);
    }

    public static CommunicationApi getCommunicationApi() {
        // Gives exactly what getApi gives.
        return getApi();
    }

    public interface CommunicationApi {
        /**
         * The id goes as a query parameter; Retrofit leaves a null id out of the URL.
         */
        @GET("api/communication/inbox/student")
        Call<MessageResponseModel> getStudentInbox(@Query("studentid") String studentId);

        /**
         * page picks which page of the employee's inbox comes back; the student and alumni inboxes
         * take no page.
         */
        @GET("api/communication/inbox/employee")
        Call<MessageResponseModel> getEmployeeInbox(@Query("employeeid") String employeeId, @Query("page") int page);

        /**
         * Alumni boxes are keyed by alumniprofileid, not by a student or employee id.
         */
        @GET("api/communication/inbox/alumni")
        Call<MessageResponseModel> getAlumniInbox(@Query("alumniprofileid") String alumniProfileId);

        @GET("api/communication/outbox/student")
        Call<MessageResponseModel> getStudentOutbox(@Query("studentid") String studentId);

        /**
         * Paged the same way as the employee inbox.
         */
        @GET("api/communication/outbox/employee")
        Call<MessageResponseModel> getEmployeeOutbox(@Query("employeeid") String employeeId, @Query("page") int page);

        @GET("api/communication/outbox/alumni")
        Call<MessageResponseModel> getAlumniOutbox(@Query("alumniprofileid") String alumniProfileId);

        /** The SMS the school sent about a student. */
        @GET("api/communication/smshistory")
        Call<MessageResponseModel> getSmsHistory(@Query("studentid") String studentId);

        /** A student's or parent's message to one recipient of the communication map. */
        @Multipart
        @POST("api/communication/send")
        Call<String> sendMessage(@Part("userid") RequestBody userId, @Part("recipientid") RequestBody recipientId,
                                 @Part("message") RequestBody message, @Part("subject") RequestBody subject,
                                 @Part("userkey") RequestBody userKey, @Part("attachmentname") RequestBody attachmentName,
                                 @Part("attachmentcontent") RequestBody attachmentContent, @Part List<MultipartBody.Part> files);

        /** A teacher's or admin's message to students (sender type 1) or teachers (2). */
        @Multipart
        @POST("api/communication/sendtorecipients")
        Call<String> sendMessageToRecipients(@Part("studentids") RequestBody studentIds,
                                             @Part("communicationtypeid") RequestBody communicationTypeId,
                                             @Part("message") RequestBody message, @Part("subject") RequestBody subject,
                                             @Part("sendertype") RequestBody senderType, @Part("teacherids") RequestBody teacherIds,
                                             @Part("departmentid") RequestBody departmentId,
                                             @Part("attachmentname") RequestBody attachmentName,
                                             @Part("attachmentcontent") RequestBody attachmentContent,
                                             @Part List<MultipartBody.Part> files);

        /** A reply; a picked file goes with it as Base64 text (file) with its extension and type. */
        @FormUrlEncoded
        @POST("api/communication/reply")
        Call<String> replyToMessage(@Field("messageid") String messageId, @Field("recipientemail") String recipientEmail,
                                    @Field("message") String message, @Field("employeeid") String employeeId,
                                    @Field("recipientname") String recipientName, @Field("studentid") String studentId,
                                    @Field("studentprofileid") String studentProfileId, @Field("extension") String extension,
                                    @Field("mimetype") String mimeType, @Field("file") String file);
    }
}
