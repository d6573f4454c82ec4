/*
 * Runs the launch sequence. Unless the task was only brought to the front, it restores the user
 * session and, when ads are enabled, fetches ad settings from the server. After a short delay it
 * starts the ad SDK and then shows either a full-screen splash ad or MainActivity. Server results
 * go into the static AdConfig and ServiceConfig fields, which the later steps and other screens
 * read, so the config request finishes or gives up before the SDK is started. Every path that
 * leaves the launcher goes through goToMain, which starts analytics, opens the main screen and
 * finishes this activity.
 */
package com.ralrator.calligraphy.practice.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ralrator.calligraphy.practice.App;
import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.account.ServiceConfig;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.ad.AdActivity;
import com.ralrator.calligraphy.practice.ad.AdConfig;
import com.ralrator.calligraphy.practice.ad.AdSdkHelper;
import com.ralrator.calligraphy.practice.ad.ScreenUtil;
import com.ralrator.calligraphy.practice.base.BaseActivity;
import com.ralrator.calligraphy.practice.loginAndVip.model.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {


    /**
     * Filled by the view binding; it is made visible only when a splash ad renders into it.
     */
    @BindView(R.id.splash_fl_container)
    @SuppressLint("NonConstantResourceId")
    FrameLayout mSplashContainer;
    /**
     * Counts the config requests made so far, starting at 1. onError retries while the count is at
     * most 2, so a failing network gives three requests in all before the launch continues without
     * server settings. Each retry creates a new observer, but they all share this field.
     */
    private int retryCount = 1;

    /**
     * Analytics starts here rather than in init so it uses ServiceConfig.appKey after the server
     * response may have replaced it. Finishing takes the launcher off the back stack, so Back from
     * MainActivity does not return here.
     */
    private void goToMain() {
        initUmeng();
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    /**
     * The channel string resource is passed as the analytics channel, and page views are collected
     * automatically.
     */
    private void initUmeng() {
        UMConfigure.init(this, ServiceConfig.appKey, getString(R.string.ad_channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * showSplash is false when ads are disabled, so the SDK is still started but no splash is
     * requested. Both result branches post to the UI thread because the thread the SDK delivers
     * its start result on is not controlled here.
     */
    private void initAdSdk(boolean showSplash) {
        Log.i("广告TAG", "开始初始化");
        AdSdkHelper.initAds(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i("广告TAG", "初始化成功");
                runOnUiThread(() -> showSplashOrMain(showSplash));
            }

            @Override
            public void fail(int code, String msg) {
                Log.i("广告TAG", "初始化失败");
                // A failed SDK start switches ads off for the rest of the process, so AdActivity
                // skips banners as well.
                AdConfig.adClosed = true;
                runOnUiThread(() -> proceedToMain());
            }

            private void showSplashOrMain(boolean showSplash) {
                // All three conditions must hold. For example, isShowSplashAd 1 from the server
                // makes splashEnabled false, and the user goes straight to the main screen.
                if (AdConfig.splashEnabled && showSplash && !AdConfig.adClosed) {
                    loadSplashAd();
                } else {
                    proceedToMain();
                }
            }

            private void proceedToMain() {
                goToMain();
            }

        });
    }

    /**
     * Requests one splash ad sized to the whole screen and then leaves control to the SDK
     * listener. A load failure, a render failure and the ad's close each lead to goToMain.
     */
    private void loadSplashAd() {
        // Covers a start that reported success while the SDK is not ready; in that case nothing is
        // loaded.
        if (!AdSdkHelper.isInitialized()) {
            return;
        }

        // The image size is given in pixels and the express size in dp, so the same screen is
        // measured in both units.
        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScreenHeight(this);

        final float screenWidth = ScreenUtil.getScreenWidthDp(this);
        float screenHeight = ScreenUtil.pxToDp(this, height);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(screenWidth, screenHeight)
                .setImageAcceptedSize(width, height)
                .build();

        TTAdNative adNative = AdSdkHelper.getAdManager().createAdNative(this);

        // The final 3000 argument is the load timeout in milliseconds handed to the SDK.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // The ad is shown on render success, not load success, so the container is left
                // untouched when rendering fails.
                if (csjSplashAd == null) return;

                mSplashContainer.setVisibility(View.VISIBLE);

                csjSplashAd.showSplashView(mSplashContainer);

                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd splashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd splashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd splashAd, int showType) {
                        // Closing the ad, whatever showType reports, is the normal way out of the
                        // splash.
                        goToMain();
                    }
                });
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // Load and render failures also go to the main screen, so a failed ad does not
                // hold the user on the launcher.
                goToMain();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                goToMain();
            }

        }, 3000);
    }

    /**
     * Posts the app's package-style name and receives the ad IDs and switches. RxLife delivers the
     * result on the main thread and ties the subscription to this activity's lifecycle.
     */
    private void requestAdConfig() {
        RxHttpFormParam param = RxHttp.postForm("api/queryAdIdByPackage");
        // For example, the channel string huawei sends com.ralrator.calligraphy.practice.huawei.
        param.add("packageName", "com.ralrator.calligraphy.practice." + App.getInstance().getString(R.string.ad_channel));
        param.asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        System.out.println(adConfigModel);
                        // Server values are applied only when code is SUCCESSCODE and status is 1.
                        // Otherwise only the close switch is read.
                        if (adConfigModel.getCode() == AdConfigModel.SUCCESSCODE && 1 == adConfigModel.getStatus()) {
                            AdConfig.setAppId(adConfigModel.getAdAppId());
                            AdConfig.setSplashCodeId(adConfigModel.getSplashCodeId());
                            AdConfig.setVideoCodeId(adConfigModel.getVideoCodeId());
                            AdConfig.setDialogCodeId(adConfigModel.getDialogCodeId());
                            AdConfig.setBannerCodeId(adConfigModel.getBannerCodeId());
                            // Each channel has its own server field. The channel's ads are
                            // switched off when that field equals the fixed string, ignoring case.
                            // A channel not listed here leaves adClosed as it was.
                            switch (App.getInstance().getString(R.string.ad_channel)) {
                                case "three":
                                    AdConfig.adClosed = "1.9.2".equalsIgnoreCase(adConfigModel.getThree());
                                    break;
                                case "baidu":
                                    AdConfig.adClosed = "1.9.2".equalsIgnoreCase(adConfigModel.getBaidu());
                                    break;
                                case "honor":
                                    AdConfig.adClosed = "1.9.2".equalsIgnoreCase(adConfigModel.getHonor());
                                    break;
                                case "official":
                                    AdConfig.adClosed = "1.9.2".equalsIgnoreCase(adConfigModel.getOfficial());
                                    break;
                                case "huawei":
                                    AdConfig.adClosed = "1.9.2".equalsIgnoreCase(adConfigModel.getHuawei());
                                    break;
                                case "xiaomi":
                                    AdConfig.adClosed = "1.9.2".equalsIgnoreCase(adConfigModel.getXiaomi());
                                    break;
                                case "vivo":
                                    AdConfig.adClosed = "1.9.2".equalsIgnoreCase(adConfigModel.getVivo());
                                    break;
                                case "oppo":
                                    AdConfig.adClosed = "1.9.2".equalsIgnoreCase(adConfigModel.getOppo());
                                    break;
                                case "tecent":
                                    AdConfig.adClosed = "1.9.2".equalsIgnoreCase(adConfigModel.getTencent());
                                    break;
                                case "harmony":
                                    AdConfig.adClosed = "1.9.2".equalsIgnoreCase(adConfigModel.getHarmony());
                                    break;

                                default:
                                    break;
                            }

                            // This runs after the channel check, so closeAd 1 forces ads off even
                            // when the channel field did not match. A value of 0 never re-enables
                            // a channel that the switch closed.
                            if (adConfigModel.getCloseAd() == 1) {
                                AdConfig.adClosed = true;
                            }
                            AdConfig.adMode = adConfigModel.getVacationNormal();
                            AdConfig.adMode = adConfigModel.getAdGeneralMode();
                            AdConfig.splashEnabled = (adConfigModel.getIsShowSplashAd() != 1);
                            // An analytics key is accepted only if it is longer than five
                            // characters. A null or shorter key keeps the built-in one, which
                            // initUmeng reads later.
                            if (adConfigModel.getUmengId() != null && adConfigModel.getUmengId().length() > 5) {
                                ServiceConfig.appKey = adConfigModel.getUmengId();
                            }
                        } else {
                            // Even a rejected response can switch ads off through closeAd.
                            AdConfig.adClosed = 1 == adConfigModel.getCloseAd();
                        }
                        // The launch continues with whatever AdConfig now holds; on the else
                        // branch the IDs keep their earlier values.
                        proceedToSplash();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Trace from 1: the first error raises the count to 2 and retries, the
                        // second raises it to 3 and retries, and the third sees 3 > 2 and
                        // continues without server settings.
                        if (retryCount > 2) {
                            proceedToSplash();
                        } else {
                            retryCount++;
                            requestAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void proceedToSplash() {
        scheduleSplash(true);
    }

    /**
     * An empty splash code ID means no splash can be requested, so ads are closed globally before
     * the SDK starts. The SDK start runs 500 ms later on the main looper, not inside this call.
     */
    private void scheduleSplash(boolean showSplash) {
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adClosed = true;
        }

        new Handler(getMainLooper()).postDelayed(() -> initAdSdk(showSplash), 500);
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the exit transition for every finish, including the early exit in init and the
        // hand-off to MainActivity.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_laucher;
    }

    @Override
    protected void init() {
        // Finish when the task was only brought to the front instead of freshly launched
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        UserSession.getInstance().restoreUser(false);

        // Zeroing the timers makes the interval check in AdActivity pass for the first banner
        // after launch, because the current time minus 0 exceeds the 120000 ms gap.
        AdActivity.lastSplashTime = 0L;
        AdActivity.lastBannerTime = 0L;

        if (ServiceConfig.enabled)
            ServiceConfig.loadQq();

        // With ads disabled the server is not asked. scheduleSplash(false) still starts the SDK
        // but skips the splash.
        if (AdConfig.adEnabled) {
            requestAdConfig();
        } else {
            scheduleSplash(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the SDK's splash view from the container before the activity is torn down.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

}
