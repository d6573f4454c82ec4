package com.ralrator.calligraphy.practice;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app as the tests run it (named in robolectric.properties): points the app at the stub server
 * before App's own start-up sets up its HTTP client, and gives each test a new default EventBus so
 * screens left by an earlier test receive none of its events.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        TestUtil.server();
        try {
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
