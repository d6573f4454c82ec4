/*
 * Handles the server's reply to a VIP update request. A success code takes the returned user,
 * gives it the session password and finishes the VIP flow. Any other code posts the same request
 * again after one second while the activity's retry count is positive. Once the count is spent,
 * the current session user is marked as VIP locally, with the chosen tier, the order number and a
 * failure flag, and the flow finishes anyway.
 */
package com.ralrator.calligraphy.practice.loginAndVip.ui;

import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.account.UserSession;
import com.ralrator.calligraphy.practice.util.VipTypeConverter;
import com.ralrator.calligraphy.practice.loginAndVip.model.ApiModel;
import com.ralrator.calligraphy.practice.loginAndVip.model.AdConfigModel;
import com.ralrator.calligraphy.practice.loginAndVip.model.User;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 向服务器请求更新vip状态 - 成功回调
 */
final class UpdateVipCallback implements Consumer<ApiModel> {

    final VipActivity activity;
    final String orderNo;

    UpdateVipCallback(VipActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public final void accept(ApiModel apiModel) {
        VipActivity.hideLoading(activity);
        User user;
        if (apiModel.getCode() == AdConfigModel.SUCCESSCODE) {
            user = apiModel.getObj();
            // The returned user gets the current session user's password before finishVipOpen
            // makes it the new session user.
            user.setPassword(UserSession.getInstance().getCurUser().getPassword());
        } else {
            // 接口失败，重试
            if (VipActivity.getRetryCount(activity) > 0) {
                // The count is shared with UpdateVipErrorCallback and reset to 3 by
                // startWechatPay, so one payment makes at most four requests: the count goes
                // 3→2→1→0, and the next failure falls through to local marking.
                VipActivity.setRetryCount(activity, VipActivity.getRetryCount(activity) - 1);
                // Posting through the top bar view runs the retry on the main thread after 1000
                // ms, and returning skips finishVipOpen so the page stays open meanwhile.
                activity.findViewCached(ViewIds.topBar).postDelayed(new Retry(this), 1000);
                return;
            }
            VipActivity.hideLoading(activity);
            user = UserSession.getInstance().getCurUser();
            user.setIsVip(1);
            user.setVipType(VipTypeConverter.convert(VipActivity.getCurVipType(activity)));
            user.setOrderNo(orderNo);
            user.setOpenVipFaild(true);
        }
        VipActivity.finishVipOpen(activity, user);
    }

    static final class Retry implements Runnable {
        final UpdateVipCallback callback;

        Retry(UpdateVipCallback updateVipCallback) {
            callback = updateVipCallback;
        }

        @Override
        public final void run() {
            VipActivity.retryUpdateVip(callback.activity, callback.orderNo);
        }

    }

}
