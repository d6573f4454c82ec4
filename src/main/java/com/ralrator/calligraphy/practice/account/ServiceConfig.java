/*
 * Plain public static fields that any class reads and may overwrite at run time, shared across the
 * process without locking. loadQq copies the service_qq string resource into qq, so
 * App.getInstance() must already be set when it runs.
 */
package com.ralrator.calligraphy.practice.account;

import com.ralrator.calligraphy.practice.App;
import com.ralrator.calligraphy.practice.R;

/**
 * Customer-service and analytics settings: whether customer service is offered, its QQ number
 * (shown by AboutUsActivity) and the analytics app key (the ad settings reply may replace it).
 */
public final class ServiceConfig {
    /** Customer service is offered: LauncherActivity loads the QQ and AboutUsActivity shows it. */
    public static boolean enabled = true;

    /** The built-in analytics key. */
    public static String appKey = "YOUR_UMENG_APP_KEY";

    /** The customer-service QQ number; empty until loadQq has run. */
    public static String qq = "";

    private ServiceConfig() {
    }

    /** Reads the customer-service QQ number from the app's resources. */
    public static void loadQq() {
        qq = App.getInstance().getString(R.string.service_qq);
    }
}
