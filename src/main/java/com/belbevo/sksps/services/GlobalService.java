/*
 * Builds one Retrofit interface on ServerData's fixed global URL, not the per-school base URL the
 * other services use. It is the search that gives the school domains those services are then
 * pointed at, parsed into MultipleDomain.
 */
package com.belbevo.sksps.services;

import com.belbevo.sksps.domains.MultipleDomain;
import com.belbevo.sksps.utils.ServerData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The central server that finds a school's branches (domains) by school code or app code.
 */
public class GlobalService {
    public static GlobalApi getApi() {
        // JSON client, so the reply is parsed into MultipleDomain.
        return LoginService.getRetrofit(ServerData.getGlobalUrl()).create(GlobalApi.class);
    }

    /**
     * Retrofit leaves null parameters out of the query, so a search by school code can pass a null
     * appcode.
     */
    public interface GlobalApi {
        /** roleType is the kind of search: 1 school code, 2 ERP link, 3 website. */
        @GET("api/domains")
        Call<MultipleDomain> searchDomains(@Query("schoolcode") String schoolCode, @Query("appcode") String appCode,
                                           @Query("urltype") String urlType, @Query("roletype") String roleType);
    }
}
