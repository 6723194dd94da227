/*
 * Retrofit endpoint definitions for fetching article lists. Each call is a GET relative to the
 * Retrofit base URL, with the requested count as a query parameter, and returns the raw
 * ResponseBody for the caller to parse.
 */
package normevik.com.utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * The first three methods send a different User-Agent value from the other seven; each method's
 * header is fixed by its own annotation.
 */
public interface RemoteApi {

    @Headers("User-Agent: Lannorex-12.1")
    @GET("get_essential_posts/")
    Call<ResponseBody> getEssentialArticles(@Query("count")int number);

    @Headers("User-Agent: Lannorex-12.1")
    @GET("get_hot_posts/")
    Call<ResponseBody> getHotArticles(@Query("count")int number);

    /**
     * Category feeds carry their slug in the path, and Retrofit appends count after it:
     * getHowToArticles(10) requests get_category_posts/?slug=how-to&count=10.
     */
    @Headers("User-Agent: Lannorex-12.1")
    @GET("get_category_posts/?slug=how-to")
    Call<ResponseBody> getHowToArticles(@Query("count")int number);

    @Headers("User-Agent: Lannorex-12.0")
    @GET("get_need_posts/")
    Call<ResponseBody> getNeedArticles(@Query("count")int number);

    @Headers("User-Agent: Lannorex-12.0")
    @GET("get_category_posts/?slug=competition")
    Call<ResponseBody> getCompetitionArticles(@Query("count")int number);

    @Headers("User-Agent: Lannorex-12.0")
    @GET("get_category_posts/?slug=android-apps")
    Call<ResponseBody> getAppsArticles(@Query("count")int number);

    @Headers("User-Agent: Lannorex-12.0")
    @GET("get_recent_posts/")
    Call<ResponseBody> getRecentArticles(@Query("count")int number);

    @Headers("User-Agent: Lannorex-12.0")
    @GET("get_category_posts/?slug=devices")
    Call<ResponseBody> getDevicesArticles(@Query("count")int number);

    @Headers("User-Agent: Lannorex-12.0")
    @GET("get_category_posts/?slug=custom-roms")
    Call<ResponseBody> getRomsArticles(@Query("count")int number);

    @Headers("User-Agent: Lannorex-12.0")
    @GET("get_category_posts/?slug=os-updates")
    Call<ResponseBody> getFirmwareArticles(@Query("count")int number);
}
