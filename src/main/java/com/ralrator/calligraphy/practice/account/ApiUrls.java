/*
 * getBaseUrl reads the property on every call, so isApiUrl's prefix test follows it. A URL matches
 * only when it starts with the whole base, trailing slash included.
 */
package com.ralrator.calligraphy.practice.account;

/**
 * The app's server address. System property api.base.url overrides the address the code names,
 * so runs and tests point the app at their own server.
 */
public final class ApiUrls {
    private ApiUrls() {
    }

    public static String getBaseUrl() {
        return System.getProperty("api.base.url", "http://203.0.113.10/");
    }

    public static boolean isApiUrl(String url) {
        return url.startsWith(getBaseUrl());
    }
}
