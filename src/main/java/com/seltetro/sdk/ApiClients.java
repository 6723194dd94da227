/*
 * Builds the HTTP stack for two backend hosts: one OkHttpClient and one Moshi converter are shared
 * by two Retrofit instances, each turning an API interface into a callable service. All the work
 * happens in the constructor, so both services exist once it returns and getEventApi only hands
 * back a prebuilt object.
 */
package com.seltetro.sdk;

import com.squareup.moshi.Moshi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

class ApiClients {

  private ApiService eventService;
  private VaultApi vaultService;

  ApiClients(String clientId, String clientSecret) {
    // Each request from either service passes through the auth interceptor, so all calls carry the
    // same kind of signed header.
    OkHttpClient client =
        createHttpClient(createAuthInterceptor(clientId, clientSecret),
            createLoggingInterceptor(),
            createClientInterceptor());
    MoshiConverterFactory converter = createConverterFactory(createMoshi());

    Retrofit eventRetrofit =
        createRetrofit("https://evt.api.example", converter, client);
    eventService = createEventApi(eventRetrofit);

    Retrofit vaultRetrofit =
        createRetrofit("https://vault.api.example", converter, client);
    vaultService = createVaultApi(vaultRetrofit);
  }

  private AuthHeaderInterceptor createAuthInterceptor(String clientId,
      String clientSecret) {
    return new AuthHeaderInterceptor(clientId, clientSecret);
  }

  private GzipRequestInterceptor createClientInterceptor() {
    return new GzipRequestInterceptor();
  }

  private HttpLoggingInterceptor createLoggingInterceptor() {
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    return interceptor;
  }

  private OkHttpClient createHttpClient(AuthHeaderInterceptor authHeaderInterceptor,
      HttpLoggingInterceptor loggingInterceptor, GzipRequestInterceptor clientInterceptor) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Application interceptors run in the order added, so the auth header is already on the
    // request when the gzip interceptor sees it.
    builder.addInterceptor(authHeaderInterceptor);
    builder.addInterceptor(clientInterceptor);
    // All three timeouts are 60 seconds; a connect, read or write that stalls longer fails the
    // call with an IOException.
    builder.connectTimeout(60L, TimeUnit.SECONDS);
    builder.readTimeout(60L, TimeUnit.SECONDS);
    builder.writeTimeout(60L, TimeUnit.SECONDS);
    return builder.build();
  }

  private Moshi createMoshi() {
    return new Moshi.Builder().build();
  }

  private MoshiConverterFactory createConverterFactory(Moshi moshi) {
    return MoshiConverterFactory.create(moshi);
  }

  private Retrofit createRetrofit(String baseUrl, MoshiConverterFactory converterFactory,
      OkHttpClient okHttpClient) {
    // The "lannorex.server" system property, when set, points both services at that one server.
    String server = System.getProperty("lannorex.server");
    // The property is read while the constructor runs, so setting it later does not move services
    // already built.
    return new Retrofit.Builder()
        .baseUrl(server == null ? baseUrl : server)
        .client(okHttpClient)
        .addConverterFactory(converterFactory)
        .build();
  }

  private ApiService createEventApi(Retrofit retrofit) {
    return retrofit.create(ApiService.class);
  }

  private VaultApi createVaultApi(Retrofit retrofit) {
    return retrofit.create(VaultApi.class);
  }

  ApiService getEventApi() {
    return eventService;
  }
}
