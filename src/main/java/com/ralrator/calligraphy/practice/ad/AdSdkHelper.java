/*
 * Wraps the start-up of the ad SDK. initAds builds the SDK config with the app ID, privacy
 * switches and personalised-ads flag, and inits the SDK only until an init succeeds. It then
 * starts the SDK, or reports success right away if the SDK is already ready. isInitialized
 * requires both this helper's init and the SDK's ready state, and the other ad code checks it
 * before creating loaders. The personalised-ads choice is kept in shared preferences; changing it
 * also pushes the new value to the running SDK.
 */
package com.ralrator.calligraphy.practice.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.ralrator.calligraphy.practice.App;
import com.ralrator.calligraphy.practice.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkHelper {
    /**
     * Set from the result of TTAdSdk.init. While it is false, each initAds call tries init again;
     * once it is true, later AdConfig ID changes no longer reach the SDK.
     */
    private static boolean initialized = false;

    private static TTAdConfig buildSdkConfig() {
        // AdConfig's app ID is read at this point, so the server value must be in place before the
        // first initAds. Every controller override returns false, which denies the SDK
        // external-storage writes, phone state and the Android ID, and turns alist off.
        return new TTAdConfig.Builder()
                // 设置应用在头条联盟的appid
                .appId(AdConfig.getAppId())
                .directDownloadNetworkType()
                .data(buildPersonalAdsData(AdSdkHelper.isPersonalAdsEnabled()))
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }
                })
                .build();
    }

    private static void initSdk(TTAdSdk.Callback initCallback) {
        if (!initialized) {
            // The older screens reach the SDK through the older helper, which needs its own init;
            // it runs first so that this helper's settings are the ones the SDK keeps.
            com.ralrator.calligraphy.practice.ads.AdSdkHelper.initSdk(null);
            TTAdConfig initConfig = buildSdkConfig();
            initialized = TTAdSdk.init(App.getInstance(), initConfig);
        }
        // Runs on every call, even after init, so each caller gets its own success or failure.
        startSdk(initCallback);
    }

    private static void startSdk(TTAdSdk.Callback initCallback) {
        boolean sdkReady = TTAdSdk.isSdkReady();
        // When the SDK is already ready, the callback fires before initAds returns, on the calling
        // thread.
        if (sdkReady) {
            if (initCallback != null) {
                initCallback.success();
            }
        } else {
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    if (initCallback != null) {
                        initCallback.success();
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    if (initCallback != null) {
                        initCallback.fail(code, msg);
                    }
                }
            });
        }
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Builds the SDK's data string. For example, true gives a one-element array
     * {"name":"personal_ads_type","value":"1"}, and false gives value "0".
     */
    private static String buildPersonalAdsData(boolean enable) {
        String data = "";
        try {
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("name", "personal_ads_type");
            obj.put("value", enable ? "1" : "0");
            array.put(obj);
            data = array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean isPersonalAdsEnabled() {
        // Defaults to true when no choice has been stored.
        return App.getInstance().getSharedPreferences("ADNotice",Context.MODE_PRIVATE).getBoolean("isOpen", true);
    }

    public static void initAds(TTAdSdk.Callback initCallback) {
        initSdk(initCallback);
    }

    public static boolean isInitialized() {
        return initialized && TTAdSdk.isSdkReady();
    }

    public static Boolean isSpecialChannel() {
        String channelName = App.getInstance().getString(R.string.ad_channel);
        // True only for the vivo, xiaomi and baidu channel strings.
        return  "vivo".equals(channelName) || "xiaomi".equals(channelName) || "baidu".equals(channelName);
    }

    public static void setPersonalAdsEnabled(boolean enable) {
        // The choice is stored first so the next init reads it. The running SDK is then updated
        // with just the data field.
        App.getInstance().getSharedPreferences("ADNotice",Context.MODE_PRIVATE).edit()
                .putBoolean("isOpen", enable)
                .apply();
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(buildPersonalAdsData(enable))
                .build());
    }

}
