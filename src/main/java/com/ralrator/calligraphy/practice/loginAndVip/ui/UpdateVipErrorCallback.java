package com.ralrator.calligraphy.practice.loginAndVip.ui;

import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.manager.UserManager;
import com.ralrator.calligraphy.practice.manager.VipTypeConverter;
import com.ralrator.calligraphy.practice.loginAndVip.model.User;

import g.a.a.e.c;

/**
 * 向服务器请求更新vip状态 - 失败回调
 */
final class UpdateVipErrorCallback<T> implements c<Throwable> {

    final VipActivity activity;
    final String orderNo;

    UpdateVipErrorCallback(VipActivity _activity, String _orderNo) {
        activity = _activity;
        orderNo = _orderNo;
    }

    @Override
    public final void a(Throwable throwable) {
        VipActivity.hideLoading(activity);
        if (VipActivity.getRetryCount(activity) > 0) {
            VipActivity.setRetryCount(activity, VipActivity.getRetryCount(activity) - 1);
            activity.findViewCached(ViewIds.topBar).postDelayed(new Retry(this), 1000);
        } else {
            VipActivity.hideLoading(activity);
            User user = UserManager.getInstance().getCurUser();
            user.setIsVip(1);
            user.setVipType(VipTypeConverter.convert(VipActivity.getCurVipType(activity)));
            user.setOrderNo(orderNo);
            user.setOpenVipFaild(true);
            VipActivity.finishVipOpen(activity, user);
        }
    } // end fun

    static final class Retry implements Runnable {
        final UpdateVipErrorCallback callback;

        Retry(UpdateVipErrorCallback errorCallback) {
            callback = errorCallback;
        }

        @Override
        public final void run() {
            VipActivity.retryUpdateVip(callback.activity, callback.orderNo);
        }

    } // end class

} // end class
