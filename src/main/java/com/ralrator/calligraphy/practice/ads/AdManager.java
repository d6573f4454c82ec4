/*
 * Lazily created singleton that loads and shows ads from the ad SDK on the Activity last passed to
 * setActivity, and reports outcomes to screens through EventBus. Interstitial requests are
 * rate-limited by AdConfig.interstitialCounter and post AdDialogCloseEvent when skipped or when
 * ads are off. A full-screen video is either shown at once or preloaded into fullScreenAd. Closing
 * a video shown through showFullScreenVideo or loadFullScreenVideo(true) posts AdCloseEvent and
 * preloads the next one. Banner ads render into a caller's container with a dislike dialog
 * attached. AdSdkHelper must be initialised before getInstance, and setActivity must be called
 * before any show method.
 */
package com.ralrator.calligraphy.practice.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralrator.calligraphy.practice.App;
import com.ralrator.calligraphy.practice.loginAndVip.ui.RegisterActivity;
import com.ralrator.calligraphy.practice.loginAndVip.ui.VipActivity;
import com.ralrator.calligraphy.practice.loginAndVip.ui.VipDialog;
import com.ralrator.calligraphy.practice.loginAndVip.ui.VipDialogListener;
import com.ralrator.calligraphy.practice.account.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdManager {

    @SuppressLint("StaticFieldLeak")
    private static AdManager instance;
    private TTAdNative adNative;
    /**
     * Read when SDK callbacks fire rather than when the request is made, so a later setActivity
     * call changes where an in-flight ad appears.
     */
    private Activity activity;
    /**
     * Preloaded ad from loadFullScreenVideo(false). showFullScreenVideo shows it, and its close
     * callback clears it.
     */
    private TTFullScreenVideoAd fullScreenAd;

    /**
     * Needs AdSdkHelper.initSdk to have run first, otherwise getAdManager throws.
     */
    private AdManager() {
        adNative = AdSdkHelper.getAdManager().createAdNative(App.getContext());
    }

    /**
     * BaseAdActivity and BaseAdFragment receive this, and only the screen named in
     * lastActivityName acts on it.
     */
    private void postAdCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    /**
     * Subscribers act on this only while their adDialogShowing flag is set.
     */
    private void postAdDialogCloseEvent() {
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        // Retries creating the loader if an earlier attempt left it null.
        if (instance.adNative == null) {
            instance.adNative = AdSdkHelper.getAdManager().createAdNative(App.getContext());
        }
        return instance;
    }

    /** 插屏广告 */
    public void requestInterstitialAd() {
        // With no loader or ads switched off, the else branch answers at once with
        // AdDialogCloseEvent, so the caller is not left waiting.
        if (!(adNative == null || !AdConfig.adEnabled || AdConfig.adDisabled)) {
            // Only a zero counter triggers a load. With maxInterstitialCount 10: call 1 loads
            // (counter 0→1), calls 2–11 skip (counter 1→11, reset to 0 at 11), and call 12 loads
            // again.
            if (AdConfig.interstitialCounter != 0) {
                ++AdConfig.interstitialCounter;
                if (AdConfig.interstitialCounter == AdConfig.maxInterstitialCount + 1)
                    AdConfig.interstitialCounter = 0;

                postAdDialogCloseEvent();
            } else {
                // The counter advances before the load, so a failed load still uses up its place
                // in the cycle.
                ++AdConfig.interstitialCounter;
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(AdConfig.getInterstitialCodeId()) //广告位id
                        .setDownloadType(1)
                        .setExpressViewAcceptedSize(500, 500) //期望模板广告view的size,单位dp
                        .setSupportDeepLink(true)
                        .setOrientation(1) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                        .build();
                adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        // Load errors are only logged.
                        Log.i("广告TAG", "插屏广告，" + i + " : " + s);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                        // Shows on whatever activity setActivity stored last, as of when the load
                        // completes.
                        ttFullScreenVideoAd.showFullScreenVideoAd(activity);
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    }
                });
            }
        } else {
            postAdDialogCloseEvent();
        }
    }

    /** 全屏视频广告 */
    public void loadFullScreenVideo(final boolean showAd) {
        // 配置广告请求参数AdSlot,具体参数含义参考文档
        // 传入广告ID 和 广告总控制

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFullVideoCodeId()) //广告位id
                .setDownloadType(1)
                .build();
        //step5:请求广告，初始化时需要注册的插屏广告监听器
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // When showAd is true the waiting screen still gets AdCloseEvent on failure, so its
            // flow goes on; a failed preload is silent.
            @Override
            public void onError(int i, String s) {
                Log.i("广告TAG", "全屏视频广告，" + i + " : " + s);
                if (showAd)
                    postAdCloseEvent();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // showAd false is the preload path: the ad is stored unshown, and
                // showFullScreenVideo sets its listener later. showAd true attaches the listener
                // and shows the ad at once.
                if (!showAd) {
                    fullScreenAd = ad;
                } else {
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d("广告TAG", "Callback --> FullVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d("广告TAG", "Callback --> FullVideoAd close");
                            // Posts AdCloseEvent for the waiting screen, then starts a preload so
                            // the next showFullScreenVideo can show without a network wait.
                            postAdCloseEvent();
                            loadFullScreenVideo(false);
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d("广告TAG", "Callback --> FullVideoAd complete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                        }
                    });
                    ad.showFullScreenVideoAd(activity);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }


    /**
     * Returns this so calls chain as getInstance().setActivity(a).showAdOrVip(...); the activity
     * stays stored until it is replaced.
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Shows the preloaded ad if there is one; otherwise it loads and shows in one step through
     * loadFullScreenVideo(true).
     */
    private void showFullScreenVideo() {
        if (fullScreenAd == null) {
            loadFullScreenVideo(true);
        } else {
            fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d("广告TAG", "Callback --> FullVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d("广告TAG", "Callback --> FullVideoAd close");
                    // Cleared before posting and reloading, so the next call never reuses an ad
                    // that has already played.
                    fullScreenAd = null;
                    postAdCloseEvent();
                    loadFullScreenVideo(false);
                }

                @Override
                public void onVideoComplete() {
                    Log.d("广告TAG", "Callback --> FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                }
            });
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    /** 信息流广告 */
    public void showBannerAd(final ViewGroup bannerContainer) {
        // When ads are off, banner requests are skipped without posting any event.
        if (AdConfig.adEnabled && !AdConfig.adDisabled) {
            //step4:创建feed广告请求类型参数AdSlot,具体参数含义参考文档
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(AdConfig.getBannerCodeId())
                    .setSupportDeepLink(true)
                    .setDownloadType(1)
                    .setAdCount(3) //请求广告数量为1到3条
                    .setExpressViewAcceptedSize(600, 90) //期望模板广告view的size,单位dp
                    .build();

            //step5:请求广告，对请求回调的广告作渲染处理
            //广告加载接口，bannerAd会返回广告平台返回来的数据，开发者需要进行广告渲染
            adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Up to three ads are requested but only the first is used; an empty result or
                    // a null first ad leaves the container unchanged.
                    if (ads.isEmpty() || ads.get(0) == null) {
                        return;
                    }
                    //在有视频的feed广告中，最好在这里设置视频轮播间隔，如果不设置会有默认的设置，默认见自定义render中的tt_video_play_view_layout.xml文件
                    TTNativeExpressAd ad = ads.get(0);
                    // Carousel interval in milliseconds: 15 * 1000 = 15 seconds.
                    ad.setSlideIntervalTime(15 * 1000);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            // The rendered view replaces whatever the container held; with a null
                            // container the view is dropped.
                            if (bannerContainer != null) {
                                bannerContainer.removeAllViews();
                                bannerContainer.addView(view);
                            }
                        }
                    });
                    //广告dislike设置
                    final DislikeInfo dislikeInfo = ad.getDislikeInfo();
                    if (dislikeInfo != null) {
                        List<FilterWord> filterWords = dislikeInfo.getFilterWords();
                        // The dialog is attached only when there are words to show. The picked
                        // word itself is ignored and the whole banner is removed.
                        if (filterWords != null && !filterWords.isEmpty()) {
                            AdDislikeDialog dislikeDialog = new AdDislikeDialog(activity, dislikeInfo);
                            dislikeDialog.setListener(value -> bannerContainer.removeAllViews());
                            ad.setDislikeDialog(dislikeDialog);
                        }
                    }
                    // The listener and dialog are attached before render so its callbacks find
                    // them in place.
                    ad.render();
                }
            });
        }
    }

    /** 有广告去播放广告，没广告去看是不是会员 */
    public void showAdOrVip(boolean showVip, boolean showVideo) {
        // Three outcomes. With ads on, a VIP dialog appears: continuing posts AdCloseEvent and
        // cancelling plays a full-screen video. With adEnabled and adDisabled both set and showVip
        // true, guests go to registration and logged-in users to the VIP page, and nothing is
        // posted. In every other case AdCloseEvent is posted at once.
        if (AdConfig.adEnabled && !AdConfig.adDisabled) {
            VipDialog.showVipDialog(activity, new VipDialogListener() {
                @Override
                public void onContinue() {
                    postAdCloseEvent();
                }

                @Override
                public void onCancel() {
                    // The video's close callback posts AdCloseEvent later.
                    showFullScreenVideo();
                }
            }, showVideo);
        } else if (showVip && AdConfig.adEnabled) {
            if (!UserSession.getInstance().isLoggedIn())
                RegisterActivity.launch(activity, true);
            else
                activity.startActivity(new Intent(activity, VipActivity.class));
        } else {
            postAdCloseEvent();
        }
    }

}
