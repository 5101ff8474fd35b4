package com.belbevo.sksps.services;

import com.belbevo.sksps.domains.HelpDeskModel;
import com.belbevo.sksps.utils.ServerData;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Other calls to the chosen school's server: help desk and password change.
 */
public class OtherService {
    public static OtherServiceApi getClient() {
        return getRetrofit(ServerData.getInstance().getBaseUrl()).create(OtherServiceApi.class);
    }

    /** The password change answers in plain text. */
    public static OtherServiceApi getPasswordClient() {
        return LoginService.getScalarsRetrofit(ServerData.getInstance().getBaseUrl()).create(OtherServiceApi.class);
    }

    public static Retrofit getRetrofit(String url) {
        return LoginService.getRetrofit(url);
    }

    public interface OtherServiceApi {
        @GET("api/helpdesk")
        Call<HelpDeskModel> getHelpDesk();

        @FormUrlEncoded
        @POST("api/changepassword")
        Call<String> changePassword(@Field("oldpassword") String oldPassword, @Field("newpassword") String newPassword,
                                    @Field("userid") String userId);
    }
}
