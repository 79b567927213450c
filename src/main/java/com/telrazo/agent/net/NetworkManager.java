package com.telrazo.agent.net;

import android.content.Context;

import com.telrazo.agent.BuildConfig;

import com.google.gson.JsonParser;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit ApiService for one base URL: Gson bodies (untyped ones as JsonObject), RxJava 2 observables.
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
                .addConverterFactory(new Converter.Factory() {
                    // Untyped answers are read as the JsonObject that presenters take them for.
                    @Override
                    public Converter<okhttp3.ResponseBody, ?> responseBodyConverter(java.lang.reflect.Type type, java.lang.annotation.Annotation[] annotations, Retrofit retrofit) {
                        return type == Object.class ? body -> JsonParser.parseString(body.string()) : null;
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }
}
