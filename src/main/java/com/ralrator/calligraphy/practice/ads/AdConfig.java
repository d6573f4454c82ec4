/*
 * Holds the ad slot code ids and the process-wide ad switches that AdManager, AdSdkHelper and the
 * base ad screens all share. The getters return constant strings. The static fields are plain
 * mutable values that callers read and write directly.
 */
package com.ralrator.calligraphy.practice.ads;

import com.ralrator.calligraphy.practice.App;

public class AdConfig {

    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    /** 信息流 BannerCodeId */
    public static String getBannerCodeId() {
        return "YOUR_BANNER_CODE_ID";
    }

    /** 插屏 InterstitialCodeId */
    public static String getInterstitialCodeId() {
        return "YOUR_INTERSTITIAL_CODE_ID";
    }

    /** 激励广告码 */
    public static String getRewardCodeId() {
        return "YOUR_REWARD_CODE_ID";
    }

    /** 全屏视频广告 */
    public static String getFullVideoCodeId() {
        return "YOUR_FULL_VIDEO_CODE_ID";
    }

    /**
     * Evaluated when AdConfig is first loaded, so App.getContext() must already return a context
     * by then.
     */
    public static String useRecordName = App.getContext().getPackageName() + ".UseRecord";

    public static int adLoadCount;
    /**
     * Ads run only while adEnabled is true and adDisabled is false; AdManager and the base screens
     * check the two flags separately.
     */
    public static boolean adEnabled = true;
    public static boolean adDisabled = false;

    public static int maxInterstitialCount = 10;
    /**
     * Cycles from 0 up to maxInterstitialCount in requestInterstitialAd, and a load happens only
     * at 0, so with 10 one request in every 11 loads an ad.
     */
    public static int interstitialCounter = 0;

}
