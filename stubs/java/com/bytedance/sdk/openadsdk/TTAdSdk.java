// Stand-in for the ad SDK (not served): init and start answer on the main thread, and the loaders
// hand back placeholder ads whose views are plain solid-colour Views. Tests may set stubFailInit
// (init/start fail), stubFailLoads (every load answers with an error) and stubNoFill (banner loads
// answer with no ads); stubReset() clears them.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    public static volatile boolean stubFailInit = false;
    public static volatile boolean stubFailLoads = false;
    public static volatile boolean stubNoFill = false;

    private static boolean sdkReady = false;
    private static TTAdConfig adConfig;
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    /** Puts the switches back and the SDK into the not-started state. */
    public static void stubReset() {
        stubFailInit = false;
        stubFailLoads = false;
        stubNoFill = false;
        sdkReady = false;
    }

    static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean init(Context context, TTAdConfig config) {
        adConfig = config;
        return !stubFailInit;
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        adConfig = config;
        postToMain(() -> {
            if (stubFailInit) {
                if (callback != null) callback.fail(4000, "stand-in: init failed");
            } else {
                sdkReady = true;
                if (callback != null) callback.success();
            }
        });
    }

    public static void start(Callback callback) {
        postToMain(() -> {
            if (stubFailInit) {
                callback.fail(4000, "stand-in: start failed");
            } else {
                sdkReady = true;
                callback.success();
            }
        });
    }

    /** The settings the app last gave the SDK, for tests. */
    public static TTAdConfig stubConfig() {
        return adConfig;
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public static void updateAdConfig(TTAdConfig config) {
        if (adConfig != null && config.getData() != null) {
            adConfig.setData(config.getData());
        }
    }
}
