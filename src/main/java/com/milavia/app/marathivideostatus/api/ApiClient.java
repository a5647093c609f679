package com.milavia.app.marathivideostatus.api;

import a.x;

import d.m;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        x okHttpClient = new x.a_2().a(Proxy.NO_PROXY)
                .a(30, TimeUnit.SECONDS)
                .b(30, TimeUnit.SECONDS)
                .c(30, TimeUnit.SECONDS).a();
        m retrofit = new m.a_2().a(baseUrl).a(d.a.a.a_2.a()).a(okHttpClient).a();
        return retrofit.a(serviceClass);
    }
}
