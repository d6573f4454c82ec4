/*
 * Receives the WeChat payment result for one order and hands it to the main thread. There, success
 * starts the server-side VIP update for the same order number, and any other code ends the wait
 * and shows the returned message on the top bar.
 */
package com.ralrator.calligraphy.practice.loginAndVip.ui;

import com.ralrator.calligraphy.practice.ViewIds;
import com.ralrator.calligraphy.practice.loginAndVip.wechatpay.OnRequestListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付回调
 */
final class PayCallback implements OnRequestListener {

    final VipActivity activity;
    final String orderNo;

    PayCallback(VipActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public final void onCallback(int errCode, String errMsg) {
        // The result is wrapped in a Runnable so that the activity's views and progress dialog are
        // touched only on the UI thread.
        activity.runOnUiThread(new Result(this, errCode, errMsg));
    }

    final static class Result implements Runnable {
        final PayCallback callback;
        final int code;
        final String message;

        Result(PayCallback payCallback, int errCode, String errMsg) {
            callback = payCallback;
            code = errCode;
            message = errMsg;
        }

        @Override
        public final void run() {
            if (code == BaseResp.ErrCode.ERR_OK) {
                // The progress dialog stays up on success; the update callbacks dismiss it once
                // the server answers.
                VipActivity.retryUpdateVip(callback.activity, callback.orderNo);
            } else {
                VipActivity.hideLoading(callback.activity);
                VipActivity.showTipOnView(callback.activity, callback.activity.findViewCached(ViewIds.topBar), message);
            }
        }

    }

}
