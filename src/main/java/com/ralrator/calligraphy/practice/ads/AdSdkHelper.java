/*
 * Initialises the ad SDK once per process with a fixed TTAdConfig and hands out its TTAdManager.
 * initSdk must run before getAdManager, which throws otherwise; AdManager's constructor depends on
 * this.
 */
package com.ralrator.calligraphy.practice.ads;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ralrator.calligraphy.practice.App;

public class AdSdkHelper {

    /**
     * Set right after TTAdSdk.init is called, before its callback reports. A second initSdk call
     * is ignored and its callback never runs.
     */
    private static boolean initialized;

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAppId())  //appid
                .directDownloadNetworkType(4, 1) //允许直接下载的网络类型
                .useTextureView(true)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false)
                .supportMultiProcess(false)//是否支持多进程
                .needClearTaskReset()
                .build();
    }

    private static void init(TTAdSdk.InitCallback callback) {
        if (!initialized) {
            TTAdSdk.init(App.getContext(), buildConfig(), callback);
            initialized = true;
        }
    }

    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }

        return TTAdSdk.getAdManager();
    }

    public static void initSdk(TTAdSdk.InitCallback callback) {
        init(callback);
    }

}
