package com.seltetro.sdk;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The event API: every body goes to the one endpoint, which answers by what the body holds. */
interface ApiService {

    @POST("events")
    Call<NearbyResponse> send(@Body InventoryRequestBody body);

    @POST("events")
    Call<RemoteSettingsResponse> send(@Body ApiRequestBody body);

    @POST("events")
    Call<ResponseBody> send(@Body AroundMeBody body);

    @POST("events")
    Call<ResponseBody> send(@Body TrackBody body);
}
