/*
 * Builds, on every call, a Retrofit proxy for the alumni gallery endpoint of the server ServerData
 * names, reading the JSON reply through Gson into ImageGalleryGroup.ImageGalleryGroupData.
 */
package com.belbevo.sksps.services;

import com.belbevo.sksps.domains.tables.ImageGalleryGroup;
import com.belbevo.sksps.utils.ServerData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The school's picture galleries.
 */
public class ImageGalleryService {
    public static ImageGalleryApi getService() {
        return LoginService.getRetrofit(ServerData.getInstance().getBaseUrl()).create(ImageGalleryApi.class);
    }

    public interface ImageGalleryApi {
        @GET("api/alumnigallery")
        Call<ImageGalleryGroup.ImageGalleryGroupData> getAlumniGallery(@Query("alumniprofileid") String alumniProfileId);
    }
}
