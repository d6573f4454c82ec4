/*
 * Handles an error raised by the VIP update request itself, the same way UpdateVipCallback handles
 * a non-success code. While the activity's retry count is positive it posts the same update again
 * after one second. Otherwise it marks the current session user as VIP locally, with the chosen
 * tier, the order number and the failure flag, and finishes the flow.
 */
package com.ralrator.calligraphy.practice.loginAndVip.ui;

import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.util.VipTypeConverter;
import com.ralrator.calligraphy.practice.loginAndVip.model.User;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 向服务器请求更新vip状态 - 失败回调
 */
final class UpdateVipErrorCallback implements Consumer<Throwable> {

    final VipActivity activity;
    final String orderNo;

    UpdateVipErrorCallback(VipActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public final void accept(Throwable throwable) {
        VipActivity.hideLoading(activity);
        if (VipActivity.getRetryCount(activity) > 0) {
            // Decrementing the shared count means request errors and non-success replies draw on
            // one budget, so the retries stop after three whatever the mix.
            VipActivity.setRetryCount(activity, VipActivity.getRetryCount(activity) - 1);
            activity.findViewCached(ViewIds.topBar).postDelayed(new Retry(this), 1000);
        } else {
            VipActivity.hideLoading(activity);
            User user = UserSession.getInstance().getCurUser();
            user.setIsVip(1);
            user.setVipType(VipTypeConverter.convert(VipActivity.getCurVipType(activity)));
            user.setOrderNo(orderNo);
            user.setOpenVipFaild(true);
            // The locally marked user goes through finishVipOpen, which stores it and closes the
            // page with RESULT_OK just as on a confirmed update.
            VipActivity.finishVipOpen(activity, user);
        }
    }

    static final class Retry implements Runnable {
        final UpdateVipErrorCallback callback;

        Retry(UpdateVipErrorCallback errorCallback) {
            callback = errorCallback;
        }

        @Override
        public final void run() {
            VipActivity.retryUpdateVip(callback.activity, callback.orderNo);
        }

    }

}
