/*
 * Base class for screens that may show a bottom banner and that gate features behind VIP. On
 * create it registers for EventBus events and, if the layout has the ad container, loads a banner
 * at most once per interval, shared by all screens. registerForAd records this class as the one
 * waiting for access and starts the login or VIP check. Later AdCloseEvent and UserEvent posts act
 * only in the subclass whose name matches currentAdActivity.
 */
package com.ralrator.calligraphy.practice.ad;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ralrator.calligraphy.practice.R;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.base.BaseActivity;
import com.ralrator.calligraphy.practice.dialog.VipExpireDialog;
import com.ralrator.calligraphy.practice.entity.event.EventBusBean;
import com.ralrator.calligraphy.practice.entity.event.UserEvent;
import com.ralrator.calligraphy.practice.loginAndVip.ui.VipActivity;
import com.ralrator.calligraphy.practice.util.SwitchVipUtils;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    /**
     * Shared with AdFragment; it is cleared when an AdCloseEvent is handled.
     */
    public static String currentAdActivity;

    /**
     * The minimum gap between banners: 2 × 60 × 1000 = 120000 ms.
     */
    public static long adIntervalMillis = 2 * 60 * 1000;

    public static long lastSplashTime = 0L;

    public static long lastBannerTime = 0L;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerEventBus();

        ViewGroup adContainer = findViewById(R.id.mPhotoAdFr);
        if (adContainer != null) {
            showBannerIfAllowed(adContainer);
        }
    }

    private void showBannerIfAllowed(ViewGroup adContainer) {
        // adMode 5 from the server suppresses banners.
        boolean canShow = AdConfig.adEnabled
                && !AdConfig.adClosed
                && AdConfig.adMode != 5
                && (System.currentTimeMillis() - lastBannerTime) >= adIntervalMillis;

        if (canShow) {
            // The time is recorded before loading, so a banner that fails still blocks the next
            // one for the full interval.
            lastBannerTime = System.currentTimeMillis();
            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(this);
            adManager.loadBannerAd(adContainer);
        }
    }

    protected void registerForAd() {
        SwitchVipUtils.fetchVipStatus();
        // Set before handleAdAccess because an AdCloseEvent posted on the main thread is delivered
        // at once, and it must already find this class.
        currentAdActivity = getClass().getName();
        AdManager.getInstance().handleAdAccess(this.activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doBaseEvent(EventBusBean event) {
        Log.d("testXX", "doEvent :" + event.getTag());
        // Tag 99999 opens the VIP-expiry dialog. Its callback opens the VIP screen whatever type
        // it passes.
        if (event.getTag() == 99999) {
            new VipExpireDialog(context, R.drawable.btn_positive, type -> openVip(type)).show();
        }
    }

    private Unit openVip(Integer type) {
        context.startActivity(new Intent(context, VipActivity.class));
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent event) {
        // currentAdActivity is not cleared here, so a later AdCloseEvent can still reach this
        // screen.
        boolean shouldClose = UserSession.getInstance().isVip()
                && getClass().getName().equals(currentAdActivity);

        if (shouldClose) {
            onVipStatusChanged();
        }
    }

    protected void onVipStatusChanged() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        if (getClass().getName().equals(currentAdActivity)) {
            currentAdActivity = null;
            onAdClosed();
        }
    }

    protected void onAdClosed() {}
}
