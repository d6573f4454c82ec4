package com.ralrator.calligraphy.practice;

/**
 * The app as the tests run it (named in robolectric.properties): points the app at the stub server
 * before App's own start-up sets up its HTTP client.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        TestUtil.server();
        super.onCreate();
    }
}
