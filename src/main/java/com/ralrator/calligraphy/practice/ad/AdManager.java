/*
 * Runs the access check for gated features and loads banner ads into a given container. The single
 * instance is held only through a weak reference, so it can be collected and recreated. Its ad
 * loader is created whenever the SDK reports that it is ready. handleAdAccess either sends the
 * user to login or the VIP screen, or posts AdCloseEvent to release the waiting AdActivity or
 * AdFragment. loadBannerAd needs setActivity first, because the activity sizes the ad and hosts
 * its dislike dialog.
 */
package com.ralrator.calligraphy.practice.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralrator.calligraphy.practice.App;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.loginAndVip.ui.LoginIndexActivity;
import com.ralrator.calligraphy.practice.loginAndVip.ui.VipActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class AdManager {
    private Activity activity = null;
    private TTAdNative adNative = null;
    /**
     * Weak, so no static strong reference keeps the manager or its stored activity alive; callers
     * get a fresh instance after collection.
     */
    private static WeakReference<AdManager> instance = new WeakReference<>(null);

    private AdManager() {
        if (AdSdkHelper.isInitialized()) {
            adNative = AdSdkHelper.getAdManager().createAdNative(App.getInstance());
        }
    }

    private void postAdCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    public static AdManager getInstance() {
        AdManager instance = AdManager.instance.get();
        if (instance == null) {
            instance = new AdManager();
            AdManager.instance = new WeakReference<>(instance);
        }
        // Covers an instance built before the SDK was ready: the loader is created on a later call
        // once the SDK is ready.
        if (instance.adNative == null && AdSdkHelper.isInitialized()) {
            instance.adNative = AdSdkHelper.getAdManager().createAdNative(App.getInstance());
        }
        return instance;
    }

    /**
     * 广告流程处理
     */
    public void handleAdAccess(Context context) {
        // A null context cannot open a screen, so the waiting screen is released as if access were
        // granted.
        if (context == null) {
            postAdCloseEvent();
            return ;
        }
        // Logged-out users go to login first and VIP users pass. Logged-in users without VIP are
        // sent to the VIP screen, and no close event is posted for them.
        if (!UserSession.getInstance().isLoggedIn()) {
            LoginIndexActivity.start(context ,false);
        } else if (UserSession.getInstance().isVip()) {
            postAdCloseEvent();
        } else {
            context.startActivity(new Intent(context, VipActivity.class));
        }
    }

    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void loadBannerAd(ViewGroup container) {
        // Returns with no effect when ads are off, the loader is missing, or no live activity has
        // been set.
        boolean adEnabled = AdConfig.adEnabled && !AdConfig.adClosed && adNative != null && activity != null && !activity.isFinishing();
        if (!adEnabled) {
            return;
        }
        final float expressViewWidth = ScreenUtil.getScreenWidthDp(activity);
        final float expressViewHeight = 0;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used, matching the single ad requested.
                if (ads.isEmpty() || ads.get(0) == null) return;

                TTNativeExpressAd ad = ads.get(0);
                // Rotates banner creatives every 15 × 1000 = 15000 ms.
                ad.setSlideIntervalTime(15 * 1000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The view is added only after rendering succeeds, and it replaces any
                        // earlier banner in the container.
                        View expressAdView = ad.getExpressAdView();
                        if (expressAdView != null && container != null) {
                            container.removeAllViews();
                            container.addView(expressAdView);
                        }
                    }
                });
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Choosing a dislike reason removes the banner at once.
                        container.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Nothing appears until this render call leads to onRenderSuccess.
                ad.render();
            }
        });
    }
}
