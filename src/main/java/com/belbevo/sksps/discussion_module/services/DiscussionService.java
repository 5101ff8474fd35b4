/*
 * Builds Retrofit proxies for the discussion endpoints, both from the base URL that ServerData
 * holds when the method is called. Use getDiscussionApi for the two GET calls, whose replies map
 * to DiscussionModel types. Use getUploadApi for the comment posts, whose Call<String> reply is
 * read through getScalarsRetrofit. Each call makes a new proxy with create, so a changed base URL
 * is picked up the next time.
 */
package com.belbevo.sksps.discussion_module.services;

import com.belbevo.sksps.discussion_module.domain.DiscussionModel;
import com.belbevo.sksps.services.LoginService;
import com.belbevo.sksps.utils.ServerData;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Discussions: the user's list, one discussion with its comments, and posting a comment (with a
 * file), answered as JSON text {"msg": ...}.
 */
public class DiscussionService {
    public static DiscussionApi getDiscussionApi() {
        return LoginService.getRetrofit(ServerData.getInstance().getBaseUrl()).create(DiscussionApi.class);
    }

    public static DiscussionApi getUploadApi() {
        return LoginService.getScalarsRetrofit(ServerData.getInstance().getBaseUrl()).create(DiscussionApi.class);
    }

    public interface DiscussionApi {
        /**
         * The map's entries go out as query pairs; a HashMap keeps no fixed order.
         */
        @GET("api/discussions")
        Call<DiscussionModel.DiscussionList> getDiscussions(@QueryMap HashMap<String, String> params);

        @GET("api/discussion/details")
        Call<DiscussionModel> getDiscussionDetails(@QueryMap HashMap<String, String> params);

        /**
         * Each part is a text RequestBody under the name given, and the caller builds all three.
         */
        @Multipart
        @POST("api/discussion/comment")
        Call<String> addComment(@Part("userid") RequestBody userId, @Part("discussionid") RequestBody discussionId,
                                @Part("comment") RequestBody comment);

        @Multipart
        @POST("api/discussion/comment")
        Call<String> addCommentWithAttachment(@Part("userid") RequestBody userId, @Part("discussionid") RequestBody discussionId,
                                              @Part("comment") RequestBody comment, @Part("attachname") RequestBody attachName,
                                              @Part("attachmenttype") RequestBody attachmentType, @Part MultipartBody.Part file);
    }
}
