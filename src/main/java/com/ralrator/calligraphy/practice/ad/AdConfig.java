/*
 * Process-wide static ad settings. LauncherActivity fills them from the server, and the launcher,
 * AdActivity, AdManager and AdSdkHelper read them.
 */
package com.ralrator.calligraphy.practice.ad;

public class AdConfig {

    /**
     * This is the server's ad mode; AdActivity skips banners when it is 5.
     */
    public static int adMode = 1;

    private static String appId = "YOUR_PANGLE_APP_ID";

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String value) {
        appId = value;
    }

    private static String splashCodeId = "YOUR_SPLASH_CODE_ID";

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static void setSplashCodeId(String value) {
        splashCodeId = value;
    }

    public static void setVideoCodeId(String value) {
    }

    public static void setDialogCodeId(String value) {
    }

    private static String bannerCodeId = "YOUR_BANNER_CODE_ID";

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static void setBannerCodeId(String value) {
        bannerCodeId = value;
    }

    public static boolean adEnabled = true;
    /**
     * Once true, splash and banner ads are skipped. It is set by a server switch, an SDK start
     * failure or an empty splash code ID.
     */
    public static boolean adClosed = false;
    public static boolean splashEnabled = true;
}
