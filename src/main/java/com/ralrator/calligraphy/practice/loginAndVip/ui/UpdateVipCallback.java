package com.ralrator.calligraphy.practice.loginAndVip.ui;

import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.manager.UserManager;
import com.ralrator.calligraphy.practice.manager.VipTypeConverter;
import com.ralrator.calligraphy.practice.loginAndVip.model.ApiModel;
import com.ralrator.calligraphy.practice.loginAndVip.model.User;

import g.a.a.e.c;

/**
 * 向服务器请求更新vip状态 - 成功回调
 */
final class UpdateVipCallback<T> implements c<ApiModel> {

    final VipActivity activity;
    final String orderNo;

    UpdateVipCallback(VipActivity _activity, String _orderNo) {
        activity = _activity;
        orderNo = _orderNo;
    }

    @Override
    public final void a(ApiModel apiModel) {
        VipActivity.hideLoading(activity);
        User user;
        if (apiModel.getCode() == 200) {
            user = apiModel.getObj();
            user.setPassword(UserManager.getInstance().getCurUser().getPassword());
        } else {
            // 接口失败，重试
            if (VipActivity.getRetryCount(activity) > 0) {
                VipActivity.setRetryCount(activity, VipActivity.getRetryCount(activity) - 1);
                activity.findViewCached(ViewIds.topBar).postDelayed(new Retry(this), 1000);
                return;
            }
            VipActivity.hideLoading(activity);
            user = UserManager.getInstance().getCurUser();
            user.setIsVip(1);
            user.setVipType(VipTypeConverter.convert(VipActivity.getCurVipType(activity)));
            user.setOrderNo(orderNo);
            user.setOpenVipFaild(true);
        }
        VipActivity.finishVipOpen(activity, user);
    } // end fun

    static final class Retry implements Runnable {
        final UpdateVipCallback callback;

        Retry(UpdateVipCallback updateVipCallback) {
            callback = updateVipCallback;
        }

        @Override
        public final void run() {
            VipActivity.retryUpdateVip(callback.activity, callback.orderNo);
        }

    } // end class

} // end class
