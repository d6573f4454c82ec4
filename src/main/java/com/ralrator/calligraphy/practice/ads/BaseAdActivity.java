/*
 * Base activity that runs ad flows through AdManager and turns the resulting EventBus events into
 * two hooks: onAdDialogClosed after requestAd and onAdFinished after showAd. It calls
 * registerEventBus in onCreate. requestAd sets adDialogShowing so that screens which never called
 * it ignore AdDialogCloseEvent. showAd records its class name in the shared lastActivityName so
 * that only that screen reacts to AdCloseEvent. With AdConfig.adDisabled set, both methods skip
 * AdManager and call the hooks, or the login and VIP screens, directly.
 */
package com.ralrator.calligraphy.practice.ads;

import android.content.Intent;
import android.os.Bundle;

import com.ralrator.calligraphy.practice.base.BaseActivity;
import com.ralrator.calligraphy.practice.loginAndVip.ui.RegisterActivity;
import com.ralrator.calligraphy.practice.loginAndVip.ui.VipActivity;
import com.ralrator.calligraphy.practice.account.UserSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAdActivity extends BaseActivity {

    protected boolean adDialogShowing = false;

    /** 广告关闭 */
    protected void onAdFinished() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    /** 批弹框关闭 */
    protected void onAdDialogClosed() {
    }

    /** 请求广告 */
    protected void requestAd() {
        // With ads disabled the hook runs synchronously, inside the requestAd call.
        if (AdConfig.adDisabled) {
            onAdDialogClosed();
        } else {
            // Set before the request because AdManager can post AdDialogCloseEvent during it, and
            // a MAIN-mode subscriber receives it at once when posted on the main thread.
            adDialogShowing = true;
            AdManager.getInstance()
                    .setActivity(activity)
                    .requestInterstitialAd();
        }
    }

    /** 显示广告 */
    protected void showAd(boolean showVip, boolean showVideo) {
        if (AdConfig.adDisabled) {
            // Video content is gated on the account: guests go to registration, non-VIP users go
            // to the VIP page, and only VIPs get onAdFinished.
            if (showVideo) {
                if (!UserSession.getInstance().isLoggedIn())
                    RegisterActivity.launch(this, true);
                else if (!UserSession.getInstance().isVip())
                    activity.startActivity(new Intent(activity, VipActivity.class));
                else
                    onAdFinished();
            } else {
                onAdFinished();
            }
        } else {
            // Recorded before calling AdManager because AdCloseEvent can arrive during that call.
            lastActivityName = getClass().getName();
            AdManager.getInstance()
                    .setActivity(activity)
                    .showAdOrVip(showVip, showVideo);
        }
    }

    /**
     * Static and shared by every BaseAdActivity and BaseAdFragment. A later showAd from another
     * screen overwrites it, so only the latest caller gets onAdFinished.
     */
    public static String lastActivityName;

    /** 广告弹框播放完成 或 点击会员会用 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Matched by class name and cleared at once, so when two live instances of the same class
        // exist, only the first to receive the event calls onAdFinished.
        if (getClass().getName().equals(lastActivityName)) {
            lastActivityName = null;
            onAdFinished();
        }
    }

    /** 播放弹框关闭 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        // Reset before the hook so a requestAd made from inside onAdDialogClosed can set it again.
        if (adDialogShowing) {
            adDialogShowing = false;
            onAdDialogClosed();
        }
    }

}
