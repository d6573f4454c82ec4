/*
 * Builds one OkHttpClient with three interceptors and hands it to RxHttp. The interceptors run in
 * the order they are added, so the third one sees each request after RequestFormInterceptor has
 * processed it. init must run before any RxHttp request. Relative paths such as api/poetry are
 * resolved against the default domain that init sets.
 */
package com.ralrator.calligraphy.practice.util;

import android.content.Context;

import com.ralrator.calligraphy.practice.account.ApiUrls;
import com.ralrator.calligraphy.practice.base.RequestFormInterceptor;
import com.ralrator.calligraphy.practice.base.ResponseInterceptor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.RxHttp;

/**
 * Sets up the HTTP client at application start: request values encrypted and reply signatures
 * checked for the app's server, and RxHttp using that client with the server address as its
 * domain. When system property outside.base.url is set, requests to other hosts go to that base
 * instead (same path and query).
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestFormInterceptor())
                .addInterceptor(new ResponseInterceptor())
                .addInterceptor(chain -> {
                    HttpUrl url = chain.request().url();
                    // The property is read on every request, so setting it after init still takes
                    // effect; when it is unset, nothing is rewritten.
                    String outside = System.getProperty("outside.base.url");
                    // Requests already addressed to the outside base pass through unchanged, as do
                    // those ApiUrls.isApiUrl accepts.
                    if (outside == null || ApiUrls.isApiUrl(url.toString()) || url.toString().startsWith(outside)) {
                        return chain.proceed(chain.request());
                    }
                    String query = url.encodedQuery() == null ? "" : "?" + url.encodedQuery();
                    HttpUrl target = HttpUrl.get(outside).resolve(url.encodedPath().substring(1) + query);
                    return chain.proceed(chain.request().newBuilder().url(target).build());
                })
                .build();
        RxHttp.init(client);
        RxHttp.setDefaultDomain(ApiUrls.getBaseUrl());
    }
}
