package com.telrazo.agent.net;

import android.content.Context;

import com.telrazo.agent.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit ApiService for one base URL: Gson bodies, RxJava 2 observables.
 */
public class NetworkManager {
    private final ApiService apiService;

    /**
     * The backend's base URL, BuildConfig.BASE_URL.
     */
    public NetworkManager(Context context) {
        this(context, BuildConfig.BASE_URL);
    }

    public NetworkManager(Context context, String baseUrl) {
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }
}
