/*
 * Fragment counterpart of BaseAdActivity: it runs the same requestAd and showAd flows and EventBus
 * hooks, using getActivity() as the host for ads and screens. It shares the static
 * BaseAdActivity.lastActivityName, so only one activity or fragment class at a time waits for
 * AdCloseEvent. adDialogShowing is private to each fragment instance.
 */
package com.ralrator.calligraphy.practice.ads;

import android.content.Intent;
import android.os.Bundle;

import com.ralrator.calligraphy.practice.base.BaseFragment;
import com.ralrator.calligraphy.practice.loginAndVip.ui.RegisterActivity;
import com.ralrator.calligraphy.practice.loginAndVip.ui.VipActivity;
import com.ralrator.calligraphy.practice.account.UserSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAdFragment extends BaseFragment {

    private boolean adDialogShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    /** 广告关闭 */
    protected void onAdFinished() {
    }

    /** 批弹框关闭 */
    protected void onAdDialogClosed() {
    }

    /** 请求广告 */
    protected void requestAd() {
        // As in BaseAdActivity: with ads disabled the callback runs at once.
        if (AdConfig.adDisabled) {
            onAdDialogClosed();
        } else {
            // Set before the call because AdManager can post AdDialogCloseEvent during it, and on
            // the main thread the event is delivered at once.
            adDialogShowing = true;
            AdManager.getInstance()
                    .setActivity(getActivity())
                    .requestInterstitialAd();
        }
    }

    /** 显示广告 */
    protected void showAd(boolean showVip, boolean showVideo) {
        if (AdConfig.adDisabled) {
            if (showVideo) {
                // Same account gate as the activity: guests register, non-VIP users open the VIP
                // page, and VIPs go straight to onAdFinished.
                if (!UserSession.getInstance().isLoggedIn())
                    RegisterActivity.launch(getActivity(), true);
                else if (!UserSession.getInstance().isVip())
                    getActivity().startActivity(new Intent(getActivity(), VipActivity.class));
                else
                    onAdFinished();
            } else {
                onAdFinished();
            }
        } else {
            // Writes the shared static name, replacing any activity or other fragment that was
            // waiting for AdCloseEvent.
            BaseAdActivity.lastActivityName = getClass().getName();
            AdManager.getInstance()
                    .setActivity(getActivity())
                    .showAdOrVip(showVip, showVideo);
        }
    }

    /** 广告弹框播放完成 或 点击会员会用 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Compared against this fragment's own class name, so an activity or a fragment of another
        // class does not consume this event.
        if (getClass().getName().equals(BaseAdActivity.lastActivityName)) {
            BaseAdActivity.lastActivityName = null;
            onAdFinished();
        }
    }

    /** 播放弹框关闭 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        // Ignores events this fragment did not ask for with requestAd.
        if (adDialogShowing) {
            // Cleared before the hook so onAdDialogClosed may call requestAd again.
            adDialogShowing = false;
            onAdDialogClosed();
        }
    }

}
