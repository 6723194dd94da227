package com.lannorex.utils;

import com.lannorex.models.BaseResponseModel;
import com.lannorex.object.DownloadFirmwareResponseModel;
import com.lannorex.object.DownloadHistoryResponseModel;
import com.lannorex.object.Firmware;
import com.lannorex.object.FirmwareCheckItem;
import com.lannorex.object.GetProfileResponse;
import com.lannorex.object.LimitDayResponseModel;
import com.lannorex.object.ListSubscriptionPackageResponseModel;
import com.lannorex.object.LoginResponse;
import com.lannorex.object.PlacesResponseModel;
import com.lannorex.object.PointSubscriptionUserResponseModel;
import com.lannorex.object.PostResponse;
import com.lannorex.object.ProrationAmountResponseModel;
import com.lannorex.object.TestFastDownLoadResponseModel;
import com.lannorex.object.ToggleOptInResponseModel;

import java.io.IOException;
import java.util.Map;

import io.reactivex.Observable;
import normevik.com.utils.RemoteApiSearch;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit clients of the app's servers: the app API (AppConstants.getBaseUrl()) and the
 * firmware search on the site root (AppConstants.getRootUrl()).
 */
public class RestManager {

    public RemoteApi getRemoteApi(final String userAgent) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
            }
        }).build();
        return build(AppConstants.getBaseUrl(), client).create(RemoteApi.class);
    }

    public static LatestVersionApi getLatestVersionAPI() {
        return build(AppConstants.getRootUrl(), new OkHttpClient()).create(LatestVersionApi.class);
    }

    public static RemoteApiSearch getSearchRemoteAPI() {
        return build(AppConstants.getRootUrl(), new OkHttpClient()).create(RemoteApiSearch.class);
    }

    private static Retrofit build(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public interface RemoteApi {
        @GET("get_recent_posts/")
        Call<PostResponse> getRecentArticles(@Query("count") int count, @Query("page") int page);

        @GET("get_hot_posts/")
        Call<PostResponse> getHotArticles(@Query("count") int count, @Query("page") int page);

        @GET("get_category_posts/?slug=how-to")
        Call<PostResponse> getHowToArticles(@Query("count") int count, @Query("page") int page);

        @GET("get_category_posts/?slug=os-updates")
        Call<PostResponse> getFirmwareArticles(@Query("count") int count, @Query("page") int page);

        @GET("get_category_posts/?slug=devices")
        Call<PostResponse> getDevicesArticles(@Query("count") int count, @Query("page") int page);

        @GET("get_category_posts/?slug=android-apps")
        Call<PostResponse> getAppsArticles(@Query("count") int count, @Query("page") int page);

        @GET("get_category_posts/?slug=competition")
        Call<PostResponse> getCompetitionArticles(@Query("count") int count, @Query("page") int page);

        @GET("get_category_posts/?slug=custom-roms")
        Call<PostResponse> getRomsArticles(@Query("count") int count, @Query("page") int page);

        @GET("get_category_posts/?slug=deals")
        Call<PostResponse> getDealsArticles(@Query("count") int count, @Query("page") int page);

        @GET("get_search_results/")
        Call<PostResponse> getSearchPosts(@Query("search") String search, @Query("page") int page);

        @GET("get_similar_posts/")
        Call<PostResponse> getSimilarPosts(@Query("post_id") String postId);

        @GET("get_posts_by_id/")
        Call<PostResponse> getPostsById(@Query("ids") String ids);

        @FormUrlEncoded
        @POST("submit_comment/")
        Call<ResponseBody> postComments(@Field("post_id") int postId, @Field("name") String name,
                                        @Field("email") String email, @Field("content") String content);

        @POST("login")
        Call<LoginResponse> loginUser(@Body Map<String, Object> body);

        @POST("login_facebook")
        Call<LoginResponse> loginFacebook(@Body Map<String, Object> body);

        @POST("forgot_password")
        Call<BaseResponseModel> forgotPassword(@Body Map<String, Object> body);

        @POST("register")
        Call<BaseResponseModel> registerUser(@Body Map<String, Object> body);

        @POST("change_password")
        Call<BaseResponseModel> changePassword(@Body Map<String, Object> body);

        @POST("update_profile")
        Call<BaseResponseModel> updateProfile(@Body Map<String, Object> body);

        @GET("countries")
        Call<PlacesResponseModel> getCountries();

        @GET("states")
        Call<PlacesResponseModel> getStates(@Query("country_id") String countryId);

        @GET("cities")
        Call<PlacesResponseModel> getCities(@Query("state_id") String stateId);

        @POST("profile")
        Call<GetProfileResponse> getProfile(@Body Map<String, Object> body);

        @POST("toggle_opt_in")
        Call<ToggleOptInResponseModel> toggleOptIn(@Body Map<String, Object> body);

        @Multipart
        @POST("change_avatar")
        Call<BaseResponseModel> changeAvatar(@Part MultipartBody.Part avatar, @Part("user_id") RequestBody userId);

        @POST("history_download")
        Call<DownloadHistoryResponseModel> historyDownload(@Body Map<String, Object> body);

        @POST("point_subscription_user")
        Call<PointSubscriptionUserResponseModel> getPointSubscriptionUser(@Body Map<String, Object> body);

        @POST("point_subscription_user")
        Observable<PointSubscriptionUserResponseModel> getPointSubscriptionUserObservable(@Body Map<String, Object> body);

        @GET("membership_packages")
        Observable<ListSubscriptionPackageResponseModel> getMembershipSubscriptionObservable();

        @POST("proration_amount")
        Call<ProrationAmountResponseModel> prorationAmount(@Body Map<String, Object> body);

        @POST("charge_package_download")
        Call<BaseResponseModel> chargePaymentPackageDownload(@Body Map<String, Object> body);

        @POST("charge_stripe")
        Call<BaseResponseModel> chargePaymentStripe(@Body Map<String, Object> body);

        @POST("cancel_subscription")
        Call<BaseResponseModel> cancelSubscription(@Body Map<String, Object> body);

        @POST("download_firmware")
        Call<DownloadFirmwareResponseModel> downloadFirmware(@Body Map<String, Object> body);

        @GET("limit_day")
        Observable<LimitDayResponseModel> getLimitDayObservable();

        @GET("test_fast_download")
        Call<TestFastDownLoadResponseModel> getTestFastDownloadLink();
    }

    public interface LatestVersionApi {
        @GET("admin-ajax.php?action=json_firmware_search")
        Call<Firmware> getDevices(@Query("q") String query, @Query("o") int offset, @Query("order") String order,
                                  @Query("dir") String direction, @Query("r") String record, @Query("country") String country,
                                  @Query("csc") String salesCode, @Query("rpp") int rowsPerPage, @Query("group") String group);

        @GET("admin-ajax.php?action=json_firmware_check")
        Call<FirmwareCheckItem> checkDevice(@Query("model") String model, @Query("country") String country,
                                            @Query("csc") String salesCode, @Query("cscurl") String cscUrl);
    }
}
