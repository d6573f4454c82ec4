/*
 * wechatPayUnifyOrder posts the order form and, on a good reply, passes the prepay data to pay,
 * which signs the request and hands it to the WeChat app. pendingListener is the only shared
 * state: pay sets it and onPayResp takes it. Only one payment can wait at a time, and a newer one
 * replaces it.
 */
package com.ralrator.calligraphy.practice.loginAndVip.wechatpay;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.ralrator.calligraphy.practice.account.HashUtil;
import com.ralrator.calligraphy.practice.loginAndVip.model.AdConfigModel;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.TreeMap;

import rxhttp.wrapper.param.RxHttp;

/**
 * WeChat Pay: places the order with the server's pay endpoint, then sends the pay request to the
 * WeChat app, whose answer comes back through wxapi.WXEntryActivity. When the WeChat app cannot
 * take the request (not installed), the pay endpoint's own answer for the order is the result.
 */
public final class WechatPayTools {
    /**
     * Holds at most one listener, the one for the payment now waiting on the WeChat app.
     */
    private static OnRequestListener pendingListener;

    private WechatPayTools() {
    }

    public static void wechatPayUnifyOrder(Context context, String appId, String mchId, String apiKey,
                                           WechatModel wechatModel, OnRequestListener listener) {
        RxHttp.postForm("api/wechatPay/unifiedOrder")
                .add("appid", appId)
                .add("mch_id", mchId)
                .add("out_trade_no", wechatModel.getOutTradeNo())
                .add("total_fee", wechatModel.getTotalFee())
                .add("body", wechatModel.getBody())
                .add("attach", wechatModel.getAttach())
                .add("notify_url", wechatModel.getNotifyUrl())
                .add("trade_type", "APP")
                .asClass(OrderReply.class)
                .subscribe(reply -> {
                    // Both a non-success code and a missing obj fail with -1. An empty or null msg
                    // falls back to a fixed failure text.
                    if (reply.code != AdConfigModel.SUCCESSCODE || reply.obj == null) {
                        listener.onCallback(-1, reply.msg == null || reply.msg.isEmpty() ? "下单失败" : reply.msg);
                    } else {
                        pay(context, appId, mchId, apiKey, reply.obj, listener);
                    }
                }, error -> listener.onCallback(-1, "网络异常，请重试！"));
    }

    private static void pay(Context context, String appId, String mchId, String apiKey, Order order,
                            OnRequestListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = mchId;
        req.prepayId = order.prepayId;
        req.nonceStr = order.nonceStr;
        req.timeStamp = order.timestamp;
        req.packageValue = order.packageValue;
        // TreeMap sorts the names in ascending order: appid, noncestr, package, partnerid,
        // prepayid, timestamp. The signature uses these lowercase names, not PayReq's field names.
        Map<String, String> signed = new TreeMap<>();
        signed.put("appid", req.appId);
        signed.put("noncestr", req.nonceStr);
        signed.put("package", req.packageValue);
        signed.put("partnerid", req.partnerId);
        signed.put("prepayid", req.prepayId);
        signed.put("timestamp", req.timeStamp);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            // Produces "appid=A&noncestr=N&...&timestamp=T&". The trailing & lets "key=" follow
            // directly, so the text ends in "timestamp=T&key=K".
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        req.sign = HashUtil.md5(text.append("key=").append(apiKey).toString()).toUpperCase();
        // Set before sendReq so that an answer arriving through onPayResp finds the listener; a
        // payment still waiting is replaced.
        pendingListener = listener;
        if (!api.sendReq(req)) {
            // Cleared first so a late answer can't reach this listener a second time. The order
            // reply's own errCode and errMsg become the result.
            pendingListener = null;
            listener.onCallback(order.errCode, order.errMsg);
        }
    }

    /**
     * The WeChat app's answer to the pay request, handed on by WXEntryActivity.
     */
    public static void onPayResp(BaseResp resp) {
        // Taken and cleared together, so each listener hears at most one answer; when none is
        // waiting, the answer is ignored.
        OnRequestListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            // errCode passes through unchanged, so 0 still means paid. Only the message is chosen:
            // a fixed text on cancel, otherwise errStr or a fallback text.
            listener.onCallback(resp.errCode, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付取消"
                    : resp.errStr == null ? "支付失败" : resp.errStr);
        }
    }

    private static final class OrderReply {
        int code;
        String msg;
        Order obj;
    }

    /**
     * SerializedName maps the reply's snake_case keys; timestamp, errCode and errMsg are read
     * under their own names.
     */
    private static final class Order {
        @SerializedName("prepay_id")
        String prepayId;
        @SerializedName("nonce_str")
        String nonceStr;
        String timestamp;
        @SerializedName("package")
        String packageValue;
        int errCode;
        String errMsg;
    }
}
