/*
 * Builds Retrofit service proxies for a given base URL. Each call makes a fresh OkHttp client that
 * never uses a proxy and has 30-second connect, read and write timeouts. It adds a Gson converter
 * for JSON bodies and returns the proxy for the interface passed in.
 */
package com.milavia.app.marathivideostatus.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        // the system property api.host (e.g. http://127.0.0.1:8089) points the app at another server
        if (System.getProperty("api.host") != null) baseUrl = baseUrl.replaceFirst("^\\w+://[^/]+", System.getProperty("api.host"));
        // Proxy.NO_PROXY sends requests directly, even when the device has a proxy configured.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).build();
        // Retrofit rejects a base URL that has a path not ending in a slash, which the relative
        // endpoint paths here need.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();
        return retrofit.create(serviceClass);
    }
}
