/*
 * init must run first: until then getInstance returns null, and each later init replaces the
 * instance. login stores its callback on the instance. WXEntryActivity hands the answer to the
 * static onAuthResp, which takes that callback and clears it.
 */
package com.ralrator.calligraphy.practice.account;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login over the WeChat SDK: sends the auth request to the WeChat app; its answer comes
 * back through wxapi.WXEntryActivity. Without the WeChat app the request fails and the callback
 * hears onFailure.
 */
public final class WeChatLogin {
    private static WeChatLogin instance;

    private final IWXAPI api;
    private LoginCallback callback;

    private WeChatLogin(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    public static void init(Context context, String appId) {
        // The application context is kept, so the long-lived instance holds no activity.
        instance = new WeChatLogin(context.getApplicationContext(), appId);
    }

    public static WeChatLogin getInstance() {
        return instance;
    }

    /**
     * Asks the WeChat app for an auth code; the callback stays set for the app's answer.
     */
    public void login(LoginCallback loginCallback) {
        // Starting a login while another is waiting replaces that login's callback; the earlier
        // callback is never called.
        callback = loginCallback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        if (!api.sendReq(req)) {
            loginCallback.onFailure();
        }
    }

    /**
     * The WeChat app's answer to the auth request, handed on by WXEntryActivity.
     */
    public static void onAuthResp(SendAuth.Resp resp) {
        LoginCallback loginCallback = instance == null ? null : instance.callback;
        if (loginCallback == null) {
            return;
        }
        // Cleared before dispatch, so a repeated answer for the same request finds no callback and
        // is dropped.
        instance.callback = null;
        // Only ERR_OK carries an auth code. User cancel maps to onCancel, and every other errCode
        // maps to onFailure.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            loginCallback.onSuccess(resp.code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            loginCallback.onCancel();
        } else {
            loginCallback.onFailure();
        }
    }

    public interface LoginCallback {
        void onSuccess(String code);

        void onFailure();

        void onCancel();
    }
}
