/*
 * Everything before super.onCreate resets static state that an earlier test in the same JVM could
 * have left, so App's own start-up runs against the reset state. Reflection reaches private static
 * fields by name, so a field that is not found fails start-up with IllegalStateException.
 */
package com.ralrator.calligraphy.practice;

import com.ralrator.calligraphy.practice.account.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app as the tests run it (named in robolectric.properties): points the app at the stub server
 * before App's own start-up sets up its HTTP client, and starts each test as a new process would:
 * the stub server back to its defaults, the ad settings at theirs with neither ad SDK helper started,
 * a new default EventBus (screens left by an earlier test receive none of its events) and the
 * current user read from this test's empty storage.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        TestUtil.server().reset();
        com.ralrator.calligraphy.practice.ad.AdConfig.adEnabled = true;
        com.ralrator.calligraphy.practice.ad.AdConfig.adClosed = false;
        com.ralrator.calligraphy.practice.ad.AdConfig.adMode = 1;
        try {
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            // Clearing the stored instance makes EventBus.getDefault build a new bus on its next
            // call.
            defaultInstance.set(null, null);
            for (Class<?> helper : new Class<?>[]{com.ralrator.calligraphy.practice.ad.AdSdkHelper.class,
                    com.ralrator.calligraphy.practice.ads.AdSdkHelper.class}) {
                // Both helper classes are reset this way, and each must have a static boolean
                // field named initialized.
                Field initialized = helper.getDeclaredField("initialized");
                initialized.setAccessible(true);
                initialized.set(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // Runs after super.onCreate, so the session is read once App's start-up has finished.
        UserSession.getInstance().restoreUser(false);
    }
}
